/*
 * Shows one notice in full, fetched by the id that NoticeActivity passes in the "id" extra.
 * onCreate reads the id first, then finds the three text views, then sends the request. The
 * success callback can therefore fill views that already exist. The request also carries the
 * stored user_id from "user_msg" and asks the index action for msgInfo.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.GlobalUtils;
import com.galvirel.jakechen.finance.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailsActivity extends BaseActivity{

    private static final String TAG = NoticeDetailsActivity.class.getSimpleName();
    private TextView notice_title;
    private TextView notice_time;
    private TextView notice_content;
    /**
     * Taken from the "id" extra. It is null if the extra is absent and is sent as it is.
     */
    private String notice_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_details);
        initVariables();
        initView();
        initData();
    }

    private void initVariables(){
        notice_id = getIntent().getStringExtra("id");
    }

    private void initView(){
        // In this layout the notice_details view acts as the back control.
        findViewById(R.id.notice_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        notice_title = (TextView) findViewById(R.id.notice_details_title);
        notice_time = (TextView) findViewById(R.id.notice_details_time);
        notice_content = (TextView) findViewById(R.id.notice_details_content);
    }

    private void initData(){
        String user_id = getSharedPreferences("user_msg", Context.MODE_PRIVATE)
                .getString("user_id", "");

        List<RequestParams> requestParams = new ArrayList<>();
        requestParams.add(new RequestParams("action","index"));
        requestParams.add(new RequestParams("method","msgInfo"));
        requestParams.add(new RequestParams("uid",user_id));
        requestParams.add(new RequestParams("id",notice_id));

        OkHttpUtils okHttpUtils = new OkHttpUtils(requestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG,"消息详情 : " + response);
                try {
                    // Unlike the list reply, the detail reply is a flat object with content, title
                    // and create_time at its top level.
                    JSONObject mJson = new JSONObject(response);
                    String content = mJson.getString("content");
                    String title = mJson.getString("title");
                    // create_time is appended with "000" before formatting
                    String create_time = mJson.getString("create_time")+"000";

                    // All three values are read before any setText call. A reply missing any key
                    // therefore throws first and leaves every field blank rather than half filled.
                    notice_title.setText(title);
                    notice_time.setText(GlobalUtils.getDateToString(create_time));
                    notice_content.setText(content);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response) {
                // On failure the error is only logged, and the three text views stay as the layout
                // left them.
                LogUtils.e(TAG,"获取公告详情失败 : " + response);
            }
        });

    }
}
