/*
 * Exercises the notice list screen with simulated finger drags on its refresh layout. The first
 * page of ten notices loads, a drag up from the last row appends page two, a second drag up
 * reports the end with a toast, and a drag down from the top reloads page one. A second test
 * starts with the backend stopped, so the first load fails, then restarts it and checks that a
 * pull up and a pull down still fill the list. drag builds a synthetic touch stream, settle lets
 * replies arrive without a condition to poll, and expected titles come from api calls to the same
 * backend.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AnnouncementMoveActivityTest extends AppTestBase {

    /** A finger moving over the view from one height to another. */
    static void drag(View view, float fromY, float toY) {
        // One down, four moves in equal quarter steps 20 ms apart, then up at 100 ms; for 400 to
        // 100 the moves pass 325, 250, 175 and 100. Every event shares the same down time and uses
        // the horizontal middle of the view.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /**
     * Builds a fresh row for the position and reads its tv_name text, so the check does not depend
     * on which rows are on screen.
     */
    private static String title(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void moreOpensTheListWhichPagesByTenToTheEndAndRefreshes() throws Exception {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        home.findViewById(R.id.tv_move).performClick();
        Intent intent = nextStarted();
        assertEquals(AnnouncementMoveActivity.class.getName(), intent.getComponent().getClassName());
        AnnouncementMoveActivity activity = Robolectric.buildActivity(AnnouncementMoveActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.lv_gonggao);
        final View refresh = activity.findViewById(R.id.refreshLayout);
        waitFor(() -> list.getAdapter() != null);
        JSONArray first = new JSONObject(api("index", "getNotice", "p", "1", "ps", "10")).getJSONArray("list");
        JSONArray second = new JSONObject(api("index", "getNotice", "p", "2", "ps", "10")).getJSONArray("list");
        // The screen asks for pages of ten, so the first load fills exactly ten rows.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(first.getJSONObject(0).getString("title"), title(list, 0));

        // Selecting the tenth row puts the list at its end, so the upward drag counts as a
        // load-more rather than a pull down.
        list.setSelection(9);
        drag(refresh, 400, 100);
        // Page two's rows are appended after the first ten, so its first notice sits at index 10.
        waitFor(() -> list.getAdapter().getCount() == 10 + second.length());
        assertEquals(second.getJSONObject(0).getString("title"), title(list, 10));

        // an appended row opens its own notice
        list.performItemClick(list.getAdapter().getView(10, null, list), 10, 10);
        intent = nextStarted();
        assertEquals(AnnouncementActivity.class.getName(), intent.getComponent().getClassName());
        // The notice content travels in the url extra and its title in name.
        assertEquals(second.getJSONObject(0).getString("content"), intent.getStringExtra("url"));
        assertEquals(second.getJSONObject(0).getString("title"), intent.getStringExtra("name"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // No toast has been shown so far, so the toast awaited after the next drag can only come
        // from that drag.
        assertNull(ShadowToast.getLatestToast());
        drag(refresh, 400, 100);
        // Past page two the drag shows the no-more toast and leaves the row count as it was.
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10 + second.length(), list.getAdapter().getCount());

        list.setSelection(0);
        // Waits until the list cannot scroll up any more, so the downward drag counts as a pull to
        // refresh.
        waitFor(() -> !list.canScrollVertically(-1));
        // Dragging from 10 to 450 pulls down across the layout; the reload replaces the appended
        // rows with page one's ten.
        drag(refresh, 10, 450);
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals(first.getJSONObject(0).getString("title"), title(list, 0));
    }

    /** Lets the replies of the requests sent so far come back. */
    static void settle() throws InterruptedException {
        // The same half-second loop of sleeps and idles as in the other tests; here it lets the
        // first request fail while the backend is down.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPullUpAfterTheFirstPageFailedAndAPullDownLoadThePages() throws Exception {
        // Stops the backend through CashLogActivityTest.offline, so the first page request made
        // during setup fails to connect.
        CashLogActivityTest.offline(true);
        AnnouncementMoveActivity activity = Robolectric.buildActivity(AnnouncementMoveActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.lv_gonggao);
        View refresh = activity.findViewById(R.id.refreshLayout);
        settle();
        // The backend comes back only after that failure, so the following drag up must itself
        // lead to a load.
        BackendServer.start();
        drag(refresh, 400, 100);
        // A pull up with nothing loaded yet still ends with an adapter being set.
        waitFor(() -> list.getAdapter() != null);
        JSONArray first = new JSONObject(api("index", "getNotice", "p", "1", "ps", "10")).getJSONArray("list");
        // The pull down then reloads exactly page one's ten rows.
        drag(refresh, 10, 450);
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals(first.getJSONObject(0).getString("title"), title(list, 0));
    }
}
