/*
 * Lists activity entries, each row showing a title, an optional brief and an icon that Universal
 * Image Loader loads into an ImageView. The image height is computed once in the constructor from
 * AppConfig.PW, and one shared LayoutParams object is given to every inflated row, so all images
 * get the same height. Rows are recycled through a holder stored as the row's tag.
 */
package com.galvirel.jakechen.finance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.bean.FindAction;
import com.galvirel.jakechen.finance.global.AppConfig;
import com.galvirel.jakechen.finance.utils.GlobalUtils;

import java.util.List;

/**
 * 活动
 */
public class ActionAdapter extends BaseAdapter{
	
	private List<FindAction> mList;
	private LayoutInflater mInflater;
	private int viewH;
	private ImageLoader imageLoader;
	private RelativeLayout.LayoutParams layoutParams;
	
	public ActionAdapter(Context context, List<FindAction> list) {
		super();
		this.mList = list;
		mInflater = LayoutInflater.from(context);
		// The singleton ImageLoader is initialised with a default configuration before any row
		// asks it to display an image.
		imageLoader=ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	
		// Multiplying before dividing keeps integer precision. For example, a PW of 1080 gives
		// 324000 / 700 = 462 after truncation.
		viewH = AppConfig.PW * 300 / 700;
		// The row fills the parent's width and uses the computed height.
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, viewH);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public FindAction getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActionViewHolder mViewHolder;
		if(convertView == null){
			mViewHolder = new ActionViewHolder();
			convertView = mInflater.inflate(R.layout.item_action, null);
			mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.id_imageView);
			mViewHolder.title = (TextView)convertView.findViewById(R.id.home_top_subject_title);
			mViewHolder.msg = (TextView) convertView.findViewById(R.id.id_msg);
			
			// The params are applied only when a row is created, and recycled rows keep them.
			mViewHolder.imageView.setLayoutParams(layoutParams);
			
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ActionViewHolder) convertView.getTag();
		}
		
		FindAction mJson = getItem(position);
		// A null or empty brief hides the message view. The visible branch is still needed because
		// a recycled row may have been hidden for an earlier item.
		if(TextUtils.isEmpty(mJson.getBrief())){
			mViewHolder.msg.setVisibility(View.GONE);
		}else{
			mViewHolder.msg.setVisibility(View.VISIBLE);
		}
		mViewHolder.msg.setText(mJson.getBrief());
		mViewHolder.title.setText(mJson.getTitle());
		
		// Every icon uses the shared display options from GlobalUtils.
		imageLoader.displayImage(mJson.getIcon(), mViewHolder.imageView, GlobalUtils.setImageOptionsConfig());
		
		return convertView;
	}
	
	class ActionViewHolder{
		ImageView imageView;
		TextView title;
		TextView msg;
	}

}
