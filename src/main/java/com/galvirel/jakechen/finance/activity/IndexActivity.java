/*
 * Hosts the main screen: a four-page ViewPager (home, product, find, mine) driven by a bottom bar
 * of four icons. A tap or a swipe both go through selectFragmentItem, which lights one icon and
 * switches the page. onCreate runs its setup in a fixed order: it records the screen size into
 * shared preferences and AppConfig, sets up JPush notification styling, builds the tab views and
 * pager, asks the server for a splash image address, requests storage permission, and only then
 * publishes itself through the static indexActivity. The mine page is shown only when the login
 * status read at creation is true; otherwise the register check screen opens instead.
 */
package com.galvirel.jakechen.finance.activity;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galvirel.jakechen.finance.BaseFragmentActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.adapter.IndexFragmentPagerAdapter;
import com.galvirel.jakechen.finance.bean.SplashBg;
import com.galvirel.jakechen.finance.fragment.BaseFragment;
import com.galvirel.jakechen.finance.fragment.FindFragment_X;
import com.galvirel.jakechen.finance.fragment.HomeFragment_X;
import com.galvirel.jakechen.finance.fragment.MineFragment_X;
import com.galvirel.jakechen.finance.fragment.ProductFragment_X;
import com.galvirel.jakechen.finance.global.AppConfig;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.GlobalUtils;
import com.galvirel.jakechen.finance.utils.LogUtils;
import com.galvirel.jakechen.finance.view.FitStateUI;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends BaseFragmentActivity {
    private ArrayList<BaseFragment> mFragmentsList;
    private ViewPager mViewPager;
    /**
     * Icon resources in tab order. Index i here, in mDrawableOFFList, in mImageViewList and in the
     * fragments added in initViewPager must all refer to the same tab.
     */
    private int[] mDrawableONList = {R.mipmap.index_home_on, R.mipmap.index_product_on, R.mipmap.index_find_on, R.mipmap.index_mine_on};
    private int[] mDrawableOFFList = {R.mipmap.index_home_off, R.mipmap.index_product_off, R.mipmap.index_find_off, R.mipmap.index_mine_off};
    private List<ImageView> mImageViewList = new ArrayList<>();
    /**
     * Read once in initView and not updated anywhere in this class, so both the mine-tab click and
     * the swipe guard use the login state from when the activity was created.
     */
    private boolean mLoginStatus;
    /**
     * Written by the splash reply callback and read by the background thread that callback starts
     * to fetch the bitmap.
     */
    private String mSplashPath;
    private SharedPreferences sharedPreferences;
    /**
     * Assigned only at the end of onCreate, so it stays null until the first IndexActivity has
     * finished creating, and cleared when that activity is destroyed.
     */
    public static IndexActivity indexActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.activity_index);
        // The screen size is stored before any views, pager pages or network requests are set up.
        getDefaultDisplay();
        initJpush();
        initView();
        initViewPager();
        getStartImg();
        checkSelfPermission();
        indexActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still points at this instance, so destroying an older
        // activity does not wipe a newer one that has already registered itself.
        if (indexActivity == this) {
            indexActivity = null;
        }
    }

    /**
     * 初始化View控件
     */
    private void initView() {
        mLoginStatus = GlobalUtils.getLoginStatus(this);
        // ImageView
        mImageViewList.add((ImageView) findViewById(R.id.index_home_img));
        mImageViewList.add((ImageView) findViewById(R.id.index_product_img));
        mImageViewList.add((ImageView) findViewById(R.id.index_find_img));
        mImageViewList.add((ImageView) findViewById(R.id.index_mine_img));

        // 首页
        LinearLayout index_home_layout = (LinearLayout) findViewById(R.id.index_home_layout);
        index_home_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFragmentItem(0);
            }
        });
        // 产品
        LinearLayout index_product_layout = (LinearLayout) findViewById(R.id.index_product_layout);
        index_product_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFragmentItem(1);
            }
        });
        // 发现
        LinearLayout index_find_layout = (LinearLayout) findViewById(R.id.index_find_layout);
        index_find_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFragmentItem(2);
            }
        });
        // 我的
        LinearLayout index_mine_layout = (LinearLayout) findViewById(R.id.index_mine_layout);
        index_mine_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user never reaches page 3 by tapping; the register check screen
                // opens, and the current page and icons stay as they were.
                if (mLoginStatus) {
                    selectFragmentItem(3);
                } else {
                    Intent mIntent = new Intent(IndexActivity.this, AnalyzeIsRegisterActivity.class);
                    startActivity(mIntent);
                }
            }
        });
    }

    /**
     * 切换Fragment并更新底部图标
     *
     * @param position
     */
    public void selectFragmentItem(int position) {
        // Example: position 2 sets the find icon to its on image and the home, product and mine
        // icons to their off images, then jumps straight to page 2 without the slide animation. A
        // position outside 0..3 leaves every icon off.
        for (int i = 0; i < mImageViewList.size(); i++) {
            if (i == position) {
                mImageViewList.get(i).setImageResource(mDrawableONList[i]);
            } else {
                mImageViewList.get(i).setImageResource(mDrawableOFFList[i]);
            }
        }
        mViewPager.setCurrentItem(position, false);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.index_viewPager);
        // The order in which fragments are added fixes the page indices 0 to 3 that
        // selectFragmentItem and the icon arrays rely on.
        mFragmentsList = new ArrayList<>();
        mFragmentsList.add(new HomeFragment_X());
        mFragmentsList.add(new ProductFragment_X());
        mFragmentsList.add(new FindFragment_X());
        mFragmentsList.add(new MineFragment_X());
        IndexFragmentPagerAdapter mAdapter = new IndexFragmentPagerAdapter(getSupportFragmentManager(), mFragmentsList);
        mViewPager.setAdapter(mAdapter);
        // selectFragmentItem is not called here, so the icons keep the images the layout gives
        // them until the first tap or swipe.
        mViewPager.setCurrentItem(0);

        // A swipe selects the page like the bottom bar does: the icons follow, and a logged-out
        // user swiping into the mine tab goes back to find and gets the register check screen.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        selectFragmentItem(0);
                        break;
                    case 1:
                        selectFragmentItem(1);
                        break;
                    case 2:
                        selectFragmentItem(2);
                        break;
                    case 3:
                        if (mLoginStatus) {
                            selectFragmentItem(3);
                        } else {
                            // Falls back to page 2 instead of staying on 3, so the mine fragment
                            // is not left on screen for a logged-out user while the register check
                            // screen opens.
                            selectFragmentItem(2);
                            startActivity(new Intent(IndexActivity.this, AnalyzeIsRegisterActivity.class));
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 获取屏幕的宽高
     */
    public void getDefaultDisplay() {
        WindowManager mManager = getWindowManager();
        // Width and height are read from the default display in pixels and passed straight to
        // saveData.
        saveData(mManager.getDefaultDisplay().getWidth(), mManager.getDefaultDisplay().getHeight());
    }

    /**
     * 存储屏幕宽高尺寸
     *
     * @param width
     * @param height
     */
    public void saveData(int width, int height) {
        // Stored under "width" and "height" in the private "pm" file. apply writes in the
        // background, while the AppConfig statics below take the values immediately for code in
        // this process.
        SharedPreferences share = getSharedPreferences("pm", MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putInt("width", width);
        edit.putInt("height", height);
        edit.apply();

        AppConfig.PW = width;
        AppConfig.PH = height;
    }

    /**
     * 初始化JPush
     */
    private void initJpush() {
        // Turns JPush debug logging off, starts JPush for this context, and then registers the
        // custom notification style.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        notice();
    }

    private void notice() { //自定义通知样式
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.drawable.logoo;
        builder.notificationFlags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL; //设置闪灯，可清除
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS; //设置声音，振动，指示灯
        // Registers the builder under id 1. A push using builder 1 shows the logo icon, uses
        // lights, sound and vibration, and is dismissed when tapped.
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    /**
     * 用户权限
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1;
    /**
     * All three permissions are requested together whenever a request is made.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.READ_PHONE_STATE};

    /**
     * 检查权限
     */
    private void checkSelfPermission() {
        // Only the storage permission decides whether to ask. If it is already granted, nothing is
        // requested, even when phone-state or mount permission is not held.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The answer comes back asynchronously with request code 1; onCreate carries on
            // without waiting for it.
            ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * A single Gson instance, reused for parsing the splash reply.
     */
    private Gson mGson = new Gson();

    private void getStartImg() {
        List<RequestParams> mParams = new ArrayList<>();
        // Posts action=index and method=startImg; the reply is expected to be JSON matching
        // SplashBg.
        mParams.add(new RequestParams("action", "index"));
        mParams.add(new RequestParams("method", "startImg"));
        OkHttpUtils okHttpUtils = new OkHttpUtils(mParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "首页启动图片 : " + response);
                SplashBg mJson;
                try {
                    mJson = mGson.fromJson(response, SplashBg.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return;
                }
                // A malformed reply, or an empty or missing list, saves nothing, so the previously
                // stored splash path and bitmap remain.
                if (mJson != null && mJson.getStart() != null && mJson.getStart().size() > 0) {
                    // Only the first address in the start list is used. The literal "\\\\" is two
                    // backslash characters, so each adjacent backslash pair is removed: a\\b
                    // becomes ab, while a single backslash stays.
                    mSplashPath = mJson.getStart().get(0).replace("\\\\", "");
                    LogUtils.e(TAG, "Banner图地址为 : " + mSplashPath);
                    // The fetch and save run on a new thread so they do not block the thread the
                    // callback runs on.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            GlobalUtils.saveSplashBitmap(GlobalUtils.getBitmap(mSplashPath));
                        }
                    }).start();
                    // The path is saved right away, without waiting for the thread above, so for a
                    // short time the stored path can be newer than the saved bitmap.
                    saveSplashImagePath(mSplashPath);
                }
            }

            @Override
            public void onFailure(String response) {
                // On failure nothing is stored, so any earlier splash path and bitmap stay in
                // place.
                LogUtils.e(TAG, "获取Splash失败 : " + response);
            }
        });
    }

    /**
     * 存储Splash路径
     *
     * @param path
     */
    private void saveSplashImagePath(String path) {
        // Kept in the private "splash_bg" file under "splash_path", overwriting the previous
        // value; apply commits in the background.
        SharedPreferences mSplash = getSharedPreferences("splash_bg", MODE_PRIVATE);
        SharedPreferences.Editor edit = mSplash.edit();
        edit.putString("splash_path", path);
        edit.apply();
    }

}
