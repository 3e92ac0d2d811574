/*
 * Checks the mobile-number screen that chooses between login and registration. A number the
 * backend knows leads to LoginActivity and an unknown one to RegisterActivity, each carrying the
 * number in the mobile extra. Input that is empty or one digit short shows a toast and starts
 * nothing.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.widget.EditText;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AnalyzeIsRegisterActivityTest extends AppTestBase {

    /**
     * Types the number, taps submit and returns the next started intent, so the caller can check
     * which screen the answer led to and what it was given.
     */
    private static Intent submit(AnalyzeIsRegisterActivity activity, String mobile) {
        ((EditText) activity.findViewById(R.id.analyze_mobile)).setText(mobile);
        activity.findViewById(R.id.analyze_submit).performClick();
        return nextStarted();
    }

    @Test
    public void aRegisteredMobileGoesToLoginAndANewOneToRegister() {
        AnalyzeIsRegisterActivity activity = Robolectric.buildActivity(AnalyzeIsRegisterActivity.class).setup().get();

        // The two numbers are submitted in turn on the same activity, so the second decision must
        // not be held over from the first.
        Intent next = submit(activity, "13800000000");
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000000", next.getStringExtra("mobile"));

        next = submit(activity, "13512345678");
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13512345678", next.getStringExtra("mobile"));
    }

    @Test
    public void aMobileThatIsNotElevenDigitsIsRefused() {
        AnalyzeIsRegisterActivity activity = Robolectric.buildActivity(AnalyzeIsRegisterActivity.class).setup().get();
        // Empty input and a ten-digit number are the two refused cases; each must raise the same
        // toast.
        for (String mobile : new String[]{"", "1380000000"}) {
            ((EditText) activity.findViewById(R.id.analyze_mobile)).setText(mobile);
            activity.findViewById(R.id.analyze_submit).performClick();
            assertEquals("请检查手机号码", ShadowToast.getTextOfLatestToast());
        }
        // A count of exactly two shows that each refused submit raised its own toast, not that the
        // first message was simply still the latest.
        assertEquals(2, ShadowToast.shownToastCount());
        // Idling the looper first lets any posted start run before the check that none was
        // recorded.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
