package com.galvirel.jakechen.finance.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a loan contract as HTML in a WebView. onCreate reads "load_id", wires the back button and
 * looks up the WebView, then initData posts a "contact" request with that id and the stored user
 * id. The reply must be a JSON array of objects, each with an "info" HTML string. Each one is
 * loaded in turn with base URL about:blank, so each load replaces the one before and the last
 * element's HTML stays on screen.
 */
public class LoanContractActivity extends BaseActivity {

	private static final String TAG = LoanContractActivity.class.getSimpleName();
	private WebView webView;
	private String load_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_contract);
		load_id = getIntent().getStringExtra("load_id");
		findViewById(R.id.loan_contract_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Must be set before initData, because the response callback loads into it.
		webView = (WebView) findViewById(R.id.id_web);
		initData();
	}

	private void initData() {
		// Empty when no user is stored, and then sent as uid.
		String user_id = getSharedPreferences("user_msg",MODE_PRIVATE).getString("user_id","");
		List<RequestParams> requestParams = new ArrayList<>();
		requestParams.add(new RequestParams("action","user"));
		requestParams.add(new RequestParams("method","contact"));
		requestParams.add(new RequestParams("id",load_id));
		requestParams.add(new RequestParams("uid",user_id));
		OkHttpUtils okHttpUtils = new OkHttpUtils(requestParams);
		okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
			@Override
			public void onSuccess(String response) {
				LogUtils.e(TAG,"借款合同信息 : "+response);
				// A reply that is not an array, or an element without "info", throws
				// JSONException, which is only printed. Elements before the bad one have already
				// been loaded.
				try {
					JSONArray jsonObjs = new JSONArray(response);
					for (int i = 0; i < jsonObjs.length(); i++) {
						JSONObject jsonObj = (JSONObject) jsonObjs.get(i);
						String info = jsonObj.getString("info");
						webView.loadDataWithBaseURL("about:blank",info,"text/html","utf-8",null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String response) {
				// Failure only logs, so the WebView keeps whatever it showed, which is blank at
				// first.
				LogUtils.e(TAG,"获取借款信息失败 : "+response);
			}
		});
	}

}
