/*
 * Two-step region picker on one screen: a province RecyclerView and a city RecyclerView share the
 * layout, and only one is visible at a time. initData loads province_data.json, shows the
 * provinces and resets flag to PROVINCE. Tapping a province stores its name, switches to a city
 * list built from that province's cities and sets flag to CITY. Tapping a city returns both names
 * with RESULT_OK. The back button and the system back key both use flag to either close the screen
 * or rerun initData.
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
import com.rendador.haoyunwang.adapter.CityAdapter;
import com.rendador.haoyunwang.adapter.ProviceAdapter;
import com.rendador.haoyunwang.bean.ProvidenceBean;
import com.rendador.haoyunwang.utils.JsonFileReader;
import com.rendador.haoyunwang.utils.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;

public class PickProviceCityActivity extends BaseActivity {
    public RecyclerView rv_province, rv_city;
    public ProviceAdapter adapter;
    public CityAdapter cityAdapter;
    public ImageButton img_back;
    public TextView tv_anywhere;
    public String province, city;
    /**
     * Current step; decides what back does.
     */
    public int flag;//标志
    public static int PROVINCE = 1;
    public static int CITY = 2;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_pick_provice_city;
    }

    /**
     * Rebuilds the province adapter and its listener from the file on every call, because back
     * from the city step calls it again; needs the views from initView.
     */
    @Override
    public void initData() {
        rv_province.setVisibility(View.VISIBLE);
        rv_city.setVisibility(View.GONE);
        // The no-limit option is offered only in the province step and is hidden once cities are
        // shown.
        tv_anywhere.setVisibility(View.VISIBLE);
        flag = PROVINCE;
        String json = JsonFileReader.getJson(this, "province_data.json");
        ArrayList<ProvidenceBean> providenceBeans = parseData(json);
        adapter = new ProviceAdapter(providenceBeans);
        rv_province.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyLog.e("bobo", "省份" + providenceBeans.get(position).getName());
                province = providenceBeans.get(position).getName();
                flag = CITY;
                rv_province.setVisibility(View.GONE);
                rv_city.setVisibility(View.VISIBLE);
                // The city adapter is recreated on each province tap, so its listener always
                // refers to the province chosen last.
                cityAdapter = new CityAdapter(providenceBeans.get(position).getCity());
                rv_city.setAdapter(cityAdapter);
                tv_anywhere.setVisibility(View.GONE);

                cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position2) {
                        MyLog.e("bobo", "城市" + providenceBeans.get(position).getCity().get(position2).getName());
                        city = providenceBeans.get(position).getCity().get(position2).getName();
                        Intent intent = new Intent();
                        intent.putExtra("province",province);
                        intent.putExtra("city",city);
                        // Both extras are always present on this path.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });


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
        setPageTitle("选择地区");
        rv_province = (RecyclerView) findViewById(R.id.rv_province);
        rv_city = (RecyclerView) findViewById(R.id.rv_city);

        img_back = (ImageButton) findViewById(R.id.back);
        tv_anywhere = (TextView) findViewById(R.id.tv_anywhere);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        rv_province.setLayoutManager(linearLayoutManager);
        rv_city.setLayoutManager(linearLayoutManager2);
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.back:
                if (flag == PROVINCE) {
                    finish();
                } else if (flag == CITY) {
                    initData();
                }
                break;
            case R.id.tv_anywhere:
                // Only the province extra is sent here; a caller reading city gets none.
                Intent intent = new Intent().putExtra("province", "不限");
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }

    @Override
    public void refresh() {
    }

    /**
     * Parses the text as a JSON array and maps each element with the inherited gson; any exception
     * is printed and the items parsed before it are returned, possibly none.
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

    /**
     * Does not call the superclass, so the system back key is handled only here: it closes in the
     * province step and returns to provinces in the city step.
     */
    @Override
    public void onBackPressed() {
        if (flag == PROVINCE) {
            finish();
        } else if (flag == CITY) {
            initData();
        }
    }
}
