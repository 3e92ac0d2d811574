/*
 * Shows a RecyclerView of bank entries mixed with section titles. Each BankJavaBean's getType
 * picks the row kind: 0 for a bank row and 1 for a title row. Bank rows show a logo, a name and
 * two limit values, and a tap hands the listener a single comma-joined string of name, image,
 * per-transaction limit and per-day limit. Both holder classes extend TypeAbstractViewHolder and
 * fill their views through bindHolder.
 */
package com.galvirel.jakechen.finance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.bean.BankJavaBean;
import com.galvirel.jakechen.finance.utils.GlobalUtils;

import java.util.List;

public class BankAdapter extends RecyclerView.Adapter {
	private Context context;
	public OnItemClickListener onItemClickListener;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private List<BankJavaBean> itemData;

	public BankAdapter(Context context, List<BankJavaBean> itemData) {
		this.context = context;
		this.itemData = itemData;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getItemViewType(int position) {
		// The row type comes from the data, not from the position, so titles can appear anywhere
		// in the list.
		return itemData.get(position).getType();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TypeAbstractViewHolder holder = null;

		// Type 0 maps to the bank card layout and type 1 to the title layout.
		switch (viewType) {
		case 0:
			// Passing the parent with false gives the view RecyclerView layout params without
			// attaching it yet.
			holder = new BankHolder(inflater.inflate(R.layout.item_yinhangka, parent, false));
			break;
		case 1:
			holder = new TitleHolder(inflater.inflate(R.layout.item_title, parent, false));
			break;

		default:
			break;
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
		// The type is recomputed from the data so that the cast below matches the holder created
		// for it.
		int viewType = getItemViewType(pos);
		switch (viewType) {
		case 0:
			((BankHolder) holder).bindHolder(itemData.get(pos));
			// A new listener is set on every bind, replacing any listener left from the position
			// this view showed before.
			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps made before a listener is registered do nothing.
					if (onItemClickListener != null) {
						BankJavaBean yinHangKaClass = itemData.get(pos);
						// For example, the name X, image a.png, per-transaction limit 5000 and
						// per-day limit 20000 give "X,a.png,5000,20000". The receiver must split
						// on commas, so a comma inside any field would shift the later fields.
						onItemClickListener.onClick(yinHangKaClass.getName() + "," + yinHangKaClass.getImg() + ","
								+ yinHangKaClass.getDanbixiane() + "," + yinHangKaClass.getDanrixiane());

					}
				}
			});
			break;
		case 1:
			((TitleHolder) holder).bindHolder(itemData.get(pos));
			break;

		default:
			break;
		}
	}

	@Override
	public int getItemCount() {
		return itemData.size();
	}

	class BankHolder extends TypeAbstractViewHolder {
		private ImageView imageView;
		private TextView name;
		private TextView rixiane;
		private TextView danbixiane;

		public BankHolder(View itemView) {
			super(itemView);
			this.imageView = (ImageView) itemView.findViewById(R.id.id_logo);
			this.name = (TextView) itemView.findViewById(R.id.id_yinhang);
			this.rixiane = (TextView) itemView.findViewById(R.id.id_rixiane);
			this.danbixiane = (TextView) itemView.findViewById(R.id.id_danbixiane);
		}

		@Override
		public void bindHolder(Object item) {
			BankJavaBean yinHangKaClass = (BankJavaBean) item;
			imageLoader.displayImage(yinHangKaClass.getImg().replace("\\", ""), imageView,
					GlobalUtils.setImageOptionsConfig());
			name.setText(yinHangKaClass.getName());
			// The label is prefixed directly to the value with no separator.
			rixiane.setText("单日最大限额" + yinHangKaClass.getDanrixiane());
			danbixiane.setText("单比最大限额" + yinHangKaClass.getDanbixiane());
		}

	}

	class TitleHolder extends TypeAbstractViewHolder {
		private TextView title;

		public TitleHolder(View itemView) {
			super(itemView);
			this.title = (TextView) itemView.findViewById(R.id.home_top_subject_title);
		}

		@Override
		public void bindHolder(Object item) {
			// Title rows reuse BankJavaBean and show only its name.
			BankJavaBean yinHangKaClass = (BankJavaBean) item;
			title.setText(yinHangKaClass.getName());
		}
	}

	public interface OnItemClickListener {
		void onLongClick(String name, String bank_id);

		void onClick(String info);
	}

	/**
	 * The listener is read at tap time, so it can be set before or after the rows are bound.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

}
