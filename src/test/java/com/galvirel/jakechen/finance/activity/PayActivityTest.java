/*
 * Drives the invest flow from a deal's detail screen, through the amount dialog, to PayActivity,
 * then checks pay password handling, coupons and the figures the server stores. startPay logs in
 * the demo user and returns the pay screen, typePassword fills the password box, and each test
 * taps tv_touzi and reads the results back through api. The numbers assume the demo user starts
 * with 50000 and deal 14 needs 300,000, so a 2000 investment leaves 48000 and 298,000.
 */
package com.galvirel.jakechen.finance.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.galvirel.jakechen.finance.activity.SubjectDetailsActivityTest.logIn;
import static com.galvirel.jakechen.finance.activity.SubjectDetailsActivityTest.open;
import static com.galvirel.jakechen.finance.activity.SubjectDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayActivityTest extends AppTestBase {

    /** Logged in as the demo user: the deal's detail, "出借", the amount in the dialog, then the pay screen it opens. */
    static PayActivity startPay(String dealId, String money) {
        // logIn, open and text are shared helpers from SubjectDetailsActivityTest.
        logIn("13800000000");
        SubjectDetailsActivity detail = open(dealId);
        detail.findViewById(R.id.subject_submit).performClick();
        // The amount dialog is read as the latest dialog right after the click, with no wait, so
        // it must open synchronously.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.invest_invest_money)).setText(money);
        dialog.findViewById(R.id.invest_submit).performClick();
        Intent intent = nextStarted();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        // PayActivity is built from the recorded intent, so it receives the same extras that the
        // detail screen passed.
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    /** Types the digits into the pay password box, as the keyboard would. */
    static void typePassword(PayActivity pay, String digits) {
        ViewGroup box = pay.findViewById(R.id.security_linear);
        // The password EditText is found by position, as the second child of the first child of
        // security_linear; any change to that layout breaks this lookup.
        EditText edit = (EditText) ((ViewGroup) box.getChildAt(0)).getChildAt(1);
        edit.setText(digits);
    }

    @Test
    public void investingWithThePayPasswordDebitsTheBalanceAndAddsToTheDeal() throws Exception {
        final PayActivity pay = startPay("14", "2000");
        assertEquals("稳盈宝-2026014", text(pay, R.id.tv_name));
        // The entered amount is shown with thousands separators and two decimals: "2000" becomes
        // "2,000.00元".
        assertEquals("2,000.00元", text(pay, R.id.tv_qitou));
        assertEquals("1,000.00元", text(pay, R.id.tv_subject_status));

        typePassword(pay, "123456");
        pay.findViewById(R.id.tv_touzi).performClick();
        // The screen finishes only after the server replies, so the test waits on isFinishing
        // before reading the toast.
        waitFor(pay::isFinishing);
        assertEquals("出借成功", ShadowToast.getTextOfLatestToast());

        // 50000 minus 2000 gives 48000; a delta of 0 demands an exact match.
        assertEquals(48000.0, new JSONObject(api("user", "userMoney", "uid", "1")).getDouble("zhanghuyver"), 0);
        JSONObject deal = new JSONObject(api("deals", "detail", "id", "14"));
        // The need drops from 300,000 to 298,000. The new loan is first in load_list, and the
        // newest money log entry is the debit.
        assertEquals("¥298,000.00元", deal.getString("need"));
        assertEquals("2000.00", deal.getJSONArray("load_list").getJSONObject(0).getString("money"));
        JSONObject log = new JSONArray(api("user", "moneyLog", "uid", "1", "page", "1")).getJSONObject(0);
        assertEquals("-2000.00", log.getString("money"));
    }

    @Test
    public void aShortOrWrongPayPasswordInvestsNothing() throws Exception {
        PayActivity pay = startPay("14", "2000");
        // Five digits are refused locally with an immediate toast; the six wrong digits below pass
        // that check, and the server's refusal arrives later, hence the wait.
        typePassword(pay, "12345");
        pay.findViewById(R.id.tv_touzi).performClick();
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());

        typePassword(pay, "654321");
        pay.findViewById(R.id.tv_touzi).performClick();
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // An unchanged 50000 shows that neither attempt debited the account.
        assertEquals(50000.0, new JSONObject(api("user", "userMoney", "uid", "1")).getDouble("zhanghuyver"), 0);
    }

    @Test
    public void aChosenCouponIsShownSentAndUsedUp() throws Exception {
        final PayActivity pay = startPay("14", "2000");
        final TextView label = pay.findViewById(R.id.tv_jiaxi);
        // While a coupon fits, the label stays empty, so there is no visible sign of the reply; a
        // fixed 500 ms wait lets that request return before the label is checked.
        final long replied = System.currentTimeMillis() + 500; // deals/interestrate_use of the pay screen
        waitFor(() -> System.currentTimeMillis() > replied);
        // An empty label means a coupon is available, unlike the text shown when none fits in the
        // last test.
        assertEquals("", label.getText().toString());
        pay.findViewById(R.id.rl_jiaxi).performClick();
        Intent intent = nextStarted();
        assertEquals(JiaXiActivity.class.getName(), intent.getComponent().getClassName());

        JiaXiActivity jiaxi = Robolectric.buildActivity(JiaXiActivity.class, intent).setup().get();
        final ListView list = jiaxi.findViewById(R.id.lv_reward);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount()); // coupon 1: ≥1000元, ≥3个月
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(jiaxi.isFinishing());
        // The result is not delivered back automatically, so JiaXiActivity's result code and
        // intent are handed to the pay screen as if it had returned.
        shadowOf(pay).receiveResult(intent, shadowOf(jiaxi).getResultCode(), shadowOf(jiaxi).getResultIntent());
        assertEquals("1.00%", label.getText().toString());

        typePassword(pay, "123456");
        pay.findViewById(R.id.tv_touzi).performClick();
        waitFor(pay::isFinishing);
        assertEquals("出借成功", ShadowToast.getTextOfLatestToast());
        // The type "0" list is read after investing so that coupon 1's new status can be checked.
        JSONArray coupons = new JSONArray(api("deals", "interestrate", "uid", "1", "type", "0", "page", "1"));
        for (int i = 0; i < coupons.length(); i++) {
            if (coupons.getJSONObject(i).getString("id").equals("1")) {
                // Status "2" is the state the coupon tab labels "已使用".
                assertEquals("2", coupons.getJSONObject(i).getString("status"));
            }
        }
    }

    @Test
    public void withoutAUsableCouponTheLabelSaysSoAndTheRowIsIdle() {
        // Deal 13 runs one month, which no coupon of the demo user allows.
        PayActivity pay = startPay("13", "500"); // one month: no coupon of the demo user fits
        final TextView label = pay.findViewById(R.id.tv_jiaxi);
        // The label is set from the server's reply, so the test waits for the text before tapping
        // the row.
        waitFor(() -> label.getText().toString().equals("暂无加息劵可用"));
        pay.findViewById(R.id.rl_jiaxi).performClick();
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
