/*
 * Makes the status bar translucent on API 19 and above, so content draws under it; it does nothing
 * on older versions.
 */
package com.galvirel.jakechen.finance.view;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class FitStateUI {

    /**
     * 状态栏透明, 在setContentView之前调用 (4.4以上)
     */
    public static void setImmersionStateMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
