/*
 * Tests the message centre reached from the find tab's bell: it lists the logged-in user's
 * messages, opens an unread one and shows a toast when there are none. loggedIn stores the uid and
 * login status that the server returns, and messages() builds IndexActivity and follows the bell
 * to NoticeActivity. Each test calls loggedIn before messages(), so the preferences exist when the
 * screens are created. Expected rows come straight from api for the same user, so the checks
 * follow the server's data rather than fixed text.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.utils.GlobalUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NoticeActivityTest extends AppTestBase {

    /** Logs in on the server and keeps what LoginActivity keeps for the message centre. */
    private static void loggedIn(String mobile) throws Exception {
        // The password is always "123456". getString and getInt throw when the reply lacks uid or
        // user_login_status, so a mobile the server does not know fails the test here, before any
        // screen is built.
        JSONObject login = new JSONObject(api("user", "login", "username", mobile, "password", "123456"));
        // commit writes synchronously, unlike apply, so the values are already stored when
        // IndexActivity is built right after.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_msg", Context.MODE_PRIVATE).edit()
                .putString("user_id", login.getString("uid")).putInt("user_login_status", login.getInt("user_login_status")).commit();
    }

    /** The find tab's bell, followed to the message centre. */
    private static NoticeActivity messages() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The bell lives on the find tab, so that tab is selected before the bell is clicked.
        home.findViewById(R.id.index_find_layout).performClick();
        // Drops every start recorded while the home screen set up or switched tabs, so nextStarted
        // returns the activity that the bell launched.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.x_find_toast).performClick();
        Intent intent = nextStarted();
        assertEquals(NoticeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
    }

    @Test
    public void theBellListsTheUsersMessagesAndARowOpensItAndMarksItRead() throws Exception {
        loggedIn("13800000000");
        NoticeActivity activity = messages();
        final ListView list = activity.findViewById(R.id.notice_list);
        waitFor(() -> list.getAdapter() != null);
        // The expected list is fetched for uid "1", the account of "13800000000" in these tests;
        // row i of the adapter must match entry i, so the order must agree as well.
        JSONArray mine = new JSONObject(api("index", "msg", "uid", "1")).getJSONArray("list");
        assertEquals(mine.length(), list.getAdapter().getCount());
        // unread stays -1 until the first message with is_read "0" is found; if there is none,
        // getJSONObject(-1) below throws, so user 1's data must hold at least one unread message.
        int unread = -1;
        for (int i = 0; i < mine.length(); i++) {
            JSONObject m = mine.getJSONObject(i);
            TextView[] row = texts(list, i);
            assertEquals(m.getString("title"), row[0].getText().toString());
            assertEquals(m.getString("content"), row[1].getText().toString());
            // The unread < 0 guard keeps the first unread index and stops later ones from
            // overwriting it.
            if (unread < 0 && m.getString("is_read").equals("0")) {
                unread = i;
            }
        }
        // A non-empty list must not raise the empty-list toast that the other test expects.
        assertNull(ShadowToast.getLatestToast());

        JSONObject m = mine.getJSONObject(unread);
        // The row view is built fresh from the adapter, and unread is passed as both position and
        // id to simulate a tap on that row.
        list.performItemClick(list.getAdapter().getView(unread, null, list), unread, unread);
        Intent intent = nextStarted();
        assertEquals(NoticeDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(m.getString("id"), intent.getStringExtra("id"));
        NoticeDetailsActivity details = Robolectric.buildActivity(NoticeDetailsActivity.class, intent).setup().get();
        final TextView title = details.findViewById(R.id.notice_details_title);
        waitFor(() -> title.length() > 0);
        assertEquals(m.getString("title"), title.getText().toString());
        // Appending "000" scales the create_time seconds to milliseconds before formatting, e.g.
        // "1700000000" becomes "1700000000000".
        assertEquals(GlobalUtils.getDateToString(m.getString("create_time") + "000"),
                ((TextView) details.findViewById(R.id.notice_details_time)).getText().toString());
        assertEquals(m.getString("content"), ((TextView) details.findViewById(R.id.notice_details_content)).getText().toString());
        // A second fetch after the details screen loaded must show the message as read; index
        // unread still points at it only if the server keeps the same order.
        assertEquals("1", new JSONObject(api("index", "msg", "uid", "1")).getJSONArray("list").getJSONObject(unread).getString("is_read"));
    }

    @Test
    public void aUserWithoutMessagesIsToldSo() throws Exception {
        // This mobile's account has no messages, so the list loads empty.
        loggedIn("13700000002");
        NoticeActivity activity = messages();
        final ListView list = activity.findViewById(R.id.notice_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("暂无公告信息", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the row's title and content views in that order, matching the title and content
     * fields compared in the loop.
     */
    private static TextView[] texts(ListView list, int position) {
        android.view.View row = list.getAdapter().getView(position, null, list);
        return new TextView[]{row.findViewById(R.id.home_top_subject_title), row.findViewById(R.id.id_msg)};
    }
}
