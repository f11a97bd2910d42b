/*
 * Fills each list row with one DistributionBean: mobile number, order number, creation date, goods
 * price and reward money. getView inflates listitem_distribution and looks up its five TextViews
 * only when the list hands in no recycled row. A recycled row gets its views back from the
 * ViewHolder stored as its tag. The row data comes from the datas list and the inflater uses the
 * context, both inherited from CRBaseAdapter.
 */
package com.rendador.haoyunwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.DistributionBean;
import com.rendador.haoyunwang.utils.DateUtil;

public class DistributionAdapter extends CRBaseAdapter<DistributionBean> {
    public DistributionAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated and its views are looked up once, then cached in the tag. Every
        // row this adapter builds carries that holder, so the cast in the else branch holds for
        // recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_distribution, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
            viewHolder.tv_orderId = (TextView) convertView.findViewById(R.id.tv_orderId);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tv_transaction_price = (TextView) convertView.findViewById(R.id.tv_transaction_price);
            viewHolder.tv_award = (TextView) convertView.findViewById(R.id.tv_award);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DistributionBean distributionBean = datas.get(position);
        viewHolder.tv_mobile.setText(distributionBean.getMobile());
        viewHolder.tv_orderId.setText(distributionBean.getOrder_sn());
        // A creation time of "--" is shown as it is. Any other value goes through
        // DateUtil.stampToDate2 as a timestamp string.
        if (distributionBean.getCreate_time().equals("--")) {
            viewHolder.tv_date.setText("--");
        } else {
            viewHolder.tv_date.setText(DateUtil.stampToDate2(String.valueOf(distributionBean.getCreate_time())));
        }

        viewHolder.tv_transaction_price.setText(distributionBean.getGoods_price());
        viewHolder.tv_award.setText(distributionBean.getMoney());
        return convertView;
    }

    /**
     * Caches one row's five TextViews, so binding a new bean only sets their text.
     */
    public static class ViewHolder {
        public TextView tv_mobile;
        public TextView tv_orderId;
        public TextView tv_date;
        public TextView tv_transaction_price;
        public TextView tv_award;
    }
}
