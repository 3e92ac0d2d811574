/*
 * Shows a list of banners in a ViewPager, one ImageView per banner loaded through Glide, and moves
 * to the next page every 3 s. One self-posting Runnable drives the rolling. setImagesUrl and
 * onAttachedToWindow each remove any pending post before posting again, so only one loop runs, and
 * onDetachedFromWindow stops it.
 */
package com.galvirel.jakechen.finance.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galvirel.jakechen.finance.bean.HomeBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 * Shows the banner images (getCode() is the image url) in a ViewPager and moves on to the next
 * one every 3 s while attached; after the last comes the first again.
 */
public class Kanner extends FrameLayout {

    private static final long DELAY = 3000;

    private ViewPager mViewPager;
    private List<ImageView> mImageViews = new ArrayList<>();

    private Runnable mAutoRoll = new Runnable() {
        @Override
        public void run() {
            // With one image or none, the page stays put, but the loop keeps rescheduling itself.
            if (mImageViews.size() > 1) {
                // The page number wraps around, for example with 3 images page 2 moves to (2+1)%3
                // = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageViews.size());
            }
            // The Runnable reposts itself, so a single post keeps the rolling going until
            // removeCallbacks is called.
            postDelayed(this, DELAY);
        }
    };

    public Kanner(Context context) {
        super(context);
        initView(context);
    }

    public Kanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置轮播图片, 可重复调用
     */
    public void setImagesUrl(List<HomeBanner.BannersBean> banners) {
        // Removing the pending post first stops repeated calls from running two loops at once.
        removeCallbacks(mAutoRoll);
        mImageViews.clear();
        for (HomeBanner.BannersBean banner : banners) {
            ImageView mImageView = new ImageView(getContext());
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(banner.getCode()).into(mImageView);
            mImageViews.add(mImageView);
        }
        // A new adapter is set each time, so the pager drops the pages of the old list.
        mViewPager.setAdapter(new KannerAdapter());
        postDelayed(mAutoRoll, DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The callbacks are cleared before reposting for the same reason as in setImagesUrl; with
        // no images nothing is posted.
        removeCallbacks(mAutoRoll);
        if (!mImageViews.isEmpty()) {
            postDelayed(mAutoRoll, DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoRoll);
        super.onDetachedFromWindow();
    }

    private class KannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages reuse the ImageViews built in setImagesUrl instead of creating views here.
            ImageView mImageView = mImageViews.get(position);
            container.addView(mImageView);
            return mImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed so the same ImageView can be added again when its page comes
            // back.
            container.removeView((View) object);
        }
    }
}
