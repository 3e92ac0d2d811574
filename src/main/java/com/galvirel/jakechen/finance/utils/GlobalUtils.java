/*
 * Collects static helpers that share no state except the user_msg preferences file. The login,
 * user-info, gesture-password and logout helpers all read or write that one file, so logout clears
 * the gesture password along with everything else. The rest format millisecond timestamps, convert
 * dp to px, size dialogs, check connectivity, read the version name, and download a bitmap and
 * save it as the splash image. getBitmap must run off the main thread before saveSplashBitmap
 * writes the file.
 */
package com.galvirel.jakechen.finance.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.galvirel.jakechen.finance.global.AppConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局工具类
 */
public class GlobalUtils {

    private static final String TAG = GlobalUtils.class.getSimpleName();
    /** 用户信息存储文件 */
    private static final String USER_MSG = "user_msg";
    /** 手势密码的存储key */
    private static final String GESTURE_PASSWORD = "gesture_password";

    /**
     * 获取登录状态: user_login_status为1且有user_id
     */
    public static boolean getLoginStatus(Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences(USER_MSG, Context.MODE_PRIVATE);
        // Both checks must pass: status 1 with an empty user_id still counts as logged out.
        return mPreferences.getInt("user_login_status", 0) == 1
                && !TextUtils.isEmpty(mPreferences.getString("user_id", ""));
    }

    /**
     * 修改用户信息
     */
    public static void amendUserMsg(Context context, String key, String value) {
        SharedPreferences.Editor mEditor = context.getSharedPreferences(USER_MSG, Context.MODE_PRIVATE).edit();
        mEditor.putString(key, value);
        // apply() writes to disk in the background, but the new value can be read at once from the
        // same preferences.
        mEditor.apply();
    }

    /**
     * 存储手势密码, 空串表示未开启
     */
    public static void setPassword(Context context, String password) {
        // Goes into the same user_msg file as the login data, so logout removes it too.
        amendUserMsg(context, GESTURE_PASSWORD, password);
    }

    /**
     * 获取手势密码
     */
    public static String getPassword(Context context) {
        return context.getSharedPreferences(USER_MSG, Context.MODE_PRIVATE).getString(GESTURE_PASSWORD, "");
    }

    /**
     * 退出登录, 清空用户信息(手势密码也在其中)
     */
    public static void logout(Context context) {
        SharedPreferences.Editor mEditor = context.getSharedPreferences(USER_MSG, Context.MODE_PRIVATE).edit();
        // clear() drops every key in the file, not only the login state.
        mEditor.clear();
        mEditor.apply();
    }

    /**
     * 设置弹出框宽度为屏幕宽度的80%, 居中; 在show()之后调用
     */
    public static void setDialogLayoutParams(Context context, Dialog dialog) {
        Window window = dialog.getWindow();
        // A dialog can have no window, and then nothing is changed.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams mWindowParams = window.getAttributes();
        // e.g. a 1080 px wide screen gives 1080*80/100 = 864 px; multiplying before dividing keeps
        // integer precision.
        mWindowParams.width = context.getResources().getDisplayMetrics().widthPixels * 80 / 100;
        // The attributes must be written back for the new width to take effect.
        window.setAttributes(mWindowParams);
    }

    /**
     * ImageLoader的显示配置
     */
    public static DisplayImageOptions setImageOptionsConfig() {
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, halving bitmap memory.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 毫秒时间戳 -> yyyy-MM-dd HH:mm
     */
    public static String getDateToString(String time) {
        // Unlike DateFormatUtils.timedate, these helpers take milliseconds, not seconds.
        return formatTime(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 毫秒时间戳 -> yyyy-MM-dd
     */
    public static String getDateToStrings(String time) {
        return formatTime(time, "yyyy-MM-dd");
    }

    // A value that is not a number gives "" instead of throwing.
    private static String formatTime(String time, String pattern) {
        try {
            // trim() lets surrounding spaces through; a null time also ends in "" because the
            // catch takes the NullPointerException.
            long millis = Long.parseLong(time.trim());
            // A new SimpleDateFormat on each call avoids sharing this non-thread-safe class, and
            // the result uses the device time zone.
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest int: e.g. 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5, where plain truncation would give 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 网络是否连接
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager mManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, no connection is reported.
        if (mManager == null) {
            return false;
        }
        NetworkInfo mInfo = mManager.getActiveNetworkInfo();
        // A null active network means there is no network at all.
        return mInfo != null && mInfo.isConnected();
    }

    /**
     * 获取版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 下载网络图片, 失败返回null; 不要在主线程调用
     */
    public static Bitmap getBitmap(String path) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(path).openConnection();
            // Timeouts are in ms: 5 s to connect and 10 s to read, so a stalled server ends in
            // null rather than blocking forever.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            // Any status other than 200, including redirects, returns null without decoding.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream mInput = conn.getInputStream();
            // decodeStream also returns null when the data is not an image.
            Bitmap mBitmap = BitmapFactory.decodeStream(mInput);
            mInput.close();
            return mBitmap;
        } catch (Exception e) {
            LogUtils.e(TAG, "图片下载失败 : " + e);
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, including the early null returns.
                conn.disconnect();
            }
        }
    }

    /**
     * 保存启动页图片到 FILE_IMAGE_PATH/splash_bg.jpg, SplashActivity下次启动时显示
     */
    public static void saveSplashBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        File mDir = new File(AppConfig.FILE_IMAGE_PATH);
        // mkdirs also creates missing parent directories; if it fails, the image is not saved.
        if (!mDir.exists() && !mDir.mkdirs()) {
            LogUtils.e(TAG, "创建图片目录失败 : " + AppConfig.FILE_IMAGE_PATH);
            return;
        }
        FileOutputStream mOutput = null;
        try {
            // Overwrites any earlier splash image saved under the same name.
            mOutput = new FileOutputStream(new File(mDir, "splash_bg.jpg"));
            // Quality 100 keeps the most detail at the cost of file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, mOutput);
            mOutput.flush();
        } catch (Exception e) {
            LogUtils.e(TAG, "保存启动页图片失败 : " + e);
        } finally {
            if (mOutput != null) {
                try {
                    // A failed close is ignored, since the data was already written or the error
                    // was logged above.
                    mOutput.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
