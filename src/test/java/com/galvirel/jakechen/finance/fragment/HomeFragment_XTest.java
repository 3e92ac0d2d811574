/*
 * Checks the home tab against the backend's index replies: the figures, the recommended deals with
 * their status labels, the banner count and the first three notices in the marquee. A second test
 * checks that when the notice reply lacks its list, the marquee stays empty. That test changes
 * BackendServer's data by reflection before building the activity, because the activity requests
 * its data during setup.
 */
package com.galvirel.jakechen.finance.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.activity.IndexActivity;
import com.galvirel.jakechen.finance.utils.NumberUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;

public class HomeFragment_XTest extends AppTestBase {

    @Test
    public void theHomeTabShowsFiguresDealsBannerAndNoticesFromTheServer() throws Exception {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        final TextView people = activity.findViewById(R.id.tv_people);
        final ListView deals = activity.findViewById(R.id.lv_home);
        final ViewGroup marquee = activity.findViewById(R.id.upview2);
        final ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        // Expected values are read from the server's own replies, so the test follows whatever
        // data the backend holds.
        JSONObject figures = new JSONObject(api("index", "dataDisclosure"));
        final JSONArray recommend = new JSONObject(api("index", "getList")).getJSONArray("recommend");
        // The marquee counts as loaded at exactly three children, matching the three notices
        // compared below.
        waitFor(() -> people.length() > 0 && deals.getAdapter() != null && marquee.getChildCount() == 3
                && banner.getAdapter() != null);

        assertEquals(figures.getString("user_count"), people.getText().toString());
        assertEquals(NumberUtils.fmtMicrometer(figures.getString("load_count")) + "元",
                ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(NumberUtils.fmtMicrometer(figures.getString("total_repay_money")) + "元",
                ((TextView) activity.findViewById(R.id.tv_allmoney)).getText().toString());

        assertEquals(recommend.length(), deals.getAdapter().getCount());
        for (int i = 0; i < recommend.length(); i++) {
            View row = deals.getAdapter().getView(i, null, deals);
            JSONObject deal = recommend.getJSONObject(i);
            assertEquals(deal.getString("name"), ((TextView) row.findViewById(R.id.tv_subject_name)).getText().toString());
            int status = deal.getInt("status");
            // Status 1 expects 立即出借, 8 expects 已过期, and any other value expects 已售罄; for example,
            // status 3 expects 已售罄.
            assertEquals(status == 1 ? "立即出借" : status == 8 ? "已过期" : "已售罄",
                    ((TextView) row.findViewById(R.id.tv_subject_status)).getText().toString());
        }

        assertEquals(new JSONObject(api("index", "getIndex")).getJSONArray("banners").length(), banner.getAdapter().getCount());
        JSONArray notices = new JSONObject(api("index", "getNotice", "p", "1", "ps", "3")).getJSONArray("list");
        for (int i = 0; i < 3; i++) {
            assertEquals(notices.getJSONObject(i).getString("title"),
                    ((TextView) marquee.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
    }

    @Test
    public void aNoticeReplyWithoutAListLeavesTheMarqueeEmpty() throws Exception {
        // the stand-in answers its error body {"no":0,"msg":"服务器错误"} when its notices fail
        Field db = BackendServer.class.getDeclaredField("db");
        // db is a static field, hence get(null); its object's notices field is then set to null so
        // that the notice request fails.
        db.setAccessible(true);
        Field notices = db.get(null).getClass().getDeclaredField("notices");
        notices.setAccessible(true);
        notices.set(db.get(null), null);

        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        final ListView deals = activity.findViewById(R.id.lv_home);
        // Once the deal list shows the home replies are arriving, a further second passes so that
        // any notice reply would have had time to add children before the count is checked.
        waitFor(() -> deals.getAdapter() != null);
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.upview2)).getChildCount());
    }
}
