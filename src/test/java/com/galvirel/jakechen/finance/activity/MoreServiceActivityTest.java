/*
 * Tests the "more services" screen. Each of four entries opens WebViewActivity with its title
 * string and its AppConfig URL, and back finishes the screen. The hotline entry starts a call only
 * once CALL_PHONE has been granted.
 */
package com.galvirel.jakechen.finance.activity;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.global.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreServiceActivityTest extends AppTestBase {

    @Test
    public void eachEntryOpensItsTitledPage() throws Exception {
        MoreServiceActivity activity = Robolectric.buildActivity(MoreServiceActivity.class).setup().get();
        // Each pair holds an entry's view id and the string resource expected as the page title;
        // urls lists the expected addresses in the same order.
        int[][] entries = {{R.id.id_caozuozhinan, R.string.caozuozhinan}, {R.id.id_changjianwenti, R.string.common_problems},
                {R.id.id_hezuohuoban, R.string.hezuohuoban}, {R.id.id_pingtaijieshao, R.string.pingtaijieshao}};
        String[] urls = {AppConfig.caozuozhinanUrl, AppConfig.QUESTION_PATH, AppConfig.huobanUrl, AppConfig.pintaiUrl};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i][0]).performClick();
            Intent intent = nextStarted();
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(activity.getString(entries[i][1]), ((TextView) page.findViewById(R.id.webView_title)).getText().toString());
            assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.id_webview)).getLastLoadedUrl());
            // the stand-in serves the page
            assertEquals(200, new OkHttpClient().newCall(new Request.Builder().url(urls[i]).build()).execute().code());
        }
        activity.findViewById(R.id.banner_webView_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theHotlineIsCalledOnlyWithThePermission() {
        MoreServiceActivity activity = Robolectric.buildActivity(MoreServiceActivity.class).setup().get();
        // Without the permission the click starts nothing; after grantPermissions on the
        // application shadow, the same click starts ACTION_CALL with the hotline's tel: URI.
        activity.findViewById(R.id.id_dianhua).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.id_dianhua).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
