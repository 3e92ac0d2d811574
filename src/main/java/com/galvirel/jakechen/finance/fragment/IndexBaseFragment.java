package com.galvirel.jakechen.finance.fragment;

/**
 * 懒加载Fragment
 * The ViewPager sets the visible hint; each time the fragment becomes visible jakeLoad() runs.
 * Subclasses also call jakeLoad() from onCreateView and load only when prepared and visible.
 */
public abstract class IndexBaseFragment extends BaseFragment {

    /** 当前是否可见 */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            jakeLoad();
        } else {
            isVisible = false;
        }
    }

    /**
     * 懒加载
     */
    protected abstract void jakeLoad();
}
