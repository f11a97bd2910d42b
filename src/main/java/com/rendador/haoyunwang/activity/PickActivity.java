/*
 * Lets the user pick one value (age, driving experience or education) from a list chosen by the
 * Intent's type, then returns it to the caller. initView sets the title and creates the adapter,
 * and initData fills the list. A tap sends the chosen text back under "data" with result code 200.
 */
package com.rendador.haoyunwang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.adapter.PickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择年龄，或者驾驶经验等
 *
 */

public class PickActivity extends BaseActivity {

    public ListView citylistlv;
    public PickAdapter adapter;
    public TextView titletv;
    public String type;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_pick_city;
    }

    @Override
    public void initView() {
        titletv = (TextView) findView(R.id.top_text);
        citylistlv = (ListView) findView(R.id.lv_city_list);
        // The Intent's type string, not an extra, selects the list. An unknown type gives an empty
        // list and leaves the title as laid out.
        type = getIntent().getType();
        if("age".equals(type)){
            titletv.setText("请选择年龄：");
        } else if("suffer".equals(type)){
            titletv.setText("请选择驾驶经验：");
        }else if("education".equals(type)){
            titletv.setText("请选择学历：");
        }
        initAdapter();
    }

    @Override
    public void initData() {
        List<String> mList = new ArrayList<>();
        if("age".equals(type)){
            // Ages 18 to 100 inclusive, 83 entries in all.
            for (int i = 18; i < 101; i++) {
                mList.add(i + "岁");
            }
        }else if("suffer".equals(type)){
            // One to five years, followed by two open-ended entries, seven in all.
            for (int i = 1; i < 6; i++) {
                mList.add(i + "年");
            }
            mList.add("5年以上");
            mList.add("10年以上");
        }else if("education".equals(type)){
            mList.add("初中");
            mList.add("高中");
            mList.add("中专");
            mList.add("专科");
            mList.add("本科");
        }
        // Requires initAdapter to have run first, since adapter is used directly here.
        adapter.setDatas(mList);
    }

    @Override
    public void initListener() {
        citylistlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list handed to setDatas, so the returned text is
                // exactly the label shown.
                String pickStr = adapter.getDatas().get(position);
                Intent i=new Intent();
                i.putExtra("data",pickStr);
                setResult(200,i);
                finish();
            }
        });
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onClick(View view, int viewId) {
        switch (viewId) {
            case R.id.backimg:
                finish();
                break;
        }
    }

    private void initAdapter() {
        if (adapter == null) {
            adapter = new PickAdapter(this);
            citylistlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
