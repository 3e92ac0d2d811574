/*
 * Drives the pay-password setting screen with Robolectric. A first entry of six digits starts a
 * second instance of the same activity for confirmation, and the confirmation entry is checked and
 * saved. The helpers share one pattern: typing fills the boxes of the password layout, id_anniu
 * submits, and nextStarted reads the intent the page launched. The tests cover the full path for a
 * freshly registered user, the refusal of short or mismatched entries, and the clearing of every
 * box on a key press.
 */
package com.galvirel.jakechen.finance.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.PayPasswordLayout;
import com.galvirel.jakechen.finance.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingPayPasswordActivityTest extends AppTestBase {

    /** Types the digits into the six boxes, one a box. */
    private static void type(SettingPayPasswordActivity activity, String digits) {
        // The layout's children are the digit boxes in order, so child i receives the i-th
        // character.
        ViewGroup boxes = activity.findViewById(R.id.invest_pay_password);
        // Only as many boxes as there are characters are set, so a five-character string leaves
        // the sixth box untouched; this is how the tests produce an incomplete entry.
        for (int i = 0; i < digits.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(digits.substring(i, i + 1));
        }
    }

    /**
     * The returned intent is the one the confirmation page is built from, so each call moves the
     * flow one page forward.
     */
    private static Intent next(SettingPayPasswordActivity activity, String digits) {
        type(activity, digits);
        activity.findViewById(R.id.id_anniu).performClick();
        Intent confirm = nextStarted();
        assertEquals(SettingPayPasswordActivity.class.getName(), confirm.getComponent().getClassName());
        // The first page finishes as it hands over, so only the confirmation page stays open.
        assertTrue(activity.isFinishing());
        return confirm;
    }

    private static SettingPayPasswordActivity build(Intent intent) {
        // setup runs create, start and resume, so the views exist before any digits are typed.
        return Robolectric.buildActivity(SettingPayPasswordActivity.class, intent).setup().get();
    }

    @Test
    public void aNewUserSetsThePayPasswordByTypingSixDigitsTwice() throws Exception {
        // A fresh account is registered and logged in so that has_pay_pwd starts at 0, which the
        // next assertion pins as a precondition.
        String uid = RegisterInviterActivityTest.register("13512345678", "abc123");
        LoginActivityTest.logIn("13512345678", "abc123");
        assertEquals(0, LoginActivityTest.userMsg().getInt("has_pay_pwd", -1));
        // With has_pay_pwd at 0 the setting entry opens this page; the end of the test shows that
        // the same entry opens ChangePayPasswordActivity once the password is set.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.setting_pay_password).performClick();
        Intent intent = nextStarted();
        assertEquals(SettingPayPasswordActivity.class.getName(), intent.getComponent().getClassName());

        // The inner build uses the intent from the setting screen, and the outer build uses the
        // intent that the first page started.
        SettingPayPasswordActivity confirm = build(next(build(intent), "135790"));
        assertEquals("再次确认支付密码", ((TextView) confirm.findViewById(R.id.id_tishi)).getText().toString());
        type(confirm, "135790");
        confirm.findViewById(R.id.id_anniu).performClick();
        // The save completes on a network reply, so the test waits for the success toast instead
        // of asserting at once.
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored flag and the server's pay_passwd status must both show the password as set.
        assertEquals(1, LoginActivityTest.userMsg().getInt("has_pay_pwd", 0));
        assertEquals(1, new JSONObject(api("user", "userStatus", "uid", uid)).getInt("pay_passwd"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("操作结果", ((TextView) dialog.findViewById(R.id.id_tishi)).getText().toString());
        assertEquals("设置成功", ((TextView) dialog.findViewById(R.id.id_msg)).getText().toString());
        // The confirmation page stays open until the result dialog's id_queren is clicked; only
        // then does it finish.
        assertFalse(confirm.isFinishing());
        dialog.findViewById(R.id.id_queren).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(confirm.isFinishing());

        // A new SettingActivity reads the updated has_pay_pwd, so the same entry now leads
        // elsewhere.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.setting_pay_password).performClick();
        assertEquals(ChangePayPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void tooFewDigitsAndADifferentSecondEntryAreRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingPayPasswordActivity.class);
        SettingPayPasswordActivity first = build(intent);
        type(first, "13579");
        first.findViewById(R.id.id_anniu).performClick();
        // Five digits on the first page give a toast, and the page neither finishes nor hands
        // over.
        assertEquals("先设置好密码哦", ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());

        SettingPayPasswordActivity confirm = build(next(first, "135790"));
        // The toast is reset because the next expected text equals the earlier one, and without
        // the reset the assertion could pass on the old toast.
        ShadowToast.reset();
        type(confirm, "13579");
        confirm.findViewById(R.id.id_anniu).performClick();
        assertEquals("先设置好密码哦", ShadowToast.getTextOfLatestToast());
        // All six boxes are overwritten here, and only the last digit differs from the first
        // entry.
        type(confirm, "135791");
        confirm.findViewById(R.id.id_anniu).performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void aKeyOtherThanBackClearsAllSixBoxes() {
        SettingPayPasswordActivity activity = build(new Intent(RuntimeEnvironment.getApplication(), SettingPayPasswordActivity.class));
        type(activity, "135790");
        // onKeyDown is called directly with the delete key. An empty getMsg shows that every box
        // was cleared, and the page stays open.
        activity.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("", ((PayPasswordLayout) activity.findViewById(R.id.invest_pay_password)).getMsg());
        assertFalse(activity.isFinishing());
    }
}
