/*
 * Drives the product tab of IndexActivity under Robolectric by sending synthetic touch gestures to
 * its refresh layout, then reads rows back through the list's adapter and compares them with deal
 * pages fetched through api. The pull helpers first put the list at its top or end, since the
 * layout only refreshes or loads more from there. Between gestures the tests wait on the row
 * count, because pages arrive asynchronously.
 */
package com.galvirel.jakechen.finance.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.activity.IndexActivity;
import com.galvirel.jakechen.finance.activity.SubjectDetailsActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

public class ProductFragment_XTest extends AppTestBase {

    /**
     * One gesture at x = 100: a DOWN at fromY, ten MOVEs each a tenth of the way and 10 ms apart,
     * then an UP at 120 ms. For 50 to 700 the moves fall at 115, 180 and so on up to 700, so the
     * layout sees a gradual pull that passes its touch slop.
     */
    private static void drag(View layout, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Pulls the list down from its top: refresh. */
    public static void pullDown(ListView list, View layout) {
        // At the top the list cannot scroll up, which is what lets the refresh layout take the
        // downward pull.
        list.setSelection(0);
        shadowOf(getMainLooper()).idle();
        drag(layout, 50, 700);
    }

    /** Scrolls the list to its end and pulls it up: load more. The layout takes the next one after 2 s. */
    public static void pullUp(ListView list, View layout) {
        // Idling 2 s runs runnables posted with a delay in that time, such as the one from
        // finishLoadmore that clears the layout's loading flag; without it the layout would ignore
        // this pull.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // At the last row the list cannot scroll further down, the condition for an upward pull to
        // load more.
        list.setSelection(list.getCount() - 1);
        shadowOf(getMainLooper()).idle();
        drag(layout, 400, 50);
    }

    private static ListView productTab(IndexActivity activity) {
        activity.findViewById(R.id.index_product_layout).performClick();
        return activity.findViewById(R.id.lv_product);
    }

    private static void waitForRows(final ListView list, final int count) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /**
     * Asks the adapter for a fresh row instead of reading the ListView's children, so rows not
     * laid out on screen can be checked too.
     */
    private static String name(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_subject_name)).getText().toString();
    }

    @Test
    public void theProductTabPagesThroughTheDealsAndOpensOne() throws Exception {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ListView list = productTab(activity);
        View layout = activity.findViewById(R.id.refreshLayout);
        JSONArray first = new JSONArray(api("deals", "listsPast", "page", "1"));
        waitForRows(list, 10);
        for (int i = 0; i < first.length(); i++) {
            assertEquals(first.getJSONObject(i).getString("name"), name(list, i));
        }

        pullUp(list, layout);
        waitForRows(list, 16);
        // Page 2 adds six deals (10 + 6 = 16 rows), and its first deal follows page 1's ten at
        // index 10.
        assertEquals(new JSONArray(api("deals", "listsPast", "page", "2")).getJSONObject(0).getString("name"), name(list, 10));
        pullUp(list, layout);
        // A third page has nothing left: the toast shows and the count stays 16.
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(16, list.getAdapter().getCount());

        pullDown(list, layout);
        waitForRows(list, 10);

        // Position and id 3 pick the fourth deal, whose id must reach the details screen as
        // subject_id.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        Intent detail = nextStarted();
        assertEquals(SubjectDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.getJSONObject(3).getString("id"), detail.getStringExtra("subject_id"));
    }

    @Test
    public void comingBackAfterLoadingMoreDoesNotRepeatAPage() {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        ListView list = productTab(controller.get());
        waitForRows(list, 10);
        pullUp(list, controller.get().findViewById(R.id.refreshLayout));
        waitForRows(list, 16);

        controller.pause().stop().restart().start().resume(); // back from a deal's detail
        // The restart reloads 10 rows; ten distinct names among them show no deal is listed twice.
        waitForRows(list, 10);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(name(list, i));
        }
        assertEquals(10, names.size());
    }

    @Test
    public void aProgressWithDecimalsIsShown() {
        // 91 000 of 200 000: 45.5%
        api("user", "touzi", "id", "11", "money", "1000", "paypwd", "123456", "uid", "1");
        // Built after the investment, so the first page already carries the new amount.
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ListView list = productTab(activity);
        waitForRows(list, 10);
        assertEquals("稳盈宝-2026011", name(list, 5));
        View row = list.getAdapter().getView(5, null, list);
        // One decimal place is kept; a whole percent would be 45% or 46%.
        assertEquals("45.5%", ((TextView) row.findViewById(R.id.tv_subject_nums)).getText().toString());
    }

    @Test
    public void pullingUpBeforeTheFirstPageStillShowsItFirst() throws Exception {
        ListView list;
        // the stand-in answers each call under its class lock: holding it keeps page 1 back till the pull
        synchronized (BackendServer.class) {
            IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
            list = productTab(activity);
            // An upward drag while the list is still empty asks for more before page 1 has come
            // back.
            drag(activity.findViewById(R.id.refreshLayout), 400, 50);
        }
        final String top = new JSONArray(api("deals", "listsPast", "page", "1")).getJSONObject(0).getString("name");
        waitFor(() -> list.getAdapter() != null && top.equals(name(list, 0)));
        // A further second lets any late answer arrive; the top row must still be page 1's first
        // deal.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(top, name(list, 0));
    }

    @Test
    public void anEmptyLastPageAfterLeavingIsQuiet() {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        ListView list = productTab(controller.get());
        View layout = controller.get().findViewById(R.id.refreshLayout);
        waitForRows(list, 10);
        pullUp(list, layout);
        waitForRows(list, 16);
        pullUp(list, layout);
        // The second pull finds no more deals, and the activity is destroyed before that answer is
        // handled; after a second the rows must still be 16.
        controller.pause().stop().destroy();
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(16, list.getAdapter().getCount());
    }
}
