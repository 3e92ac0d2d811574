/*
 * Drives the screen that resets the login password with an SMS code, against the backend the tests
 * run on. The first test reaches it from the login screen's change-password link, requests a code,
 * watches the request button's label change and then return, submits the last code sent to the
 * number, and checks through LoginActivityTest that the old password is refused and the new one
 * logs in. The second builds the screen straight from an Intent carrying the mobile extra and
 * checks both a local length check and the server's message for a wrong code.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangeLoginPasswordActivityTest extends AppTestBase {

    /**
     * Fills both fields before the click, so the submit handler reads the values set here; it does
     * not wait for any reply, so callers follow it with waitFor when the server answers.
     */
    private static void submit(ChangeLoginPasswordActivity activity, String sms, String password) {
        ((EditText) activity.findViewById(R.id.change_login_password_sms)).setText(sms);
        ((EditText) activity.findViewById(R.id.change_login_password_password)).setText(password);
        activity.findViewById(R.id.change_login_password_submit).performClick();
    }

    @Test
    public void aForgottenPasswordIsResetBySmsAndOnlyTheNewOneLogsIn() {
        LoginActivityTest.build("13800000000").findViewById(R.id.login_change_password).performClick();
        Intent intent = nextStarted();
        assertEquals(ChangeLoginPasswordActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the started Intent, so the screen gets the mobile number that the login
        // screen passed on.
        ChangeLoginPasswordActivity activity = Robolectric.buildActivity(ChangeLoginPasswordActivity.class, intent).setup().get();
        assertEquals("13800000000", ((TextView) activity.findViewById(R.id.change_login_password_mobile)).getText().toString());

        TextView request = activity.findViewById(R.id.change_login_password_request_sms);
        request.performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Runs whatever the reply posted to the main looper, so the button text is up to date
        // before it is checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(request.getText().toString().startsWith("验证码已发送"));
        // Moving the looper clock 61 seconds must be enough for the label to go back to its
        // initial text.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", request.getText().toString());

        // Uses the code the backend last issued to this number under forgetPwdCode, so the test
        // needs no fixed code.
        submit(activity, BackendServer.lastSms("13800000000", "forgetPwdCode"), "654321");
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());

        LoginActivity login = LoginActivityTest.build("13800000000");
        LoginActivityTest.submit(login, "123456");
        // The old password 123456 is now refused, and logIn then succeeds with 654321.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        LoginActivityTest.logIn("13800000000", "654321");
    }

    @Test
    public void aShortCodeIsRefusedAndAWrongOneShowsTheServersMessage() {
        ChangeLoginPasswordActivity activity = Robolectric.buildActivity(ChangeLoginPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeLoginPasswordActivity.class)
                        .putExtra("mobile", "13800000000")).setup().get();
        // Five digits are refused at once with no server round trip, which is why this assert
        // needs no waitFor.
        submit(activity, "12345", "654321");
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());

        // Six digits pass the local check, so this goes to the server; its error text is shown and
        // the screen stays open.
        submit(activity, "000000", "654321");
        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
