/*
 * Checks the asset details screen reached from the Mine tab. Its four amount fields must echo the
 * intent extras MineFragment passes, and its pie chart is verified by drawing it and sampling the
 * pixel in the middle of each slice. assertSlices recomputes the slice angles from the same shares
 * and compares colours, so the test depends on the chart starting at -20 degrees, drawing
 * clockwise and finishing its animation within 1.1 s. A second test covers an all-zero balance,
 * for which one full slice in the last colour is expected.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.fragment.EarlierTabsTest;
import com.galvirel.jakechen.finance.fragment.MineFragment;
import com.galvirel.jakechen.finance.global.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AssetDetailsActivityTest extends AppTestBase {

    /** The colour drawn at the middle of each slice, clockwise from the chart's -20°, in the ring. */
    static void assertSlices(View chart, int[] colors, float... values) {
        // Advances the main looper past the chart's grow animation so the slices are drawn at
        // their final sweep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the grow animation
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        float total = 0;
        for (float v : values) total += v;
        // Samples at 80% of half the smaller side, inside the ring; for a 300 by 300 view that is
        // 120 px from the centre.
        float angle = -20, radius = Math.min(chart.getWidth(), chart.getHeight()) / 2f * 0.8f;
        for (int i = 0; i < values.length; i++) {
            // Each slice spans its fraction of 360 degrees; shares 20, 30 and 50 sweep 72, 108 and
            // 180 degrees, so the second slice's middle lies at -20 + 72 + 54 = 106 degrees.
            float sweep = values[i] / total * 360;
            // Slices of 4 degrees or less are not sampled, and a zero share is skipped this way
            // too, but the angle still advances by every sweep.
            if (sweep > 4) {
                double middle = Math.toRadians(angle + sweep / 2);
                // Screen y grows downward, so growing angles run clockwise, the chart's direction.
                int x = (int) (chart.getWidth() / 2f + radius * Math.cos(middle));
                int y = (int) (chart.getHeight() / 2f + radius * Math.sin(middle));
                assertEquals("slice " + i, Integer.toHexString(colors[i]), Integer.toHexString(bitmap.getPixel(x, y)));
            }
            angle += sweep;
        }
    }

    /**
     * One amount as a whole percentage of the total, truncated to an int; 250.50 of 1000.00 gives
     * 25. The all-zero test passes its shares directly instead of calling this.
     */
    private static int share(Intent intent, String key) {
        return (int) (Float.parseFloat(intent.getStringExtra(key)) / Float.parseFloat(intent.getStringExtra("totalBalance")) * 100);
    }

    @Test
    public void theMineTabsAmountsShowAsFiguresAndAPie() {
        // Logs in through EarlierTabsTest so MineFragment fetches a user whose amounts are not
        // zero.
        EarlierTabsTest.logIn();
        // MineFragment is hosted in a plain FragmentActivity rather than IndexActivity, so the
        // screen width IndexActivity would store is set here by hand.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppConfig.PW = host.getResources().getDisplayMetrics().widthPixels; // as IndexActivity stores it
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        final TextView total = mine.getView().findViewById(R.id.mine_all_asset);
        // Waits for the total to leave its 0.00 placeholder, so the user's amounts have arrived
        // before the click passes them on.
        waitFor(() -> !total.getText().toString().equals("0.00") && total.length() > 0);
        // The click is expected to start AssetDetailsActivity with the amounts as string extras,
        // which is what the checks below read.
        mine.getView().findViewById(R.id.mine_asset).performClick();
        Intent intent = nextStarted();

        AssetDetailsActivity activity = Robolectric.buildActivity(AssetDetailsActivity.class, intent).setup().get();
        assertEquals(intent.getStringExtra("totalBalance"), ((TextView) activity.findViewById(R.id.mine_all_asset)).getText().toString());
        assertEquals(intent.getStringExtra("waitMoney"), ((TextView) activity.findViewById(R.id.mine_wait_money)).getText().toString());
        assertEquals(intent.getStringExtra("keyongyver"), ((TextView) activity.findViewById(R.id.id_keyong)).getText().toString());
        assertEquals(intent.getStringExtra("dmoney"), ((TextView) activity.findViewById(R.id.id_chongzhidongjie)).getText().toString());
        // Both the available and the waiting amounts must be at least 1% of the total, so the pie
        // has more than one non-empty slice to check.
        assertTrue(share(intent, "keyongyver") > 0 && share(intent, "waitMoney") > 0);
        // Colours and shares follow the chart's drawing order, which differs from the order the
        // text fields are checked in.
        assertSlices(activity.findViewById(R.id.disclosure_piechart),
                new int[]{Color.rgb(169, 53, 250), Color.rgb(250, 92, 92), Color.rgb(255, 139, 54), Color.rgb(251, 213, 0), Color.rgb(46, 182, 246)},
                share(intent, "deal_ing_money"), share(intent, "waitMoney"), share(intent, "waitEarnings"),
                share(intent, "dmoney"), share(intent, "keyongyver"));

        // The back control uses the banner web view's id and must finish the activity.
        activity.findViewById(R.id.banner_webView_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aZeroTotalDrawsOneFullSlice() {
        // No login or Mine tab here; the width is set directly and the intent is built by hand
        // with every amount at 0.00.
        AppConfig.PW = 320;
        Intent intent = new Intent().putExtra("totalBalance", "0.00").putExtra("keyongyver", "0.00")
                .putExtra("waitMoney", "0.00").putExtra("waitEarnings", "0.00").putExtra("dmoney", "0.00")
                .putExtra("deal_ing_money", "0.00");
        AssetDetailsActivity activity = Robolectric.buildActivity(AssetDetailsActivity.class, intent).setup().get();
        // With a zero total one ring in the last colour is expected, so the shares 0, 0, 0, 0 and
        // 100 leave only the last slice to sample, a full 360 degrees with its middle at 160
        // degrees.
        assertSlices(activity.findViewById(R.id.disclosure_piechart), new int[]{0, 0, 0, 0, Color.rgb(46, 182, 246)}, 0, 0, 0, 0, 100);
    }
}
