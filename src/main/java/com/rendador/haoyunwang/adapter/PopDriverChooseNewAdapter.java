/*
 * Shows ChooseBean types as chips with one highlighted entry. setSelect stores the chosen type
 * text and redraws every row. convert then compares each row's type against that text to pick
 * colours. When nothing is chosen, the "不限" entry is the highlighted one.
 */
package com.rendador.haoyunwang.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ChooseBean;

import java.util.List;

public class PopDriverChooseNewAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {
    public PopDriverChooseNewAdapter(@Nullable List<ChooseBean> data) {
        super(R.layout.item_choose_new_type, data);
    }

    /**
     * An empty or null value means no explicit choice. The field is public, so callers can read
     * the current selection.
     */
    public String selectText = "";
    @Override
    public void convert(BaseViewHolder helper, ChooseBean item) {
        final TextView view = helper.getView(R.id.tv_content);
        view.setText(item.getType());
        // Example: with selectText "" and type "不限", the row gets white text on
        // bg_btn_selector_3dp, and setSelect(null) lands here too. A null type throws on the
        // equals call in either branch.
        if (TextUtils.isEmpty(selectText) && item.getType().equals("不限")) {
            view.setTextColor(mContext.getResources().getColor(R.color.white));
            helper.setBackgroundRes(R.id.tv_content,R.drawable.bg_btn_selector_3dp);
        }
        else{
            // A non-empty selection highlights only the row whose type matches exactly, "不限"
            // included.
            if(item.getType().equals(selectText)){
                view.setTextColor(mContext.getResources().getColor(R.color.white));
                helper.setBackgroundRes(R.id.tv_content,R.drawable.bg_btn_selector_3dp);
            }
            else{
                // Every branch sets both the colour and the background, so a recycled row never
                // keeps an earlier highlight.
                view.setTextColor(mContext.getResources().getColor(R.color.black));
                helper.setBackgroundRes(R.id.tv_content,R.drawable.bg_btn_selector_e_3dp);
            }
        }

    }

    /**
     * The whole list is redrawn because the position of the previously highlighted row is not
     * kept.
     */
    public void setSelect(String type){
        selectText = type;
        notifyDataSetChanged();
    }
}
