/*
 * Checks the activities list screen end to end against the backend. The first page fills the list,
 * and a load-more at the bottom adds nothing because page two is empty. A tap on a row opens the
 * web page for that row with the title from its detail, and both returning to the screen and a
 * swipe pull reload page one. Expected values come from api calls to the same backend rather than
 * fixed data, so the test follows whatever the backend serves; listener fields read by reflection
 * replace real scrolling and pulling.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ActionActivityTest extends AppTestBase {

    /** Lets a request that should change nothing come back. */
    private static void settle() throws InterruptedException {
        // Ten rounds of a 50 ms real sleep followed by a main-looper idle, about half a second in
        // all, give background replies time to arrive and their posted callbacks time to run; it
        // is used where the expected count does not change, so waitFor would have no condition to
        // poll.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void activitiesLoadMoreOpenTheirTitledPageAndRefresh() throws Exception {
        ActivityController<ActionActivity> controller = Robolectric.buildActivity(ActionActivity.class).setup();
        final ListView list = controller.get().findViewById(R.id.id_listview);
        waitFor(() -> list.getAdapter() != null);
        // The expected rows come from page 1 of the same list request the screen makes, so the
        // count and the first title are compared with live data.
        final JSONArray page1 = new JSONArray(api("article", "getList", "page", "1"));
        assertEquals(page1.length(), list.getAdapter().getCount());
        assertEquals(page1.getJSONObject(0).getString("title"),
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.home_top_subject_title)).getText().toString());

        // scrolled to the last row, load more finds the end of the list (page 2 is empty)
        assertEquals(0, new JSONArray(api("article", "getList", "page", "2")).length());
        // Gives the list a 320 by 2000 px layout so its rows get positions before the scroll
        // listener is called directly.
        list.layout(0, 0, 320, 2000);
        // The listener is read from the AbsListView field by reflection and invoked with
        // SCROLL_STATE_IDLE, which is how the screen's load-more is reached without a real fling.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals(page1.length(), list.getAdapter().getCount());

        // Position 1 and id 1 pick the second row; the view argument is null, so the click
        // handling must work without it.
        list.performItemClick(null, 1, 1);
        Intent intent = nextStarted();
        assertEquals(ActionWebViewActivity.class.getName(), intent.getComponent().getClassName());
        ActionWebViewActivity page = Robolectric.buildActivity(ActionWebViewActivity.class, intent).setup().get();
        final TextView title = page.findViewById(R.id.id_activity_title);
        // The detail is fetched by the second row's id so its title can be compared with the title
        // the page shows once its own request returns.
        JSONObject detail = new JSONObject(api("article", "detail", "id", page1.getJSONObject(1).getString("id")));
        waitFor(() -> title.length() > 0);
        assertEquals(detail.getString("title"), title.getText().toString());
        assertEquals(page1.getJSONObject(1).getString("rel_url"), shadowOf((WebView) page.findViewById(R.id.id_webview)).getLastLoadedUrl());

        // back from the page the list is reloaded, still from its first page
        controller.pause().resume();
        // settle rather than waitFor, because the expected count equals the count already shown.
        settle();
        assertEquals(page1.length(), list.getAdapter().getCount());

        // a pull reloads page 1
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listener.get(controller.get().findViewById(R.id.refresh_view));
        // Clearing the adapter first makes the wait below prove that the refresh set a new
        // adapter, not that the old one is still there.
        list.setAdapter(null);
        pull.onRefresh();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == page1.length());
    }
}
