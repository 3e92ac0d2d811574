/*
 * Tests the "my investments" screen, reached from the Mine tab, whose three tabs page a ViewPager
 * between raising, holding and paid-off lists. Each tab's rows are compared with the myDeals reply
 * for type invite, ing or over, page 1. The paging tests first invest ten more times so the
 * raising list spans two pages, then call onLoadMore and onRefresh on the fragment with its
 * PullToRefreshLayout. Other tests cover the empty-list picture, a tap made just after a refresh
 * starts, and a failed load-more whose page comes with the next attempt.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.fragment.HoldFragment;
import com.galvirel.jakechen.finance.fragment.PayOffFragment;
import com.galvirel.jakechen.finance.fragment.RaiseFragment;
import com.galvirel.jakechen.finance.widget.PullToRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.logIn;
import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.mine;
import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.newUser;
import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.openMine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MineInvestmentActivityTest extends AppTestBase {

    /** My investments, opened from the Mine tab. */
    static MineInvestmentActivity open() {
        mine(openMine().get()).findViewById(R.id.ll_one).performClick();
        Intent intent = nextStarted();
        assertEquals(MineInvestmentActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MineInvestmentActivity.class, intent).setup().get();
    }

    /**
     * Returns the first attached fragment of the given class, or throws AssertionError naming it.
     */
    static <T extends Fragment> T page(MineInvestmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static ListView list(Fragment page) {
        return page.getView().findViewById(R.id.id_lists);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabsListMyInvestmentsByTypeAndARowOpensItsDetail() throws Exception {
        logIn("13800000000");
        MineInvestmentActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.mine_investment_viewPager);
        String[] types = {"invite", "ing", "over"};
        int[] tabs = {R.id.mine_raise, R.id.mine_hold, R.id.mine_pay_off};
        Class<?>[] pages = {RaiseFragment.class, HoldFragment.class, PayOffFragment.class};
        // Expected status per tab and row: the raising tab's two rows differ (in progress, then
        // full), while the other two tabs repeat one status.
        String[][] status = {{"进行中", "已满标"}, {"还款中", "还款中"}, {"已还清", "已还清"}};
        for (int t = 0; t < 3; t++) {
            activity.findViewById(tabs[t]).performClick();
            assertEquals(t, pager.getCurrentItem());
            // The unchecked cast is needed because pages is a Class<?> array.
            final ListView list = list(page(activity, (Class<Fragment>) pages[t]));
            JSONArray rows = new JSONObject(api("user", "myDeals", "uid", "1", "type", types[t], "page", "1")).getJSONArray("list");
            waitFor(() -> list.getAdapter() != null);
            assertEquals(rows.length(), list.getAdapter().getCount());
            // Every tab is expected to list exactly two deals for this user, so the per-row checks
            // always run and cannot pass on an empty list.
            assertEquals(2, rows.length());
            for (int i = 0; i < rows.length(); i++) {
                JSONObject deal = rows.getJSONObject(i);
                View row = list.getAdapter().getView(i, null, list);
                assertEquals(deal.getString("name"), text(row, R.id.mine_invest_name));
                assertEquals(status[t][i], text(row, R.id.mine_invest_status));
                assertEquals(deal.getString("borrow_amount"), text(row, R.id.mine_invest_money));
                assertEquals(deal.getString("has_income"), text(row, R.id.mine_invest_earnings));
                assertEquals(deal.getString("not_income"), text(row, R.id.mine_invest_wait_earnings));
                assertEquals(deal.getString("rate") + "%", text(row, R.id.mine_invest_rate));
                assertEquals(deal.getString("repay_time") + deal.getString("repay_time_type"), text(row, R.id.mine_invest_repay_time));
            }
        }

        activity.findViewById(R.id.mine_hold).performClick();
        ListView holding = list(page(activity, HoldFragment.class));
        // Tapping the first holding row must start the detail with load_id 15 and id 7.
        holding.performItemClick(holding.getAdapter().getView(0, null, holding), 0, 0);
        Intent detail = nextStarted();
        assertEquals(InvestmentDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("15", detail.getStringExtra("load_id"));
        assertEquals("7", detail.getStringExtra("id"));
    }

    /** Logs user 1 in with ten more investments, so the raising tab has a second page. */
    private static void investTenTimes() throws Exception {
        logIn("13800000000");
        for (int i = 0; i < 10; i++) {
            api("user", "touzi", "id", "14", "money", "1000", "paypwd", "123456", "uid", "1");
        }
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilTheServerHasNoMore() throws Exception {
        investTenTimes();
        MineInvestmentActivity activity = open();
        RaiseFragment raise = page(activity, RaiseFragment.class);
        final ListView list = list(raise);
        PullToRefreshLayout ptrl = raise.getView().findViewById(R.id.refresh_view);
        // The first page holds 10 rows; the next load-more must append the remaining 2.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);

        raise.onLoadMore(ptrl);
        waitFor(() -> list.getAdapter().getCount() == 12);
        raise.onLoadMore(ptrl); // page 3: the server's null list ends the paging
        // Nothing visible happens when paging ends, so the test waits a fixed second before
        // asserting that the count stayed at 12 and that no toast appeared.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(12, list.getAdapter().getCount());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Only the call after the end was reached shows the "no more" toast, and it shows it at
        // once, before any wait.
        raise.onLoadMore(ptrl);
        assertEquals("没有更多出借", ShadowToast.getTextOfLatestToast());

        // A refresh reloads page 1, so the 12 rows drop back to 10 instead of being added to.
        raise.onRefresh(ptrl);
        waitFor(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void anEmptyTabShowsTheEmptyPicture() throws Exception {
        newUser("13512345678");
        MineInvestmentActivity activity = open();
        final View empty = page(activity, RaiseFragment.class).getView().findViewById(R.id.id_img);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) empty).getDrawable());
        assertEquals(0, list(page(activity, RaiseFragment.class)).getAdapter().getCount());
    }

    @Test
    public void aRowTappedRightAfterAPullToRefreshIsNoCrash() throws Exception {
        logIn("13800000000");
        MineInvestmentActivity activity = open();
        int[] tabs = {R.id.mine_raise, R.id.mine_hold, R.id.mine_pay_off};
        Class[] pages = {RaiseFragment.class, HoldFragment.class, PayOffFragment.class};
        for (int t = 0; t < 3; t++) {
            activity.findViewById(tabs[t]).performClick();
            Fragment tab = page(activity, (Class<Fragment>) pages[t]);
            final ListView list = list(tab);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
            // Idling 100 ms lets the list lay out, so getChildAt(0) returns a row with a real
            // position.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out
            ((PullToRefreshLayout.OnRefreshListener) tab).onRefresh(tab.getView().findViewById(R.id.refresh_view));
            // The tap lands on the first row's vertical centre right after onRefresh starts. The
            // test passes if no exception escapes and the list ends up with its two rows again.
            View row = list.getChildAt(0);
            float y = row.getTop() + row.getHeight() / 2f;
            // DOWN at time 0 and UP at 50 ms at the same point make a tap.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, y, 0));
            waitFor(() -> list.getAdapter().getCount() == 2);
        }
    }

    @Test
    public void aLoadMoreThatFailsSaysSoAndItsPageComesWithTheNext() throws Exception {
        investTenTimes();
        MineInvestmentActivity activity = open();
        RaiseFragment raise = page(activity, RaiseFragment.class);
        final ListView list = list(raise);
        final ListView holding = list(page(activity, HoldFragment.class));
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10 && holding.getAdapter() != null);
        // With requests failing, each tab's load-more must show the network failure toast.
        // ShadowToast.reset clears the previous toast so the second wait cannot match the first
        // tab's message.
        CashLogActivityTest.offline(true);
        for (Fragment tab : new Fragment[]{page(activity, HoldFragment.class), raise}) {
            ShadowToast.reset();
            ((PullToRefreshLayout.OnRefreshListener) tab).onLoadMore(tab.getView().findViewById(R.id.refresh_view));
            waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Back online, the raising tab's next load-more still brings page 2 and the count reaches
        // 12, so the failed attempt did not skip that page.
        CashLogActivityTest.offline(false);
        raise.onLoadMore(raise.getView().findViewById(R.id.refresh_view));
        waitFor(() -> list.getAdapter().getCount() == 12);
    }
}
