/*
 * Smoke-tests several simple pages: each one is built, its title is checked when one is given, and
 * its back control must finish it. The bank picker is also tested for its result. Once its list
 * holds every bank from both groups of the recharge reply, clicking the first row finishes the
 * page with result code 11 and a comma-joined description of that bank.
 */
package com.galvirel.jakechen.finance.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The risk warning, new-user, about and disclosure pages, and the bank picker. */
public class StaticPagesTest extends AppTestBase {

    /**
     * A null title skips the webView_title check, and the page's simple name is the assertion
     * message, so a failure names the page.
     */
    private static void assertPage(Class<? extends Activity> page, String title, int back) {
        Activity activity = Robolectric.buildActivity(page).setup().get();
        if (title != null) {
            assertEquals(title, ((TextView) activity.findViewById(R.id.webView_title)).getText().toString());
        }
        activity.findViewById(back).performClick();
        assertTrue(page.getSimpleName(), activity.isFinishing());
    }

    @Test
    public void eachPageShowsItsTitleAndGoesBack() {
        assertPage(RiskWarningActivity.class, null, R.id.risk_warning_back);
        assertPage(NewUserActivity.class, "新手专享", R.id.banner_webView_back);
        assertPage(AboutMyActivity.class, "关于我们", R.id.banner_webView_back);
        assertPage(XinXiActivity.class, "信息披露", R.id.banner_webView_back);
        assertPage(ChangeBankActivity.class, null, R.id.banner_webView_back);
    }

    @Test
    public void aPickedBankGoesBackWithResultEleven() throws Exception {
        final ChangeBankActivity activity = Robolectric.buildActivity(ChangeBankActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.history_recyclerView);
        // The recharge banks come in two arrays, first and second, and the list shows both, so the
        // expected count is their sum.
        JSONObject banks = new JSONObject(api("index", "bankLimitNew")).getJSONObject("recharge");
        final int count = banks.getJSONArray("first").length() + banks.getJSONArray("second").length();
        // The count matches only after the reply has filled the adapter.
        waitFor(() -> list.getAdapter().getItemCount() == count);
        JSONObject bank = banks.getJSONArray("first").getJSONObject(0);
        // Measuring and laying out the RecyclerView makes it create view holders, and without a
        // layout findViewHolderForAdapterPosition has nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(bank.getString("c_name"), ((TextView) row.findViewById(R.id.id_yinhang)).getText().toString());

        row.performClick();
        assertTrue(activity.isFinishing());
        // The result code and intent are read from the shadow because the finished activity's
        // result is not exposed through a public getter.
        assertEquals(11, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // msg joins the name, small logo, single limit and total limit with commas, in that order.
        assertEquals(bank.getString("c_name") + "," + bank.getString("logo_small") + "," + bank.getString("single_limit")
                + "," + bank.getString("total_limit"), result.getStringExtra("msg"));
    }
}
