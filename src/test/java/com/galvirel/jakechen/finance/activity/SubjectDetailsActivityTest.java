/*
 * Exercises the deal detail page SubjectDetailsActivity, opened with a subject_id extra. logIn
 * writes the user_msg preferences straight from the login reply, so the page sees a logged-in user
 * without passing through the login screens. open then builds the page and waits until the deal
 * name is filled and, when a user_id is stored, the balance too. The tests cover the fields and
 * three tabs, the sold-out and expired states, the login dialog when logged out, the invest
 * dialog's amount checks, a tap before the detail arrives, and the balance mask shared by page and
 * dialog.
 */
package com.galvirel.jakechen.finance.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.global.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubjectDetailsActivityTest extends AppTestBase {

    /** Logs in on the stand-in and keeps in prefs "user_msg" what LoginActivity keeps from the reply. */
    public static void logIn(String mobile) {
        try {
            // The password sent here is also the one stored as login_password below, so both
            // agree.
            JSONObject r = new JSONObject(api("user", "login", "username", mobile, "password", "123456"));
            // commit writes synchronously, so a page built right after this call reads the stored
            // user.
            RuntimeEnvironment.getApplication().getSharedPreferences("user_msg", Context.MODE_PRIVATE).edit()
                    .putString("user_id", r.getString("uid")).putString("user_name", r.getString("user_name"))
                    .putString("bankcard_mobile", r.getString("mobile")).putString("bankcard", r.getString("bankcard"))
                    .putString("real_name", r.getString("real_name")).putString("user_money", r.getString("user_money"))
                    .putInt("has_pay_pwd", r.getInt("has_pay_pwd")).putInt("user_login_status", r.getInt("user_login_status"))
                    .putString("is_qianyue", r.getString("is_qianyue")).putString("login_password", "123456")
                    .putString("register_mobile", mobile).commit();
        } catch (Exception e) {
            // JSON failures become an AssertionError, so callers need no throws clause and a bad
            // reply fails the test.
            throw new AssertionError(e);
        }
    }

    /** Opens the detail of a deal, as a product row does, and waits for deals/detail (and the balance when logged in). */
    public static SubjectDetailsActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailsActivity.class).putExtra("subject_id", id);
        final SubjectDetailsActivity activity = Robolectric.buildActivity(SubjectDetailsActivity.class, intent).setup().get();
        // Whether the balance is awaited depends on the same stored user_id, so a logged-out page
        // is not held waiting for a balance.
        final boolean loggedIn = RuntimeEnvironment.getApplication().getSharedPreferences("user_msg", 0).contains("user_id");
        waitFor(() -> text(activity, R.id.subject_name).length() > 0
                && (!loggedIn || !text(activity, R.id.subject_account_money).isEmpty()));
        return activity;
    }

    public static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The available balance as the page reads it from user/userMoney. */
    public static String balance() throws Exception {
        // uid 1 is the account these tests log in with, and zhanghuyver is the field compared with
        // the page's balance.
        return new JSONObject(api("user", "userMoney", "uid", "1")).getString("zhanghuyver");
    }

    private static int image(SubjectDetailsActivity activity, int id) {
        // getCreatedFromResId gives the drawable's resource id, so it can be compared with
        // R.drawable constants.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static boolean underlined(SubjectDetailsActivity activity, int id) {
        // The check is the text colour: the selected tab is drawn in color_orange.
        return ((TextView) activity.findViewById(id)).getCurrentTextColor() == activity.getResources().getColor(R.color.color_orange);
    }

    @Test
    public void theDetailShowsTheDealItsTabsAndTheBalance() throws Exception {
        logIn("13800000000");
        final SubjectDetailsActivity activity = open("11");
        JSONObject deal = new JSONObject(api("deals", "detail", "id", "11"));

        assertEquals(deal.getString("name"), text(activity, R.id.subject_name));
        assertEquals("付息还本", text(activity, R.id.subject_loan_type_name));
        assertEquals("200,000.00元", text(activity, R.id.subject_borrow_amount_format));
        assertEquals("3个月", text(activity, R.id.subject_repay_time));
        assertEquals("出借10万元，3个月后预计回报", text(activity, R.id.subject_expect_earnings_titie));
        assertEquals("2375.0元", text(activity, R.id.subject_expect_earnings)); // 100000 * 9.5% / 12 * 3
        assertEquals("1000", text(activity, R.id.subject_min_loan_money));
        assertEquals("¥110,000.00元", text(activity, R.id.subject_need));
        assertEquals(deal.getJSONObject("deal_progress").getString("start_time"), text(activity, R.id.subject_start_time));
        assertEquals(R.drawable.qs, image(activity, R.id.id_qishi_img));
        // The rate is filled later than the name, so it gets its own wait.
        waitFor(() -> text(activity, R.id.subject_rate).equals("9.50%"));

        // the balance of user/userMoney; the box masks it
        String balance = balance();
        assertEquals(balance, text(activity, R.id.subject_account_money));
        CheckBox mask = activity.findViewById(R.id.id_chakan);
        // One click shows four asterisks, and a second click restores the same balance text.
        mask.performClick();
        assertEquals("****", text(activity, R.id.subject_account_money));
        mask.performClick();
        assertEquals(balance, text(activity, R.id.subject_account_money));

        // three pages: introduction, public information, investment records
        ViewPager pager = activity.findViewById(R.id.subject_details_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.subject_security).getVisibility()); // no page of its own
        waitFor(() -> text(activity, R.id.subject_introduce).length() > 0);
        // introduce holds HTML, so the expected text is the plain string that Html.fromHtml
        // yields.
        assertEquals(android.text.Html.fromHtml(deal.getString("introduce")).toString(), text(activity, R.id.subject_introduce));

        activity.findViewById(R.id.subject_public_information).performClick();
        assertEquals(1, pager.getCurrentItem());
        WebView web = activity.findViewById(R.id.webview);
        // The public-information tab loads the deal content page for this id into the WebView.
        assertEquals(AppConfig.HOST + "index.php?ctl=mobile&act=deal_content&id=11", shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.subject_investment_record).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Only the chosen tab is orange, so the previously chosen one must have lost the colour.
        assertTrue(underlined(activity, R.id.subject_investment_record));
        assertTrue(!underlined(activity, R.id.subject_public_information));
        ListView records = activity.findViewById(R.id.investment_record_list);
        JSONArray loads = deal.getJSONArray("load_list");
        assertEquals(loads.length(), records.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row for position 0.
        TextView name = records.getAdapter().getView(0, null, records).findViewById(R.id.id_name);
        assertEquals(loads.getJSONObject(0).getString("name"), name.getText().toString());

        activity.findViewById(R.id.subject_introduction).performClick();
        assertEquals(0, pager.getCurrentItem());

        activity.findViewById(R.id.subject_help).performClick();
        Intent help = nextStarted();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(AppConfig.QUESTION_PATH, help.getStringExtra("url"));
        // name is passed as a string resource id in an int extra, not as text.
        assertEquals(R.string.common_problems, help.getIntExtra("name", 0));
    }

    @Test
    public void theTimelineAndTheButtonFollowTheStatus() {
        logIn("13800000000");
        // Deal 3 is repaid: its return image is colds, and the button refuses with a toast instead
        // of opening a dialog.
        SubjectDetailsActivity repaid = open("3");
        assertEquals(R.drawable.colds, image(repaid, R.id.id_huikuan_img));
        assertEquals("已售罄", text(repaid, R.id.subject_submit));
        repaid.findViewById(R.id.subject_submit).performClick();
        assertEquals("该标的已售罄", ShadowToast.getTextOfLatestToast());

        // For expired deal 9, the all-invest button refuses in the same way as the submit button.
        SubjectDetailsActivity expired = open("9");
        assertEquals("已过期", text(expired, R.id.subject_submit));
        expired.findViewById(R.id.subject_all_invest).performClick();
        assertEquals("该标的已过期", ShadowToast.getTextOfLatestToast());
        // Neither refusal shows a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loggedOutTheInvestButtonsLeadToTheLoginDialog() {
        // The controller is kept so that the lifecycle can be driven again after logging in.
        ActivityController<SubjectDetailsActivity> controller = Robolectric.buildActivity(SubjectDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubjectDetailsActivity.class).putExtra("subject_id", "14")).setup();
        final SubjectDetailsActivity activity = controller.get();
        // Only the name is awaited, because no user is stored yet.
        waitFor(() -> text(activity, R.id.subject_name).length() > 0);
        activity.findViewById(R.id.subject_submit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还未登录，赶快登录出借吧", ((TextView) dialog.findViewById(R.id.dialog_select_hint_msg)).getText().toString());
        dialog.findViewById(R.id.dialog_select_confirm).performClick();
        assertStarted(AnalyzeIsRegisterActivity.class);

        // logged in there and back here, lending opens the invest dialog
        logIn("13800000000");
        // Stopping and resuming the same page makes it pick up the user that logIn just stored, so
        // submit now opens the invest dialog, which has the amount box, instead of the login
        // dialog.
        controller.pause().stop().restart().start().resume();
        activity.findViewById(R.id.subject_submit).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.invest_invest_money));
    }

    @Test
    public void theInvestDialogChecksTheAmount() {
        logIn("13800000000");
        SubjectDetailsActivity activity = open("13"); // minimum 100, 45 000 left, balance 50 000
        activity.findViewById(R.id.subject_submit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText money = dialog.findViewById(R.id.invest_invest_money);
        // Each amount fails a different check: empty; 50001 is over the 50 000 balance and also
        // over the 45 000 left, yet the balance message wins, so the balance is checked first; 99
        // is under the 100 minimum; 45001 is within the balance but over the amount left.
        String[][] cases = {{"", "请输入出借金额"}, {"50001", "您的可用金额不足，请充值"},
                {"99", "您输入的金额小于最小出借金额"}, {"45001", "您输入的金额大于剩余金额"}};
        for (String[] c : cases) {
            money.setText(c[0]);
            dialog.findViewById(R.id.invest_submit).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused amounts starts an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 全投 puts in the whole balance
        dialog.findViewById(R.id.invest_all_invest).performClick();
        // The fill is 50000 even though only 45 000 is left, so it is not capped by the remaining
        // amount.
        assertEquals("50000", money.getText().toString());
    }

    @Test
    public void beforeTheDetailArrivesLendingOpensNoDialog() {
        logIn("13800000000");
        SubjectDetailsActivity activity;
        synchronized (BackendServer.class) { // the stand-in answers nothing while this is held
            // The page is built and tapped while the monitor is held, so the tap lands before any
            // reply.
            activity = Robolectric.buildActivity(SubjectDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    SubjectDetailsActivity.class).putExtra("subject_id", "13")).setup().get();
            activity.findViewById(R.id.subject_all_invest).performClick();
            assertNull(ShadowDialog.getLatestDialog());
        }
        final SubjectDetailsActivity page = activity;
        // The test waits for both the minimum and the balance to be shown before tapping again.
        waitFor(() -> text(page, R.id.subject_min_loan_money).length() > 0 && !text(page, R.id.subject_account_money).isEmpty());
        activity.findViewById(R.id.subject_all_invest).performClick();
        // The all-invest button opens the dialog with the whole balance already entered.
        assertEquals("50000", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.invest_invest_money)).getText().toString());
    }

    @Test
    public void theDialogsMaskAndThePagesMaskAgree() throws Exception {
        logIn("13800000000");
        String balance = balance();
        SubjectDetailsActivity activity = open("14");
        CheckBox page = activity.findViewById(R.id.id_chakan);
        activity.findViewById(R.id.subject_submit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        CheckBox box = dialog.findViewById(R.id.invest_show_account_keyonge);
        TextView shown = dialog.findViewById(R.id.invest_account_keyongye);
        assertEquals(balance, shown.getText().toString());

        // Masking from the dialog also checks the page's box and masks both displays together.
        box.performClick();
        assertTrue(page.isChecked());
        assertEquals("****", text(activity, R.id.subject_account_money));
        assertEquals("****", shown.getText().toString());

        box.performClick();
        assertTrue(!page.isChecked());
        assertEquals(balance, text(activity, R.id.subject_account_money));
        // After the dialog is dismissed, the next one must take its initial state from the current
        // unmasked setting.
        dialog.dismiss();

        // unmasked again, the next dialog opens unmasked
        activity.findViewById(R.id.subject_submit).performClick();
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(!((CheckBox) next.findViewById(R.id.invest_show_account_keyonge)).isChecked());
        assertEquals(balance, ((TextView) next.findViewById(R.id.invest_account_keyongye)).getText().toString());
    }
}
