/*
 * Shows three log fragments (account, recharge and draw-money) as pages of a ViewPager, with a row
 * of tab labels above it. onCreate calls initViews first, which wires each tab click to a page
 * index. It then calls initViewPager, which builds the fragments in that same index order and
 * registers a listener that restyles the tabs whenever a page is selected. The tab clicks and the
 * page listener each read fields that the other method assigns, so both methods must run before
 * the user can interact.
 */
package com.galvirel.jakechen.finance.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galvirel.jakechen.finance.BaseFragmentActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.adapter.SplashFragmentPagerAdapter;
import com.galvirel.jakechen.finance.fragment.AccountLogFragment;
import com.galvirel.jakechen.finance.fragment.DrawMoneyLogFragment;
import com.galvirel.jakechen.finance.fragment.RechargeLogFragment;
import com.galvirel.jakechen.finance.global.AppConfig;

import java.util.ArrayList;

public class CashLogActivity extends BaseFragmentActivity {

    /**
     * Pages in display order. Indices 0, 1 and 2 must stay aligned with the setCurrentItem calls
     * in initViews and the cases in onPageSelected.
     */
    private ArrayList<Fragment> mFragmentsList = new ArrayList<>();
    private ViewPager mViewPager;

    /**
     * Tab labels. onPageSelected colors the label of the selected page orange and the other two
     * light black.
     */
    private TextView cash_log_draw;
    private TextView cash_log_account;
    private TextView cash_log_recharge;
    /**
     * Underline views. After any onPageSelected call, exactly one of them is VISIBLE and the other
     * two are GONE.
     */
    private TextView cash_log_draw_line;
    private TextView cash_log_recharge_line;
    private TextView cash_log_account_line;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_log);
        // initViews runs first so the tab and underline fields used by the page listener are set.
        // mViewPager, used by the tab clicks, is assigned in initViewPager before any click can
        // arrive.
        initViews();
        initViewPager();
    }

    private void initViews() {

        // 返回
        findViewById(R.id.cash_log_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 账户明细
        cash_log_account = findViewById(R.id.cash_log_account);
        cash_log_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the page fires onPageSelected, which does all the tab restyling. The
                // click handlers only change the page.
                mViewPager.setCurrentItem(0);
            }
        });

        // 充值记录
        cash_log_recharge = findViewById(R.id.cash_log_recharge);
        cash_log_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });

        // 提现记录
        cash_log_draw = findViewById(R.id.cash_log_draw);
        cash_log_draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(2);
            }
        });
        // 提现记录点击时 显示的线
        cash_log_draw_line = findViewById(R.id.cash_log_draw_line);
        // 充值记录点击时 显示的下划线
        cash_log_recharge_line = findViewById(R.id.cash_log_recharge_line);
        // 账户明细点击时 显示的下划线
        cash_log_account_line = findViewById(R.id.cash_log_account_line);


        // 3个TextView的字体大小控制 当屏幕宽度小于500时 字体大小设置成14
        if (AppConfig.PW < 500) {
            cash_log_draw.setTextSize(14);
            cash_log_account.setTextSize(14);
            cash_log_recharge.setTextSize(14);
        }

    }

    private void initViewPager() {
        mViewPager = findViewById(R.id.vPager);
        mFragmentsList.add(AccountLogFragment.newInstance());
        mFragmentsList.add(RechargeLogFragment.newInstance());
        mFragmentsList.add(DrawMoneyLogFragment.newInstance());

        // All three fragments are added before the adapter is set, in the order the tab indices
        // expect.
        mViewPager.setAdapter(new SplashFragmentPagerAdapter(getSupportFragmentManager(), mFragmentsList));

        // Page 1 (recharge) is the starting page. The listener is registered after this call, so
        // onPageSelected does not run for it, and the starting tab styling comes from the layout.
        mViewPager.setCurrentItem(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each case shows one underline and orange text for its own tab and resets the
                // other two, so the result never depends on the previous page. Swiping from page 1
                // to page 2, for example, hides the recharge line and shows the draw line.
                switch (position) {
                    case 0:
                        cash_log_account_line.setVisibility(View.VISIBLE);
                        cash_log_draw_line.setVisibility(View.GONE);
                        cash_log_recharge_line.setVisibility(View.GONE);
                        cash_log_account.setTextColor(getResources().getColor(R.color.color_orange));
                        cash_log_draw.setTextColor(getResources().getColor(R.color.color_light_black));
                        cash_log_recharge.setTextColor(getResources().getColor(R.color.color_light_black));
                        break;
                    case 1:
                        cash_log_account_line.setVisibility(View.GONE);
                        cash_log_recharge_line.setVisibility(View.VISIBLE);
                        cash_log_draw_line.setVisibility(View.GONE);
                        cash_log_account.setTextColor(getResources().getColor(R.color.color_light_black));
                        cash_log_recharge.setTextColor(getResources().getColor(R.color.color_orange));
                        cash_log_draw.setTextColor(getResources().getColor(R.color.color_light_black));
                        break;
                    case 2:
                        cash_log_account_line.setVisibility(View.GONE);
                        cash_log_recharge_line.setVisibility(View.GONE);
                        cash_log_draw_line.setVisibility(View.VISIBLE);
                        cash_log_account.setTextColor(getResources().getColor(R.color.color_light_black));
                        cash_log_recharge.setTextColor(getResources().getColor(R.color.color_light_black));
                        cash_log_draw.setTextColor(getResources().getColor(R.color.color_orange));
                        break;
                    // Only three pages are added, so no other position is expected here, and it
                    // changes nothing.
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
