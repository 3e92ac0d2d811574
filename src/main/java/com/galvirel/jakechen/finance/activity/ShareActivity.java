/*
 * Shows the friends invited by the user whose id is stored under "user_id" in the "user_msg"
 * preferences. onCreate wires the back button and the list, then posts action=user, method=friends
 * and uid through OkHttpUtils. On success, the reply's "list" array is read as string maps, and
 * each map is copied into a ShareJavaBean. The adapter is then built once over mList, and a toast
 * reports an empty result. A failure is only logged.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.adapter.ShareAdapter;
import com.galvirel.jakechen.finance.bean.ShareJavaBean;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.GlobalUtils;
import com.galvirel.jakechen.finance.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友: lists the friends the logged-in user has invited (user/friends).
 */
public class ShareActivity extends BaseActivity {

    private static final String TAG = ShareActivity.class.getSimpleName();

    private ListView mListView;
    private ShareAdapter mAdapter;
    /**
     * Filled only by the success callback of the single request made in onCreate.
     */
    private List<ShareJavaBean> mList = new ArrayList<>();
    private Gson mGson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // initViews must come first, because the callback started here sets the adapter on
        // mListView.
        initViews();
        initData();
    }

    private void initViews() {
        findViewById(R.id.banner_webView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.share_list);
    }

    /**
     * 获取邀请好友列表
     */
    private void initData() {
        // The empty default means a user with no stored id is sent with an empty uid.
        String user_id = getSharedPreferences("user_msg", Context.MODE_PRIVATE)
                .getString("user_id", "");

        List<RequestParams> requestParams = new ArrayList<>();
        requestParams.add(new RequestParams("action", "user"));
        requestParams.add(new RequestParams("method", "friends"));
        requestParams.add(new RequestParams("uid", user_id));

        OkHttpUtils okHttpUtils = new OkHttpUtils(requestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "邀请好友列表 : " + response);
                try {
                    // A reply that is not JSON or has no "list" key throws JSONException here,
                    // which skips to the empty-list toast below.
                    String list = new JSONObject(response).getString("list");
                    // The reply names its keys user_name, mobile and create_time (seconds), so
                    // each row is copied into the bean the adapter reads.
                    List<Map<String, String>> friends = mGson.fromJson(list,
                            new TypeToken<List<Map<String, String>>>() {
                            }.getType());
                    // Gson returns null for a JSON null list. The loop is then skipped and mList
                    // stays empty.
                    if (friends != null) {
                        for (Map<String, String> friend : friends) {
                            ShareJavaBean share = new ShareJavaBean();
                            share.setName(friend.get("user_name"));
                            share.setMobile(friend.get("mobile"));
                            // Appending "000" turns seconds into milliseconds as text. For
                            // example, "1500000000" becomes "1500000000000", which GlobalUtils
                            // then formats.
                            share.setTime(GlobalUtils.getDateToString(friend.get("create_time") + "000"));
                            mList.add(share);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This also runs after the catch, so both an empty reply and a malformed one end
                // in this toast and an empty adapter.
                if (mList.size() == 0) {
                    Toast.makeText(mContext, "暂无邀请好友", Toast.LENGTH_SHORT).show();
                }
                // The adapter is created here, after mList has its rows, not in initViews.
                mAdapter = new ShareAdapter(ShareActivity.this, mList);
                mListView.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(String response) {
                // Nothing is shown to the user on failure, and the list is left without an
                // adapter.
                LogUtils.e(TAG, "获取邀请好友失败 : " + response);
            }
        });
    }
}
