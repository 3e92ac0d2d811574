/*
 * Lists documents for one item and opens the chosen one in a web view. The user_id, id and load_id
 * intent extras are sent as uid, id and load_id in a POST with action "user" and method
 * "listinfo". The reply, a JSON array of objects, is split into two parallel lists, names for
 * display and urls for navigation, and a click at a position passes both entries at that position
 * to BannerWebViewActivity.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.adapter.HeTongAdapter;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeTongActivity extends BaseActivity {

    private ListView lv_gonggao;
    private Gson mGson = new Gson();

    private String id;
    private String load_id;
    private String user_id;
    /**
     * Document names shown by HeTongAdapter; index i belongs to the same JSON element as index i
     * of mList.
     */
    private List<String> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hetong);
        Intent intent = getIntent();
        user_id = intent.getStringExtra("user_id");
        id = intent.getStringExtra("id");
        load_id = intent.getStringExtra("load_id");


        initView();
        initData();
    }

    private void initView() {

        lv_gonggao = (ListView) findViewById(R.id.lv_gonggao);
        findViewById(R.id.banner_webView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_gonggao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HeTongActivity.this, BannerWebViewActivity.class);
                // The clicked position indexes both lists, so they must keep the same length and
                // order.
                intent.putExtra("url", mList.get(position));
                intent.putExtra("name", list.get(position));
                startActivity(intent);
            }
        });
    }


    /**
     * URLs taken from the same JSON elements as list, filled in the same loop.
     */
    private List<String> mList = new ArrayList<>();

    private HeTongAdapter heTongAdapter;

    private void initData() {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "user"));
        mRequestParams.add(new RequestParams("method", "listinfo"));
        mRequestParams.add(new RequestParams("uid", user_id));
        mRequestParams.add(new RequestParams("id", id));
        mRequestParams.add(new RequestParams("load_id", load_id));
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                JSONArray json = null;
                try {
                    // Each element needs string fields name and url; a JSONException stops the
                    // loop, but entries added before the error are kept and still shown. The url
                    // is read first, so a name is shown only when its url is there.
                    json = new JSONArray(response);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject data = json.getJSONObject(i);
                        mList.add(data.getString("url"));
                        list.add(data.getString("name"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.e("", "出借详情信息 : " + response);
                // The adapter is created only after parsing ends, so the list appears once the
                // whole reply has been handled; on failure the list view stays empty.
                heTongAdapter = new HeTongAdapter(HeTongActivity.this, list);
                lv_gonggao.setAdapter(heTongAdapter);
                heTongAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String response) {
            }
        });
    }
}
