/*
 * Shows a RecyclerView of past investment subjects, optionally followed by one footer row that
 * loads more. When isPullDown is true, getItemCount adds one and the last position gets the
 * PULL_DOWN type, while every other position is a TYPE_SUBJECT row bound from mList. Tapping the
 * footer calls onMoreClickListener and switches the footer to a loading message; the host can
 * change that text later through setText, which writes to the footer most recently created. Item
 * taps report the adapter position through OnItemClickListener.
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
import com.galvirel.jakechen.finance.bean.HistorySubject;
import com.galvirel.jakechen.finance.widget.RoundProgressBar;

import java.math.BigDecimal;
import java.util.List;

public class HistorySubjectAdapter extends RecyclerView.Adapter {

  private final static int TYPE_SUBJECT = 1;

  private Context context;
  private List<HistorySubject> mList;
  private LayoutInflater inflater;
  /**
   * The footer type value must differ from TYPE_SUBJECT so that getItemViewType can tell the two
   * apart.
   */
  private static final int PULL_DOWN = 5;

  public interface OnItemClickListener {
    void onClick(int position);
  }

  public OnItemClickListener onItemClickListener;

  public HistorySubjectAdapter(Context context, List<HistorySubject> itemData) {
    this.context = context;
    this.mList = itemData;
    inflater = LayoutInflater.from(context);
  }

  /**
   * This is the only constructor that can turn on the footer row.
   */
  public HistorySubjectAdapter(Context context, List<HistorySubject> itemData, boolean isPullDown) {
    this.context = context;
    this.mList = itemData;
    this.isPullDown = isPullDown;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getItemViewType(int position) {
     // For example, with 3 subjects and the footer on, the count is 4, so position 3 is PULL_DOWN
     // and positions 0 to 2 are subjects.
     return ((isPullDown && getItemCount() == position + 1) ?
          PULL_DOWN : TYPE_SUBJECT);
  }

  @Override
  public int getItemCount() {
    // The extra slot exists only while the footer is on, and it always comes after the last
    // subject.
    return isPullDown ? mList.size() + 1 : mList.size();
  }

  /**
   * Field initialisers run before any constructor body, so the three-argument constructor's
   * assignment overrides this false default.
   */
  private Boolean isPullDown = false;

  /**
   * Shared fields that are overwritten on every onCreateViewHolder call, so they only ever hold
   * the most recently created row.
   */
  private RecyclerView.ViewHolder viewHolder;
  private View view;

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case TYPE_SUBJECT:
        view = inflater.inflate(R.layout.item_subject, parent, false);
        viewHolder = new SubjectViewHolder(view);
        break;

      case PULL_DOWN:
        view = inflater.inflate(R.layout.item_down, parent, false);
        viewHolder = new PullDownViewHolder(view);
        break;
    }
    return viewHolder;
  }

  /**
   * Assigned by each PullDownViewHolder constructor, so setText reaches the footer created last.
   */
  private TextView mPullDown;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    switch (getItemViewType(position)) {
      case TYPE_SUBJECT:

        SubjectViewHolder subjectViewHolder = (SubjectViewHolder) holder;
        // The footer is always last, so positions 0 to size-1 index mList directly.
        subjectViewHolder.bindHolder(mList.get(position));

        break;

      case PULL_DOWN:
        ((PullDownViewHolder) holder).bindHolder(null);
        break;
    }
    // The footer row gets this item listener too, and tapping it reports position mList.size().
    if (onItemClickListener != null) {
      holder.itemView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // The position is captured at bind time and is not re-read when the tap happens.
          onItemClickListener.onClick(position);
        }
      });
    }
  }


  class SubjectViewHolder extends TypeAbstractViewHolder {
    private TextView mRate;
    private TextView mSubjectName;
    private TextView mRepayTime;
    private TextView mMinLoanMoney;
    private TextView mNeed;
    private TextView mRepayTypeName;
    private TextView mProgressText;
    private ImageView mSubjectFull;
    private RelativeLayout mProgressLayout;
    private RoundProgressBar mRoundProgressBar;
    private BigDecimal mBigDecimal;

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
      mProgressLayout = (RelativeLayout) convertView
          .findViewById(R.id.item_subject_progress_layout);
      mRoundProgressBar = (RoundProgressBar) convertView.findViewById(R.id.item_subject_progress);

    }

    @Override
    public void bindHolder(Object item) {
      HistorySubject subject = (HistorySubject) item;
      mRate.setText(subject.getRate());
      mSubjectName.setText(subject.getName());
      mRepayTime.setText(subject.getRepay_time());
      // The unit suffix is appended directly to the minimum amount.
      mMinLoanMoney.setText(subject.getMin_loan_money() + "元起投");
      mRepayTypeName.setText(subject.getLoantypename());
      // Any status other than "1" falls to the grey style, which shows the stamp image and hides
      // the progress layout.
      switch (subject.getStatus()) {
        case "1": // 可投
//holder
          mRate.setTextColor(context.getResources().getColor(R.color.color_orange));
          mSubjectName.setTextColor(
              context.getResources().getColor(R.color.color_light_black));
          mRepayTime.setTextColor(context.getResources().getColor(R.color.color_orange));
          mMinLoanMoney.setTextColor(context.getResources().getColor(R.color.color_orange));
          mNeed.setTextColor(context.getResources().getColor(R.color.color_orange));
          mRepayTypeName.setTextColor(context.getResources().getColor(R.color.color_orange));
//progress bar and stamp
          mRoundProgressBar.setCricleProgressColor(0xFFFE5050);
          mSubjectFull.setVisibility(View.GONE);//盖章
          mProgressLayout.setVisibility(View.VISIBLE);//进度条
          break;
        default:

//holder
          mRate.setTextColor(context.getResources().getColor(R.color.color_darkGray));
          mSubjectName.setTextColor(context.getResources().getColor(R.color.color_darkGray));
          mRepayTime.setTextColor(context.getResources().getColor(R.color.color_darkGray));
          mMinLoanMoney.setTextColor(context.getResources().getColor(R.color.color_darkGray));
          mNeed.setTextColor(context.getResources().getColor(R.color.color_darkGray));
          mRepayTypeName.setTextColor(context.getResources().getColor(R.color.color_darkGray));
//progress bar and stamp
          mRoundProgressBar.setCricleProgressColor(0xFFE3E3E3);

          mSubjectFull.setVisibility(View.VISIBLE);//盖章
          mProgressLayout.setVisibility(View.GONE);//进度条

          break;
      }
//    setProgress
      mBigDecimal = new BigDecimal(Float.parseFloat(subject.getPoint()) * 100);
      float mProgressValue = mBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
      // The ring reads getProgress_point, which is separate from the point value used for the
      // text.
      mRoundProgressBar.setProgress(subject.getProgress_point());
      mProgressText.setText(mProgressValue + "%");
    }
  }

  public class PullDownViewHolder extends TypeAbstractViewHolder {

    public PullDownViewHolder(View convertView) {
      super(convertView);
      mPullDown = (TextView) convertView.findViewById(R.id.item_pull_down);
      mPullDown.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // onMoreClickListener must be set before the footer can be tapped, because it is called
          // without a null check.
          onMoreClickListener.onMoreClick();
          // The loading text stays until the host calls setText, since bindHolder never resets it.
          setText("数据加载中...");
        }
      });
    }

    @Override
    public void bindHolder(Object item) {

    }
  }

  public void setText(String text) {
    // The null check covers calls made before any footer has been created.
    if (mPullDown != null) {
      mPullDown.setText(text);
    }
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public interface OnMoreClickListener {
    void onMoreClick();
  }

  public OnMoreClickListener onMoreClickListener;

  /**
   * The listener is read at tap time, so setting it after the footer is created still takes
   * effect.
   */
  public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
    this.onMoreClickListener = onMoreClickListener;
  }


}
