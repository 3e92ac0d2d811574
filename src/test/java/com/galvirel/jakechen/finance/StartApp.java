/*
 * Drives the app from its launcher screen to the home screen under Robolectric, then dumps the
 * visible text and a PNG of the window. The test builds SplashActivity and advances the main
 * looper so the splash screen's delayed work can start the next screen. It then checks that the
 * started intent targets IndexActivity and builds that activity from the same intent, so the home
 * screen gets whatever extras the splash screen put on it. After polling until the home list, the
 * people count and the first banner image are filled, it walks the decor view with print and draws
 * it into a bitmap the size of that view.
 */
package com.galvirel.jakechen.finance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.activity.IndexActivity;
import com.galvirel.jakechen.finance.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): does the host's part the way Android would. It starts the
 * launcher, follows the app to IndexActivity, waits for the home tab, prints what the screen
 * shows and saves a screenshot to target/screen.png.
 */
@Config(qualifiers = "w360dp-h720dp")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Three two-second idles give the splash screen six seconds of simulated time for its
        // delayed posts; the next started intent is read only after that.
        for (int i = 0; i < 3; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        Intent next = nextStarted();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        final ListView deals = activity.findViewById(R.id.lv_home);
        final TextView people = activity.findViewById(R.id.tv_people);
        // The banner view's first child is cast to ViewPager, so the banner layout must keep its
        // pager at index 0, and the pager's first child is in turn cast to ImageView.
        final ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        // Waits until all the asynchronous loads have landed: the list adapter is set, the people
        // text is not empty and the first banner page has a drawable, so the dump and the
        // screenshot show loaded content.
        waitFor(() -> deals.getAdapter() != null && people.length() > 0 && banner.getChildCount() > 0
                && ((ImageView) banner.getChildAt(0)).getDrawable() != null);

        View root = activity.getWindow().getDecorView();
        System.out.println("---- " + activity.getClass().getSimpleName() + " ----");
        print(root);
        // The bitmap takes the decor view's laid-out size; a zero width or height from a view that
        // was never laid out would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so the file lands under target in the working directory, and that
        // directory must already exist or the stream cannot be opened.
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("---- screenshot: target/screen.png ----");
    }

    /**
     * Depth first, in child order, prints the text of each non-empty TextView whose global visible
     * rect is non-empty; a view that is hidden or off screen returns early, so its whole subtree
     * is skipped, even children that would otherwise show.
     */
    private static void print(View view) {
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
