/*
 * Checks the index screen's bottom bar: each tab click moves the pager to its page and switches
 * the icons. The mine tab is guarded by the login flags in user_msg. Building the activity also
 * registers a push notification builder. Icons are compared by the resource id their drawable came
 * from.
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

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class IndexActivityTest extends AppTestBase {

    /**
     * Returns the resource id that the drawable was created from, which is what the assertions
     * compare against R.mipmap ids.
     */
    private static int icon(IndexActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theBottomBarSwitchesTabsAndIcons() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.index_viewPager);
        // Page 0 with home_on is the state right after setup, before any click.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.mipmap.index_home_on, icon(activity, R.id.index_home_img));

        activity.findViewById(R.id.index_product_layout).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.mipmap.index_product_on, icon(activity, R.id.index_product_img));
        assertEquals(R.mipmap.index_home_off, icon(activity, R.id.index_home_img));

        activity.findViewById(R.id.index_find_layout).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.mipmap.index_find_on, icon(activity, R.id.index_find_img));
        assertEquals(R.mipmap.index_product_off, icon(activity, R.id.index_product_img));

        activity.findViewById(R.id.index_home_layout).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.mipmap.index_home_on, icon(activity, R.id.index_home_img));
    }

    @Test
    public void theMineTabWhileLoggedOutOpensTheMobileCheckInstead() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Drops the activities started during setup, so the only one left to check is the one from
        // the mine click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.index_mine_layout).performClick();
        assertStarted(AnalyzeIsRegisterActivity.class);
        // Logged out, the click leaves the pager on page 0 and the mine icon off; only the
        // registration check is started.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.index_viewPager)).getCurrentItem());
        assertEquals(R.mipmap.index_mine_off, icon(activity, R.id.index_mine_img));
    }

    @Test
    public void theMineTabWhileLoggedInShowsMine() {
        // commit() writes synchronously, so the activity built next already sees user_id 1 and
        // status 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_msg", Context.MODE_PRIVATE).edit()
                .putString("user_id", "1").putInt("user_login_status", 1).commit();
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        activity.findViewById(R.id.index_mine_layout).performClick();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.index_viewPager)).getCurrentItem());
        assertEquals(R.mipmap.index_mine_on, icon(activity, R.id.index_mine_img));
    }

    @Test
    public void pushIsInitialisedWithNotificationBuilderOne() {
        Robolectric.buildActivity(IndexActivity.class).setup();
        // Builder 1 is registered with the logoo status-bar icon and nothing is registered under
        // 2, so setup fills only that one slot.
        assertNotNull(JPushInterface.builders.get(1));
        assertEquals(R.drawable.logoo, JPushInterface.builders.get(1).statusBarDrawable);
        assertNull(JPushInterface.builders.get(2));
    }
}
