/*
 * Runs one flow for two home tiles, each opening a screen that lists pages from a survey API call.
 * The shared method taps the tile, checks the started screen and its title, and compares the
 * list's row count and names with the API reply. It then taps the last row and checks that
 * BannerWebViewActivity gets a URL made of IMA_PATH plus the row's url, along with the row's name.
 * Finally it checks that the page's WebView loads that URL and that the server returns HTML
 * containing the name.
 */
package com.galvirel.jakechen.finance.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.global.AppConfig;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The disclosure and about-us tiles of the home tab: both list the site's pages through HeTongAdapter. */
public class InformationDisclosureActivityTest extends AppTestBase {

    @Test
    public void theDisclosureTileListsTheServersPagesAndARowOpensItsPage() throws Exception {
        tileListsTheServersPagesAndARowOpensItsPage(R.id.ll_three, InformationDisclosureActivity.class, "信息披露", "article_cate");
    }

    @Test
    public void theAboutUsTileListsTheServersPagesAndARowOpensItsPage() throws Exception {
        tileListsTheServersPagesAndARowOpensItsPage(R.id.ll_four, X_AboutUsActivity.class, "关于我们", "about_list");
    }

    private static void tileListsTheServersPagesAndARowOpensItsPage(int tile, Class<? extends Activity> screen,
                                                                  String title, String method) throws Exception {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        home.findViewById(tile).performClick();
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals(title, ((TextView) activity.findViewById(R.id.webView_title)).getText().toString());
        final ListView list = activity.findViewById(R.id.lv_reward);
        // The adapter appearing is the sign that the reply has been applied to the list.
        waitFor(() -> list.getAdapter() != null);

        JSONArray pages = new JSONArray(api("survey", method));
        assertEquals(pages.length(), list.getAdapter().getCount());
        for (int i = 0; i < pages.length(); i++) {
            // getView with a null convertView inflates a fresh row for each position, so every row
            // is checked, not only the ones laid out.
            assertEquals(pages.getJSONObject(i).getString("name"), ((TextView) list.getAdapter()
                    .getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
        }

        // The last row is used, so the reply must hold at least one page; an empty reply would
        // make last equal -1.
        int last = pages.length() - 1;
        // Passes the position and the id both as last, the way a tap on that row reaches the
        // item-click listener.
        list.performItemClick(list.getAdapter().getView(last, null, list), last, last);
        intent = nextStarted();
        assertEquals(BannerWebViewActivity.class.getName(), intent.getComponent().getClassName());
        String url = AppConfig.IMA_PATH + pages.getJSONObject(last).getString("url");
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(pages.getJSONObject(last).getString("name"), intent.getStringExtra("name"));
        BannerWebViewActivity page = Robolectric.buildActivity(BannerWebViewActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.id_webview)).getLastLoadedUrl());
        // Fetches the URL with a plain OkHttp call outside the WebView; the assertion message
        // shows the HTML if the name is missing.
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(html, html.contains(pages.getJSONObject(last).getString("name")));
    }
}
