/*
 * Tests the inviter step that follows registration: a known inviter mobile adds a friend to user 1
 * and leads to IndexActivity, an unknown one keeps the screen open with the server's message, and
 * a blank field skips straight on. Each test registers a fresh user through api and writes its uid
 * and login status into the preferences before building RegisterInviterActivity, so the screen
 * runs as that new user. submit also checks that IndexActivity opens in a cleared task and that
 * the inviter screen finishes.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.widget.EditText;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterInviterActivityTest extends AppTestBase {

    /** Registers a new user at the stand-in with its SMS code; returns the uid. */
    static String register(String mobile, String password) {
        // regsms must come first, so that the server holds a code for lastSms to return; referer
        // is left empty, so no inviter is set at registration.
        api("user", "regsms", "mobile", mobile);
        try {
            return new JSONObject(api("user", "register", "mobile", mobile, "user_pwd", password, "user_pwd_confirm", password,
                    "referer", "", "verify", BackendServer.lastSms(mobile, "regsms"))).getString("uid");
        } catch (Exception e) {
            // Any JSON failure becomes an AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    private static int friendsOfUserOne() throws Exception {
        // Counts user 1's friends; the tests compare this count before and after submitting.
        return new JSONObject(api("user", "friends", "uid", "1")).getJSONArray("list").length();
    }

    private static void submit(String inviter) {
        RegisterInviterActivity activity = Robolectric.buildActivity(RegisterInviterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.id_yaoqingren)).setText(inviter);
        activity.findViewById(R.id.dialog_select_confirm).performClick();
        Intent next = nextStarted();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        // Masking with clear keeps just these two bits, so the check requires both flags while
        // ignoring any others on the intent.
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clear, next.getFlags() & clear);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNamedInviterIsRecordedThenIndexOpens() throws Exception {
        String uid = register("13512345678", "abc123");
        LoginActivityTest.userMsg().edit().putString("user_id", uid).putInt("user_login_status", 1).commit();
        int before = friendsOfUserOne();
        // "13800000000" is user 1's mobile, so naming it as inviter adds exactly one friend to
        // that account.
        submit("13800000000");
        assertEquals(before + 1, friendsOfUserOne());
    }

    @Test
    public void anUnknownInviterShowsTheServersMessageAndStays() throws Exception {
        String uid = register("13512345678", "abc123");
        LoginActivityTest.userMsg().edit().putString("user_id", uid).putInt("user_login_status", 1).commit();
        RegisterInviterActivity activity = Robolectric.buildActivity(RegisterInviterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.id_yaoqingren)).setText("13900000009");
        activity.findViewById(R.id.dialog_select_confirm).performClick();
        waitFor(() -> "邀请人不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyFieldSkipsStraightToIndex() throws Exception {
        String uid = register("13512345678", "abc123");
        LoginActivityTest.userMsg().edit().putString("user_id", uid).putInt("user_login_status", 1).commit();
        int before = friendsOfUserOne();
        // A field of spaces counts as empty: the screen goes on to IndexActivity and the friend
        // count stays the same.
        submit("  ");
        assertEquals(before, friendsOfUserOne());
    }
}
