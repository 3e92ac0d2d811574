package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.adapter.JiaXiAdapter;
import com.galvirel.jakechen.finance.bean.RewardBean;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the rate-increase coupons usable for a given user, amount and deal, and returns the user's
 * pick to the calling activity. onCreate reads the "uid", "money" and "deal_id" extras and sets up
 * the list-click and back handlers. It then posts an "interestrate_use" request whose reply fills
 * mList and the adapter. Picking a row or pressing back both finish with RESULT_CODE: back sends
 * empty "rate" and "deal_id" extras, and a pick sends that coupon's rate and id.
 */
public class JiaXiActivity extends BaseActivity {
    private static final String TAG = HistorySubjectActivity.class.getSimpleName();
    private List<RewardBean.RewardBeans> mList = new ArrayList<>();
    private Gson mGson = new Gson();
    private JiaXiAdapter jiaXiAdapter;
    private ListView lv_reward;
    private String user_id;
    /**
     * Used for both the pick and back paths, so an empty "rate" is what marks that nothing was
     * chosen. Its value 1 equals Activity.RESULT_FIRST_USER.
     */
    public static final int RESULT_CODE = 1;
    private String money;
    private String deal_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiaxi);

        Intent intent = getIntent();
        user_id = intent.getStringExtra("uid");
        money = intent.getStringExtra("money");
        deal_id = intent.getStringExtra("deal_id");
        initView();
        doHttpJiaXi();
    }

    private void initView() {
        findViewById(R.id.banner_webView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Empty strings rather than absent extras mark that no coupon was chosen.
                intent.putExtra("rate", "");
                intent.putExtra("deal_id", "");
                setResult(RESULT_CODE, intent);
                finish();
            }
        });
        lv_reward = (ListView) findViewById(R.id.lv_reward);
        //设置点击监听
        lv_reward.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes mList directly, which holds because the adapter is built from
                // this same list. The coupon's own id goes out under "deal_id", not the deal id
                // this screen received.
                intent.putExtra("rate", mList.get(position).getRate());
                intent.putExtra("deal_id", mList.get(position).getId());
                setResult(RESULT_CODE,intent);
                finish();
            }
        });
    }

    private void doHttpJiaXi() {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "deals"));
        mRequestParams.add(new RequestParams("method", "interestrate_use"));
        mRequestParams.add(new RequestParams("uid", user_id));
        mRequestParams.add(new RequestParams("money", money));
        mRequestParams.add(new RequestParams("deal_id", deal_id));

        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {

                LogUtils.e(TAG, "产品列表数据 : " + response);
                LogUtils.e(TAG, "onSuccess1" + response);
                // The response is parsed as a JSON array of RewardBeans, and mList is replaced as
                // a whole. A reply that is no array leaves mList as it was.
                Type mType = new TypeToken<List<RewardBean.RewardBeans>>() {
                }.getType();
                try {
                    mList = mGson.fromJson(response, mType);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // With an empty body or an empty list only a toast appears. No adapter is set and
                // the ListView stays empty.
                if (mList == null || mList.size() == 0) {
                    Toast.makeText(mContext, "暂无加息劵可用", Toast.LENGTH_SHORT).show();
                } else {
                    // A new adapter is built each time a non-empty list arrives.
                    jiaXiAdapter = new JiaXiAdapter(JiaXiActivity.this, mList);
                    lv_reward.setAdapter(jiaXiAdapter);
                    jiaXiAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String response) {
                // Failure only logs, so the list keeps whatever it showed before, which is empty
                // at first.
                LogUtils.e(TAG, "获取产品列表失败 : " + response);
            }
        });
    }
}
