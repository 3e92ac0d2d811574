package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Banner library (com.youth.banner, 1.4.x API), which no registry here serves:
 * only the members this app calls.
 */
public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
