/*
 * Tests the home tab's pull-to-refresh and its tap targets against the backend's index replies.
 * loadedHome waits until the people count, the deal list adapter and the banner pager adapter are
 * all present, then clears started intents. The refresh test changes server data, pulls the
 * refresh layout, and detects the reload by adapter identity. The tap test walks one deal row,
 * every banner page and the four tiles. pullDown is package-visible so other tests can reuse the
 * gesture.
 */
package com.galvirel.jakechen.finance.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.activity.BannerWebViewActivity;
import com.galvirel.jakechen.finance.activity.IndexActivity;
import com.galvirel.jakechen.finance.activity.InformationDisclosureActivity;
import com.galvirel.jakechen.finance.activity.SubjectDetailsActivity;
import com.galvirel.jakechen.finance.activity.X_AboutUsActivity;
import com.galvirel.jakechen.finance.global.AppConfig;
import com.galvirel.jakechen.finance.utils.NumberUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragment_XContentTest extends AppTestBase {

    /** A finger pulling the view down from its top. */
    static void pullDown(View view) {
        // All events share one downTime t, and their event times grow by 20 ms per move and end at
        // t + 100, so they form one continuous drag.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Y runs from 10 to 450 px, a 440 px downward drag starting near the top edge, while x
        // stays at the view's horizontal middle.
        float[] ys = {10, 60, 200, 450};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        // The UP lands where the last MOVE ended (y 450), so the release adds no further movement.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
    }

    private static IndexActivity loadedHome() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        final TextView people = activity.findViewById(R.id.tv_people);
        final ListView deals = activity.findViewById(R.id.lv_home);
        // The banner view wraps a ViewPager as its first child; a set adapter is the sign the
        // banner data arrived.
        final ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        // Each condition reflects a separate reply, so the wait ends only when figures, deals and
        // banner have all been applied.
        waitFor(() -> people.length() > 0 && deals.getAdapter() != null && banner.getAdapter() != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return activity;
    }

    @Test
    public void pullingReloadsTheFiguresDealsAndBanner() throws Exception {
        IndexActivity activity = loadedHome();
        final TextView people = activity.findViewById(R.id.tv_people);
        final ListView deals = activity.findViewById(R.id.lv_home);
        final ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        // The reload is detected by adapter identity, not content: the wait after the pull ends
        // only when both adapters are new instances.
        final ListAdapter oldDeals = deals.getAdapter();
        final PagerAdapter oldBanner = banner.getAdapter();
        // Emptying the count makes people.length() > 0 in the later wait mean the figures were
        // written again after the pull.
        people.setText("");
        // an investment on the server lowers an open recommended deal's remaining amount
        JSONArray recommend = new JSONObject(api("index", "getList")).getJSONArray("recommend");
        int open = 0;
        // Finds the first recommended deal with status 1. If there is none, getJSONObject throws a
        // JSONException once open passes the end of the array.
        while (recommend.getJSONObject(open).getInt("status") != 1) {
            open++;
        }
        JSONObject deal = recommend.getJSONObject(open);
        // Invests 1000 as uid 1 with pay password 123456 so that the deal's remaining amount
        // (shengyu) changes on the server. The next assert proves it changed before the app is
        // asked to reload.
        api("user", "touzi", "id", deal.getString("id"), "money", "1000", "paypwd", "123456", "uid", "1");
        JSONObject now = new JSONObject(api("index", "getList")).getJSONArray("recommend").getJSONObject(open);
        assertNotEquals(deal.getString("shengyu"), now.getString("shengyu"));

        pullDown(activity.findViewById(R.id.refreshLayout1));
        waitFor(() -> people.length() > 0 && deals.getAdapter() != oldDeals && banner.getAdapter() != oldBanner);

        assertEquals(new JSONObject(api("index", "dataDisclosure")).getString("user_count"), people.getText().toString());
        // Row open is checked on the assumption that the list keeps the recommend array's order.
        // Its amount must be the new shengyu formatted by fmtMicrometer plus 元.
        View row = deals.getAdapter().getView(open, null, deals);
        assertEquals(NumberUtils.fmtMicrometer(now.getString("shengyu")) + "元",
                ((TextView) row.findViewById(R.id.tv_subject_money)).getText().toString());
        assertEquals(recommend.length(), deals.getAdapter().getCount());
    }

    @Test
    public void aDealRowBannersWithALinkAndTheTilesOpenTheirPages() throws Exception {
        IndexActivity activity = loadedHome();
        ListView deals = activity.findViewById(R.id.lv_home);
        JSONArray recommend = new JSONObject(api("index", "getList")).getJSONArray("recommend");
        // Row 1 is tapped, so the recommend list needs at least two entries, and the subject_id
        // extra must be that deal's id.
        deals.performItemClick(deals.getAdapter().getView(1, null, deals), 1, 1);
        Intent intent = nextStarted();
        assertEquals(SubjectDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(recommend.getJSONObject(1).getString("id"), intent.getStringExtra("subject_id"));

        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        JSONArray banners = new JSONObject(api("index", "getIndex")).getJSONArray("banners");
        for (int i = 0; i < banners.length(); i++) {
            page(banner, i).performClick();
            JSONObject b = banners.getJSONObject(i);
            // A banner with an empty url must start nothing. Any other banner must open
            // BannerWebViewActivity with the url and name taken from that banner.
            if (b.getString("url").isEmpty()) {
                assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            } else {
                intent = nextStarted();
                assertEquals(BannerWebViewActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(b.getString("url"), intent.getStringExtra("url"));
                assertEquals(b.getString("name"), intent.getStringExtra("name"));
            }
        }

        // The first two tiles open fixed appapi3 pages in the web view; the other two open their
        // own activities.
        activity.findViewById(R.id.ll_one).performClick();
        intent = nextStarted();
        assertEquals(AppConfig.HOST + "appapi3/banner2.html", intent.getStringExtra("url"));
        assertEquals("银行存管", intent.getStringExtra("name"));
        activity.findViewById(R.id.ll_two).performClick();
        intent = nextStarted();
        assertEquals(AppConfig.HOST + "appapi3/banner6.html", intent.getStringExtra("url"));
        assertEquals("新手指引", intent.getStringExtra("name"));
        activity.findViewById(R.id.ll_three).performClick();
        assertStarted(InformationDisclosureActivity.class);
        activity.findViewById(R.id.ll_four).performClick();
        assertStarted(X_AboutUsActivity.class);
    }

    /** The banner's page for position i, made the current one. */
    private static View page(ViewPager pager, int i) {
        // setCurrentItem without smooth scrolling jumps straight to the page; the wait for a
        // nonzero width ensures layout has placed the pages before their offsets are read.
        pager.setCurrentItem(i, false);
        waitFor(() -> pager.getWidth() > 0);
        for (int c = 0; c < pager.getChildCount(); c++) {
            // Pages sit side by side, each one pager width wide, so page i's left edge is i *
            // width. For example, in a 1080 px pager page 2 sits at 2160. Only pages the pager
            // currently holds as children can be found.
            if (pager.getChildAt(c).getLeft() == i * pager.getWidth()) {
                return pager.getChildAt(c);
            }
        }
        throw new AssertionError("no page " + i);
    }
}
