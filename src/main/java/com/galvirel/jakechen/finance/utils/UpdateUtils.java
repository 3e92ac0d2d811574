/*
 * Asks the server for the newest version and, when it is newer than the installed one, offers a
 * dialog that opens the download url. update() guards the request with the static isChecked flag
 * and then calls update(boolean), whose callback parses the reply, compares it through isNewer and
 * hands a newer version to showUpdateDialog. A reply is only acted on while the context is an
 * Activity that is not finishing.
 */
package com.galvirel.jakechen.finance.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galvirel.jakechen.finance.BasicDialog;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查更新
 * update() is the silent check of the home tab: it runs on every resume but asks the server at
 * most once per process. update(true) is the manual check from settings and also reports
 * "已是最新版本".
 */
public class UpdateUtils {

    private static final String TAG = UpdateUtils.class.getSimpleName();
    /** 本进程是否已做过静默检查 */
    private static boolean isChecked = false;

    /**
     * Used for the toasts, the dialog and startActivity; unless it is an Activity, isAlive is
     * false and no reply is ever shown.
     */
    private Context mContext;
    private BasicDialog mUpdateDialog;

    public UpdateUtils(Context context) {
        this.mContext = context;
    }

    /**
     * 静默检查, 有新版本才弹框
     */
    public void update() {
        if (isChecked) {
            return;
        }
        // The flag is set before the request goes out, so a silent check that fails is not
        // repeated in this process; only update(true) asks again.
        isChecked = true;
        update(false);
    }

    /**
     * @param showResult true: 手动检查, 没有新版本或检查失败时提示
     */
    public void update(final boolean showResult) {
        // The server picks this reply by the pair action=index and method=version.
        List<RequestParams> mParams = new ArrayList<>();
        mParams.add(new RequestParams("action", "index"));
        mParams.add(new RequestParams("method", "version"));
        OkHttpUtils okHttpUtils = new OkHttpUtils(mParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "版本信息 : " + response);
                // Once the activity is finishing, nothing is shown, not even the manual-check
                // toast.
                if (!isAlive()) {
                    return;
                }
                try {
                    JSONObject mJson = new JSONObject(response);
                    String version = mJson.optString("version");
                    String url = mJson.optString("url");
                    String info = mJson.optString("info");
                    // An empty url counts as no update as well, so a manual check then reports
                    // 已是最新版本.
                    if (isNewer(version, GlobalUtils.getVersionName(mContext)) && !TextUtils.isEmpty(url)) {
                        showUpdateDialog(version, url, info);
                    } else if (showResult) {
                        Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A reply that is not a JSON object lands here; the silent check stays quiet.
                    e.printStackTrace();
                    if (showResult) {
                        Toast.makeText(mContext, "检查更新失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(String response) {
                LogUtils.e(TAG, "检查更新失败 : " + response);
                // A failed request shows a toast only for a manual check and only while the
                // activity is alive.
                if (showResult && isAlive()) {
                    Toast.makeText(mContext, "检查更新失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 提示下载新版本
     */
    private void showUpdateDialog(String version, final String url, String info) {
        // The dialog is kept in a field so both click listeners can dismiss it; each call builds a
        // new dialog.
        mUpdateDialog = new BasicDialog(mContext, R.style.base_dialog_style, R.layout.dialog_select);
        mUpdateDialog.show();
        // This runs after show(), on the dialog that is already showing.
        GlobalUtils.setDialogLayoutParams(mContext, mUpdateDialog);
        TextView hintMsg = (TextView) mUpdateDialog.findViewById(R.id.dialog_select_hint_msg);
        TextView confirm = (TextView) mUpdateDialog.findViewById(R.id.dialog_select_confirm);
        TextView cancel = (TextView) mUpdateDialog.findViewById(R.id.dialog_select_cancel);
        String msg = "发现新版本" + version;
        if (!TextUtils.isEmpty(info)) {
            msg = msg + "\n" + info;
        }
        hintMsg.setText(msg + "\n是否下载更新?");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdateDialog.dismiss();
                // The download itself is left to whatever opens the url (the browser).
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // Reached when no installed app can handle the url.
                    Toast.makeText(mContext, "无法打开下载地址", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdateDialog.dismiss();
            }
        });
    }

    // The reply may arrive after the screen has gone; a dialog needs a live activity.
    private boolean isAlive() {
        return mContext instanceof Activity && !((Activity) mContext).isFinishing();
    }

    /**
     * 版本号逐段比较, 如 1.0.10 > 1.0.9
     */
    private static boolean isNewer(String server, String local) {
        // A missing server version never counts as newer.
        if (TextUtils.isEmpty(server)) {
            return false;
        }
        String[] s = server.split("\\.");
        String[] l = TextUtils.isEmpty(local) ? new String[0] : local.split("\\.");
        // For example, "1.0.10" against "1.0.9" gives parts 1,1 then 0,0 then 10,9; the first
        // unequal pair decides, so the result is true.
        for (int i = 0; i < Math.max(s.length, l.length); i++) {
            // Missing parts count as 0, so "1.0" equals "1.0.0" and the method returns false; an
            // empty local version makes any nonzero server part newer.
            int a = i < s.length ? toInt(s[i]) : 0;
            int b = i < l.length ? toInt(l[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static int toInt(String part) {
        try {
            // Non-digits are stripped first, so "2-beta" gives 2; a part with no digits, or one
            // too large for an int, gives 0.
            return Integer.parseInt(part.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
