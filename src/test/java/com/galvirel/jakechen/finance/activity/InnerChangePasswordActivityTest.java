/*
 * Exercises the in-app password change screen through its four EditText fields and submit button.
 * One test reaches the screen from settings, requests an SMS code, and submits with the code the
 * backend last sent for that mobile. It then checks the stored login password and that the Mine
 * tab's silent re-login still works with the new one. The other test checks the order of the
 * client-side checks and a server-side rejection. Both log in first through
 * LoginActivityTest.logIn, so the user_msg preferences hold the old password "123456" before any
 * submit.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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

public class InnerChangePasswordActivityTest extends AppTestBase {

    /**
     * Every field is written before the click, so each call fully replaces the previous attempt's
     * input; the validation test relies on this when it reuses one activity for five submits.
     */
    private static void submit(InnerChangePasswordActivity activity, String sms, String password, String confirm, String old) {
        ((EditText) activity.findViewById(R.id.inner_change_password_sms)).setText(sms);
        ((EditText) activity.findViewById(R.id.inner_change_password_login_password)).setText(password);
        ((EditText) activity.findViewById(R.id.inner_change_password_login_password_confirm)).setText(confirm);
        ((EditText) activity.findViewById(R.id.inner_change_password_history_password)).setText(old);
        activity.findViewById(R.id.inner_change_password_submit).performClick();
    }

    @Test
    public void aLoggedInUserChangesTheLoginPasswordAndTheMineTabStillLogsInSilently() {
        LoginActivityTest.logIn("13800000000", "123456");
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.setting_login_password).performClick();
        Intent intent = nextStarted();
        assertEquals(InnerChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
        InnerChangePasswordActivity activity = Robolectric.buildActivity(InnerChangePasswordActivity.class, intent).setup().get();

        TextView request = activity.findViewById(R.id.inner_change_password_request_sms);
        request.performClick();
        // The toast comes with the backend reply; idling the main looper afterwards lets the
        // button's text update run before its text is checked.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(getMainLooper()).idle();
        assertTrue(request.getText().toString().startsWith("验证码已发送"));

        // The code is read back from the backend's record of the last "getVerifyCode" SMS for this
        // mobile, so the test needs no fixed code.
        submit(activity, BackendServer.lastSms("13800000000", "getVerifyCode"), "654321", "654321", "123456");
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        final SharedPreferences prefs = LoginActivityTest.userMsg();
        assertEquals("654321", prefs.getString("login_password", ""));

        // the Mine tab's silent re-login with the stored password refreshes the profile again
        prefs.edit().putString("real_name", "").commit();
        // Blanking real_name first means its reappearance proves that a fresh profile fetch
        // succeeded with the new password, rather than showing the value left over from login.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.index_mine_layout).performClick();
        waitFor(() -> "张三".equals(prefs.getString("real_name", "")));
    }

    @Test
    public void theChecksRunInOrderAndAWrongOldPasswordShowsTheServersMessage() {
        LoginActivityTest.logIn("13800000000", "123456");
        InnerChangePasswordActivity activity = Robolectric.buildActivity(InnerChangePasswordActivity.class).setup().get();
        // Each invalid submit differs from a valid one in a single field, so the toast shows which
        // check fired: an empty code, then a confirmation that differs by one digit, then an empty
        // old password.
        submit(activity, "", "654321", "654321", "123456");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        submit(activity, "123456", "654321", "654320", "123456");
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        submit(activity, "123456", "654321", "654321", "");
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());

        // Every local check passes here, so the wrong old password reaches the server; its message
        // is shown, the activity stays open, and the stored password keeps its old value.
        submit(activity, "123456", "654321", "654321", "111111");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("123456", LoginActivityTest.userMsg().getString("login_password", ""));
    }
}
