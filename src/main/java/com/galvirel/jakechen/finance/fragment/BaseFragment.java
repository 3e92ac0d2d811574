package com.galvirel.jakechen.finance.fragment;

import android.support.v4.app.Fragment;

/**
 * 首页四个Tab的Fragment基类
 */
public class BaseFragment extends Fragment {

}
