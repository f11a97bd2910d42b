/*
 * Sex picker that returns its choice as a "data" string extra with result code 200: "1" for the
 * boy row, "2" for the girl row, and "0" when the back view is clicked.
 */
package com.rendador.haoyunwang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendador.haoyunwang.R;

public class PickSexActivity extends  BaseActivity {

    public RelativeLayout setsexboyrelat,setsexgirlrelat;
    public TextView setsexboytv,setsexgirltv;
    @Override
    public int getLayoutRes() {
        return R.layout.activity_pick_sex;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        setsexboyrelat.setOnClickListener(this);
        setsexgirlrelat.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setsexboyrelat = (RelativeLayout) findView(R.id.relat_setsex_boy);
        setsexgirlrelat = (RelativeLayout) findView(R.id.relat_setsex_girl);
        setsexboytv = (TextView) findView(R.id.tv_setsex_boy);
        setsexgirltv = (TextView) findView(R.id.tv_setsex_girl);
        // Both labels start hidden, and nothing in this class shows them again.
        setsexboytv.setVisibility(View.GONE);
        setsexgirltv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v, int id) {
        switch (id){
            // Back still sets a result, so the caller gets code 200 with "0" rather than a
            // canceled result.
            case R.id.back:
                Intent intent = new Intent();
                intent.putExtra("data","0");
                setResult(200,intent);
                finish();
                break;
            // Each row sends its code and closes at once, so only one choice can be returned per
            // visit.
            case R.id.relat_setsex_boy:
                Intent intent1 = new Intent();
                intent1.putExtra("data","1");
                setResult(200,intent1);
                finish();
                break;
            case R.id.relat_setsex_girl:
                Intent intent2 = new Intent();
                intent2.putExtra("data","2");
                setResult(200,intent2);
                finish();
                break;
        }
    }

    @Override
    public void refresh() {

    }
}
