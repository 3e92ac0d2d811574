/*
 * Shows a list of disclosure documents fetched from the server and opens the tapped one in
 * BannerWebViewActivity. The reply is parsed into two parallel lists, names for display and
 * relative addresses for loading, so index i in both refers to the same entry.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.adapter.HeTongAdapter;
import com.galvirel.jakechen.finance.global.AppConfig;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationDisclosureActivity extends BaseActivity {
	private static final String TAG = HistorySubjectActivity.class.getSimpleName();

	private ListView lv_reward;
	private HeTongAdapter heTongAdapter;
	/**
	 * Display names handed to the adapter, in the same order as mList.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Relative document addresses; AppConfig.IMA_PATH is put in front of one when it is clicked.
	 */
	private List<String> mList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_informationdisclosure);
		initVariables();
		initView();
		doHttpDisclosureList();
	}

	/**
	 * 设置标题和返回按钮
	 */
	protected void initVariables() {
		((TextView) findViewById(R.id.webView_title)).setText("信息披露");
		findViewById(R.id.banner_webView_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InformationDisclosureActivity.this.finish();
			}
		});
	}

	private void initView() {
		lv_reward = (ListView) findViewById(R.id.lv_reward);
		lv_reward.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent(InformationDisclosureActivity.this, BannerWebViewActivity.class);
				// Looks up the same position in both lists, so they must keep the same length and
				// order.
				mIntent.putExtra("url", AppConfig.IMA_PATH + mList.get(position));
				mIntent.putExtra("name", list.get(position));
				startActivity(mIntent);
			}
		});
	}

	private void doHttpDisclosureList() {
		List<RequestParams> mRequestParams = new ArrayList<>();
		mRequestParams.add(new RequestParams("action", "survey"));
		mRequestParams.add(new RequestParams("method", "article_cate"));
		OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
		okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
			@Override
			public void onSuccess(String response) {
				LogUtils.e(TAG, "产品列表数据 : " + response);
				try {
					// The reply must be a top-level JSON array of objects, each holding "name" and
					// "url". A parse error stops the loop but keeps the entries read before it.
					JSONArray json = new JSONArray(response);
					for (int i = 0; i < json.length(); i++) {
						JSONObject data = json.getJSONObject(i);
						list.add(data.getString("name"));
						mList.add(data.getString("url"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LogUtils.e("", "出借详情信息 : " + response);
				// The adapter is built even after a parse error or an empty array, so the list
				// shows whatever was collected, possibly nothing.
				heTongAdapter = new HeTongAdapter(InformationDisclosureActivity.this, list);
				lv_reward.setAdapter(heTongAdapter);
				heTongAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String response) {
				LogUtils.e(TAG, "获取产品列表失败 : " + response);
			}
		});
	}
}
