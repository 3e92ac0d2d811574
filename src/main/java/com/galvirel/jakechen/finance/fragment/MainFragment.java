/*
 * Base fragment whose refresh does nothing unless a subclass overrides it.
 */
package com.galvirel.jakechen.finance.fragment;

import android.support.v4.app.Fragment;

public class MainFragment extends Fragment {
    public void refresh() {
    }
}
