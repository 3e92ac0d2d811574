/*
 * Feeds a RecyclerView with one card per RecommendBean in the list given to the constructor. Every
 * position reports the same view type, so onCreateViewHolder always inflates item_subject into a
 * SubjectViewHolder, and onBindViewHolder always hands that position's bean to bindHolder.
 * bindHolder fills the texts, picks a color scheme from the bean's status, and sets the progress
 * ring and the percentage text. A click listener, if it is registered before a row is bound,
 * receives that row's position.
 */
package com.galvirel.jakechen.finance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.bean.HomeSubjectList;
import com.galvirel.jakechen.finance.widget.RoundProgressBar;

import java.math.BigDecimal;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    /**
     * The only view type: getItemViewType returns it for every position, and onBindViewHolder
     * switches on it.
     */
    private final static int SUBJECT = 1;

    private Context context;
    private List<HomeSubjectList.RecommendBean> mList;

    /**
     * Shared by all holders and overwritten on each bind; it only carries the value between the
     * multiply step and the rounding step of the percentage.
     */
    private BigDecimal mBigDecimal;

    /**
     * Keeps the caller's list itself rather than a copy, and uses the context both for the
     * inflater and, later, for the resource colors in bindHolder.
     */
    public HomeAdapter(Context context, List<HomeSubjectList.RecommendBean> itemData) {
        this.context = context;
        mList = itemData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because SUBJECT is the only type; attachToRoot is false because the
        // RecyclerView adds the view itself.
        View view = mInflater.inflate(R.layout.item_subject, parent, false);

        return new SubjectViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {

        return SUBJECT;
    }

    @Override
    public int getItemCount() {

        // The list must not be null, because size() is called without a check; an empty list shows
        // no rows.
        return mList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case SUBJECT:
                SubjectViewHolder viewHolder = (SubjectViewHolder) holder;
                viewHolder.bindHolder(mList.get(position));
                break;
            default:
                break;
        }

        // The listener is read at bind time, so rows bound before setOnItemClickListener get no
        // handler until they are bound again, and a null listener leaves any earlier handler on a
        // recycled view in place.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final parameter captured at bind time, so it is the position
                    // as of that bind, not after later inserts or removals.
                    onItemClickListener.onClick(position);
                }
            });
        }
    }

    /**
     * Looks up the views of one item_subject card once, in the constructor, so binding does no
     * further findViewById calls.
     */
    class SubjectViewHolder extends TypeAbstractViewHolder {

        private TextView mRate, mSubjectName, mRepayTime, mMinLoanMoney, mNeed, mRepayTypeName, mProgressText;
        private RoundProgressBar mRoundProgressBar;
        private ImageView mSubjectFull;
        private RelativeLayout mProgressLayout;

        public SubjectViewHolder(View convertView) {
            super(convertView);
            mRate = (TextView) convertView.findViewById(R.id.item_subject_rate);
            mSubjectName = (TextView) convertView.findViewById(R.id.item_subject_name);
            mRepayTime = (TextView) convertView.findViewById(R.id.item_subject_repay_time);
            mMinLoanMoney = (TextView) convertView.findViewById(R.id.item_subject_min_loan_money);
            mNeed = (TextView) convertView.findViewById(R.id.item_subject_need);
            mRepayTypeName = (TextView) convertView.findViewById(R.id.item_subject_repay_type_name);
            mProgressText = (TextView) convertView.findViewById(R.id.item_subject_progress_text);
            mSubjectFull = (ImageView) convertView.findViewById(R.id.item_subject_full);
            mProgressLayout = (RelativeLayout) convertView.findViewById(R.id.item_subject_progress_layout);
            mRoundProgressBar = (RoundProgressBar) convertView.findViewById(R.id.item_subject_progress);
        }

        @Override
        public void bindHolder(Object item) {
            // The cast needs a RecommendBean; onBindViewHolder always passes one taken from mList.
            HomeSubjectList.RecommendBean subject = (HomeSubjectList.RecommendBean) item;
            mRate.setText(subject.getRate());
            mSubjectName.setText(subject.getName());
            mRepayTime.setText(subject.getRepay_time());
            // The suffix is concatenated, so 100 becomes "100元起投".
            mMinLoanMoney.setText(subject.getMin_loan_money() + "元起投");
            mNeed.setText(subject.getShengyu());
            mRepayTypeName.setText(subject.getLoantypename());

            // Status 1 gets the orange and light-black resource colors, one literal ring color,
            // and the progress layout; every other status, including unknown codes, gets dark
            // gray, a second literal ring color, and the mSubjectFull image in place of the
            // progress layout.
            switch (subject.getStatus()) {
                case 1:
                    mRate.setTextColor(context.getResources().getColor(R.color.color_orange));
                    mSubjectName.setTextColor(context.getResources().getColor(R.color.color_light_black));
                    mRepayTime.setTextColor(context.getResources().getColor(R.color.color_orange));
                    mMinLoanMoney.setTextColor(context.getResources().getColor(R.color.color_orange));
                    mNeed.setTextColor(context.getResources().getColor(R.color.color_orange));
                    mRepayTypeName.setTextColor(context.getResources().getColor(R.color.color_orange));
                    mRoundProgressBar.setCricleProgressColor(0xfffe5050);
                    mSubjectFull.setVisibility(View.GONE);
                    mProgressLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    mRate.setTextColor(context.getResources().getColor(R.color.color_darkGray));
                    mSubjectName.setTextColor(context.getResources().getColor(R.color.color_darkGray));
                    mRepayTime.setTextColor(context.getResources().getColor(R.color.color_darkGray));
                    mMinLoanMoney.setTextColor(context.getResources().getColor(R.color.color_darkGray));
                    mNeed.setTextColor(context.getResources().getColor(R.color.color_darkGray));
                    mRepayTypeName.setTextColor(context.getResources().getColor(R.color.color_darkGray));
                    mRoundProgressBar.setCricleProgressColor(0xffe3e3e3);
                    mSubjectFull.setVisibility(View.VISIBLE);
                    mProgressLayout.setVisibility(View.GONE);
                    break;
            }
            // percentage rounded to 2 decimals
            mBigDecimal = new BigDecimal(Float.parseFloat(subject.getPoint()) * 100);
            // getPoint is multiplied by 100, so "0.5" gives 50.0, setScale(2, ROUND_HALF_UP) makes
            // 50.00, and the text becomes "50.0%"; a null or non-numeric point string makes
            // Float.parseFloat throw out of bindHolder.
            float mProgressValue = mBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

            // The ring reads a separate field, getProgress_point, and the cast truncates it, so
            // "37.9" draws 37; the ring and the percentage text can therefore differ.
            mRoundProgressBar.setProgress((int) Float.parseFloat(subject.getProgress_point()));
            mProgressText.setText(mProgressValue + "%");
        }
    }

    /**
     * Public, and also set through setOnItemClickListener; while it is null, rows bound get no
     * click handler.
     */
    public OnItemClickListener onItemClickListener;

    /**
     * Receives the adapter position that was captured when the clicked row was bound.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
