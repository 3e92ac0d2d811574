/*
 * Checks the past-deals list. It shows page 1 plus a footer row, loads page 2 once the footer is
 * bound, reports the end on a further tap, opens a deal's details on a row tap, and goes back to
 * page 1 on a pull to refresh. The second test holds the BackendServer class lock so that a
 * refresh is issued before the first page answers, and again while a scroll happens. It then
 * checks that the list still settles on page 1 plus the footer.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;

public class HistorySubjectActivityTest extends AppTestBase {

    /** The row at position, made and bound the way the list makes it when it comes into view. */
    private static View row(RecyclerView list, int position) {
        // Makes and binds a holder directly instead of waiting for layout, so a row can be read or
        // clicked even when it would be off screen.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void pastDealsPageOnToTheEndOpenADealAndRefresh() throws Exception {
        HistorySubjectActivity activity = Robolectric.buildActivity(HistorySubjectActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.history_recyclerView);
        waitFor(() -> list.getAdapter() != null);
        final JSONArray page1 = new JSONArray(api("deals", "listsPast", "page", "1"));
        final JSONArray page2 = new JSONArray(api("deals", "listsPast", "page", "2"));
        // The list holds every deal row plus one footer, hence page1.length() + 1; for example, 10
        // deals give 11 items.
        assertEquals(page1.length() + 1, list.getAdapter().getItemCount());
        assertEquals(page1.getJSONObject(0).getString("name"),
                ((TextView) row(list, 0).findViewById(R.id.item_subject_name)).getText().toString());

        // the footer coming into view loads page 2
        final TextView footer = row(list, page1.length()).findViewById(R.id.item_pull_down);
        // The footer view kept above stays the holder bound at that position, so its text is read
        // again after page 2 arrives.
        waitFor(() -> list.getAdapter().getItemCount() == page1.length() + page2.length() + 1);
        assertEquals("加载更多", footer.getText().toString());
        // a tap on it finds the end
        footer.performClick();
        waitFor(() -> footer.getText().toString().equals("没有更多数据了"));
        assertEquals(page1.length() + page2.length() + 1, list.getAdapter().getItemCount());

        // Once page 2 is appended, position page1.length() holds page 2's first deal, so the
        // started Intent carries that deal's id.
        row(list, page1.length()).performClick();
        Intent detail = nextStarted();
        assertEquals(SubjectDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(page2.getJSONObject(0).getString("id"), detail.getStringExtra("subject_id"));

        // Reaches the listener stored in the SwipeRefreshLayout's private mListener field and
        // calls it, as a real pull gesture would.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(activity.findViewById(R.id.history_swipeRefreshLayout), "mListener");
        pull.onRefresh();
        // A refresh replaces both pages with page 1 alone, so the count drops back to
        // page1.length() + 1.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == page1.length() + 1);
    }

    @Test
    public void aPullBeforeTheFirstPageAndAScrollWhileItReloads() throws Exception {
        HistorySubjectActivity activity;
        SwipeRefreshLayout.OnRefreshListener pull;
        synchronized (BackendServer.class) { // the stand-in answers after the block
            activity = Robolectric.buildActivity(HistorySubjectActivity.class).setup().get();
            pull = ReflectionHelpers.getField(activity.findViewById(R.id.history_swipeRefreshLayout), "mListener");
            pull.onRefresh();
        }
        final RecyclerView list = activity.findViewById(R.id.history_recyclerView);
        final JSONArray page1 = new JSONArray(api("deals", "listsPast", "page", "1"));
        // Waits until rows are laid out, so the scroll below has something to move.
        waitFor(() -> list.getChildCount() > 0);
        synchronized (BackendServer.class) {
            pull.onRefresh();
            // The scroll happens while the refresh is still pending; the final count of
            // page1.length() + 1 shows that only page 1 ended up in the list.
            list.scrollBy(0, 300);
        }
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == page1.length() + 1);
    }
}
