/*
 * Checks the mine-tab entry that opens the assessment web page, and the label beside that entry.
 * The test logs in and waits for the balance to leave 0.00 as the sign that the tab has loaded. It
 * expects the label hidden, taps the entry and checks that the page URL carries uid=1. It then
 * submits every answer as 3 through the page helper, and pauses and resumes the index activity so
 * that the tab shows the resulting type in parentheses.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.global.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.logIn;
import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.mine;
import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.openMine;
import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FengXianPingGuActivityTest extends AppTestBase {

    @Test
    public void theAssessmentPageSetsTheLabelBesideTheEntry() throws Exception {
        logIn("13800000000");
        ActivityController<IndexActivity> controller = openMine();
        View mine = mine(controller.get());
        final TextView label = mine.findViewById(R.id.tv_fengxian);
        waitFor(() -> !((TextView) mine.findViewById(R.id.tv_money_yue)).getText().toString().equals("0.00"));
        assertEquals(View.GONE, label.getVisibility());

        mine.findViewById(R.id.ll_three).performClick();
        Intent intent = nextStarted();
        assertEquals(FengXianPingGuActivity.class.getName(), intent.getComponent().getClassName());
        // The user id comes from the login done above, so the page URL below ends in uid=1.
        assertEquals("1", intent.getStringExtra("user_id"));
        FengXianPingGuActivity activity = Robolectric.buildActivity(FengXianPingGuActivity.class, intent).setup().get();
        assertEquals("风险评估", ((TextView) activity.findViewById(R.id.webView_title)).getText().toString());
        String url = shadowOf((WebView) activity.findViewById(R.id.id_webview)).getLastLoadedUrl();
        assertEquals(AppConfig.HOST + "index.php?ctl=aboutfee&act=fengxian&uid=1", url);
        assertTrue(page(url).contains("您的年龄是？"));
        // Submits the answers by fetching the URL with query parameters rather than through the
        // WebView; five answers of 3 give the type that the label must later show.
        assertTrue(page(url + "&submit=1&q1=3&q2=3&q3=3&q4=3&q5=3").contains("积极型"));

        // The test relies on this pause and resume to make the tab fetch the assessment result
        // again.
        controller.pause().resume();
        waitFor(() -> label.getVisibility() == View.VISIBLE);
        assertEquals("(积极型)", label.getText().toString());
    }
}
