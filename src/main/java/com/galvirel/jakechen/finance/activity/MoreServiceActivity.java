/*
 * Lists extra services: an operation guide, common questions, partners and a platform
 * introduction. Each opens WebViewActivity with a page address from AppConfig and a title string
 * resource. A phone entry places a call directly. One onClick dispatches all five entries by view
 * id, and the back text just closes the screen. The class extends the MainActivity from the jpush
 * package rather than BaseActivity.
 */
package com.galvirel.jakechen.finance.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.global.AppConfig;
import com.galvirel.jakechen.finance.jpush.MainActivity;

/**
 * 更多服务页面
 */

public class MoreServiceActivity extends MainActivity implements View.OnClickListener {

    private TextView id_dianhua;
    private TextView fanhui;
    private RelativeLayout id_hezuohuoban;
    private RelativeLayout id_changjianwenti;
    private RelativeLayout id_pingtaijieshao;
    private RelativeLayout id_caozuozhinan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_service);
        initView();
    }

    private void initView() {
        id_dianhua = (TextView) findViewById(R.id.id_dianhua);
        id_dianhua.setOnClickListener(this);

        fanhui = (TextView) findViewById(R.id.banner_webView_back);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        id_hezuohuoban = (RelativeLayout) findViewById(R.id.id_hezuohuoban);
        id_changjianwenti = (RelativeLayout) findViewById(R.id.id_changjianwenti);
        id_pingtaijieshao = (RelativeLayout) findViewById(R.id.id_pingtaijieshao);
        id_caozuozhinan = (RelativeLayout) findViewById(R.id.id_caozuozhinan);

        id_hezuohuoban.setOnClickListener(this);
        id_pingtaijieshao.setOnClickListener(this);
        id_caozuozhinan.setOnClickListener(this);
        id_changjianwenti.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The four web entries build the same kind of explicit intent to WebViewActivity and
        // differ only in the url and title extras.
        switch (v.getId()) {
            case R.id.id_caozuozhinan:
                Intent intent4 = new Intent();
                intent4.setClass(this, WebViewActivity.class);
                intent4.putExtra("url", AppConfig.caozuozhinanUrl);
                // "name" carries the string resource id as an int, not the resolved text, so this
                // extra is stored with type int.
                intent4.putExtra("name", R.string.caozuozhinan);
                startActivity(intent4);
                break;

            case R.id.id_changjianwenti:
                Intent intent2 = new Intent();
                intent2.setClass(this, WebViewActivity.class);
                intent2.putExtra("url", AppConfig.QUESTION_PATH);
                intent2.putExtra("name", R.string.common_problems);
                startActivity(intent2);
                break;

            case R.id.id_dianhua:
                // ACTION_CALL starts the call straight away, without the dialer screen, and
                // requires the CALL_PHONE permission at runtime.
                Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                // If CALL_PHONE has not been granted, the tap does nothing: no permission request
                // is made and no message is shown.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(dialIntent);
                }
                break;

            case R.id.id_hezuohuoban:
                Intent intent1 = new Intent();
                intent1.setClass(this, WebViewActivity.class);
                intent1.putExtra("url", AppConfig.huobanUrl);
                intent1.putExtra("name", R.string.hezuohuoban);
                startActivity(intent1);
                break;

            case R.id.id_pingtaijieshao:
                Intent intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("url", AppConfig.pintaiUrl);
                intent.putExtra("name", R.string.pingtaijieshao);
                startActivity(intent);
                break;
        }
    }
}
