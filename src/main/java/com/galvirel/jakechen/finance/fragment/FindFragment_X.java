/*
 * Shows a find screen with two fixed list rows and two images. The platform image opens the
 * announcement screen with no checks, while the notice image first calls isShowLoginDialog, which
 * uses only the user_id reread in onResume and opens the login dialog when it is empty. Tapping a
 * row opens one of two fixed web pages under AppConfig.HOST; unlike FindFragment, nothing here
 * loads data from the server or checks the network.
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
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galvirel.jakechen.finance.BasicDialog;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.activity.AnalyzeIsRegisterActivity;
import com.galvirel.jakechen.finance.activity.AnnouncementMoveActivity;
import com.galvirel.jakechen.finance.activity.BannerWebViewActivity;
import com.galvirel.jakechen.finance.activity.NoticeActivity;
import com.galvirel.jakechen.finance.adapter.X_FindAdapter;
import com.galvirel.jakechen.finance.global.AppConfig;
import com.galvirel.jakechen.finance.utils.GlobalUtils;

import java.util.ArrayList;
import java.util.List;

public class FindFragment_X extends BaseFragment {

    private static final String TAG = FindFragment_X.class.getSimpleName();

    private static final String PAGE = "1";

    private ListView lv_find;
    /**
     * Initialized here and replaced in initView; its two entries only give the adapter two rows,
     * since the click handler picks the page by position, not by these strings.
     */
    private List<String> mList = new ArrayList<>();
    private X_FindAdapter x_findAdapter;
    private Gson mGson = new Gson();
    private String user_id;
    /**
     * Replaced on each showLoginDialog call; the dialog's buttons dismiss the one created last.
     */
    private BasicDialog mDialog;
    private ImageView ima_pingtai;
    private ImageView ima_toast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.x_fragment_find, null);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences preferences = getContext().getSharedPreferences("user_msg", Context.MODE_PRIVATE);
        // Only the login state is refreshed on resume; the list content is fixed and is not
        // reloaded.
        user_id = preferences.getString("user_id", "");
    }

    private void initView(View view) {

        ima_pingtai = (ImageView) view.findViewById(R.id.ima_pingtai);
        ima_pingtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // No login check here, unlike the notice image below.
               Intent intent = new Intent(getActivity(), AnnouncementMoveActivity.class);
                getActivity().startActivity(intent);
            }
        });
        ima_toast = (ImageView) view.findViewById(R.id.x_find_toast);
        ima_toast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the field read in onResume; a true result means the dialog is already
                // shown and the notice screen is not opened.
                if (!isShowLoginDialog(user_id)) {
                    Intent mIntent = new Intent(getContext(), NoticeActivity.class);
                    startActivity(mIntent);
                }

            }
        });

        mList = new ArrayList<>();
        lv_find = (ListView) view.findViewById(R.id.lv_find);
        // Two entries give two rows, at positions 0 and 1.
        mList.add("1");
        mList.add("2");
        x_findAdapter = new X_FindAdapter(getContext(), mList);
        lv_find.setAdapter(x_findAdapter);
        x_findAdapter.notifyDataSetChanged();
        lv_find.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row 0 opens banner4.html; any other position, which with two rows means position
                // 1, opens banner3.html. Both URLs are built by appending the path to
                // AppConfig.HOST.
                if (position == 0) {
                    Intent intent4 = new Intent(getActivity(), BannerWebViewActivity.class);
                    intent4.putExtra("url", AppConfig.HOST + "appapi3/banner4.html");
                    intent4.putExtra("name", "什么是网络借贷");
                    getActivity().startActivity(intent4);
                } else {
                    Intent intent4 = new Intent(getActivity(), BannerWebViewActivity.class);
                    intent4.putExtra("url", AppConfig.HOST + "appapi3/banner3.html");
                    intent4.putExtra("name", "网络平台禁止性行为提示");
                    getActivity().startActivity(intent4);
                }

            }
        });

    }

    /**
     * Returns true after opening the login dialog when user_id is empty or null; otherwise it
     * returns false and does nothing.
     */
    private boolean isShowLoginDialog(String user_id) {

        boolean result = false;

        if (TextUtils.isEmpty(user_id)) {
            showLoginDialog();
            result = true;
        }

        return result;

    }

    private void showLoginDialog() {

        // Same dialog layout and buttons as in FindFragment: confirm opens the register check
        // screen and then closes the dialog; cancel only closes it.
        mDialog = new BasicDialog(getContext(), R.style.base_dialog_style, R.layout.dialog_select);
        mDialog.show();
        GlobalUtils.setDialogLayoutParams(getContext(), mDialog);

        TextView title = (TextView) mDialog.findViewById(R.id.dialog_select_hint_msg);
        TextView confirm = (TextView) mDialog.findViewById(R.id.dialog_select_confirm);
        TextView cancel = (TextView) mDialog.findViewById(R.id.dialog_select_cancel);

        title.setText("您还未登录，赶快登录出借吧");

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(getContext(), AnalyzeIsRegisterActivity.class);
                startActivity(mIntent);
                mDialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

    }

}
