package com.galvirel.jakechen.finance.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 通知栏基类 (不是Activity)
 */
public class NotificationBaseActivity {

    protected Context mContext;
    protected NotificationManager mNotificationManager;

    public NotificationBaseActivity(Context context) {
        this.mContext = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 通知点击的默认意图: an empty intent, so a tap only closes the notification.
     * FLAG_IMMUTABLE is required on Android 12 and later.
     */
    public PendingIntent getDefalutIntent(int flags) {
        return PendingIntent.getActivity(mContext, 1, new Intent(), flags | PendingIntent.FLAG_IMMUTABLE);
    }
}
