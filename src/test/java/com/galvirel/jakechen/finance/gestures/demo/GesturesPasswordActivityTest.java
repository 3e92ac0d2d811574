/*
 * Tests the gesture lock that SettingActivity's switch opens: the switch image tells the current
 * state, and clicking it finishes settings and starts GesturesPasswordActivity with
 * is_gesture_lock set. Patterns are drawn as synthetic touches on the GestureLockView. Results are
 * read from the hint text, the latest toast and the password GlobalUtils stores.
 */
package com.galvirel.jakechen.finance.gestures.demo;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.activity.LoginActivityTest;
import com.galvirel.jakechen.finance.activity.SettingActivity;
import com.galvirel.jakechen.finance.utils.GlobalUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GesturesPasswordActivityTest extends AppTestBase {

    /** Draws through the dots (0..8, row by row) with one finger. */
    private static void draw(GesturesPasswordActivity activity, int... dots) {
        // Idling first lets the pad be laid out so its size is known; the cell check fails on a
        // pad of zero size.
        shadowOf(getMainLooper()).idle();
        GestureLockView pad = activity.findViewById(R.id.gestures_lock);
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        assertTrue(cell > 0);
        // The 3 x 3 grid is a square centred in the pad. Dot n sits at column n % 3 and row n / 3,
        // so dot 5 is aimed at (left + 2.5 cell, top + 1.5 cell).
        float left = (pad.getWidth() - cell * 3) / 2, top = (pad.getHeight() - cell * 3) / 2;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    left + cell * (dots[i] % 3 + 0.5f), top + cell * (dots[i] / 3 + 0.5f), 0));
        }
        // The finger lifts on the last dot, which ends the pattern.
        int last = dots[dots.length - 1];
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                left + cell * (last % 3 + 0.5f), top + cell * (last / 3 + 0.5f), 0));
    }

    private static String hint(GesturesPasswordActivity activity) {
        return ((TextView) activity.findViewById(R.id.gestures_hint)).getText().toString();
    }

    /** Settings as it is now, and the gesture screen its switch opens. */
    private static GesturesPasswordActivity fromSettings(int switchImage) {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ImageView lockSwitch = setting.findViewById(R.id.setting_gesture_lock_switch);
        // The switch's drawable resource shows the lock state: gesture_lock_off before a pattern
        // is set, gesture_lock_on after.
        assertEquals(switchImage, shadowOf(lockSwitch.getDrawable()).getCreatedFromResId());
        lockSwitch.performClick();
        assertTrue(setting.isFinishing());
        Intent intent = nextStarted();
        assertEquals(GesturesPasswordActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("is_gesture_lock", false));
        // The screen is built from the very intent settings started, so it sees the extra.
        return Robolectric.buildActivity(GesturesPasswordActivity.class, intent).setup().get();
    }

    private static void assertBackToSettings(GesturesPasswordActivity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aPatternDrawnTwiceTurnsTheLockOnAndDrawingItAgainTurnsItOff() {
        loggedIn();
        GesturesPasswordActivity set = fromSettings(R.drawable.gesture_lock_off);
        assertEquals("请绘制手势密码", hint(set));
        draw(set, 0, 1, 2, 4, 6);
        assertEquals("再次绘制手势密码", hint(set));
        draw(set, 0, 1, 2, 4, 6);
        waitFor(() -> "手势密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored password is the drawn dots' digits, in drawn order.
        assertEquals("01246", GlobalUtils.getPassword(set));
        assertBackToSettings(set);
        // the server keeps it, so a login (and the Mine tab's silent one) brings it back
        GlobalUtils.logout(set);
        LoginActivityTest.logIn("13800000000", "123456");
        assertEquals("01246", GlobalUtils.getPassword(set));

        GesturesPasswordActivity off = fromSettings(R.drawable.gesture_lock_on);
        assertEquals("请绘制原手势密码", hint(off));
        // A different pattern is refused with a toast and the lock stays on; the right one then
        // clears the stored password.
        draw(off, 0, 1, 2, 5, 8);
        assertEquals("手势密码错误", ShadowToast.getTextOfLatestToast());
        draw(off, 0, 1, 2, 4, 6);
        waitFor(() -> "手势密码已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", GlobalUtils.getPassword(off));
        assertBackToSettings(off);
        // Settings shows the switch off again.
        fromSettings(R.drawable.gesture_lock_off);
    }

    @Test
    public void tooFewDotsAndTwoDifferentDrawingsAreRefused() {
        loggedIn();
        GesturesPasswordActivity activity = fromSettings(R.drawable.gesture_lock_off);
        // Three dots are below the four-dot minimum.
        draw(activity, 0, 1, 2);
        assertEquals("至少连接4个点", ShadowToast.getTextOfLatestToast());
        // Two four-dot patterns that differ only in the last dot.
        draw(activity, 0, 1, 2, 5);
        draw(activity, 0, 1, 2, 4);
        assertEquals("两次绘制不一致", ShadowToast.getTextOfLatestToast());
        // it starts over: the next drawing is a first one again
        draw(activity, 0, 1, 2, 4);
        assertEquals("再次绘制手势密码", hint(activity));
        // Nothing is stored after the mismatch.
        assertEquals("", GlobalUtils.getPassword(activity));
    }

    private static void loggedIn() {
        LoginActivityTest.logIn("13800000000", "123456");
    }
}
