package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK (cn.jpush.android.api), which no registry here serves: only the
 * members this app calls. The look of a push notification.
 */
public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
