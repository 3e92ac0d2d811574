/*
 * Shows the user's bound bank card from the "user_msg" preferences, and fetches the bank list to
 * fill in that bank's logo and its single and daily limits. initVariables must run before initView
 * and initBank, since both read the stored card fields. The contract link opens a signing page for
 * the stored user id in BannerWebViewActivity. The limits lookup is asynchronous and writes into
 * views that initView has already found.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.bean.AllBank;
import com.galvirel.jakechen.finance.global.AppConfig;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.GlobalUtils;
import com.galvirel.jakechen.finance.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BankCardActivity extends BaseActivity {
    private static final String TAG = BankCardActivity.class.getSimpleName();
    private TextView mContract, mSingleLimit, mDailyLimit, mBankcard, mBank;
    private ImageView bankcard_logo;
    private Gson mGson = new Gson();
    private String bankcard, bank_name, user_id, is_qianyue;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard);
        initVariables();
        initView();
        initBank();
    }

    private void initVariables() {
        sharedPreferences = getSharedPreferences("user_msg", MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        bankcard = sharedPreferences.getString("bankcard", "");
        bank_name = sharedPreferences.getString("bank_name", "");
        // A missing key yields "0", so the equals check in initView always has a value to compare.
        is_qianyue = sharedPreferences.getString("is_qianyue", "0");
        LogUtils.e(TAG, "是否签约 : " + is_qianyue);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        findViewById(R.id.bankcard_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankCardActivity.this.finish();
            }
        });

        mContract = (TextView) findViewById(R.id.bankcard_contract);
        mContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contract();
            }
        });

        mSingleLimit = (TextView) findViewById(R.id.bankcard_single_limit);
        mDailyLimit = (TextView) findViewById(R.id.bankcard_daily_limit);
        mBankcard = (TextView) findViewById(R.id.bankcard_bankcard);
        mBank = (TextView) findViewById(R.id.bankcard_bank);
        bankcard_logo = (ImageView) findViewById(R.id.bankcard_logo);
        // The contract link is hidden when no card is stored or when the stored flag is exactly
        // "1". Any other value, including the default "0", leaves it visible.
        if (TextUtils.isEmpty(bankcard) || is_qianyue.equals("1")) {
            mContract.setVisibility(View.GONE);
        }
        mBank.setText(bank_name);
        mBankcard.setText(bankcard);

    }

    private void contract() {
        Intent mIntent = new Intent(this, BannerWebViewActivity.class);
        // The stored user id is appended as the uid query value; an empty id leaves "uid=" with no
        // value.
        mIntent.putExtra("url", AppConfig.HOST + "index.php?ctl=aboutfee&act=app_qianyue&uid=" + user_id);
        startActivity(mIntent);
    }

    private void initBank() {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "index"));
        mRequestParams.add(new RequestParams("method", "bankLimitNew"));
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "获取到银行信息为 : " + response);
                // Both bank lists come from the recharge part of the response. The search below
                // tries the first list before the second.
                AllBank.RechargeBean recharge = mGson.fromJson(response, AllBank.class).getRecharge();

                List<AllBank.RechargeBean.FirstBean> mFirst = recharge.getFirst();
                List<AllBank.RechargeBean.SecondBean> mSecond = recharge.getSecond();

                ImageLoader mImageLoader = ImageLoader.getInstance();
                // ImageLoader is initialised here with a default configuration before displayImage
                // is called.
                mImageLoader.init(ImageLoaderConfiguration.createDefault(BankCardActivity.this));
                String name = "";
                // The first list is searched before the second, and the first name that contains
                // bank_name, or is contained in it, wins. An earlier partial match therefore hides
                // a later exact one. An empty bank_name, which every name contains, is not
                // searched for, and the logo and limits keep their layout contents.
                if (TextUtils.isEmpty(bank_name)) {
                    return;
                }
                for (int i = 0; i < mFirst.size(); i++) {
                    name = mFirst.get(i).getC_name();
                    // The match works in both directions. For example, a stored "XY Bank branch"
                    // matches an entry named "XY Bank", and an entry with an empty c_name is
                    // contained in any stored name, so it matches too.
                    if (name.contains(bank_name) || bank_name.contains(name)) {
                        mImageLoader.displayImage(mFirst.get(i).getLogo_middle(), bankcard_logo, GlobalUtils.setImageOptionsConfig());
                        mSingleLimit.setText(mFirst.get(i).getSingle_limit());
                        mDailyLimit.setText(mFirst.get(i).getTotal_limit());
                        return;
                    }
                }

                // This second list is reached only when no entry in the first list matched.
                for (int i = 0; i < mSecond.size(); i++) {
                    name = mSecond.get(i).getC_name();
                    if (name.contains(bank_name) || bank_name.contains(name)) {
                        mImageLoader.displayImage(mSecond.get(i).getLogo_middle(), bankcard_logo, GlobalUtils.setImageOptionsConfig());
                        mSingleLimit.setText(mSecond.get(i).getSingle_limit());
                        mDailyLimit.setText(mSecond.get(i).getTotal_limit());
                        return;
                    }
                }

            }

            @Override
            public void onFailure(String response) {
                // On failure the logo and limits keep their layout contents.
                LogUtils.e(TAG, "获取银行信息失败 : " + response);
            }
        });
    }

}
