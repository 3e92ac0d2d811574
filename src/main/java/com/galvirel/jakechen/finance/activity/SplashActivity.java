/*
 * A single Handler-posted runnable drives the guide, and onPageSelected keeps mFragmentPosition in
 * step and restarts the 2 s delay, so a manual swipe also resets the timer. When the runnable
 * fires on the last page, it swaps the pager for the splash image and hands off to a background
 * thread. That thread sleeps before opening IndexActivity. The "isFirstStart" value in the
 * "is_first_start" preferences picks the path. If splash_bg.jpg exists under
 * AppConfig.FILE_IMAGE_PATH, it is decoded into the splash image on both paths.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.adapter.SplashFragmentPagerAdapter;
import com.galvirel.jakechen.finance.fragment.GuideFragment;
import com.galvirel.jakechen.finance.global.AppConfig;

import java.io.File;
import java.util.ArrayList;

/**
 * On first launch this shows three guide pages that advance every 2 s. Later launches show the
 * splash image for 2 s. Both paths end by opening IndexActivity, unless the user has left first.
 */
public class SplashActivity extends FragmentActivity{


    private static final String TAG = SplashActivity.class.getSimpleName();
    
    private ViewPager mViewPager;
    private ImageView splash_ImageView;

    /**
     * Handler 和  Runnable 是控制fragment变化的
     */
    private Handler mHandler = new Handler();
    //viewpager的默认值
    private int mFragmentPosition = 0;
    /**
     * This runnable never reposts itself: setCurrentItem fires onPageSelected, which schedules the
     * next run. Position 2 is the last of the three pages, so pages 0→1→2 each wait 2 s, and the
     * run at 2 hides the pager instead of advancing.
     */
    Runnable mRunnable = new Runnable() {
        public void run() {
            if (mFragmentPosition == 2) {
                mViewPager.setVisibility(View.GONE);
                splash_ImageView.setVisibility(View.VISIBLE);
                // The wait runs off the main thread; the isFinishing() check after the sleep skips
                // the launch if the activity was closed meanwhile.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(2000);
                        if (isFinishing()) {
                            return;
                        }
                        Intent mIntent = new Intent(SplashActivity.this,IndexActivity.class);
                        startActivity(mIntent);
                        finish();
                    }
                }).start();


            } else {
                mViewPager.setCurrentItem(++mFragmentPosition);
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initViews();
        initActionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending guide step so it cannot touch the views after destruction. The
        // sleeping threads are not stopped here and depend on their isFinishing() check.
        mHandler.removeCallbacks(mRunnable);
    }

    private void initActionBar() {
        //全屏，隐藏通知栏
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initViews() {

        splash_ImageView = (ImageView) findViewById(R.id.guide_splash);

        SharedPreferences mPreferences = getSharedPreferences("is_first_start", MODE_PRIVATE);



        File mFile = new File(AppConfig.FILE_IMAGE_PATH + "splash_bg.jpg");


        if (mFile.exists()) {

            Bitmap mBitmap = BitmapFactory.decodeFile(AppConfig.FILE_IMAGE_PATH + "splash_bg.jpg");

            splash_ImageView.setImageBitmap(mBitmap);

        }



        // 0, the default when nothing is stored, selects the guide; 1 selects the plain splash.
        int isFirstStart = mPreferences.getInt("isFirstStart", 0);

        if (isFirstStart == 1) {
            splash_ImageView.setVisibility(View.VISIBLE);
            //第二次以上进入 显示该闪屏全屏界面2秒种后自动进入主页
            startIndexActivity();


        } else {
            initViewPager();
            // The flag is written as soon as the guide is built, so leaving during the guide still
            // counts as a completed first start.
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt("isFirstStart", 1);
            edit.apply();
        }







    }

    private void initViewPager() {

        mViewPager = (ViewPager) findViewById(R.id.splash_viewPager);

        ArrayList<Fragment> mFragmentList = new ArrayList<>();

        mFragmentList.add(GuideFragment.newInstance(R.drawable.splash_guide_1));
        mFragmentList.add(GuideFragment.newInstance(R.drawable.splash_guide_2));
        mFragmentList.add(GuideFragment.newInstance(R.drawable.splash_guide_3));

        mViewPager.setAdapter(new SplashFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        mViewPager.setCurrentItem(0);

        // Schedules only the first step; every later step is scheduled by onPageSelected.
        mHandler.postDelayed(mRunnable, 2000);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(int position) {
                // A swipe to page 2 makes the next run end the guide 2 s later, and a swipe back
                // restarts the count from that page.
                mFragmentPosition = position;
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 2000);
            }

            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Called only on the repeat-launch path, with the same 2 s wait and isFinishing() guard as the
     * end of the guide.
     */
    private void startIndexActivity(){

        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(2000);
                if (isFinishing()) {
                    return;
                }
                Intent mIntent = new Intent(SplashActivity.this,IndexActivity.class);
                startActivity(mIntent);
                finish();
            }
        }).start();

    }
}
