/*
 * Tests the password login screen as it is opened for a registered mobile, and supplies the login
 * helpers used by other tests. build passes the mobile as the "mobile" extra, submit types the
 * password and clicks login, and logIn chains the two and asserts that IndexActivity is started
 * next. The tests cover what a successful login stores in the "user_msg" preferences, the length
 * check, the server's wrong-password path and the password visibility toggle.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.utils.GlobalUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    /**
     * Other tests read the stored login_password and real_name through these preferences.
     */
    public static SharedPreferences userMsg() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_msg", Context.MODE_PRIVATE);
    }

    /** LoginActivity as AnalyzeIsRegisterActivity opens it for a registered mobile. */
    static LoginActivity build(String mobile) {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("mobile", mobile)).setup().get();
    }

    static void submit(LoginActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.change_login_password_password)).setText(password);
        activity.findViewById(R.id.login_login).performClick();
    }

    /** Logs in through LoginActivity as a user does; returns the IndexActivity intent it starts. */
    public static Intent logIn(String mobile, String password) {
        submit(build(mobile), password);
        Intent next = nextStarted();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theRightPasswordStoresTheUserAndRestartsIndexLoggedIn() {
        LoginActivity activity = build("13800000000");
        submit(activity, "123456");
        Intent next = nextStarted();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        // Masking with both flags ignores any other flags, but fails if either NEW_TASK or
        // CLEAR_TASK is missing.
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clear, next.getFlags() & clear);
        assertTrue(activity.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        SharedPreferences prefs = userMsg();
        assertTrue(GlobalUtils.getLoginStatus(activity));
        assertEquals("1", prefs.getString("user_id", ""));
        assertEquals("张三", prefs.getString("real_name", ""));
        assertEquals("招商银行", prefs.getString("bank_name", ""));
        assertEquals("1", prefs.getString("is_qianyue", ""));
        assertEquals(1, prefs.getInt("has_pay_pwd", 0));
        assertEquals("123456", prefs.getString("login_password", ""));
        assertEquals("13800000000", prefs.getString("register_mobile", ""));
        // getPassword is expected to stay empty after login, apart from the login_password value
        // checked just above.
        assertEquals("", GlobalUtils.getPassword(activity));

        // Building IndexActivity from the returned intent and clicking the Mine entry must select
        // pager page 3.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        index.findViewById(R.id.index_mine_layout).performClick();
        assertEquals(3, ((ViewPager) index.findViewById(R.id.index_viewPager)).getCurrentItem());
    }

    @Test
    public void aShortPasswordIsRefusedAndAWrongOneShowsTheServersMessage() {
        LoginActivity activity = build("13800000000");
        // Five characters fail the local length check, so the toast is there at once and needs no
        // wait. Six wrong characters pass it, reach the server, and only its reply brings the
        // toast.
        submit(activity, "12345");
        assertEquals("密码长度不能小于6位", ShadowToast.getTextOfLatestToast());

        submit(activity, "654321");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(GlobalUtils.getLoginStatus(activity));
        assertFalse(activity.isFinishing());
        // A failed login leaves the user logged out and starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theEyeShowsAndHidesThePassword() {
        LoginActivity activity = build("13800000000");
        EditText password = activity.findViewById(R.id.change_login_password_password);
        ImageView eye = activity.findViewById(R.id.login_show_password);

        // Each click flips the state: the first gives input type 0x91 and the eye_h_on icon, and
        // the second returns to 0x81 and eye_h_off.
        eye.performClick();
        assertEquals(0x91, password.getInputType());
        assertEquals(R.drawable.eye_h_on, shadowOf(eye.getDrawable()).getCreatedFromResId());
        eye.performClick();
        assertEquals(0x81, password.getInputType());
        assertEquals(R.drawable.eye_h_off, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }
}
