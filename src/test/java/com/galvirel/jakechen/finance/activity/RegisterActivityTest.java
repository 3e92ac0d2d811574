/*
 * Exercises RegisterActivity for one fixed mobile: the SMS code request and its resend countdown,
 * registering with the code the backend recorded, local and server-side refusals, and the
 * agreement link. A successful registration starts RegisterInviterActivity, finishes the screen,
 * leaves the user logged in and stores the mobile and password where LoginActivityTest.userMsg()
 * reads them. SettingActivity is then built to show that it accepts what registration stored.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.global.AppConfig;
import com.galvirel.jakechen.finance.utils.GlobalUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTestBase {

    private static final String MOBILE = "13512345678";

    /**
     * The mobile arrives as the "mobile" extra, so every test works on the same number.
     */
    private static RegisterActivity build() {
        return Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("mobile", MOBILE)).setup().get();
    }

    /**
     * Validation runs only on the click, so both fields are set first.
     */
    private static void submit(RegisterActivity activity, String sms, String password) {
        ((EditText) activity.findViewById(R.id.register_sms)).setText(sms);
        ((EditText) activity.findViewById(R.id.register_password)).setText(password);
        activity.findViewById(R.id.register_submit).performClick();
    }

    @Test
    public void aNewUserRegistersWithTheSmsCodeAndGoesOnToNameAnInviter() {
        RegisterActivity activity = build();
        TextView request = activity.findViewById(R.id.register_request_sms);
        request.performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Running the queued main-looper tasks applies the countdown's first tick to the button
        // text.
        shadowOf(getMainLooper()).idle();
        assertTrue(request.getText().toString().startsWith("再次发送"));
        // Advancing the clock 61 seconds runs every queued tick, enough for the countdown to end
        // and restore the original label.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", request.getText().toString());

        // BackendServer.lastSms returns the code last sent to this mobile for "regsms", so the
        // test submits the real code without reading it from any screen.
        submit(activity, BackendServer.lastSms(MOBILE, "regsms"), "abc123");
        assertEquals(RegisterInviterActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Registration alone leaves the user logged in, with no separate login step.
        assertTrue(GlobalUtils.getLoginStatus(activity));
        assertEquals(MOBILE, LoginActivityTest.userMsg().getString("register_mobile", ""));
        assertEquals("abc123", LoginActivityTest.userMsg().getString("login_password", ""));

        // Settings reads has_pay_pwd as an int
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(MOBILE, ((TextView) setting.findViewById(R.id.setting_register_mobile)).getText().toString());
        setting.findViewById(R.id.setting_pay_password).performClick();
        assertEquals(SettingPayPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anEmptyCodeAShortPasswordAndAWrongCodeAreRefused() {
        RegisterActivity activity = build();
        // An empty code is refused before the password is looked at, and the toast appears at once
        // because no request is sent.
        submit(activity, "", "abc123");
        assertEquals("请检查验证码", ShadowToast.getTextOfLatestToast());
        // "abc12" has five characters, one short of the six required.
        submit(activity, "123456", "abc12");
        assertEquals("密码最少为六位", ShadowToast.getTextOfLatestToast());

        // "000000" passes the local checks, so only the server can refuse it, which is why the
        // test waits.
        submit(activity, "000000", "abc123");
        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(GlobalUtils.getLoginStatus(activity));
        // A refused code starts nothing, neither the inviter step nor any other screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theAgreementLinkOpensTheContractPage() {
        build().findViewById(R.id.register_contract).performClick();
        Intent intent = nextStarted();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(web.getString(R.string.register_contract_name),
                ((TextView) web.findViewById(R.id.webView_title)).getText().toString());
        // The page title comes from the string resource, and the WebView's last loaded URL must be
        // AppConfig.REGISTER_CONTRACT_URL.
        assertEquals(AppConfig.REGISTER_CONTRACT_URL, shadowOf((WebView) web.findViewById(R.id.id_webview)).getLastLoadedUrl());
    }
}
