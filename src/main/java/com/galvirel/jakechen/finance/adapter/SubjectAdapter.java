/*
 * Feeds a RecyclerView of product subjects that mixes category title rows, subject rows and a
 * history link row, with an optional trailing "load more" footer. Each position's view type comes
 * from the item's own type, except that pull-down mode appends one extra footer position after the
 * list. onCreateViewHolder builds a matching holder per type, and onBindViewHolder recomputes the
 * type for the position, casts the holder back and attaches the item click listener. The footer
 * holder shares its text view with the adapter through mPullDown so setText can change the footer
 * label, and it calls OnMoreClickListener to ask for more data.
 */
package com.galvirel.jakechen.finance.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.activity.HistorySubjectActivity;
import com.galvirel.jakechen.finance.bean.ProductSubject;
import com.galvirel.jakechen.finance.widget.RoundProgressBar;

import java.math.BigDecimal;
import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * View type for the footer. It must differ from every ProductSubject TYPE_ constant, or a
     * footer and a data row would be given the same holder type.
     */
    private static final int PULL_DOWN = 5;
    private List<ProductSubject> mList;
    private Boolean isPullDown = false;
    /**
     * Set by the footer holder when it is created, so it stays null until the footer has been
     * shown once and afterwards refers to the latest footer.
     */
    private TextView mPullDown;
    private LayoutInflater inflater;
    private View view;
    private RecyclerView.ViewHolder viewHolder;
    public OnItemClickListener onItemClickListener;
    public OnMoreClickListener onMoreClickListener;

    public SubjectAdapter(Context context, List<ProductSubject> itemData) {
        this.context = context;
        mList = itemData;
        inflater = LayoutInflater.from(context);
    }

    public SubjectAdapter(Context context, List<ProductSubject> itemData, boolean isPullDown) {
        this.context = context;
        mList = itemData;
        this.isPullDown = isPullDown;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // In pull-down mode the last position is the footer: with 3 subjects getItemCount is 4, so
        // position 3 maps to PULL_DOWN and positions 0 to 2 map to their items' types.
        return isPullDown ? position + 1 == getItemCount() ? PULL_DOWN : mList.get(position).getType() : mList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return isPullDown ? mList.size() + 1 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case PULL_DOWN:
                view = inflater.inflate(R.layout.item_down, parent, false);
                viewHolder = new PullDownViewHolder(view);
                break;
            case ProductSubject.TYPE_TITLE:
                view = inflater.inflate(R.layout.item_subject_type, parent, false);
                viewHolder = new TypeViewHolder(view);
                break;
            case ProductSubject.TYPE_SUBJECT:
                view = inflater.inflate(R.layout.item_subject, parent, false);
                viewHolder = new SubjectViewHolder(view);
                break;
            case ProductSubject.TYPE_HISTORY:
                view = inflater.inflate(R.layout.item_history, parent, false);
                viewHolder = new HistoryHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the position so each cast below matches the holder that
        // onCreateViewHolder built for that same type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case PULL_DOWN:
                PullDownViewHolder pullDownViewHolder = (PullDownViewHolder) holder;
                // The footer has no data of its own, so it is bound with null.
                pullDownViewHolder.bindHolder(null);
                break;
            case ProductSubject.TYPE_TITLE:
                TypeViewHolder typeViewHolder = (TypeViewHolder) holder;
                typeViewHolder.bindHolder(mList.get(position));
                break;
            case ProductSubject.TYPE_SUBJECT:
                SubjectViewHolder subjectViewHolder = (SubjectViewHolder) holder;
                subjectViewHolder.bindHolder(mList.get(position));
                break;
            case ProductSubject.TYPE_HISTORY:
                HistoryHolder historyHolder = (HistoryHolder) holder;
                historyHolder.bindHolder(mList.get(position));
                break;
        }
        // The listener is attached only at bind time, so it must be set before rows are bound. The
        // footer row also receives it and reports a position equal to the list size.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(position);
                }
            });
        }
    }

    /**
     * Has no effect until a footer holder has been created and has stored its text view in
     * mPullDown.
     */
    public void setText(String text) {
        if (mPullDown != null) {
            mPullDown.setText(text);
        }
    }

    /**
     * Row for one subject. It fills its text fields, then colors them and shows or hides its
     * progress parts according to the subject's status.
     */
    class SubjectViewHolder extends TypeAbstractViewHolder {
        private TextView mRate;
        private TextView mSubjectName;
        private TextView mRepayTime;
        private TextView mMinLoanMoney;
        private TextView mNeed;
        private TextView mRepayTypeName;
        private TextView mProgressText;
        private ImageView mSubjectFull;
        private RoundProgressBar mRoundProgressBar;
        private RelativeLayout mProgressLayout;

        public SubjectViewHolder(View convertView) {
            super(convertView);
            mRate = convertView.findViewById(R.id.item_subject_rate);
            mSubjectName = convertView.findViewById(R.id.item_subject_name);
            mRepayTime = convertView.findViewById(R.id.item_subject_repay_time);
            mMinLoanMoney = convertView.findViewById(R.id.item_subject_min_loan_money);
            mNeed = convertView.findViewById(R.id.item_subject_need);
            mRepayTypeName = convertView.findViewById(R.id.item_subject_repay_type_name);
            mProgressText = convertView.findViewById(R.id.item_subject_progress_text);
            mSubjectFull = convertView.findViewById(R.id.item_subject_full);
            mProgressLayout = convertView.findViewById(R.id.item_subject_progress_layout);
            mRoundProgressBar = convertView.findViewById(R.id.item_subject_progress);
        }

        private BigDecimal mBigDecimal;

        @Override
        public void bindHolder(Object item) {
            ProductSubject subject = (ProductSubject) item;
            mRate.setText(subject.getRate());
            mSubjectName.setText(subject.getName());
            mRepayTime.setText(subject.getRepay_time());
            mMinLoanMoney.setText(subject.getMin_loan_money() + "元起投");
            mNeed.setText(subject.getShengyu());
            mRepayTypeName.setText(subject.getLoantypename());

            // Status "1" draws the row in orange with the progress layout visible. Any other
            // status grays every field and shows the full marker instead of the progress layout.
            switch (subject.getStatus()) {
                case "1":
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
            // The point value is scaled to a percentage and rounded half-up to two decimals for
            // the text, e.g. "0.8567" gives about 85.67 and shows "85.67%".
            mBigDecimal = new BigDecimal(Float.parseFloat(subject.getPoint()) * 100);
            float mProgressValue = mBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            // The ring uses progress_point, not point, truncated toward zero, so "85.9" draws 85.
            mRoundProgressBar.setProgress((int) Float.parseFloat(subject.getProgress_point()));
            mProgressText.setText(mProgressValue + "%");
        }
    }

    public class PullDownViewHolder extends TypeAbstractViewHolder {

        public PullDownViewHolder(View itemView) {
            super(itemView);
            // Creating the footer in pull-down mode requests more data at once, without a tap, so
            // onMoreClickListener must already be set at this point.
            if (isPullDown) {
                onMoreClickListener.onMoreClick();
            }
            mPullDown = itemView.findViewById(R.id.item_pull_down);
            mPullDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMoreClickListener.onMoreClick();
                    setText("数据加载中...");
                }
            });
        }

        @Override
        public void bindHolder(Object item) {
        }
    }

    /**
     * Row that uses the adapter's context to start HistorySubjectActivity when its text is tapped.
     * It shows no item data, so bindHolder is empty.
     */
    class HistoryHolder extends TypeAbstractViewHolder {
        private TextView mHistory;

        public HistoryHolder(View itemView) {
            super(itemView);
            mHistory = itemView.findViewById(R.id.item_history);
            mHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HistorySubjectActivity.class);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public void bindHolder(Object item) {
        }
    }

    /**
     * Takes effect for rows bound after this call, since listeners are attached in
     * onBindViewHolder.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Must be called before the footer holder is created, because its constructor and its click
     * handler call this listener directly.
     */
    public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }
}
