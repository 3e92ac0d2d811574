/*
 * Shows one full image whose drawable resource id is passed in at creation. newInstance stores the
 * id under "imagePath" in the arguments bundle, and onCreateView reads it back from there, so
 * instances must be created through newInstance.
 */
package com.galvirel.jakechen.finance.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvirel.jakechen.finance.R;

public class GuideFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_guide, null);
        ImageView mImageView = (ImageView) view.findViewById(R.id.guide_image);
        // getArguments() is only set when the fragment is built through newInstance; a fragment
        // made with the plain constructor has no arguments bundle to read from.
        mImageView.setImageResource(getArguments().getInt("imagePath"));

        return view;
    }

    public static GuideFragment newInstance(int imagePath) {

        Bundle mBundle = new Bundle();
        mBundle.putInt("imagePath", imagePath);

        GuideFragment mFragment = new GuideFragment();
        mFragment.setArguments(mBundle);

        return mFragment;
    }
}
