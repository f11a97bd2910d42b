/*
 * Lists orders in a ListView and adds one trailing footer row, used as a loading indicator. Order
 * rows come from datas2, which addDatas only appends to. Whenever the list is not empty, a footer
 * position comes after the orders. The type field picks how an order row is filled: type 2 shows
 * brand, car type, tonnage, date and picture, and type 1 hides the picture and shows tonnage and
 * address. The flag field picks which timestamp fills the date. getView takes the layout from
 * getItemViewType, so the footer position there must match getCount.
 */
package com.rendador.haoyunwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.bean.OrderListBean;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends CRBaseAdapter<OrderListBean> {
    /**
     * The adapter's own order list; getDatas returns it in place of the base class list.
     */
    public List<OrderListBean> datas2 = new ArrayList<>();
    public int type;

    /**
     * Appends to the list and never clears it, so each page of results adds to earlier ones and
     * duplicates are kept.
     */
    public void addDatas(List<OrderListBean> datas) {
        datas2.addAll(datas);
        notifyDataSetChanged();
    }

    public MyOrderAdapter(Context context, int type, int flag) {
        super(context);
        this.type = type;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        // One extra position for the footer: 5 orders give a count of 6, with positions 0 to 4 as
        // orders and 5 as the footer. An empty list gives 0, so the footer never shows by itself.
        return datas2.size() == 0 ? 0 : datas2.size() + 1;
    }

    @Override
    public List<OrderListBean> getDatas() {
        return datas2;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at the position equal to the order count; the non-zero check matches
        // getCount.
        if (position == datas2.size() && datas2.size() != 0) {
            return 1;
        }
        return 0;
    }

    /**
     * A flag of 3 shows the push time, 4 shows the add time, and any other value keeps the add
     * time set just before the check.
     */
    public int flag;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated only when the ListView has none to reuse. Because
        // getViewTypeCount returns 2, a reused view always has the layout for its own type, so the
        // tagged holder's fields match.
        if (null == convertView) {
            holder = new ViewHolder();
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.listitem_myorderlong, null);
                    holder.img = (SimpleDraweeView) convertView.findViewById(R.id.iv_simpledraweeview_img);
                    holder.llt_item3 = (LinearLayout) convertView.findViewById(R.id.llt_item3);
                    holder.tv_tag1 = (TextView) convertView.findViewById(R.id.tv_tag1);
                    holder.tv_tag2 = (TextView) convertView.findViewById(R.id.tv_tag2);
                    holder.tv_tag3 = (TextView) convertView.findViewById(R.id.tv_tag3);
                    holder.tv_tag4 = (TextView) convertView.findViewById(R.id.tv_tag4);
                    holder.tv_tag5 = (TextView) convertView.findViewById(R.id.tv_tag5);
                    holder.tv_tag6 = (TextView) convertView.findViewById(R.id.tv_tag6);
                    holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                    break;

                case 1:
                    // The footer layout is inflated through the Global helper rather than through
                    // the adapter's context.
                    convertView = Global.inflate(R.layout.listitme_load_layout);
                    holder.footLayout = (LinearLayout) convertView.findViewById(R.id.foot_layout);
                    break;
            }
            // The holder is stored as the tag so reused views can skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int type = getItemViewType(position);

        switch (type) {
            case 0:

                // For any type other than 1 or 2, an order row is returned without its fields
                // being filled.
                if(this.type==2) {
                    final OrderListBean bean = datas2.get(position);
                    holder.tv_tag2.setText(bean.getPinpai());
                    holder.tv_tag4.setText(bean.getCart_type());
                    holder.tv_tag6.setText(bean.getDunwei() + "吨");
                    holder.tv_date.setText(bean.getAdd_time());
                    if (flag == 3) {
                        holder.tv_date.setText(bean.getPush_time());
                    } else if (flag == 4) {
                        holder.tv_date.setText(bean.getAdd_time());
                    }
                    holder.img.setImageURI(bean.getZm_pic());
                }else if(this.type==1){
                    holder.img.setVisibility(View.GONE);
                    OrderListBean bean = datas2.get(position);
                    holder.tv_tag1.setText("吨位：");
                    holder.tv_tag5.setText("用车地点：");
                    holder.llt_item3.setVisibility(View.INVISIBLE);
                    holder.tv_tag2.setText(bean.getDunwei() + "吨");
                    // The address gets paddress after a space only when paddress is non-null, e.g.
                    // "A" and "B" give "A B", and a null paddress gives "A".
                    holder.tv_tag6.setText(bean.getAddress()
                            + (bean.getPaddress() == null ? "" : (" " + bean.getPaddress())));
                    holder.tv_date.setText(bean.getAdd_time());
                    if (flag == 3) {
                        holder.tv_date.setText(bean.getPush_time());
                    } else if (flag == 4) {
                        holder.tv_date.setText(bean.getAdd_time());
                    }
                }

                break;
            case 1:
                // The footer row stays in the list but collapses unless isShowFooter(true) was
                // called.
                if (ishasFoot) {
                    holder.footLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.footLayout.setVisibility(View.GONE);
                }

                break;
        }
        return convertView;
    }

    public boolean ishasFoot;

    /**
     * Refreshes the list so the footer row picks up the new visibility.
     */
    public void isShowFooter(boolean show) {
        ishasFoot = show;
        notifyDataSetChanged();
    }

    public boolean isHasFooter() {
        return ishasFoot;
    }

    public static class ViewHolder {
        public SimpleDraweeView img;
        public LinearLayout footLayout, llt_item3;
        public TextView tv_tag1, tv_tag2, tv_tag3, tv_tag4, tv_tag5, tv_tag6, tv_date;
    }
}
