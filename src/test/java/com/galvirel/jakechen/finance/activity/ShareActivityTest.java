/*
 * Opens the invited-friends list from the mine tab and checks its rows against the friends reply
 * for the logged-in user. Both tests use open, which clicks ll_six, asserts that ShareActivity was
 * started, builds that activity from the intent and waits for the list to receive an adapter. The
 * wait is needed because the rows come from an asynchronous reply.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.logIn;
import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.mine;
import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.newUser;
import static com.galvirel.jakechen.finance.fragment.MineFragment_XTest.openMine;
import static org.junit.Assert.assertEquals;

public class ShareActivityTest extends AppTestBase {

    static ListView open() {
        mine(openMine().get()).findViewById(R.id.ll_six).performClick();
        Intent intent = nextStarted();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.share_list);
        // The adapter is set only when the reply arrives, so waiting for it means the counts read
        // afterwards are final.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsTheFriendsThisUserInvited() throws Exception {
        // a new user names user 1 as inviter after registering
        String uid = newUser("13512345678");
        // This links the new account to user 1 as its inviter, so the friends list read on the
        // next line includes it.
        api("user", "updateParentByMobile", "mobile", "13800000000", "uid", uid);
        logIn("13800000000");
        // The list is read after the link and is compared row by row in the same order the page
        // shows.
        JSONArray friends = new JSONObject(api("user", "friends", "uid", "1")).getJSONArray("list");

        ListView list = open();
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(friends.getJSONObject(i).getString("user_name"), text(row, R.id.id_name));
            assertEquals(friends.getJSONObject(i).getString("mobile"), text(row, R.id.id_mob));
            // create_time holds seconds, so it is multiplied by 1000 into the milliseconds Date
            // expects and then formatted to the minute.
            assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(friends.getJSONObject(i).getLong("create_time") * 1000)),
                    text(row, R.id.id_time));
        }
        // The third row is the new account, and its mobile is shown with only the first three and
        // last four digits visible.
        assertEquals("135****5678", text(list.getAdapter().getView(2, null, list), R.id.id_mob));
    }

    @Test
    public void aUserWhoInvitedNobodySeesAnEmptyList() throws Exception {
        logIn("13600000003");
        // open still returns, because an empty reply sets an adapter too; the page signals the
        // empty case with a toast.
        assertEquals(0, open().getAdapter().getCount());
        assertEquals("暂无邀请好友", ShadowToast.getTextOfLatestToast());
    }
}
