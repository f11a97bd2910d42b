/*
 * Lists resumes, showing name, age, experience, city and education for each entry.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.TestDriverBean;

import java.util.List;

public class BroughtResumeAdapter extends BaseQuickAdapter<TestDriverBean,BaseViewHolder> {

    /**
     * The caller supplies the layout, which must contain all five tv_listitem_* ids that convert
     * sets.
     */
    public BroughtResumeAdapter(int layout, @Nullable List<TestDriverBean> data) {
        super(layout, data);
    }


    @Override
    public void convert(BaseViewHolder helper, TestDriverBean item) {
        // Adding "" makes the age a string. If getAge() returns an int, passing it alone would
        // match the setText overload that takes a string resource id.
        helper.setText(R.id.tv_listitem_name,item.getUser_name())
                .setText(R.id.tv_listitem_age,item.getAge()+"")
                .setText(R.id.tv_listitem_exprience,item.getJingyan())
                .setText(R.id.tv_listitem_address,item.getCity())
                .setText(R.id.tv_listitem_education,item.getXueli());
    }
}
