package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the JPush SDK (cn.jpush.android.api), which no registry here serves: only the
 * members this app calls. The push service itself is not rebuilt; the calls are only recorded so
 * the app runs and the state can be checked.
 */
public class JPushInterface {

    public static boolean debugMode;
    /** Set once init has been called. */
    public static boolean inited;
    /** Notification builders by builder id. */
    public static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        inited = true;
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
        builders.put(builderId, builder);
    }
}
