/*
 * Checks the bank card screen reached from the Mine tab, using helpers from MineFragment_XTest to
 * log in, open the tab and post forms to the backend. A user with a stored card sees its bank, its
 * number, that bank's limits from the bankLimitNew list and the bank's logo, with signing hidden.
 * A new user is sent to the bind web page instead and binds a card by posting that page's form. On
 * the next visit the user sees the card and a signing link whose web page accepts its own form.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.global.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.logIn;
import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.mine;
import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.newUser;
import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.openMine;
import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.page;
import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BankCardActivityTest extends AppTestBase {

    static String text(BankCardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Asserts that the next started intent targets the given class and builds that activity from
     * it, so each hop keeps the extras the app put on the intent.
     */
    static <T extends android.app.Activity> T follow(Class<T> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The shadow records the last URL passed to loadUrl, which is what these checks compare.
     */
    static String loadedUrl(BannerWebViewActivity web) {
        return shadowOf((WebView) web.findViewById(R.id.id_webview)).getLastLoadedUrl();
    }

    @Test
    public void theCardPageShowsTheStoredCardAndItsBanksLimitsAndLogo() throws Exception {
        logIn("13800000000");
        mine(openMine().get()).findViewById(R.id.ll_two).performClick();
        final BankCardActivity activity = follow(BankCardActivity.class);
        // The first bank of the recharge first group is the one whose limits the stored card is
        // expected to show.
        JSONObject cmb = new JSONObject(api("index", "bankLimitNew")).getJSONObject("recharge").getJSONArray("first").getJSONObject(0);
        final ImageView logo = activity.findViewById(R.id.bankcard_logo);
        // Both the single limit and the logo load asynchronously, so the wait covers both before
        // the rest is checked.
        waitFor(() -> text(activity, R.id.bankcard_single_limit).equals(cmb.getString("single_limit"))
                && logo.getDrawable() != null);

        assertEquals("招商银行", text(activity, R.id.bankcard_bank));
        assertEquals("6225880112345678", text(activity, R.id.bankcard_bankcard));
        assertEquals(cmb.getString("total_limit"), text(activity, R.id.bankcard_daily_limit));
        // The logo must also be in the image loader's memory cache under the bank's logo_middle
        // URL, tying the picture to that address.
        assertFalse(MemoryCacheUtils.findCachedBitmapsForImageUri(cmb.getString("logo_middle"),
                ImageLoader.getInstance().getMemoryCache()).isEmpty());
        // For this user the signing link stays gone; the second test shows it visible for a newly
        // bound card.
        assertEquals(View.GONE, activity.findViewById(R.id.bankcard_contract).getVisibility());
    }

    @Test
    public void withoutACardTheEntryOpensTheBindPageAndAnUnsignedCardOffersSigning() throws Exception {
        // newUser returns the new user's id, which both the bind and the signing URLs must carry.
        String uid = newUser("13512345678");
        ActivityController<IndexActivity> controller = openMine();
        View mine = mine(controller.get());
        mine.findViewById(R.id.ll_two).performClick();
        BannerWebViewActivity bind = follow(BannerWebViewActivity.class);
        assertEquals("开户绑卡", ((TextView) bind.findViewById(R.id.webView_title)).getText().toString());
        // Without a card the same entry opens the bind page, whose URL carries the user's id.
        String url = loadedUrl(bind);
        assertEquals(AppConfig.HOST + "index.php?ctl=aboutfee&act=bangka&uid=" + uid, url);
        // Posts the bind form straight to the page's URL with submit=1 and URL-encoded name, id
        // number, bank and card fields.
        assertTrue(page(url + "&submit=1&real_name=%E5%AD%99%E4%B8%83&idno=11010119900101888X"
                + "&bank_name=%E5%85%89%E5%A4%A7%E9%93%B6%E8%A1%8C&bankcard=6225880187654321&mobile=13512345678")
                .contains("开户绑卡成功"));
        // Pausing and resuming the host makes the Mine tab load the user again, which should store
        // the new card number in preferences.
        controller.pause().resume();
        waitFor(() -> "6225880187654321".equals(prefs().getString("bankcard", "")));

        mine.findViewById(R.id.ll_two).performClick();
        final BankCardActivity card = follow(BankCardActivity.class);
        assertEquals("光大银行", text(card, R.id.bankcard_bank));
        waitFor(() -> text(card, R.id.bankcard_daily_limit).equals("10万")); // a bank of the second group
        TextView sign = card.findViewById(R.id.bankcard_contract);
        // A newly bound card is unsigned, so the signing link is shown.
        assertEquals(View.VISIBLE, sign.getVisibility());
        sign.performClick();
        url = loadedUrl(follow(BannerWebViewActivity.class));
        assertEquals(AppConfig.HOST + "index.php?ctl=aboutfee&act=app_qianyue&uid=" + uid, url);
        // Signing is completed by posting agree=1 to the same URL.
        assertTrue(page(url + "&submit=1&agree=1").contains("签约成功"));
    }
}
