/*
 * Two-step picker that lets the user choose a province and then one of its cities from a JSON
 * string resource, and returns the choice with result code 200. initView builds the list and its
 * PickCityAdapter, initData parses the JSON with Gson and gives the province list to the adapter,
 * and the item listener moves the screen from the province step to the city step. The flag field
 * records the current step. Both back paths use it to either close the screen or rerun initData,
 * which returns to the province list.
 */
package com.rendador.haoyunwang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.adapter.PickCityAdapter;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.bean.CityInfo;

import java.util.List;

public class PickCityActivity extends BaseActivity {
    public Context context;
    public TextView titletv;
    public ListView citylistlv;
    public PickCityAdapter pickCityAdapter;
    public ImageButton backimg;
    /**
     * Current step, PROVINCE or CITY; set by initData and the item listener, and read by both back
     * handlers.
     */
    public int flag ;
    public static int PROVINCE = 1;
    public static int CITY = 2;
    public String province;
    public String city;//子项的名字 后期需要传递
    @Override
    public int getLayoutRes() {
        return R.layout.activity_pick_city;
    }

    /**
     * Also acts as the reset for the back handlers: it returns to the province step and puts the
     * title back to the plain pick-city text, dropping any names a tap appended. Needs initView to
     * have run first, since it uses titletv and pickCityAdapter.
     */
    @Override
    public void initData() {
        flag = PROVINCE;
        String citystr = Global.getString(R.string.city_json);
        String pickcity = Global.getString(R.string.pick_city);
        titletv.setText(pickcity);
        Gson gson = new Gson();
        CityInfo cityInfo;
        // Any parse failure is caught and only printed, so the adapter keeps whatever list it
        // already had.
        try {
            cityInfo = gson.fromJson(citystr,CityInfo.class);
            if (cityInfo != null){
                List<CityInfo.CityBeanX> citybeanxlist = cityInfo.getCity();
                pickCityAdapter.setProvinceData(citybeanxlist);
            }else {
                cityInfo = gson.fromJson(citystr,CityInfo.class);
                List<CityInfo.CityBeanX> citybeanxlist = cityInfo.getCity();//加载省会到Adapter 显示
                pickCityAdapter.setProvinceData(citybeanxlist);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        context = this;
        titletv= (TextView) findViewById(R.id.tv_title_2);
        citylistlv = (ListView) findViewById(R.id.lv_city_list);
        initListView();
    }

    private void initListView() {
        // Creates and attaches the adapter only once; a later call just refreshes the existing
        // one.
        if (pickCityAdapter==null){
            pickCityAdapter = new PickCityAdapter(this);
            citylistlv.setAdapter(pickCityAdapter);
        }else {
            pickCityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initListener() {
        citylistlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<CityInfo.CityBeanX> provincelist;
                provincelist = pickCityAdapter.getProvinceData();//获取省会数据
                List<CityInfo.CityBeanX.CityBean> citylist;//获取城市数据
                citylist = pickCityAdapter.getCityData();

                // Which branch runs depends on which list the adapter currently returns as
                // non-null; the province list drives the first step and the city list the second.
                if (null != provincelist){//如果省会数据不为空
                    flag = CITY;
                    List<CityInfo.CityBeanX.CityBean> citylist1 = provincelist.get(position).getCity();//获取城市数据
                    pickCityAdapter.setCityData(citylist1);
                    province = provincelist.get(position).getName();//获取子项名字
                    // Appends to the trimmed current title, so with title T a tap on province P
                    // shows T followed by P, and a later tap on city C shows T, P, C.
                    String cityname = titletv.getText().toString().trim();//获取当前标题
                    StringBuilder sb = new StringBuilder(cityname);
                    sb.append(province);
                    titletv.setText(sb.toString());
                    // Choosing the no-limit entry ends the picker at once, with an empty city
                    // extra.
                    if ("不限".equals(province)) {
                        Intent intent = new Intent();
                        intent.putExtra("province", province);
                        intent.putExtra("city", "");
                        setResult(200, intent);
                        finish();
                    }
                }
                // position is read against the city list, so this relies on the adapter now
                // showing cities; province was stored by the earlier tap.
                if (null != citylist){
                    city = citylist.get(position).getName();//获取子项名字

                    String cityname = titletv.getText().toString().trim();//获取当前标题
                    StringBuilder sb = new StringBuilder(cityname);
                    sb.append(city);
                    titletv.setText(sb.toString());
                    // The caller receives province and city as extras under result code 200, not
                    // RESULT_OK.
                    Intent intent = new Intent(context, UserResumeActivity.class);
                    intent.putExtra("province",province);
                    intent.putExtra("city",city);
                    setResult(200, intent);
                    finish();
                }


            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In the city step this reloads provinces and consumes the key, so the screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flag == PROVINCE) {
                // In the province step the key still falls through to the superclass after
                // finish().
                finish();
            } else if (flag == CITY) {
                initData();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v, int id) {
        switch (id){
            // The on-screen back button mirrors onKeyDown: close in the province step, reload
            // provinces in the city step.
            case R.id.back:
                if (flag == PROVINCE){
                    finish();
                }else if (flag == CITY){
                    initData();
                }
                break;
        }
    }

    @Override
    public void refresh() {

    }
}
