package com.zhy.autolayout.utils;

import android.view.View;

/**
 * Stand-in for the AutoLayout library (com.zhy.autolayout), which no registry here serves: only the
 * members this app calls.
 */
public class AutoUtils {

    /**
     * The adapters call this on every row. The layouts here give their sizes in dp, which Android
     * already fits to the screen, so there is nothing left to scale.
     */
    public static void autoSize(View view) {
    }
}
