/*
 * Tests the investment detail screen: its header fields, and a four-page ViewPager whose tabs
 * switch pages and move an underline. It also covers the repayment plan and investment record
 * lists, the jump from the status label to the deal, and the contract list that opens a contract
 * in a web view. Expected values come from api called with the same uid, id and load_id, so the
 * screen is compared with the backend's reply rather than with fixed numbers. A third test checks
 * that destroying a second detail activity leaves the first one's tabs working.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.fragment.HoldFragment;
import com.galvirel.jakechen.finance.fragment.InvestmentRecordFragment;
import com.galvirel.jakechen.finance.fragment.PublicInformationFragment;
import com.galvirel.jakechen.finance.fragment.RepayRecordFragment;
import com.galvirel.jakechen.finance.fragment.SubjectIntroductionFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.logIn;
import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.openMine;
import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvestmentDetailsActivityTest extends AppTestBase {

    /**
     * Returns the first fragment of the given class that the support manager holds. When none is
     * attached it throws AssertionError naming the class, so a missing page fails the test
     * directly.
     */
    static <T extends Fragment> T fragment(InvestmentDetailsActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Delegates to the View overload through the decor view, so any id in the window resolves.
     */
    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the boolean field xiahuax of the tab view by reflection; the test below expects it to
     * be true on the tab matching the current page and false on the others.
     */
    static boolean underlined(InvestmentDetailsActivity activity, int tab) {
        return ReflectionHelpers.<Boolean>getField(activity.findViewById(tab), "xiahuax");
    }

    /**
     * Opens the Mine tab before building the detail with the "id" and "load_id" extras. It returns
     * only once the pager has an adapter, so callers can click tabs and find fragments
     * immediately.
     */
    static InvestmentDetailsActivity open(String id, String loadId) {
        openMine();
        Intent intent = new Intent().putExtra("id", id).putExtra("load_id", loadId);
        final InvestmentDetailsActivity activity = Robolectric.buildActivity(InvestmentDetailsActivity.class, intent).setup().get();
        final ViewPager pager = activity.findViewById(R.id.index_content);
        waitFor(() -> pager.getAdapter() != null);
        return activity;
    }

    @Test
    public void theDetailShowsTheInvestmentItsTabsAndItsContracts() throws Exception {
        logIn("13800000000");
        MineInvestmentActivity mine = MineInvestmentActivityTest.open();
        mine.findViewById(R.id.mine_hold).performClick();
        final ListView holding = MineInvestmentActivityTest.list(MineInvestmentActivityTest.page(mine, HoldFragment.class));
        waitFor(() -> holding.getAdapter() != null);
        // Row 1 of the holding list is the investment with load 10; the detail it starts is
        // compared below with dealDetail for id 5 and load_id 10.
        holding.performItemClick(null, 1, 0); // 优选宝-2026005: load 10, twelve monthly repayments
        final InvestmentDetailsActivity activity = Robolectric.buildActivity(InvestmentDetailsActivity.class, nextStarted()).setup().get();
        final ViewPager pager = activity.findViewById(R.id.index_content);
        // The expected reply is fetched while the activity loads its own copy; the wait after it
        // makes sure the header has been filled before the assertions read it.
        JSONObject d = new JSONObject(api("user", "dealDetail", "uid", "1", "id", "5", "load_id", "10"));
        waitFor(() -> pager.getAdapter() != null);

        assertEquals(d.getString("name"), text(activity, R.id.id_xq_name));
        assertEquals("还款中", text(activity, R.id.id_zhuangtai));
        assertEquals(d.getString("rate") + "%", text(activity, R.id.id_shouyilv));
        // The amount is followed by the term, which matches the twelve monthly repayments of this
        // load.
        assertEquals(d.getString("money") + "/12个月", text(activity, R.id.id_tzjeqx));
        assertEquals(d.getString("income") + "/" + d.getString("except_income"), text(activity, R.id.id_shouyiyuqi));
        assertEquals(d.getString("repay_start_time"), text(activity, R.id.id_jixiri));
        assertEquals(d.getString("repay_end_time"), text(activity, R.id.id_daoqishijian));
        assertEquals("付息还本", text(activity, R.id.id_hkfangshi));

        // four tabs, four pages; the underline follows the tab
        assertEquals(4, pager.getAdapter().getCount());
        // Pages 0 and 2 are checked by type only; pages 1 and 3 are checked through their lists
        // after clicking their tabs.
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof SubjectIntroductionFragment);
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(2) instanceof PublicInformationFragment);
        activity.findViewById(R.id.id_huikuanjihua).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Page 1's RepayRecordFragment lists every entry of refDetail.load (12 rows), and the last
        // row, index 11, shows that entry's time and amount and is still unpaid.
        ListView plan = fragment(activity, RepayRecordFragment.class).getView().findViewById(R.id.repay_record_list);
        JSONArray rows = d.getJSONObject("refDetail").getJSONArray("load");
        assertEquals(12, plan.getAdapter().getCount());
        View last = plan.getAdapter().getView(11, null, plan);
        assertEquals(rows.getJSONObject(11).getString("time"), text(last, R.id.id_time));
        assertEquals(rows.getJSONObject(11).getString("jine"), text(last, R.id.id_jine));
        assertEquals("待还", text(last, R.id.id_zhuangtai));
        activity.findViewById(R.id.subject_investment_record).performClick();
        assertEquals(3, pager.getCurrentItem());
        // Page 3's record list has one row per element of the deal's load_list.
        ListView record = fragment(activity, InvestmentRecordFragment.class).getView().findViewById(R.id.investment_record_list);
        assertEquals(d.getJSONArray("load_list").length(), record.getAdapter().getCount());
        activity.findViewById(R.id.subject_public_information).performClick();
        assertEquals(2, pager.getCurrentItem());
        activity.findViewById(R.id.id_xiangmujieshao).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(underlined(activity, R.id.id_xiangmujieshao));
        // Moving the pager directly, as a swipe would, must also move the underline from the
        // introduction tab to the plan tab, not only a tab click.
        pager.setCurrentItem(1); // a swipe to the plan
        assertEquals(1, pager.getCurrentItem());
        assertTrue(underlined(activity, R.id.id_huikuanjihua) && !underlined(activity, R.id.id_xiangmujieshao));

        // the status label opens the deal
        activity.findViewById(R.id.id_zhuangtai).performClick();
        // The label opens SubjectDetailsActivity with subject_id 5, the deal id, not the load id
        // 10.
        Intent deal = nextStarted();
        assertEquals(SubjectDetailsActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals("5", deal.getStringExtra("subject_id"));

        // 合同: the contract list, and a contract opens in the web page
        activity.findViewById(R.id.id_hetong).performClick();
        // The contract list is compared with the listinfo reply for the same deal and load.
        HeTongActivity contracts = Robolectric.buildActivity(HeTongActivity.class, nextStarted()).setup().get();
        final ListView names = contracts.findViewById(R.id.lv_gonggao);
        JSONArray docs = new JSONArray(api("user", "listinfo", "uid", "1", "id", "5", "load_id", "10"));
        waitFor(() -> names.getAdapter() != null);
        assertEquals(docs.length(), names.getAdapter().getCount());
        assertEquals(docs.getJSONObject(1).getString("name"), text(names.getAdapter().getView(1, null, names), R.id.tv_name));
        // Clicking row 1 opens BannerWebViewActivity with that row's name; the web view loads the
        // row's url, and the page served there carries contract number HT5-10, which matches deal
        // 5 and load 10.
        names.performItemClick(null, 1, 1);
        Intent doc = nextStarted();
        assertEquals(BannerWebViewActivity.class.getName(), doc.getComponent().getClassName());
        assertEquals(docs.getJSONObject(1).getString("name"), doc.getStringExtra("name"));
        BannerWebViewActivity web = Robolectric.buildActivity(BannerWebViewActivity.class, doc).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.id_webview)).getLastLoadedUrl();
        assertEquals(docs.getJSONObject(1).getString("url"), url);
        assertTrue(page(url).contains("合同编号：HT5-10"));
    }

    @Test
    public void aRaisingInvestmentHasNoRepaymentPlanYet() throws Exception {
        logIn("13800000000");
        // Deal 12 with load 26 is still raising, so its plan page has an adapter with zero rows
        // rather than no adapter.
        InvestmentDetailsActivity activity = open("12", "26");
        assertEquals("进行中", text(activity, R.id.id_zhuangtai));
        activity.findViewById(R.id.id_huikuanjihua).performClick();
        ListView plan = fragment(activity, RepayRecordFragment.class).getView().findViewById(R.id.repay_record_list);
        assertEquals(0, plan.getAdapter().getCount());
    }

    @Test
    public void aTabStillOpensAfterASecondDetailClosed() throws Exception {
        logIn("13800000000");
        InvestmentDetailsActivity first = open("12", "26");
        Intent intent = new Intent().putExtra("id", "5").putExtra("load_id", "10");
        // A second detail activity for another load is fully set up, waits for its pager, then is
        // destroyed. The first activity's tab click must still switch its own pager to page 3
        // afterwards.
        ActivityController<InvestmentDetailsActivity> second = Robolectric.buildActivity(InvestmentDetailsActivity.class, intent).setup();
        final ViewPager pager = second.get().findViewById(R.id.index_content);
        waitFor(() -> pager.getAdapter() != null);
        second.pause().stop().destroy();
        first.findViewById(R.id.subject_investment_record).performClick();
        assertEquals(3, ((ViewPager) first.findViewById(R.id.index_content)).getCurrentItem());
    }
}
