/*
 * Checks SplashActivity's two launch paths, chosen by the isFirstStart value in the is_first_start
 * preferences. With nothing stored, a three-page guide pager moves on every two seconds of
 * main-looper time and then gives way to the splash image. With 1 stored, only the splash shows.
 * Both paths start IndexActivity. The last test links the two screens: IndexActivity saves a
 * splash image file, and the next launch shows that bitmap.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.global.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstLaunchShowsThreeGuidePagesThenTheSplashThenIndex() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.splash_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // idleFor advances the paused main looper's clock, so delayed posts run without real
        // waiting; each two-second step moves the pager one page.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, pager.getCurrentItem());
        // The tick after the last page hides the pager and shows the splash view instead.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guide_splash).getVisibility());
        assertStarted(IndexActivity.class);
    }

    @Test
    public void laterLaunchShowsOnlyTheSplashThenIndex() {
        // commit writes synchronously, so the value is in place before the activity reads it
        // during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("is_first_start", Context.MODE_PRIVATE)
                .edit().putInt("isFirstStart", 1).commit();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guide_splash).getVisibility());
        // Without an adapter the pager was never set up, which shows that the guide was skipped.
        assertEquals(null, ((ViewPager) activity.findViewById(R.id.splash_viewPager)).getAdapter());
        assertStarted(IndexActivity.class);
    }

    @Test
    public void theNextLaunchShowsTheSplashImageThatIndexSavedFromTheServer() {
        final File saved = new File(AppConfig.FILE_IMAGE_PATH + "splash_bg.jpg");
        // The file is deleted first so that the wait below passes only once IndexActivity writes
        // it afresh.
        saved.delete();
        Robolectric.buildActivity(IndexActivity.class).setup();
        // The image is written off the main thread, and a non-zero length shows that data has
        // landed.
        waitFor(() -> saved.length() > 0);
        // The saved bitmap's width serves as a fingerprint to compare with what the splash view
        // shows.
        int savedWidth = BitmapFactory.decodeFile(saved.getPath()).getWidth();

        RuntimeEnvironment.getApplication().getSharedPreferences("is_first_start", Context.MODE_PRIVATE)
                .edit().putInt("isFirstStart", 1).commit();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView splash = activity.findViewById(R.id.guide_splash);
        assertTrue(splash.getDrawable() instanceof BitmapDrawable);
        // Matching widths tie the displayed bitmap to the file saved by IndexActivity.
        assertEquals(savedWidth, ((BitmapDrawable) splash.getDrawable()).getBitmap().getWidth());
    }
}
