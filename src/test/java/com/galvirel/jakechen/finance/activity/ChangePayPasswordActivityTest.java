/*
 * Drives the pay-password reset screen. The first test logs in, opens the screen from the settings
 * entry, requests an SMS code, and submits a new password twice together with the last
 * getVerifyCode code. It then calls the touzi API with the old pay password to see it refused. The
 * second test opens the screen directly and walks the local checks in order (length, match, empty
 * code) before a wrong six-digit code reaches the server.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangePayPasswordActivityTest extends AppTestBase {

    /**
     * Sets the password, the confirmation and the code, then clicks; the first field reuses the
     * login-password screen's view id.
     */
    private static void submit(ChangePayPasswordActivity activity, String password, String confirm, String sms) {
        ((EditText) activity.findViewById(R.id.change_login_password_password)).setText(password);
        ((EditText) activity.findViewById(R.id.id_mimaagain)).setText(confirm);
        ((EditText) activity.findViewById(R.id.id_yanzhengma)).setText(sms);
        activity.findViewById(R.id.change_pay_password_submit).performClick();
    }

    @Test
    public void thePayPasswordIsResetWithAnSmsCode() {
        LoginActivityTest.logIn("13800000000", "123456");
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.setting_pay_password).performClick();
        Intent intent = nextStarted();
        assertEquals(ChangePayPasswordActivity.class.getName(), intent.getComponent().getClassName());
        ChangePayPasswordActivity activity = Robolectric.buildActivity(ChangePayPasswordActivity.class, intent).setup().get();

        TextView request = activity.findViewById(R.id.setting_pay_password_request_sms);
        request.performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(getMainLooper()).idle();
        // Unlike the login screen, this button is expected to read a retry label once the code is
        // sent.
        assertTrue(request.getText().toString().startsWith("再次获取"));

        // The new password and its confirmation match, and the code is the one the backend last
        // sent for getVerifyCode.
        submit(activity, "654321", "654321", BackendServer.lastSms("13800000000", "getVerifyCode"));
        waitFor(() -> "支付密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        // the old pay password no longer pays
        assertTrue(api("user", "touzi", "uid", "1", "id", "12", "money", "1000", "paypwd", "123456").contains("支付密码错误"));
    }

    @Test
    public void theChecksRunInOrderAndAWrongCodeShowsTheServersMessage() {
        LoginActivityTest.logIn("13800000000", "123456");
        ChangePayPasswordActivity activity = Robolectric.buildActivity(ChangePayPasswordActivity.class).setup().get();
        // Each call fails exactly one check while the earlier ones pass, so each toast shows which
        // check runs at that point; here five digits fail on length even though the code looks
        // valid.
        submit(activity, "65432", "65432", "123456");
        assertEquals("支付密码至少为六位", ShadowToast.getTextOfLatestToast());
        submit(activity, "654321", "654320", "123456");
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        submit(activity, "654321", "654321", "");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // Only after all local checks pass does a request go out, and the wrong code leaves the
        // screen open.
        submit(activity, "654321", "654321", "000000");
        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
