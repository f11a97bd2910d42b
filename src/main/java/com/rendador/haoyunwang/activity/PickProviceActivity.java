/*
 * Single-step province picker: it reads province_data.json through JsonFileReader, turns each
 * array element into a ProvidenceBean, shows them in a RecyclerView, and returns the tapped name
 * as the "province" extra with RESULT_OK. The tv_anywhere view returns "不限" instead, and the back
 * button closes without setting a result. initView must run before initData, which attaches the
 * adapter to rv.
 */
package com.rendador.haoyunwang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.adapter.ProviceAdapter;
import com.rendador.haoyunwang.bean.ProvidenceBean;
import com.rendador.haoyunwang.utils.JsonFileReader;
import com.rendador.haoyunwang.utils.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;

public class PickProviceActivity extends BaseActivity {
    public RecyclerView rv;
    public ProviceAdapter adapter;
    public ImageButton img_back;
    public TextView tv_anywhere;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_pick_provice;
    }

    @Override
    public void initData() {
        String json = JsonFileReader.getJson(this, "province_data.json");
        ArrayList<ProvidenceBean> providenceBeans = parseData(json);
        adapter = new ProviceAdapter(providenceBeans);
        rv.setAdapter(adapter);

        // The listener reads from the same providenceBeans list given to the adapter, so position
        // indexes it directly; no city extra is sent.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyLog.e("bobo", providenceBeans.get(position).getName());
                Intent  intent = new Intent().putExtra("province",providenceBeans.get(position).getName());
                setResult(RESULT_OK,intent);
                finish();

            }
        });

    }

    @Override
    public void initListener() {
        img_back.setOnClickListener(this);
        tv_anywhere.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setPageTitle("选择省份");
        rv = (RecyclerView) findViewById(R.id.rv);
        img_back = (ImageButton) findViewById(R.id.back);
        tv_anywhere = (TextView) findViewById(R.id.tv_anywhere);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onClick(View v, int id) {
        switch (id){
            // Finishing without setResult leaves the caller with the default canceled result.
            case R.id.back:
                finish();
                break;
            case R.id.tv_anywhere:
                Intent  intent = new Intent().putExtra("province","不限");
                setResult(RESULT_OK,intent);
                finish();
                break;

        }
    }

    @Override
    public void refresh() {
    }

    /**
     * Parses the text as a JSON array and maps each element object with the inherited gson. Any
     * exception is printed and the list built so far is returned, so bad input yields a shorter or
     * empty list rather than an error; an element that is not an object makes optJSONObject return
     * null, and the resulting exception stops the loop there.
     */
    public ArrayList<ProvidenceBean> parseData(String result) {//Gson 解析
        ArrayList<ProvidenceBean> detailBeans = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            for (int i = 0; i < data.length(); i++) {
                ProvidenceBean entity = gson.fromJson(data.optJSONObject(i).toString(), ProvidenceBean.class);
                detailBeans.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detailBeans;
    }
}
