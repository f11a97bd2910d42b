/*
 * Shows a list of setup steps. Each has a title, tips, a status or action label, and example text
 * that ends in a clickable "查看示例" link. Setting types 1, 2 and 5 label the step as authorised or
 * not from isOpen; other types show a plain "view" label. The link in the example text performs a
 * click on tv_look_example, so both the link and that view reach the same child-click listener
 * registered at the end of convert.
 */
package com.rendador.haoyunwang.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.StepEntity;
import com.rendador.haoyunwang.utils.MyUtils;

import java.util.List;

public class OpenVoiceAdapter extends BaseQuickAdapter<StepEntity, BaseViewHolder> {


    public OpenVoiceAdapter(@Nullable List<StepEntity> data) {
        super(R.layout.item_voice_long,data);
    }
    /**
     * Builds the example text, a newline if it is non-empty, and then the link text. Both spans
     * start at the example's length, e.g. "abc" gives "abc\n查看示例" with spans from 3 to 8, which
     * also covers the newline. The example string must be non-null because its length is read.
     */
    private void showExamle(TextView tvExample, TextView tvLookExample, String exampleStr) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(exampleStr);

        if (!TextUtils.isEmpty(exampleStr))
            stringBuffer.append("\n");

        stringBuffer.append("查看示例");

        SpannableString spanableInfo = new SpannableString(stringBuffer.toString());

        int end = stringBuffer.length();

        spanableInfo.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_00a0e9)), exampleStr.length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the span simulates a click on the look-example view instead of handling the tap
        // here.
        spanableInfo.setSpan(new MyUtils.Clickable(v -> tvLookExample.performClick()), exampleStr.length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed so the clickable span receives touches.
        tvExample.setMovementMethod(LinkMovementMethod.getInstance());
        tvExample.setText(spanableInfo);
    }
    @Override
    public void convert(BaseViewHolder helper, StepEntity item) {
        helper.setText(R.id.tv_index,item.getTitle());
        helper.setText(R.id.tv_tips,item.getTips());

        // Types 1, 2 and 5 are the authorisation steps: red "authorised" when open, grey "go
        // authorise" otherwise.
        if(item.getSettingType()==1
                ||item.getSettingType()==5
                ||item.getSettingType()==2){
            if(item.isOpen()) {
                helper.setText(R.id.tv_look_detail,"已授权");
                helper.setTextColor(R.id.tv_look_detail,mContext.getResources().getColor(R.color.red));
            }else{
                helper.setText(R.id.tv_look_detail,"去授权 >");
                helper.setTextColor(R.id.tv_look_detail,mContext.getResources().getColor(R.color.gray));
            }
        }else{
            helper.setText(R.id.tv_look_detail,"查看 >");
            helper.setTextColor(R.id.tv_look_detail,mContext.getResources().getColor(R.color.gray));
        }

        // Type 4 changes the detail label's visibility; every other type changes the example
        // link's visibility instead.
        if(!(item.getSettingType()==4)){
            helper.setGone(R.id.tv_look_example,true);
        }else{
            helper.setGone(R.id.tv_look_detail,false);
            helper.setGone(R.id.tv_look_detail,false);
        }
        // Every row gets the example text and link, whatever its type.
        showExamle((TextView) helper.getView(R.id.tv_example),(TextView) helper.getView(R.id.tv_look_example),item.getRoad());
        helper.addOnClickListener(R.id.tv_look_detail);
        helper.addOnClickListener(R.id.tv_look_example);
    }
}
