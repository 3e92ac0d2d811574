/*
 * Tests RewardActivity's two tabs: tv_one shows only a placeholder, while tv_two loads the user's
 * coupons from the server page by page. Rows are checked by collecting every TextView text in a
 * row with texts, not by view id. Paging uses ProductFragment_XTest.pullUp, and the last test
 * shows that a failed first load can recover through a pull-up and another tap.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.fragment.MineFragment_X;
import com.galvirel.jakechen.finance.fragment.ProductFragment_XTest;
import com.galvirel.jakechen.finance.utils.GlobalUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

import static com.galvirel.jakechen.finance.activity.SubjectDetailsActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RewardActivityTest extends AppTestBase {

    /**
     * Opens the screen for any uid directly, without going through the mine tab.
     */
    private static RewardActivity open(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class).putExtra("user_id", uid);
        return Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
    }

    /**
     * A depth-first walk that appends each TextView's text in layout order and returns the same
     * list; views that are neither TextView nor ViewGroup add nothing.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * Waits for an exact row count, so the check also passes after the adapter is replaced by an
     * appended or reloaded page.
     */
    private static void waitForRows(final ListView list, final int count) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    @Test
    public void theCouponTabShowsTheCouponsByStatus() throws Exception {
        logIn("13800000000");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.index_mine_layout).performClick();
        View mine = null;
        // The mine tab's fragment is found by its type among the support fragments; its view holds
        // the ll_four entry.
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment_X) mine = f.getView();
        }
        mine.findViewById(R.id.ll_four).performClick();
        Intent intent = nextStarted();
        assertEquals(RewardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("user_id"));

        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        View placeholder = reward.findViewById(R.id.ima_three);
        View coupons = reward.findViewById(R.id.ll_reward);
        assertEquals(View.VISIBLE, placeholder.getVisibility()); // 红包: only the placeholder
        assertEquals(View.GONE, coupons.getVisibility());

        reward.findViewById(R.id.tv_two).performClick();
        ListView list = reward.findViewById(R.id.lv_reward);
        JSONArray expected = new JSONArray(api("deals", "interestrate", "uid", "1", "type", "0", "page", "1"));
        waitForRows(list, 3);
        assertEquals(View.VISIBLE, coupons.getVisibility());
        // A status of 1 to 3 indexes this array, mapping to "未使用", "已使用" and "已过期"; index 0 is
        // never read.
        String[] label = {"", "未使用", "已使用", "已过期"};
        for (int i = 0; i < 3; i++) {
            JSONObject c = expected.getJSONObject(i);
            List<String> row = texts(list.getAdapter().getView(i, null, list), new ArrayList<String>());
            // User 1's first three coupons have statuses 1, 2 and 3 in that order, and asserting
            // this first makes label[i + 1] the right text for row i.
            assertEquals(String.valueOf(i + 1), c.getString("status"));
            assertTrue(row.toString(), row.contains(label[i + 1]));
            assertTrue(row.contains(c.getString("rate")));
            // end_time is in seconds; "000" turns it into milliseconds before getDateToStrings
            // formats it after the "有效期至" prefix.
            assertTrue(row.contains("有效期至" + GlobalUtils.getDateToStrings(c.getString("end_time") + "000")));
        }

        // Switching back to tv_one hides the list again and shows the placeholder.
        reward.findViewById(R.id.tv_one).performClick();
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertEquals(View.GONE, coupons.getVisibility());
    }

    @Test
    public void theCouponTabPagesAndStartsAgainFromPageOne() {
        // With 11 coupons and pages of 10, the first load shows 10, one pull-up adds the 11th, and
        // a further pull-up finds nothing and toasts.
        RewardActivity reward = open("3"); // 11 coupons
        reward.findViewById(R.id.tv_two).performClick();
        ListView list = reward.findViewById(R.id.lv_reward);
        View layout = reward.findViewById(R.id.refreshLayout);
        waitForRows(list, 10);
        ProductFragment_XTest.pullUp(list, layout);
        waitForRows(list, 11);
        ProductFragment_XTest.pullUp(list, layout);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

        // Leaving the tab and returning reloads from page one, so the list drops back to 10 rows.
        reward.findViewById(R.id.tv_one).performClick();
        reward.findViewById(R.id.tv_two).performClick();
        waitForRows(list, 10);
    }

    @Test
    public void withoutCouponsTheTabShowsThePlaceholder() {
        RewardActivity reward = open("4");
        reward.findViewById(R.id.tv_two).performClick();
        final View placeholder = reward.findViewById(R.id.ima_three);
        waitFor(() -> placeholder.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reward.findViewById(R.id.ll_reward).getVisibility());
    }

    @Test
    public void aPullUpAfterTheCouponTabFailedAndATapLoadTheCoupons() throws Exception {
        // The tab's first request runs while offline(true) is in force; settle lets it end before
        // BackendServer.start brings the server back.
        CashLogActivityTest.offline(true);
        RewardActivity reward = open("3");
        reward.findViewById(R.id.tv_two).performClick();
        AnnouncementMoveActivityTest.settle();
        BackendServer.start();
        ListView list = reward.findViewById(R.id.lv_reward);
        // The pull-up after the failed load still produces an adapter.
        ProductFragment_XTest.pullUp(list, reward.findViewById(R.id.refreshLayout));
        waitFor(() -> list.getAdapter() != null);
        // Tapping the tab again reloads page one, giving 10 rows.
        reward.findViewById(R.id.tv_two).performClick();
        waitForRows(list, 10);
    }
}
