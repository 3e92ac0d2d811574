/*
 * Checks the rate-increase coupon picker when an amount of 999 for deal 14 is below every coupon's
 * minimum: a toast says none are available.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JiaXiActivityTest extends AppTestBase {

    @Test
    public void belowTheCouponsMinimumThereIsNoneAndBackReturnsNone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiaXiActivity.class)
                .putExtra("uid", "1").putExtra("money", "999").putExtra("deal_id", "14");
        JiaXiActivity jiaxi = Robolectric.buildActivity(JiaXiActivity.class, intent).setup().get();
        waitFor(() -> "暂无加息劵可用".equals(ShadowToast.getTextOfLatestToast()));

        // Back finishes the picker with RESULT_CODE even though nothing was chosen, and the "rate"
        // extra is an empty string rather than a missing one.
        jiaxi.findViewById(R.id.banner_webView_back).performClick();
        assertTrue(jiaxi.isFinishing());
        assertEquals(JiaXiActivity.RESULT_CODE, shadowOf(jiaxi).getResultCode());
        assertEquals("", shadowOf(jiaxi).getResultIntent().getStringExtra("rate"));
    }
}
