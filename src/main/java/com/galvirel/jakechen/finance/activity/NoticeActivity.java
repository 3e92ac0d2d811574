/*
 * Loads the signed-in user's notices from the server and lists them. Tapping a row opens
 * NoticeDetailsActivity with that notice's id. The user id comes from the "user_msg" preferences
 * that LoginActivity writes. The reply's "list" array is turned item by item into NoticeJavaBean
 * objects held in mList. The adapter and the row-click handler share that one list, so a row
 * position indexes straight into it.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.adapter.NoticeAdapter;
import com.galvirel.jakechen.finance.bean.NoticeJavaBean;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.GlobalUtils;
import com.galvirel.jakechen.finance.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends BaseActivity {

    private static final String TAG = NoticeActivity.class.getSimpleName();

    private ListView mListView;
    private NoticeAdapter mAdapter;
    /**
     * Filled by the server reply. Because the adapter is built on this same list, its positions
     * match the rows on screen.
     */
    private List<NoticeJavaBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initViews();
        initData();
    }

    /**
     * view初始化
     */
    private void initViews(){
        findViewById(R.id.notice_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.notice_list);

        // Registered before any data arrives. Clicks can only happen once rows exist, and rows
        // appear only after parsing attaches the adapter.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(NoticeActivity.this,NoticeDetailsActivity.class);
                mIntent.putExtra("id",mList.get(position).getId());
                startActivity(mIntent);
            }
        });
    }

    /**
     * 获取后台数据，初始化View
     */
    private void initData(){
        // If no login has been stored, an empty string is sent as the uid.
        String user_id = getSharedPreferences("user_msg", Context.MODE_PRIVATE)
                .getString("user_id", "");

        List<RequestParams> requestParams = new ArrayList<>();
        requestParams.add(new RequestParams("action","index"));
        requestParams.add(new RequestParams("method","msg"));
        requestParams.add(new RequestParams("uid",user_id));

        OkHttpUtils okHttpUtils = new OkHttpUtils(requestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG,"公告信息返回 : "+response);
                try {
                    // "list" is read as a string and parsed again as a JSONArray. If the key is
                    // missing, the catch below leaves mList empty.
                    String list = new JSONObject(response).getString("list");
                    JSONArray mJsonArray = new JSONArray(list);
                    // Each item must have all five keys. If one is missing, getString throws and
                    // parsing stops there, keeping the earlier items. For example, a third item
                    // without "title" leaves two notices listed.
                    for (int i=0; i<mJsonArray.length(); i++){
                        JSONObject mJsonItem = (JSONObject) mJsonArray.get(i);
                        NoticeJavaBean notice = new NoticeJavaBean();
                        notice.setId(mJsonItem.getString("id"));
                        notice.setContent(mJsonItem.getString("content"));
                        notice.setTitle(mJsonItem.getString("title"));
                        notice.setIs_read(mJsonItem.getString("is_read"));
                        notice.setTime(GlobalUtils.getDateToString(mJsonItem.getString("create_time")));
                        mList.add(notice);
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }
                // This runs after a full parse and after a JSON error alike. An error before any
                // item was added therefore still shows the empty-notice toast and an empty list.
                if (mList.size() == 0){
                    Toast.makeText(mContext, "暂无公告信息", Toast.LENGTH_SHORT).show();
                }
                // The adapter is created here, after parsing, so it starts with the filled list.
                mAdapter = new NoticeAdapter(NoticeActivity.this,mList);
                mListView.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(String response) {
                // On failure the error is only logged. No adapter is attached and the user sees no
                // message.
                LogUtils.e(TAG,"获取公告信息失败 : "+response);
            }
        });
    }
}
