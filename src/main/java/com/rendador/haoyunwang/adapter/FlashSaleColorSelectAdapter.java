/*
 * Lists the colour variants of a flash-sale item, each with its price, an out-of-stock label and a
 * quantity stepper. The public position field marks the one selected row. Tapping the colour
 * label, minus or plus moves the selection to that row and passes the item to
 * OnAdapterClicklistener. Each bind of a row other than the selected one resets that item's
 * selectNum to 0, so only the selected colour keeps a quantity. The stepper keeps selectNum
 * between 1 and the stock count, and calls notifyDataSetChanged after a change so every row
 * rebinds against the new selection.
 */
package com.rendador.haoyunwang.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.CrazyShopDetailBean;
import com.rendador.haoyunwang.utils.ToastUtils;

import java.util.List;

public class FlashSaleColorSelectAdapter extends BaseQuickAdapter<CrazyShopDetailBean.ResultBean.ColorBean, BaseViewHolder> {

    /**
     * Layout position of the selected row. It starts at the first row.
     */
    public int position = 0;
    public OnAdapterClicklistener listener;


    public FlashSaleColorSelectAdapter(@Nullable List<CrazyShopDetailBean.ResultBean.ColorBean> data) {
        super(R.layout.item_flash_sale_color_select_new, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CrazyShopDetailBean.ResultBean.ColorBean item) {
        TextView tvColor = helper.getView(R.id.tv_color);

        if (item != null) {
            tvColor.setText(item.getColor() + "       ¥" + item.getMoney());
            if (position == helper.getLayoutPosition()) {
                tvColor.setBackgroundResource(R.drawable.bg_btn_selector_3dp);
                tvColor.setTextColor(mContext.getResources().getColor(R.color.white));

            } else {
                tvColor.setBackgroundResource(R.drawable.bg_btn_selector_e_3dp);
                tvColor.setTextColor(mContext.getResources().getColor(R.color.black));
                // The reset writes into the data item itself, not just the view, so the quantity
                // is lost once another colour is chosen.
                item.setSelectNum(0);
            }

            //减号
            helper.getView(R.id.btn_sub).setOnClickListener(view -> {
                setPosition(helper.getLayoutPosition());
                if (listener != null) {
                    listener.onItemClick(item);
                }
                // Minus stops at 1: a quantity of 2 becomes 1, while 1 stays 1. The list refreshes
                // only when the value changed.
                int num = item.getSelectNum();
                if (num > 1) {
                    item.setSelectNum(--num);
                    notifyDataSetChanged();
                }
            });
            //加号
            helper.getView(R.id.btn_add).setOnClickListener(view -> {
                setPosition(helper.getLayoutPosition());
                if (listener != null) {
                    listener.onItemClick(item);
                }
                int num = item.getSelectNum();
                // Plus stops at the stock count from getNum(). With stock 3 and selectNum 3, a tap
                // shows the maximum-stock toast instead of incrementing.
                if (num < item.getNum()) {
                    item.setSelectNum(++num);
                    notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(mContext, "已达到最大库存");
                }
            });

            // The stock label is visible only when stock is exactly zero.
            helper.setVisible(R.id.tv_stock, (item.getNum() == 0));
            helper.getView(R.id.tv_color).setOnClickListener(view -> {
                setPosition(helper.getLayoutPosition());
                if (listener != null) {
                    listener.onItemClick(item);
                }
            });

            // Shows selectNum, which reads 0 on unselected rows because of the reset above.
            helper.setText(R.id.et_num, String.valueOf(item.getSelectNum()));
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Fired on every tap of a row's colour label or stepper button. For the stepper it fires
     * before the quantity changes.
     */
    public interface OnAdapterClicklistener {
        void onItemClick(CrazyShopDetailBean.ResultBean.ColorBean item);
    }

    public void setListener(OnAdapterClicklistener listener) {
        this.listener = listener;
    }
}
