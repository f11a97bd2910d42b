/*
 * Binds title and description pairs into item_newcar_detail_discription rows for the new-car
 * detail screen. Each showData holds two strings filled through its setters, and convert reads
 * them back.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;

import java.util.List;

/**
 * 显示在新车详情说明规格
 */
public class NewCarDetailDiscriptionAdapter extends BaseQuickAdapter<NewCarDetailDiscriptionAdapter.showData, BaseViewHolder> {


    public NewCarDetailDiscriptionAdapter(@Nullable List<showData> data) {
        super(R.layout.item_newcar_detail_discription,data);
    }

    @Override
    public void convert(BaseViewHolder helper, showData item) {


        // The title goes to a view whose id is a numeric literal, not an R.id constant.
        helper.setText(2131297891,item.getTitle());
        helper.setText(R.id.tv_discription,item.getDispcription());
    }

    /**
     * Plain holder with no checks; a null title or description is passed straight to setText.
     */
    public static class showData{
        public String title;
        public String dispcription;

        public String getDispcription() {
            return dispcription;
        }

        public void setDispcription(String dispcription) {
            this.dispcription = dispcription;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
