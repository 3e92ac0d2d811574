/*
 * Checks that a push message passed to NotificationActivity.TongZhi is posted through the
 * NotificationManager under its ts_id, with the custom layout, icon and ticker text, and with a
 * tap intent that opens SettingActivity; Robolectric's ShadowNotificationManager exposes the
 * posted notification for inspection.
 */
package com.galvirel.jakechen.finance.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.global.TuiSongClass;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationActivityTest extends AppTestBase {

    @Test
    public void aPushMessageIsPostedAndOpensSettings() {
        Context context = RuntimeEnvironment.getApplication();
        TuiSongClass message = new TuiSongClass();
        message.setTs_id(7);
        message.setTs_title("出借成功");
        message.setTs_msg("您已成功出借");
        // TongZhi is called directly with the application context, without starting any activity.
        new NotificationActivity(context).TongZhi(message);

        ShadowNotificationManager manager = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // Notifications are looked up by the message's ts_id, so the 7 set above is the key.
        Notification notification = manager.getNotification(7);
        assertEquals("出借成功", notification.tickerText.toString());
        assertEquals(R.layout.customer_notitfication_layout, notification.contentView.getLayoutId());
        assertEquals(R.drawable.logoo, notification.icon);
        // getSavedIntent recovers the intent wrapped in contentIntent, so its target component can
        // be checked.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        // from Android 12 on (the app targets 34) a PendingIntent without FLAG_IMMUTABLE or FLAG_MUTABLE
        // throws; Robolectric's stand-in does not, so the flag is checked here
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
    }
}
