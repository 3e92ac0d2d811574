/*
 * Drives the Find tab of IndexActivity under Robolectric and checks where its taps lead. findTab
 * builds the activity, taps the Find tab, then clears the queue of started activities so each test
 * sees only the intents its own clicks start. One test checks the platform image and each list
 * row, and fetches each row's page over HTTP. The other checks the logged-out message bell: its
 * dialog, and where the dialog's confirm button leads.
 */
package com.galvirel.jakechen.finance.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.activity.AnalyzeIsRegisterActivity;
import com.galvirel.jakechen.finance.activity.AnnouncementMoveActivity;
import com.galvirel.jakechen.finance.activity.BannerWebViewActivity;
import com.galvirel.jakechen.finance.activity.IndexActivity;
import com.galvirel.jakechen.finance.global.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FindFragment_XTest extends AppTestBase {

    private static IndexActivity findTab() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        activity.findViewById(R.id.index_find_layout).performClick();
        // Without this, an intent started during setup or by the tab tap would be returned by the
        // next nextStarted or getNextStartedActivity call instead of the one under test.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return activity;
    }

    @Test
    public void thePlatformImageAndTheTwoRowsOpenTheirPages() throws Exception {
        IndexActivity activity = findTab();
        activity.findViewById(R.id.ima_pingtai).performClick();
        assertStarted(AnnouncementMoveActivity.class);

        ListView rows = activity.findViewById(R.id.lv_find);
        // Each pair is a page file name under appapi3/ and the row title. Row i must match pair i
        // in title, url and name extras, and page text, so rows added or reordered in the list
        // must be mirrored here in the same order. For example, row 0 expects url AppConfig.HOST +
        // "appapi3/banner4.html".
        String[][] pages = {{"banner4", "什么是网络借贷"}, {"banner3", "网络平台禁止性行为提示"}};
        assertEquals(pages.length, rows.getAdapter().getCount());
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i][1], ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_title)).getText().toString());
            // getView with a null convertView builds a fresh row, which is passed to
            // performItemClick with both position and id set to i.
            rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            Intent intent = nextStarted();
            assertEquals(BannerWebViewActivity.class.getName(), intent.getComponent().getClassName());
            String url = AppConfig.HOST + "appapi3/" + pages[i][0] + ".html";
            assertEquals(url, intent.getStringExtra("url"));
            assertEquals(pages[i][1], intent.getStringExtra("name"));
            // A blocking OkHttp fetch of the real page, so this test needs AppConfig.HOST
            // reachable; the page body must contain the same title the row shows.
            String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
            assertTrue(html, html.contains(pages[i][1]));
        }
    }

    @Test
    public void theMessageBellWhileLoggedOutOpensTheLoginDialog() {
        IndexActivity activity = findTab();
        activity.findViewById(R.id.x_find_toast).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您还未登录，赶快登录出借吧", ((TextView) dialog.findViewById(R.id.dialog_select_hint_msg)).getText().toString());
        // The bell alone must start nothing; navigation happens only after the dialog is
        // confirmed.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        dialog.findViewById(R.id.dialog_select_confirm).performClick();
        assertStarted(AnalyzeIsRegisterActivity.class);
        assertFalse(dialog.isShowing());
    }
}
