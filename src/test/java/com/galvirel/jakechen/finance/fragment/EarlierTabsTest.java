/*
 * Tests earlier versions of the home, product, find and mine tab fragments; host adds each one
 * with commitNow to the content view of a bare FragmentActivity. logIn stores only part of the
 * user_msg profile. The tests wait for views filled by network replies, compare them with the same
 * api calls, and click entries to check which activity starts. Further tests cover the home image
 * roll and its stop on removal, the product pull-to-refresh, the mine asset eye before the figures
 * arrive, and tab removal before replies.
 */
package com.galvirel.jakechen.finance.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.activity.ActionActivity;
import com.galvirel.jakechen.finance.activity.ActionWebViewActivity;
import com.galvirel.jakechen.finance.activity.AnalyzeIsRegisterActivity;
import com.galvirel.jakechen.finance.activity.DisclosureActivity;
import com.galvirel.jakechen.finance.activity.HistorySubjectActivity;
import com.galvirel.jakechen.finance.activity.RiskWarningActivity;
import com.galvirel.jakechen.finance.activity.SubjectDetailsActivity;
import com.galvirel.jakechen.finance.activity.X_AboutUsActivity;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The earlier tab versions, each held by a plain FragmentActivity. */
public class EarlierTabsTest extends AppTestBase {

    /** Logs user 1 in through the stand-in and stores what LoginActivity stores. */
    public static void logIn() {
        try {
            // Only a subset of the profile keys is written, and user_name is not among them; the
            // mine test relies on this to see the fragment's own re-login store it.
            JSONObject r = new JSONObject(api("user", "login", "username", "13800000000", "password", "123456"));
            RuntimeEnvironment.getApplication().getSharedPreferences("user_msg", Context.MODE_PRIVATE).edit()
                    .putString("user_id", r.getString("uid")).putString("real_name", r.getString("real_name"))
                    .putString("bankcard", r.getString("bankcard")).putString("is_qianyue", r.getString("is_qianyue"))
                    .putInt("user_login_status", r.getInt("user_login_status")).putString("login_password", "123456")
                    .putString("register_mobile", "13800000000").commit();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static <F extends Fragment> F host(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view exists when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The row at position, made and bound the way the list makes it. */
    private static View row(RecyclerView list, int position) {
        // Rows are created and bound directly, so no measure or layout pass is needed, and
        // getItemViewType makes the header and deal rows come out as the list would make them.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsFiguresTopDealListAndBanners() throws Exception {
        HomeFragment home = new HomeFragment();
        // The home fragment is marked visible before it is added.
        home.setUserVisibleHint(true);
        host(home);
        final View view = home.getView();
        final RecyclerView list = view.findViewById(R.id.history_recyclerView);
        // Both the disclosure figures and the list adapter come from replies, so the test waits
        // for both.
        waitFor(() -> text(view, R.id.home_number_day).length() > 0 && list.getAdapter() != null);
        // row 0 is the header: banner, icons and the top deal
        final View header = row(list, 0);
        // The banner pager is the first child of id_lunbo2 inside the header row.
        final ViewPager banner = (ViewPager) ((ViewGroup) header.findViewById(R.id.id_lunbo2)).getChildAt(0);
        waitFor(() -> banner.getAdapter() != null);

        JSONObject figures = new JSONObject(api("index", "dataDisclosure"));
        assertEquals(figures.getString("days"), text(view, R.id.home_number_day));
        assertEquals(figures.getString("loan_money"), text(view, R.id.home_loan_money));
        JSONArray recommend = new JSONObject(api("index", "getList")).getJSONArray("recommend");
        assertEquals(recommend.getJSONObject(0).getString("name"), text(header, R.id.home_top_subject_title));
        // the header row, then the other recommended deals
        assertEquals(recommend.length(), list.getAdapter().getItemCount());
        assertEquals(recommend.getJSONObject(1).getString("name"), text(row(list, 1), R.id.item_subject_name));
        assertEquals(new JSONObject(api("index", "getIndex")).getJSONArray("banners").length(), banner.getAdapter().getCount());

        header.findViewById(R.id.home_top_subject_button).performClick();
        Intent detail = nextStarted();
        assertEquals(SubjectDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(recommend.getJSONObject(0).getString("id"), detail.getStringExtra("subject_id"));
        // Row 2 maps to recommend[2], following the same mapping of positions.
        row(list, 2).performClick();
        assertEquals(recommend.getJSONObject(2).getString("id"), nextStarted().getStringExtra("subject_id"));
        header.findViewById(R.id.home_disclosure).performClick();
        assertStarted(DisclosureActivity.class);
        header.findViewById(R.id.home_about_us).performClick();
        assertStarted(X_AboutUsActivity.class);
    }

    @Test
    public void productGroupsOpenDealsByCategoryThenPastOnesAndLinksTheHistory() throws Exception {
        ProductFragment product = host(new ProductFragment());
        final RecyclerView list = product.getView().findViewById(R.id.product_recyclerView);
        waitFor(() -> list.getAdapter() != null);

        JSONObject cate = new JSONObject(api("deals", "listsCate", "page", "1"));
        JSONArray now = cate.getJSONArray("dealNow");
        // Each category takes one title row followed by its deals, and position tracks the next
        // title; for example, categories with 3 and 2 deals have titles at 0 and 4, and the
        // past-products title is at 7.
        int position = 0;
        for (int i = 0; i < now.length(); i++) {
            assertEquals(now.getJSONObject(i).getString("cat_name"), text(row(list, position++), R.id.id_tex));
            position += now.getJSONObject(i).getJSONArray("deals").length();
        }
        JSONObject firstDeal = now.getJSONObject(0).getJSONArray("deals").getJSONObject(0);
        View first = row(list, 1);
        assertEquals(firstDeal.getString("name"), text(first, R.id.item_subject_name));
        first.performClick();
        assertEquals(firstDeal.getString("id"), nextStarted().getStringExtra("subject_id"));

        assertEquals("往期产品", text(row(list, position), R.id.id_tex));
        // The total is the past title's position, plus that title, plus the past deals, plus one
        // final history row.
        assertEquals(position + 1 + cate.getJSONArray("dealPast").length() + 1, list.getAdapter().getItemCount());
        // The last row holds the item_history link.
        row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.item_history).performClick();
        assertStarted(HistorySubjectActivity.class);
    }

    @Test
    public void findListsActivitiesAndItsEntriesNeedALogin() throws Exception {
        FindFragment find = host(new FindFragment());
        final ListView list = find.getView().findViewById(R.id.find_action);
        waitFor(() -> list.getAdapter() != null);
        JSONArray actions = new JSONArray(api("article", "getList", "page", "1"));
        // Position 0 is an extra header row, so position p shows article p-1 and position 2 shows
        // article 1.
        assertEquals(actions.length() + 1, list.getAdapter().getCount());
        assertEquals(actions.getJSONObject(1).getString("title"),
                text(list.getAdapter().getView(2, null, list), R.id.home_top_subject_title));
        // performItemClick is called with position 2 and id 2, without a real row view.
        list.performItemClick(null, 2, 2);
        Intent page = nextStarted();
        assertEquals(ActionWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(actions.getJSONObject(1).getString("id"), page.getStringExtra("id"));
        assertEquals(actions.getJSONObject(1).getString("rel_url"), page.getStringExtra("url"));

        // logged out: the login dialog, whose confirm leads to the mobile check
        find.getView().findViewById(R.id.find_check_out_more).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还未登录，赶快登录出借吧", text(dialog.getWindow().getDecorView(), R.id.dialog_select_hint_msg));
        dialog.findViewById(R.id.dialog_select_confirm).performClick();
        assertStarted(AnalyzeIsRegisterActivity.class);

        logIn();
        // A new fragment is hosted after logIn so that it starts with the stored user.
        View header = host(new FindFragment()).getView();
        header.findViewById(R.id.find_check_out_more).performClick();
        assertStarted(ActionActivity.class);
        header.findViewById(R.id.find_risk_warning).performClick();
        assertStarted(RiskWarningActivity.class);
    }

    @Test
    public void mineShowsTheMoneyAndBadgesAndHidesAmounts() throws Exception {
        // logged out: zeros, and an entry asks for a login
        View out = host(new MineFragment()).getView();
        assertEquals("点击登录", text(out, R.id.mine_login_or_username));
        assertEquals("0.00", text(out, R.id.mine_all_asset));
        out.findViewById(R.id.mine_asset).performClick();
        assertEquals("您还未登录，赶快登录出借吧",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_select_hint_msg));

        logIn();
        final View view = host(new MineFragment()).getView();
        // user 1 has unread messages (user/userStatus)
        waitFor(() -> !text(view, R.id.mine_all_asset).equals("0.00") && view.findViewById(R.id.mine_notice_badge).getVisibility() == View.VISIBLE);
        assertEquals("张三", text(view, R.id.mine_login_or_username));
        JSONObject money = new JSONObject(api("user", "userMoney", "uid", "1"));
        DecimalFormat format = new DecimalFormat("0.00");
        // The total asset shows keyongyver and the residue shows zhanghuyver, each parsed as a
        // float and formatted to two decimals.
        assertEquals(format.format(Float.parseFloat(money.getString("keyongyver"))), text(view, R.id.mine_all_asset));
        assertEquals(format.format(Float.parseFloat(money.getString("zhanghuyver"))), text(view, R.id.mine_residue_money));
        assertEquals(View.GONE, view.findViewById(R.id.mine_bankcard_badge).getVisibility());
        // the silent re-login (user/login) stores the rest of the profile
        final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_msg", Context.MODE_PRIVATE);
        // logIn never writes user_name, so finding it stored shows that the fragment's re-login
        // saved it.
        waitFor(() -> prefs.getString("user_name", "").equals("13800000000"));

        view.findViewById(R.id.mine_is_show_asset).performClick();
        assertEquals("****", text(view, R.id.mine_all_asset));
        // Hiding the amounts also stores show_asset as false.
        assertFalse(prefs.getBoolean("show_asset", true));
    }

    @Test
    public void homeRollsOneImageASlideAndStopsWithItsView() throws Exception {
        HomeFragment home = new HomeFragment();
        home.setUserVisibleHint(true);
        host(home);
        final View view = home.getView();
        waitFor(() -> text(view, R.id.home_number_day).length() > 0);
        // shown again: jakeLoad sets the views up a second time
        home.setUserVisibleHint(true);
        ImageView shown = view.findViewById(R.id.home_roll_img1);
        // ConstantState is compared because drawables loaded from one resource share it while
        // being separate instances.
        Drawable.ConstantState second = RuntimeEnvironment.getApplication().getDrawable(R.drawable.home_roll_2).getConstantState();
        // the first slide, 2 s on, moves one image along
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertSame(second, shown.getDrawable().getConstantState());

        // After removal, ten more seconds leave the image unchanged, which shows that the roll
        // stopped with the view.
        home.getFragmentManager().beginTransaction().remove(home).commitNow();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertSame(second, shown.getDrawable().getConstantState());
    }

    @Test
    public void productPullEmptiesTheShownListUntilTheReply() throws Exception {
        ProductFragment product = host(new ProductFragment());
        final RecyclerView list = product.getView().findViewById(R.id.product_recyclerView);
        waitFor(() -> list.getAdapter() != null);
        final int rows = list.getAdapter().getItemCount();
        // A real size is needed so that scrollBy has rows to scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // Reflection reads SwipeRefreshLayout's private mListener so that onRefresh can be called
        // without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(product.getView().findViewById(R.id.product_swipeRefreshLayout))).onRefresh();
        // Scrolling while the list is emptied must not fail, and the count stays 0 until the reply
        // brings back the same number of rows.
        list.scrollBy(0, 300);
        assertEquals(0, list.getAdapter().getItemCount());
        waitFor(() -> list.getAdapter().getItemCount() == rows);
    }

    @Test
    public void mineAssetEyeWaitsForTheFigures() throws Exception {
        logIn();
        final View view = host(new MineFragment()).getView();
        // hide and show again before the figures have come
        view.findViewById(R.id.mine_is_show_asset).performClick();
        view.findViewById(R.id.mine_is_show_asset).performClick();
        waitFor(() -> !text(view, R.id.mine_all_asset).equals("0.00") && text(view, R.id.mine_all_asset).length() > 0);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("user_msg", Context.MODE_PRIVATE).getBoolean("show_asset", true));
    }

    @Test
    public void repliesAfterProductAndMineAreGoneAreDropped() throws Exception {
        logIn();
        // ProductFragment parses its reply on a thread of its own
        final Throwable[] crash = new Throwable[1];
        // The previous default handler is restored in finally, so later tests keep it.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            // Each tab is removed right after it is hosted, before its reply can arrive.
            for (Fragment tab : new Fragment[] {host(new ProductFragment()), host(new MineFragment())}) {
                tab.getFragmentManager().beginTransaction().remove(tab).commitNow();
            }
            // waitFor on elapsed time leaves one second for late replies to arrive and be handled.
            long end = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > end);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Any uncaught exception on another thread during that second would have been recorded
        // here.
        assertNull(crash[0]);
    }
}
