/*
 * Builds and posts a status-bar notification from a TuiSongClass message, using a custom
 * RemoteViews layout for the icon, title and text. The notification manager and the default
 * content intent both come from NotificationBaseActivity. The message's id becomes the
 * notification id, so a later message with the same id replaces the earlier notification instead
 * of adding a new one.
 */
package com.galvirel.jakechen.finance.activity;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.global.TuiSongClass;

public class NotificationActivity extends NotificationBaseActivity {

    private Context context;
    private NotificationCompat.Builder mBuilder;
    private int notifiID=123;
    public NotificationActivity(Context context) {
        super(context);
        this.context=context;
    }

    public void TongZhi(TuiSongClass ts)
    {
        RemoteViews view_custom = new RemoteViews(context.getPackageName(), R.layout.customer_notitfication_layout);
        view_custom.setImageViewResource(R.id.icon, R.drawable.tubiao);
        view_custom.setTextViewText(R.id.title,ts.getTs_title());
        view_custom.setTextViewText(R.id.text, ts.getTs_msg());
        // A fresh builder is created on every call, so no settings carry over from an earlier
        // notification.
        mBuilder = new NotificationCompat.Builder(context);
        Notification notification = mBuilder.setContent(view_custom)
                .setTicker(ts.getTs_title())
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.logoo)
                .setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL))
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .build();

        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        PendingIntent pintent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
        // This replaces the content intent set by the builder above, so tapping the notification
        // opens SettingActivity rather than the base class's default intent.
        notification.contentIntent = pintent;
        // The id comes from the message, not from notifiID, so two messages that share an id show
        // as one notification.
        mNotificationManager.notify(ts.getTs_id(),notification);
    }
}
