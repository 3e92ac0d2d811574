/*
 * Tests that the loan contract screen renders contract HTML only for a loan belonging to the
 * logged-in user, who is uid 1 in both api calls. The first test compares the web view's
 * loadDataWithBaseURL data with the "info" of the first element of the contact reply for the same
 * ids.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.fragment.EarlierTabsTest;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoanContractActivityTest extends AppTestBase {

    @Test
    public void theContractOfTheUsersOwnLoanShows() throws Exception {
        EarlierTabsTest.logIn();
        LoanContractActivity activity = Robolectric.buildActivity(LoanContractActivity.class,
                new Intent().putExtra("load_id", "1")).setup().get();
        final ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.id_web));
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        String html = new JSONArray(api("user", "contact", "id", "1", "uid", "1")).getJSONObject(0).getString("info");
        assertEquals(html, web.getLastLoadDataWithBaseURL().data);
        // The HTML is loaded as data with about:blank as its base URL, not by pointing the web
        // view at a URL.
        assertEquals("about:blank", web.getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void anotherUsersLoanShowsNothing() throws Exception {
        EarlierTabsTest.logIn();
        // load 2 is user 2's
        assertEquals(0, new JSONArray(api("user", "contact", "id", "2", "uid", "1")).length());
        LoanContractActivity activity = Robolectric.buildActivity(LoanContractActivity.class,
                new Intent().putExtra("load_id", "2")).setup().get();
        // With no event to wait for, the test sleeps and idles the main looper ten times, about
        // half a second in all, so that any reply has time to be handled before asserting that
        // nothing was loaded.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf((WebView) activity.findViewById(R.id.id_web)).getLastLoadDataWithBaseURL());
    }
}
