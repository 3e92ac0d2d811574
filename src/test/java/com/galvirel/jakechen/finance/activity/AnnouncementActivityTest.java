/*
 * Follows a notice from the home screen's marquee to AnnouncementActivity and checks that the page
 * shows the notice's title and its content as HTML. The marquee is expected to hold three
 * children, matching a request for one page of three notices, and its second child is compared
 * with the second item of that list. The page's base URL is checked so that links inside the
 * content resolve against AppConfig.IMA_PATH.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.global.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AnnouncementActivityTest extends AppTestBase {

    @Test
    public void aMarqueeNoticeOpensWithItsContentOnTheSite() throws Exception {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        final ViewGroup marquee = home.findViewById(R.id.upview2);
        // The marquee builds one child per notice, so three children mean the first page of three
        // has been shown.
        waitFor(() -> marquee.getChildCount() == 3);
        JSONObject notice = new JSONObject(api("index", "getNotice", "p", "1", "ps", "3")).getJSONArray("list").getJSONObject(1);

        // Taps the rl view inside the second marquee child, which should open the notice at index
        // 1 of the list fetched above.
        marquee.getChildAt(1).findViewById(R.id.rl).performClick();
        Intent intent = nextStarted();
        assertEquals(AnnouncementActivity.class.getName(), intent.getComponent().getClassName());
        AnnouncementActivity activity = Robolectric.buildActivity(AnnouncementActivity.class, intent).setup().get();

        assertEquals(notice.getString("title"), ((TextView) activity.findViewById(R.id.webView_title)).getText().toString());
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) activity.findViewById(R.id.id_webview)).getLastLoadDataWithBaseURL();
        // The activity wraps the content in bare html and body tags, with no head or styles.
        assertEquals("<html><body>" + notice.getString("content") + "</body></html>", page.data);
        // relative links and images of the notice resolve against the site
        assertEquals(AppConfig.IMA_PATH, page.baseUrl);
    }
}
