/*
 * Fetches the about entries (action "survey", method "about_list") and lists their names. Tapping
 * an entry opens BannerWebViewActivity with its url prefixed by AppConfig.IMA_PATH, plus its name.
 * Each object in the JSON array response adds its name and url to two parallel lists at the same
 * index, which is how a tapped position finds its url. The adapter is created only when a response
 * arrives, so the list is empty until then.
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

/**
 * 关于我们
 */
public class X_AboutUsActivity extends BaseActivity {
	 private static final String TAG = HistorySubjectActivity.class.getSimpleName();
	//----------------------------------------------------------------------------------------------
	private ListView lv_reward;
	/**
	 * Names shown by the adapter; index i pairs with mList index i.
	 */
	private List<String> list = new ArrayList<>();
	/**
	 * Relative urls from the response, joined with AppConfig.IMA_PATH when an entry is tapped.
	 */
	private List<String> mList = new ArrayList<>();
	private HeTongAdapter heTongAdapter;
	//----------------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_informationdisclosure);
		initVariables();
		initView();
		//----------获取关于我们列表  listView填充----------
		doHttpAboutList();
		//------------------------------------------------
	}

	//初始化变量
	protected void initVariables() {
		((TextView) findViewById(R.id.webView_title)).setText("关于我们");// 设置标题

		//返回按键
		findViewById(R.id.banner_webView_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	//初始化视图
	private void initView() {
		lv_reward = (ListView) findViewById(R.id.lv_reward);
		lv_reward.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(X_AboutUsActivity.this,BannerWebViewActivity.class);
				// position indexes both lists, because the adapter is built from list, which is
				// filled in step with mList.
				intent.putExtra("url",AppConfig.IMA_PATH + mList.get(position));
				intent.putExtra("name",list.get(position));


				startActivity(intent);

			}
		});
	}

	//----------获取关于我们列表  listView填充----------

	private void doHttpAboutList() {



		//初始化请求参数 创建集合 -----------------------------------------------------------------------
		List<RequestParams> mRequestParams = new ArrayList<>();
		mRequestParams.add(new RequestParams("action", "survey"));


		mRequestParams.add(new RequestParams("method", "about_list"));
		//-------------------------------------------------------------------------------------------

		//创建网络请求对象 并传入请求参数 -------------------------------
		OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);

		//开始网络请求 postJson --上传json数据 ---------------------
		okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
			@Override
			public void onSuccess(String response) {

				LogUtils.e(TAG,"产品列表数据 : " +  response);
				try {


					// A body that is not a JSON array is only printed; the adapter below is still
					// set with whatever entries were read.
					JSONArray json = new JSONArray(response);
					for (int i = 0; i < json.length(); i++) {
						JSONObject data = json.getJSONObject(i);

						list.add(data.getString("name"));
						mList.add(data.getString("url"));
					}


				} catch (JSONException e) {
					e.printStackTrace();
				}



				LogUtils.e("","出借详情信息 : " + response);
				//-------使用适配器-------------------------------------------------------
				heTongAdapter = new HeTongAdapter(X_AboutUsActivity.this, list);
				lv_reward.setAdapter(heTongAdapter);
				heTongAdapter.notifyDataSetChanged();

			}

			@Override
			public void onFailure(String response) {
				// Failure only logs; no adapter is set, so the list stays empty.
				LogUtils.e(TAG, "获取产品列表失败 : " + response);
			}

		});
	}
}
