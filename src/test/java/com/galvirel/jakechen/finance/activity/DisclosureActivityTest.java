/*
 * Checks that the disclosure screen shows the month figures, the overall figures and the deal
 * counts exactly as the three index API calls return them. It also checks that the pie chart has
 * four slices with fixed colours, sized by month_total_3, 6, 9 and 12. The screen loads
 * asynchronously, so the test waits until one field from each response is non-empty before it
 * compares anything.
 */
package com.galvirel.jakechen.finance.activity;

import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.global.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class DisclosureActivityTest extends AppTestBase {

    /**
     * Reads the visible text of the TextView with the given id; a missing id gives a
     * NullPointerException rather than empty text.
     */
    private static String text(DisclosureActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theMonthOperationsAndDealFiguresAndTheirPie() throws Exception {
        AppConfig.PW = 320; // as IndexActivity stores the screen width
        final DisclosureActivity activity = Robolectric.buildActivity(DisclosureActivity.class).setup().get();
        // One field per API call, so the test goes on only after all three replies have been
        // applied.
        waitFor(() -> text(activity, R.id.disclosure_loan_money_month).length() > 0
                && text(activity, R.id.disclosure_daishou).length() > 0 && text(activity, R.id.disclosure_register_number).length() > 0);

        JSONObject month = new JSONObject(api("index", "dataDisclosureMonth"));
        assertEquals(month.getString("loan_money_month"), text(activity, R.id.disclosure_loan_money_month));
        assertEquals(month.getString("loan_total_month"), text(activity, R.id.disclosure_loan_total_month));
        assertEquals(month.getString("repay_money_month"), text(activity, R.id.disclosure_repay_money_month));
        JSONObject data = new JSONObject(api("index", "dataDisclosure"));
        assertEquals(data.getString("loan_money"), text(activity, R.id.disclosure_loan_money));
        assertEquals(data.getString("loan_total"), text(activity, R.id.disclosure_loan_total));
        assertEquals(data.getString("repay_money"), text(activity, R.id.disclosure_repay_money));
        assertEquals(data.getString("daishou"), text(activity, R.id.disclosure_daishou));
        JSONObject deals = new JSONObject(api("index", "dataDealsNumbers"));
        // The deal counts are shown behind a label and " : ", so the expected text adds the same
        // prefix.
        assertEquals("注册人数 : " + deals.getString("member_total"), text(activity, R.id.disclosure_register_number));
        assertEquals("已完成标数量 : " + deals.getString("deals_done"), text(activity, R.id.disclosure_subject_success_number));

        float[] counts = new float[4];
        for (int i = 0; i < 4; i++) {
            // For i = 0..3, 3*i+3 gives the keys month_total_3, month_total_6, month_total_9 and
            // month_total_12.
            counts[i] = deals.getInt("month_total_" + (3 * i + 3));
        }
        // The colours are signed ARGB ints listed in slice order, each paired with the count at
        // the same index.
        AssetDetailsActivityTest.assertSlices(activity.findViewById(R.id.disclosure_pieChart),
                new int[]{-13264677, -15093288, -6565666, -7688005}, counts);
    }
}
