/*
 * Shows the user's investments on three swipeable pages: raising, holding and paid off. Each page
 * has a tab label whose underline marks the current page. Tab clicks move the pager, and swipes
 * trigger onPageSelected. Both paths show one underline and hide the other two, keeping the labels
 * in step with the page. The raising page comes first.
 */
package com.galvirel.jakechen.finance.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galvirel.jakechen.finance.BaseFragmentActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.adapter.SplashFragmentPagerAdapter;
import com.galvirel.jakechen.finance.fragment.HoldFragment;
import com.galvirel.jakechen.finance.fragment.PayOffFragment;
import com.galvirel.jakechen.finance.fragment.RaiseFragment;
import com.galvirel.jakechen.finance.widget.UnderlineTextView;

import java.util.ArrayList;

/**
 * 我的投资Activity
 */

public class MineInvestmentActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Page positions are set by the add order in initViewPager: 0 is raising, 1 is holding, 2 is
     * paid off.
     */
    private ViewPager mPager;
    private ArrayList<Fragment> mFragmentsList;
    private UnderlineTextView mHold;
    private UnderlineTextView mRaise;
    private UnderlineTextView mPayOff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_investment);
        initView();
        initViewPager();
    }

    private void initView(){
        findViewById(R.id.mine_investment_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mHold = (UnderlineTextView) findViewById(R.id.mine_hold);
        mRaise = (UnderlineTextView) findViewById(R.id.mine_raise);
        mPayOff = (UnderlineTextView) findViewById(R.id.mine_pay_off);
        mHold.setOnClickListener(this);
        mRaise.setOnClickListener(this);
        mPayOff.setOnClickListener(this);

        // Set before the pager exists, to match page 0, which initViewPager makes current.
        mRaise.showUnderLine();//设置开始是显示在募集中
    }

    private void initViewPager(){
        mPager = (ViewPager) findViewById(R.id.mine_investment_viewPager);
        mFragmentsList = new ArrayList<>();
        Fragment mHoldFragment = HoldFragment.newInstance();
        Fragment mRaiseFragment = RaiseFragment.newInstance();
        Fragment mPayOffFragment = PayOffFragment.newInstance();
        // The add order, not the creation order above, decides the page positions. The switches in
        // onPageSelected and onClick both assume raise, hold and pay-off sit at 0, 1 and 2, so
        // reordering here means updating both.
        mFragmentsList.add(mRaiseFragment);
        mFragmentsList.add(mHoldFragment);
        mFragmentsList.add(mPayOffFragment);

        mPager.setAdapter(new SplashFragmentPagerAdapter(getSupportFragmentManager(),mFragmentsList));

        // This runs before the listener below is registered, so it never reaches onPageSelected.
        // The first underline comes from initView instead.
        mPager.setCurrentItem(0);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tab clicks that change the page also arrive here and repeat the same underline
                // settings onClick has just applied, so the result is unchanged.
                switch (position){
                    case 0:
                        mRaise.showUnderLine();
                        mHold.hideUnderLine();
                        mPayOff.hideUnderLine();
                        break;

                    case 1:
                        mHold.showUnderLine();
                        mPayOff.hideUnderLine();
                        mRaise.hideUnderLine();
                        break;

                    case 2:
                        mPayOff.showUnderLine();
                        mRaise.hideUnderLine();
                        mHold.hideUnderLine();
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

    @Override
    public void onClick(View view) {
        // Each tab id maps to the page index used in initViewPager. Tapping the tab already on
        // screen only reapplies its underlines.
        switch (view.getId()){
            case R.id.mine_hold:
                mPager.setCurrentItem(1);
                mHold.showUnderLine();
                mRaise.hideUnderLine();
                mPayOff.hideUnderLine();
                break;

            case R.id.mine_pay_off:
                mPager.setCurrentItem(2);
                mPayOff.showUnderLine();
                mRaise.hideUnderLine();
                mHold.hideUnderLine();
                break;

            case R.id.mine_raise:
                mPager.setCurrentItem(0);
                mRaise.showUnderLine();
                mPayOff.hideUnderLine();
                mHold.hideUnderLine();
                break;
        }
    }
}
