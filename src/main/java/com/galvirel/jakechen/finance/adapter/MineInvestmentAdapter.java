/*
 * Fills a list with one row per MineInvestmentJavaBean: name, two earnings fields, invested
 * amount, rate with a percent sign, term, and a status label. When the context is null, the
 * constructor stores nothing, and getCount then reports zero, so getView, which needs the
 * inflater, is never reached. getView builds an InvestViewHolder on first inflation and reuses it
 * through the view tag. subjectStatus turns the bean's status code into the label text.
 */
package com.galvirel.jakechen.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.bean.MineInvestmentJavaBean;

import java.util.List;

public class MineInvestmentAdapter extends BaseAdapter {

    private Context context;
    private List<MineInvestmentJavaBean> itemData;
    private LayoutInflater inflater;

    public MineInvestmentAdapter(Context context, List<MineInvestmentJavaBean> itemData) {
        // With a null context, itemData stays null as well, so the single context check in
        // getCount covers both.
        if (context != null) {
            this.context = context;
            this.itemData = itemData;
            inflater = LayoutInflater.from(this.context);
        }
    }

    @Override
    public int getCount() {
        // The check is on context, not itemData, so with a non-null context the list itself must
        // not be null.
        return context == null ? 0 : itemData.size();
    }

    @Override
    public Object getItem(int position) {
        return this.itemData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvestViewHolder itemView;
        if (convertView == null) {
            itemView = new InvestViewHolder();
            // Inflated with a null parent, so the root's XML layout parameters are not applied.
            convertView = inflater.inflate(R.layout.item_mine_invest, null);
            itemView.name = (TextView) convertView.findViewById(R.id.mine_invest_name);
            itemView.zhuangtai = (TextView) convertView.findViewById(R.id.mine_invest_status);
            itemView.yihuoshouyi = (TextView) convertView.findViewById(R.id.mine_invest_earnings);
            itemView.daihuoshouyi = (TextView) convertView.findViewById(R.id.mine_invest_wait_earnings);
            itemView.touzijine = (TextView) convertView.findViewById(R.id.mine_invest_money);
            itemView.nianhualilv = (TextView) convertView.findViewById(R.id.mine_invest_rate);
            itemView.xiangmuqixian = (TextView) convertView.findViewById(R.id.mine_invest_repay_time);
            convertView.setTag(itemView);
        } else {
            itemView = (InvestViewHolder) convertView.getTag();
        }

        // An exception from the bean or a setText is printed, and the row is returned as it
        // stands, with some views possibly still showing a recycled row's text.
        try {
            MineInvestmentJavaBean mJson = this.itemData.get(position);

            itemView.name.setText(mJson.getName());
            itemView.yihuoshouyi.setText(mJson.getYihuoshouyi());
            itemView.daihuoshouyi.setText(mJson.getDaishoushouyi());
            itemView.touzijine.setText(mJson.getTouzijine());
            // The rate gets a literal percent sign appended, so "8" shows as "8%".
            itemView.nianhualilv.setText(mJson.getNihualilv() + "%");
            itemView.xiangmuqixian.setText(mJson.getQixian());
            itemView.zhuangtai.setText(subjectStatus(mJson.getZhuantai()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class InvestViewHolder {
        private TextView name;
        private TextView zhuangtai;
        private TextView yihuoshouyi;
        private TextView daihuoshouyi;
        private TextView touzijine;
        private TextView nianhualilv;
        private TextView xiangmuqixian;
    }

    /**
     * 标的状态
     */
    private String subjectStatus(String status) {
        // Codes "0" to "6" map to labels, and any other code, or none, yields an empty string.
        String mStatus = "";
        // A switch on a String throws NullPointerException for null, so null is switched as an
        // empty string, which matches no case.
        switch (status == null ? "" : status) {
            case "0":
                mStatus = "等材料";
                break;
            case "1":
                mStatus = "进行中";
                break;
            case "2":
                mStatus = "已满标";
                break;
            case "3":
                mStatus = "已流标";
                break;
            case "4":
                mStatus = "还款中";
                break;
            case "5":
                mStatus = "已还清";
                break;
            case "6":
                mStatus = "等待银行审核";
                break;
        }
        return mStatus;
    }

}
