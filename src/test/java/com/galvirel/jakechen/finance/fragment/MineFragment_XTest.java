/*
 * Exercises the Mine tab: its profile and money figures, the silent re-login when it opens, and
 * the bind, sign, recharge and withdraw flows through web pages. Public static helpers log in or
 * register at the backend and write the user_msg preferences, open IndexActivity on the Mine tab,
 * and find the MineFragment_X view; tests call them in that order. Money flows are completed by
 * fetching the page URLs with submit parameters over HTTP. The activity is then paused and resumed
 * so the tab reloads, and resume waits on a preference value.
 */
package com.galvirel.jakechen.finance.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.activity.BannerWebViewActivity;
import com.galvirel.jakechen.finance.activity.CashLogActivity;
import com.galvirel.jakechen.finance.activity.IndexActivity;
import com.galvirel.jakechen.finance.global.AppConfig;
import com.galvirel.jakechen.finance.utils.NumberUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFragment_XTest extends AppTestBase {

    public static SharedPreferences prefs() {
        // The helpers, the assertions and the app under test all share this user_msg file, so what
        // logIn writes is what the activity reads when it starts.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_msg", Context.MODE_PRIVATE);
    }

    /** Logs in at the stand-in and stores what LoginActivity stores; returns the login reply. */
    public static JSONObject logIn(String mobile) throws Exception {
        JSONObject r = new JSONObject(api("user", "login", "username", mobile, "password", "123456"));
        // commit writes synchronously, so the values are in place before openMine builds the
        // activity. login_password and register_mobile come from the arguments, not the reply.
        prefs().edit().putString("user_id", r.getString("uid")).putString("user_name", r.getString("user_name"))
                .putString("bankcard_mobile", r.getString("mobile")).putString("bankcard", r.getString("bankcard"))
                .putString("real_name", r.getString("real_name")).putString("user_money", r.getString("user_money"))
                .putString("user_money_format", r.getString("user_money_format")).putInt("has_pay_pwd", r.getInt("has_pay_pwd"))
                .putString("bank_name", r.getString("bank_name")).putString("idno", r.getString("idno"))
                .putInt("user_login_status", r.getInt("user_login_status")).putString("is_qianyue", r.getString("is_qianyue"))
                .putString("login_password", "123456").putString("register_mobile", mobile).commit();
        return r;
    }

    /** Registers a new user (no card, not signed, no pay password) and logs in as that user. */
    public static String newUser(String mobile) throws Exception {
        // The verification code is read back from BackendServer's record of the regsms message to
        // that mobile, so regsms must run first.
        api("user", "regsms", "mobile", mobile);
        api("user", "register", "mobile", mobile, "user_pwd", "123456", "user_pwd_confirm", "123456",
                "verify", BackendServer.lastSms(mobile, "regsms"));
        return logIn(mobile).getString("uid");
    }

    /** The index screen with the Mine tab selected. */
    public static ActivityController<IndexActivity> openMine() {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        controller.get().findViewById(R.id.index_mine_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return controller;
    }

    public static View mine(IndexActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first MineFragment_X's root view, or throws AssertionError when the Mine
            // fragment has not been added.
            if (f instanceof MineFragment_X) return f.getView();
        }
        throw new AssertionError("no Mine tab");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Fetches a page of the stand-in the way the WebView's form submission would. */
    public static String page(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /** Taps a Mine entry, confirms the dialog if one asks, and returns the web page's loaded URL. */
    static String openPage(View mine, int id, String dialogText) {
        mine.findViewById(id).performClick();
        // With dialogText given, the latest dialog must show exactly that text and close on
        // confirm; with null, the tap must start the page directly.
        if (dialogText != null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(dialogText, ((TextView) dialog.findViewById(R.id.dialog_select_hint_msg)).getText().toString());
            dialog.findViewById(R.id.dialog_select_confirm).performClick();
            assertTrue(!dialog.isShowing());
        }
        Intent intent = nextStarted();
        assertEquals(BannerWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is replayed into a new BannerWebViewActivity, and the URL its WebView
        // last loaded, as recorded by Robolectric's shadow, is returned.
        BannerWebViewActivity web = Robolectric.buildActivity(BannerWebViewActivity.class, intent).setup().get();
        return shadowOf((WebView) web.findViewById(R.id.id_webview)).getLastLoadedUrl();
    }

    static void resume(ActivityController<IndexActivity> controller, final String key, final String value) {
        // Pausing and resuming makes the tab reload; the wait ends only once key holds value in
        // the preferences.
        controller.pause().resume();
        waitFor(() -> value.equals(prefs().getString(key, "")));
    }

    @Test
    public void theMineTabShowsTheFiguresAndTheSilentReLoginRefreshesTheProfile() throws Exception {
        logIn("13900000001");
        // what an older login left: no name, card or signature yet
        prefs().edit().putString("real_name", "").putString("bankcard", "").putString("is_qianyue", "0").commit();
        // The expected totals come from the server's userMoney reply for uid 2, the account whose
        // figures the tab is checked against below.
        JSONObject money = new JSONObject(api("user", "userMoney", "uid", "2"));

        final View mine = mine(openMine().get());
        final TextView label = mine.findViewById(R.id.tv_fengxian);
        // Three signs that the refresh finished: the name becomes 李四, the risk label is visible,
        // and the balance is no longer 0.00.
        waitFor(() -> text(mine, R.id.tv_name).equals("李四") && label.getVisibility() == View.VISIBLE
                && !text(mine, R.id.tv_money_yue).equals("0.00"));

        assertEquals("(稳健型)", label.getText().toString());
        // The silent re-login wrote the server's card and signing state back over the values
        // cleared above.
        assertEquals("6222020200112233", prefs().getString("bankcard", ""));
        assertEquals("1", prefs().getString("is_qianyue", ""));
        assertEquals(NumberUtils.fmtMicrometer(money.getString("zhye")), text(mine, R.id.tv_allmoney));
        assertEquals(NumberUtils.fmtMicrometer(money.getString("dmoney")), text(mine, R.id.tv_money_lj));
        assertEquals("12,000.00", text(mine, R.id.tv_money_yue));
    }

    @Test
    public void aStoredPasswordTheServerRefusesLeavesTheStoredProfile() throws Exception {
        logIn("13900000001");
        // With a stored password the server refuses, the silent re-login fails, so real_name must
        // stay empty and the tab shows the mobile number as the name.
        prefs().edit().putString("real_name", "").putString("login_password", "654321").commit();

        final View mine = mine(openMine().get());
        waitFor(() -> text(mine, R.id.tv_money_yue).equals("12,000.00"));
        // After the balance appears, one more second lets a late re-login reply arrive before the
        // profile is checked.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);

        assertEquals("13900000001", text(mine, R.id.tv_name));
        assertEquals("", prefs().getString("real_name", null));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_fengxian).getVisibility());
    }

    @Test
    public void bindSignAndRechargeThroughTheDepositoryPagesInTheirOrder() throws Exception {
        String uid = newUser("13512345678");
        ActivityController<IndexActivity> controller = openMine();
        final View mine = mine(controller.get());
        waitFor(() -> text(mine, R.id.tv_name).equals("13512345678"));
        // Each depository page is this base plus an act name and the uid; for example, act bangka
        // for uid 7 gives base + "bangka&uid=7".
        String base = AppConfig.HOST + "index.php?ctl=aboutfee&act=";

        // no card: the recharge button asks to bind one first
        String url = openPage(mine, R.id.tv_chongzhi, "您还未绑定银行卡，马上去绑卡吧~");
        assertEquals(base + "bangka&uid=" + uid, url);
        // The bind form is submitted by fetching its URL with submit=1 and percent-encoded UTF-8
        // fields, and the reply must contain the success text.
        assertTrue(page(url + "&submit=1&real_name=%E5%AD%99%E4%B8%83&idno=11010119900101888X"
                + "&bank_name=%E6%8B%9B%E5%95%86%E9%93%B6%E8%A1%8C&bankcard=6225880187654321&mobile=13512345678")
                .contains("开户绑卡成功"));
        // After the bind, resuming must store the new card in the preferences, and the shown name
        // must then become the bound real name.
        resume(controller, "bankcard", "6225880187654321");
        waitFor(() -> text(mine, R.id.tv_name).equals("孙七"));

        // card bound, not signed: the withdraw button asks to sign first
        url = openPage(mine, R.id.tv_tixian, "您还未签约，马上去签约吧~");
        assertEquals(base + "app_qianyue&uid=" + uid, url);
        // A submission without agree=1 is refused with the agreement prompt; only the second
        // submission signs.
        assertTrue(page(url + "&submit=1").contains("请阅读并同意存管协议"));
        assertTrue(page(url + "&submit=1&agree=1").contains("签约成功"));
        resume(controller, "is_qianyue", "1");

        // signed: the recharge page itself
        url = openPage(mine, R.id.tv_chongzhi, null);
        assertEquals(base + "a_chongzhi&uid=" + uid, url);
        assertTrue(page(url + "&submit=1&money=1000").contains("充值成功"));
        // The 1000 recharge must show as 1,000.00 in both the balance and the total once the tab
        // reloads.
        controller.pause().resume();
        waitFor(() -> text(mine, R.id.tv_money_yue).equals("1,000.00") && text(mine, R.id.tv_allmoney).equals("1,000.00"));

        // and the cash log lists the recharge
        mine.findViewById(R.id.ll_five).performClick();
        // The intent started by ll_five is replayed into a new CashLogActivity, whose list must
        // hold exactly the one recharge.
        CashLogActivity log = Robolectric.buildActivity(CashLogActivity.class, nextStarted()).setup().get();
        final ListView recharges = log.findViewById(R.id.id_tixianrizhiList);
        waitFor(() -> recharges.getAdapter() != null);
        assertEquals(1, recharges.getAdapter().getCount());
        View row = recharges.getAdapter().getView(0, null, recharges);
        assertEquals("1,000.00元", text(row, R.id.item_recharge_money));
    }

    @Test
    public void withdrawThroughTheDepositoryPage() throws Exception {
        logIn("13800000000");
        ActivityController<IndexActivity> controller = openMine();
        final View mine = mine(controller.get());
        // This account starts at 50,000.00, so a 300 withdrawal with the right pay password leaves
        // 49,700.00.
        waitFor(() -> text(mine, R.id.tv_money_yue).equals("50,000.00"));

        String url = openPage(mine, R.id.tv_tixian, null);
        assertEquals(AppConfig.HOST + "index.php?ctl=aboutfee&act=a_tixian&uid=1", url);
        // The wrong pay password is refused first, so only the second request withdraws money.
        assertTrue(page(url + "&submit=1&money=300&paypwd=111111").contains("支付密码错误"));
        assertTrue(page(url + "&submit=1&money=300&paypwd=123456").contains("提现成功"));
        controller.pause().resume();
        waitFor(() -> text(mine, R.id.tv_money_yue).equals("49,700.00"));
    }

    @Test
    public void leavingBeforeTheRepliesComeIsQuiet() throws Exception {
        logIn("13800000000");
        // The activity is torn down right after setup, before the money and re-login replies
        // return.
        openMine().pause().stop().destroy();
        // the money and silent login replies come to a tab that is gone
        long end = System.currentTimeMillis() + 1000;
        // No assertion follows: the test passes if nothing throws while those replies reach the
        // destroyed tab during this second.
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
