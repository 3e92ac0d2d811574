/*
 * Checks that swiping the index pager moves the bottom bar's icons with it, and that a swipe into
 * the mine page depends on the login state in the user_msg preferences. Logged out, a swipe from
 * page 2 starts AnalyzeIsRegisterActivity, and the pager stays on 2 with the mine icon off. Logged
 * in, the swipe lands on 3 with the mine icon on.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class IndexActivitySwipeTest extends AppTestBase {

    /**
     * Gives the resource id that the ImageView's current drawable was made from, which is how the
     * tests tell on and off icons apart.
     */
    private static int icon(IndexActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A finger swiping the pager one page to the left, to the next tab. */
    private static void swipeToNext(ViewPager pager) {
        // A fake drag needs a measured width, because each step is a tenth of it.
        waitFor(() -> pager.getWidth() > 0);
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            // Ten steps of width/10 drag one full page width to the left; for example, a 320 px
            // pager moves 32 px per step.
            pager.fakeDragBy(-pager.getWidth() / 10f);
        }
        pager.endFakeDrag();
        waitFor(() -> true);
    }

    @Test
    public void theBottomBarFollowsASwipe() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.index_viewPager);
        swipeToNext(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.mipmap.index_product_on, icon(activity, R.id.index_product_img));
        assertEquals(R.mipmap.index_home_off, icon(activity, R.id.index_home_img));
        swipeToNext(pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.mipmap.index_find_on, icon(activity, R.id.index_find_img));
        assertEquals(R.mipmap.index_product_off, icon(activity, R.id.index_product_img));
    }

    @Test
    public void swipingIntoMineWhileLoggedOutOpensTheMobileCheckInstead() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.index_viewPager);
        activity.findViewById(R.id.index_find_layout).performClick();
        // Clears the starts left by setup and the tab click, so assertStarted sees only what the
        // swipe started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        swipeToNext(pager);
        assertStarted(AnalyzeIsRegisterActivity.class);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.mipmap.index_find_on, icon(activity, R.id.index_find_img));
        assertEquals(R.mipmap.index_mine_off, icon(activity, R.id.index_mine_img));
    }

    @Test
    public void swipingIntoMineWhileLoggedInShowsMine() {
        // Marks a user as logged in before the activity is built; this pair of preference values
        // is all that separates this test from the logged-out one.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_msg", Context.MODE_PRIVATE).edit()
                .putString("user_id", "1").putInt("user_login_status", 1).commit();
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.index_viewPager);
        activity.findViewById(R.id.index_find_layout).performClick();
        swipeToNext(pager);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(R.mipmap.index_mine_on, icon(activity, R.id.index_mine_img));
    }
}
