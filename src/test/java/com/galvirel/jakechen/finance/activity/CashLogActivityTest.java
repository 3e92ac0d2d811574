/*
 * Tests the cash log screen, whose view pager holds the account, recharge and withdrawal log
 * fragments, against the backend. Helpers open the screen from the Mine tab, find a fragment's
 * view by class, fire the pull-to-refresh listener read by reflection and run its two-second
 * delay, and stop or restart the backend server. Besides listing entries and paging on, some tests
 * hold the BackendServer class lock, while the server is expected not to answer, to make pulls
 * happen before a first page arrives or while the screen is being destroyed. Expected rows come
 * from api calls for the same user.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.fragment.AccountLogFragment;
import com.galvirel.jakechen.finance.fragment.DrawMoneyLogFragment;
import com.galvirel.jakechen.finance.fragment.RechargeLogFragment;
import com.galvirel.jakechen.finance.global.AppConfig;
import com.galvirel.jakechen.finance.widget.PullToRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import stubs.backend.BackendServer;

import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.logIn;
import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.mine;
import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.newUser;
import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.openMine;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CashLogActivityTest extends AppTestBase {

    /**
     * Goes through the Mine tab's ll_five entry so the screen gets the intent the app builds, and
     * checks that it targets CashLogActivity.
     */
    static CashLogActivity open() {
        mine(openMine().get()).findViewById(R.id.ll_five).performClick();
        Intent intent = nextStarted();
        assertEquals(CashLogActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CashLogActivity.class, intent).setup().get();
    }

    /**
     * Matches with isInstance over the fragments the support manager currently holds and returns
     * the first match's view; if none matches it fails with an AssertionError naming the class.
     */
    static View page(CashLogActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Pulls down or scrolls to the end of a log: the layout's listener, then its 2 s delay. */
    static void pull(View page, boolean more) {
        // Reads the layout's private mListener by reflection and calls it directly instead of
        // dragging; more chooses onLoadMore, otherwise onRefresh.
        PullToRefreshLayout ptrl = page.findViewById(R.id.refresh_view);
        PullToRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(ptrl, "mListener");
        if (more) {
            listener.onLoadMore(ptrl);
        } else {
            listener.onRefresh(ptrl);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Lets one second of wall time pass inside waitFor, so replies can arrive and their callbacks
     * run when nothing observable is expected to change.
     */
    static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Takes the stand-in off the network, so requests fail to connect, or brings it back. */
    public static void offline(boolean off) {
        if (off) {
            // The running HttpServer is read from BackendServer's private static field, stopped at
            // once with no delay, and the field is cleared to null.
            ReflectionHelpers.<HttpServer>getStaticField(BackendServer.class, "server").stop(0);
            ReflectionHelpers.setStaticField(BackendServer.class, "server", null);
        } else {
            // Bringing the network back goes through BackendServer.start.
            BackendServer.start();
        }
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theThreeLogsListTheUsersEntriesAndPageOn() throws Exception {
        logIn("13800000000");
        CashLogActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.vPager);
        // The screen opens on the recharge page, index 1, with its underline shown.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cash_log_recharge_line).getVisibility());

        final ListView recharges = page(activity, RechargeLogFragment.class).findViewById(R.id.id_tixianrizhiList);
        // The expected rows come from the backend's recharge log for uid 1, page 1.
        JSONArray in = new JSONArray(api("user", "inchargeLog", "uid", "1", "page", "1"));
        waitFor(() -> recharges.getAdapter() != null);
        assertEquals(in.length(), recharges.getAdapter().getCount());
        View row = recharges.getAdapter().getView(0, null, recharges);
        JSONObject first = in.getJSONObject(0);
        assertEquals(first.getString("money_format"), text(row, R.id.item_recharge_money));
        assertEquals(first.getString("notice_sn"), text(row, R.id.item_recharge_pz));
        assertEquals(first.getString("pay_date"), text(row, R.id.item_recharge_date));
        assertEquals(first.getString("is_paid_format"), text(row, R.id.item_recharge_status));

        activity.findViewById(R.id.cash_log_account).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cash_log_account_line).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cash_log_recharge_line).getVisibility());
        View account = page(activity, AccountLogFragment.class);
        final ListView entries = account.findViewById(R.id.id_zhanghurizhiList);
        JSONObject money = new JSONArray(api("user", "moneyLog", "uid", "1", "page", "1")).getJSONObject(0);
        // The account log's first page holds ten entries for this user.
        waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 10);
        row = entries.getAdapter().getView(0, null, entries);
        assertEquals(money.getString("money"), text(row, R.id.item_account_log_money));
        assertEquals(money.getString("memo"), text(row, R.id.item_account_log_title));
        assertEquals(money.getString("create_time_ymd"), text(row, R.id.item_account_log_date));
        // Loading more brings the count to nineteen, so page two holds nine entries; a refresh
        // then drops back to page one's ten.
        pull(account, true);
        waitFor(() -> entries.getAdapter().getCount() == 19);
        pull(account, false);
        waitFor(() -> entries.getAdapter().getCount() == 10);

        activity.findViewById(R.id.cash_log_draw).performClick();
        // Tapping the withdrawal tab moves the pager to index 2; that log holds one entry.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cash_log_draw_line).getVisibility());
        final ListView draws = page(activity, DrawMoneyLogFragment.class).findViewById(R.id.id_chongzhirizhiList);
        JSONObject out = new JSONArray(api("user", "carryLog", "uid", "1", "page", "1")).getJSONObject(0);
        waitFor(() -> draws.getAdapter() != null && draws.getAdapter().getCount() == 1);
        row = draws.getAdapter().getView(0, null, draws);
        assertEquals(out.getString("money"), text(row, R.id.item_draw_money_money));
        assertEquals(out.getString("pingzheng"), text(row, R.id.item_draw_money_pz));
        assertEquals(out.getString("create_date"), text(row, R.id.item_draw_money_date));
        assertEquals(out.getString("status_format"), text(row, R.id.item_draw_money_status));
    }

    @Test
    public void pastTheLastPageTheRechargeAndWithdrawLogsSayNoMore() throws Exception {
        logIn("13800000000");
        CashLogActivity activity = open();
        // The same checks run on the recharge and the withdrawal logs, each with its own list id.
        for (Class<? extends Fragment> type : new Class[]{RechargeLogFragment.class, DrawMoneyLogFragment.class}) {
            View log = page(activity, type);
            final ListView list = (ListView) log.findViewById(type == RechargeLogFragment.class ? R.id.id_tixianrizhiList : R.id.id_chongzhirizhiList);
            waitFor(() -> list.getAdapter() != null);
            final int rows = list.getAdapter().getCount();
            // Resetting toasts for each page keeps the previous page's toast out of the count.
            ShadowToast.reset();
            // The first load-more past the end adds no rows and shows no toast.
            pull(log, true); // page 2 is empty
            settle();
            assertEquals(rows, list.getAdapter().getCount());
            assertEquals(0, ShadowToast.shownToastCount());
            // Only the second load-more shows the no-more toast, checked right after pull without
            // waiting.
            pull(log, true);
            assertEquals("没有更多日志", ShadowToast.getTextOfLatestToast());
            // A refresh afterwards loads page one again and keeps the same row count.
            pull(log, false);
            settle();
            assertEquals(rows, list.getAdapter().getCount());
        }
    }

    @Test
    public void aUserWithoutEntriesSeesTheEmptyPictureInEachLog() throws Exception {
        // newUser creates an account with no log entries.
        newUser("13512345678");
        CashLogActivity activity = open();
        for (Class<? extends Fragment> type : new Class[]{AccountLogFragment.class, RechargeLogFragment.class, DrawMoneyLogFragment.class}) {
            // Each of the three pages must show its id_img picture once its empty answer arrives.
            final View empty = page(activity, type).findViewById(R.id.id_img);
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void leavingTheLogsWhilePullsAreUnderWayDoesNotCrash() throws Exception {
        logIn("13800000000");
        mine(openMine().get()).findViewById(R.id.ll_five).performClick();
        ActivityController<CashLogActivity> controller = Robolectric.buildActivity(CashLogActivity.class, nextStarted()).setup();
        Class[] logs = {AccountLogFragment.class, RechargeLogFragment.class, DrawMoneyLogFragment.class};
        // Waits for the first loads so that the pulls below are the only requests still in flight.
        settle();
        synchronized (BackendServer.class) { // the server answers only after the screen is left
            for (Class<? extends Fragment> type : logs) {
                // Starts a refresh on each of the three pages and then a load-more on each, while
                // no reply can come.
                pull(page(controller.get(), type), false);
            }
            for (Class<? extends Fragment> type : logs) {
                PullToRefreshLayout ptrl = page(controller.get(), type).findViewById(R.id.refresh_view);
                ReflectionHelpers.<PullToRefreshLayout.OnRefreshListener>getField(ptrl, "mListener").onLoadMore(ptrl);
            }
            // The activity is torn down while all those requests are still waiting.
            controller.pause().stop().destroy();
        }
        // After the lock is released, three seconds of looper time and a second of wall time let
        // the late replies and any delayed callbacks reach the destroyed screen; the test passes
        // if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
    }

    @Test
    public void theRechargeLogPulledUpBeforeItsFirstPageCameShowsThatPage() throws Exception {
        logIn("13800000000");
        mine(openMine().get()).findViewById(R.id.ll_five).performClick();
        Intent intent = nextStarted();
        CashLogActivity activity;
        // Both the setup and a load-more run while the first recharge page cannot be answered.
        synchronized (BackendServer.class) { // a slow first answer
            activity = Robolectric.buildActivity(CashLogActivity.class, intent).setup().get();
            pull(page(activity, RechargeLogFragment.class), true);
        }
        final ListView list = page(activity, RechargeLogFragment.class).findViewById(R.id.id_tixianrizhiList);
        // Two rows are expected, the first page this user has, shown and not lost behind the early
        // load-more.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }

    @Test
    public void aRechargeLogPageThatFailedComesWithTheNextPull() throws Exception {
        logIn("13800000000");
        // Nine more recharges are posted through the recharge form for uid 1; with the two the
        // user shows in the test above that makes eleven, ten on page one and one on page two.
        for (int i = 0; i < 9; i++) {
            new OkHttpClient().newCall(new Request.Builder()
                    .url(AppConfig.HOST + "index.php?ctl=aboutfee&act=a_chongzhi&uid=1&money=10&submit=1").build()).execute().close();
        }
        View log = page(open(), RechargeLogFragment.class);
        final ListView list = log.findViewById(R.id.id_tixianrizhiList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // The load-more for page two fails to connect while the backend is down.
        offline(true);
        pull(log, true);
        settle();
        offline(false);
        // With the backend back, the next load-more must still ask for page two, so the count
        // reaches eleven rather than staying at ten.
        pull(log, true);
        waitFor(() -> list.getAdapter().getCount() == 11);
    }

    @Test
    public void theAccountLogListsItsFirstPageAgainWhenItsTabComesBack() throws Exception {
        logIn("13800000000");
        CashLogActivity activity = open();
        View account = page(activity, AccountLogFragment.class);
        final ListView entries = account.findViewById(R.id.id_zhanghurizhiList);
        waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 10);
        pull(account, true);
        waitFor(() -> entries.getAdapter().getCount() == 19);
        activity.findViewById(R.id.cash_log_draw).performClick(); // the account page's view goes
        activity.findViewById(R.id.cash_log_account).performClick();
        final ListView again = page(activity, AccountLogFragment.class).findViewById(R.id.id_zhanghurizhiList);
        // The returning tab builds a new list view, and its adapter starts over at page one's ten
        // rows instead of the nineteen shown before.
        waitFor(() -> again != entries && again.getAdapter() != null && again.getAdapter().getCount() == 10);
    }
}
