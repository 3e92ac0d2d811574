/*
 * Shows a list of items fetched from the server below a fixed header of menu entries and three tab
 * icons. On every resume it rereads the saved user_id and calls initData, which posts a request
 * for page one, parses the JSON reply into FindAction items, and installs a new ActionAdapter.
 * Before any header entry opens a screen, isShowLoginDialog checks the network connection and then
 * the login state, and either shows a toast or the login dialog, or lets the screen open. Tapping
 * a list item opens a web page for that item's id and url, looked up in mJson.
 */
package com.galvirel.jakechen.finance.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvirel.jakechen.finance.BasicDialog;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.TriangleView;
import com.galvirel.jakechen.finance.activity.X_AboutUsActivity;
import com.galvirel.jakechen.finance.activity.ActionActivity;
import com.galvirel.jakechen.finance.activity.ActionWebViewActivity;
import com.galvirel.jakechen.finance.activity.AnalyzeIsRegisterActivity;
import com.galvirel.jakechen.finance.activity.RiskWarningActivity;
import com.galvirel.jakechen.finance.activity.ShareActivity;
import com.galvirel.jakechen.finance.activity.WebViewActivity;
import com.galvirel.jakechen.finance.adapter.ActionAdapter;
import com.galvirel.jakechen.finance.bean.FindAction;
import com.galvirel.jakechen.finance.global.AppConfig;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.GlobalUtils;
import com.galvirel.jakechen.finance.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment {

    /**
     * Tag for the LogUtils calls in the initData callbacks.
     */
    private static final String TAG = FindFragment.class.getSimpleName();

    /**
     * The only page ever requested, so each refresh loads just the first page of items.
     */
    private static final String PAGE = "1";

    private ListView listView;
    private ImageView find_qq;
    private ImageView find_we_chat;
    private ImageView find_telephone;

    private TriangleView find_triangle2;
    private TriangleView find_triangle3;
    private TriangleView find_triangle4;

    private TextView find_top_select_hint;

    private Gson mGson = new Gson();
    /**
     * Last parsed server reply; item clicks index into it, so it must stay in step with the
     * adapter, and it is null until the first successful response.
     */
    private List<FindAction> mJson;
    private ActionAdapter adapter;
    /**
     * Empty when nobody is logged in; it is reread on each resume and decides whether header
     * actions may proceed.
     */
    private String user_id;
    /**
     * A new dialog is assigned on each showLoginDialog call, and its buttons dismiss whichever
     * dialog was created last.
     */
    private BasicDialog mLoginDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_find, null);
        // The header layout is inflated on its own and later added to the ListView, so its child
        // views are looked up in topView, not in view.
        View topView = inflater.inflate(R.layout.item_find_top, null);
        initView(view, topView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reading user_id here rather than once at creation means a login made in another screen
        // takes effect on return to this fragment.
        SharedPreferences preferences = getContext().getSharedPreferences("user_msg", Context.MODE_PRIVATE);
        user_id = preferences.getString("user_id", "");

        // Runs on every resume, so the list is fetched again and its adapter replaced each time
        // the fragment comes back.
        initData();
    }

    private void initView(View view, View topView) {

        // Each of these header entries calls a start method that runs the isShowLoginDialog gate
        // first.
        LinearLayout find_check_out_more = (LinearLayout) topView.findViewById(R.id.find_check_out_more);
        find_check_out_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActionActivity();
            }
        });

        LinearLayout find_share = (LinearLayout) topView.findViewById(R.id.find_share);
        find_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startShareActivity();
            }
        });

        LinearLayout find_risk_warning = (LinearLayout) topView.findViewById(R.id.find_risk_warning);
        find_risk_warning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRiskWarningActivity();
            }
        });

        LinearLayout find_about_us = (LinearLayout) topView.findViewById(R.id.find_about_us);
        find_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAboutUsActivity();
            }
        });

        ImageView find_user_help = (ImageView) topView.findViewById(R.id.find_user_help);
        find_user_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startWebViewActivity();

            }
        });

        // The three tab icons pass 1, 2 and 3 to selectTopView, which highlights the icon that was
        // tapped.
        find_qq = (ImageView) topView.findViewById(R.id.find_qq);
        find_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTopView(1);
            }
        });

        find_we_chat = (ImageView) topView.findViewById(R.id.find_we_chat);
        find_we_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTopView(2);
            }
        });

        find_telephone = (ImageView) topView.findViewById(R.id.find_telephone);
        find_telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTopView(3);
            }
        });

        find_triangle2 = (TriangleView) topView.findViewById(R.id.find_triangle2);
        find_triangle3 = (TriangleView) topView.findViewById(R.id.find_triangle3);
        find_triangle4 = (TriangleView) topView.findViewById(R.id.find_triangle4);

        find_top_select_hint = (TextView) topView.findViewById(R.id.find_top_select_hint);

        listView = (ListView) view.findViewById(R.id.find_action);
        // The header is added here, while no adapter is set yet; the adapter comes later from
        // initData, which older ListView versions require.
        listView.addHeaderView(topView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position 0 is the header view, list items start at 1
                if (position != 0) {

                    Intent mIntent = new Intent(getContext(), ActionWebViewActivity.class);
                    // Header taps are skipped, so the item index is one lower than the list
                    // position: tapping the first item gives position 1 and reads mJson.get(0).
                    mIntent.putExtra("id", mJson.get(position - 1).getId());
                    mIntent.putExtra("url", mJson.get(position - 1).getRel_url());
                    startActivity(mIntent);
                }
            }
        });

        // The second tab starts out highlighted when the view is created.
        selectTopView(2);
    }

    private void startActionActivity() {

        if (!isShowLoginDialog()) {
            Intent mIntent = new Intent(getContext(), ActionActivity.class);
            startActivity(mIntent);
        }
    }

    private void startAboutUsActivity() {

        if (!isShowLoginDialog()) {
            Intent mIntent = new Intent(getContext(), X_AboutUsActivity.class);
            startActivity(mIntent);
        }
    }

    private void startRiskWarningActivity() {

        if (!isShowLoginDialog()) {
            Intent mIntent = new Intent(getContext(), RiskWarningActivity.class);
            startActivity(mIntent);
        }
    }

    private void startShareActivity() {

        if (!isShowLoginDialog()) {

            Intent mIntent = new Intent(getContext(), ShareActivity.class);
            startActivity(mIntent);
        }
    }

    private void startWebViewActivity() {

        if (!isShowLoginDialog()) {

            Intent mIntent = new Intent(getActivity(), WebViewActivity.class);
            // The page title is passed as a string resource id (an int), not as text.
            mIntent.putExtra("url", AppConfig.QUESTION_PATH);
            mIntent.putExtra("name", R.string.user_help);

            startActivity(mIntent);
        }

    }

    /**
     * Returns true when the action must be blocked. With no network it shows a toast and returns
     * true; when online but with an empty user_id it opens the login dialog and returns true; only
     * when online and logged in does it return false. The network check comes first, so an offline
     * user who is not logged in sees the toast, not the dialog.
     */
    private boolean isShowLoginDialog() {

        boolean result = true;

        if (!GlobalUtils.isConnected(getContext())) {
            Toast.makeText(getContext(), "网络连接错误！！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(user_id)) {
            showLoginDialog();
        } else {
            result = false;
        }

        return result;

    }

    /**
     * Each case turns on one icon and one triangle and turns the other two off; all three cases
     * set the same hint text, and any value other than 1 to 3 leaves the views unchanged.
     */
    private void selectTopView(int position) {

        switch (position) {

            case 1:
                find_qq.setImageResource(R.drawable.qq_on);
                find_we_chat.setImageResource(R.drawable.wx_off);
                find_telephone.setImageResource(R.drawable.dh_off);

                find_triangle2.setVisibility(View.VISIBLE);
                find_triangle3.setVisibility(View.INVISIBLE);
                find_triangle4.setVisibility(View.INVISIBLE);

                find_top_select_hint.setText("暂未开通");

                break;
            case 2:
                find_qq.setImageResource(R.drawable.qq_off);
                find_we_chat.setImageResource(R.drawable.wx_on);
                find_telephone.setImageResource(R.drawable.dh_off);

                find_triangle2.setVisibility(View.INVISIBLE);
                find_triangle3.setVisibility(View.VISIBLE);
                find_triangle4.setVisibility(View.INVISIBLE);

                find_top_select_hint.setText("暂未开通");

                break;
            case 3:
                find_qq.setImageResource(R.drawable.qq_off);
                find_we_chat.setImageResource(R.drawable.wx_off);
                find_telephone.setImageResource(R.drawable.dh_on);

                find_triangle2.setVisibility(View.INVISIBLE);
                find_triangle3.setVisibility(View.INVISIBLE);
                find_triangle4.setVisibility(View.VISIBLE);

                find_top_select_hint.setText("暂未开通");

                break;

        }
    }

    /**
     * Confirm opens the register check screen and then closes the dialog; cancel only closes it.
     */
    private void showLoginDialog() {

        mLoginDialog = new BasicDialog(getContext(), R.style.base_dialog_style, R.layout.dialog_select);
        mLoginDialog.show();
        // Applies layout parameters after show().
        GlobalUtils.setDialogLayoutParams(getContext(), mLoginDialog);

        TextView title = (TextView) mLoginDialog.findViewById(R.id.dialog_select_hint_msg);
        TextView confirm = (TextView) mLoginDialog.findViewById(R.id.dialog_select_confirm);
        TextView cancel = (TextView) mLoginDialog.findViewById(R.id.dialog_select_cancel);

        title.setText("您还未登录，赶快登录出借吧");

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), AnalyzeIsRegisterActivity.class);
                startActivity(intent);
                mLoginDialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginDialog.dismiss();
            }
        });

    }

    /**
     * Posts action=article, method=getList and page=PAGE. On success it replaces both mJson and
     * the adapter; on failure it only logs, so the list and mJson keep their earlier values.
     */
    private void initData() {

        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "article"));
        mRequestParams.add(new RequestParams("method", "getList"));
        mRequestParams.add(new RequestParams("page", PAGE));

        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {

                LogUtils.e(TAG, "活动信息 : " + response);

                // The anonymous TypeToken subclass keeps the generic List<FindAction> type, which
                // Gson needs to build FindAction elements instead of plain maps.
                Type listType = new TypeToken<List<FindAction>>() {
                }.getType();
                mJson = mGson.fromJson(response, listType);

                // A new adapter is built from the fresh list rather than updating the old one, so
                // mJson and the adapter always refer to the same list.
                adapter = new ActionAdapter(getActivity(), mJson);
                listView.setAdapter(adapter);

            }

            @Override
            public void onFailure(String response) {

                LogUtils.e(TAG, "获取活动信息失败 : " + response);
            }
        });

    }
}
