/*
 * Shows the current year and the nineteen years before it as a list and returns the tapped year to
 * the caller. initView creates the empty list, initData fills it and attaches an adapter over it,
 * and the item listener reads the same list, so it must be filled before any tap. The chosen year
 * goes back with RESULT_OK as a string extra named "year".
 */
package com.rendador.haoyunwang.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseYearActivity extends BaseActivity {

    public ImageButton img_back;
    public ListView lv_year;

    public List<Integer> list ;
    public int current_year;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_choose_year;
    }

    @Override
    public void initView() {
        setPageTitle("选择出厂年份");
        lv_year = (ListView) findViewById(R.id.lv_year);
        img_back = (ImageButton) findViewById(R.id.img_back);
        list = new ArrayList<>();


    }

    @Override
    public void initData() {
        current_year = MyUtils.getYear();
        // Starting from year Y, the loop adds Y, Y-1, … down to Y-19, newest first, for 20
        // entries, and leaves current_year at Y-20 rather than the current year.
        for (int i = 0; i < 20; i++) {
            list.add(current_year--);
        }
        ArrayAdapter<Integer> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,list);
        lv_year.setAdapter(arrayAdapter);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void initListener() {
       img_back.setOnClickListener(this);
        lv_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // The tapped position indexes the list directly because the adapter shows that
                // same list in the same order.
                intent.putExtra("year",String.valueOf(list.get(i)));
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view, int id) {
        switch (id){
            // Back finishes without calling setResult, so the caller receives a cancelled result
            // with no year.
            case R.id.img_back:
                finish();
                break;
        }

    }
}
