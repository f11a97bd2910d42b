/*
 * Posts the chosen machine description to the valuation API and shows the answer as a title, a
 * price and a three-bar chart. initView reads the stored token and the extras sent by
 * EvaluatePriceActivity, then calls get_er_shou_Data. Its callback fills the views and hands the
 * year and value lists to showStepsChat. The er_ extras are posted for the valuation, while the
 * _name extras, together with the assessed amount, prefill the publish screen opened by either
 * action button. When a publish returns RESULT_OK under request code 1001 and isPublishEntry was
 * set, this screen closes with RESULT_OK.
 */
package com.rendador.haoyunwang.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.bean.BargainPriceDetailBean;
import com.rendador.haoyunwang.bean.EvaluateResultBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.NumberUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class EvaluateResultActivity extends BaseActivity {
    private BarChart barChart;
    private List<BarEntry> pointbar;
    /**
     * Bar x positions: the current year and the two after it.
     */
    private List<Integer> mValues;
    /**
     * Bar heights in units of 10000 yuan, in the same order as mValues.
     */
    private List<Float> xList;
    private TextView tv_title;
    private TextView tv_car_assess;
    private ImageButton img_back;
    private String token;
    private RelativeLayout rl_goto_sale;

    private String er_pinpai;//二手评估品牌
    private String er_car_type;
    private String cart_set;
    private String dunwei;
    private String er_menjia;
    private String er_cart_deploy;
    private String mj_height;
    private String year;
    private String used_time;
    private Intent intent;
    /**
     * Set only after a successful response. The action buttons convert it to ten-thousands for the
     * publish form.
     */
    private String carAssessAmount;
    private TextView tv_manual_modify;

    private String pinpai_id;//品牌id
    private String dunwei_id;//吨位参数
    private String cart_set_id;//系列id
    private String car_type_id;//品牌型号对应的id
    private String cart_deploy_id;//车辆配置id
    private String menjia_id;
    private String mj_height_id;


    @Override
    public int getLayoutRes() {
        return R.layout.activity_evaluate_result;
    }

    @Override
    public void initListener() {
        img_back.setOnClickListener(EvaluateResultActivity.this);
        rl_goto_sale.setOnClickListener(EvaluateResultActivity.this);
        tv_manual_modify.setOnClickListener(EvaluateResultActivity.this);
    }

    @Override
    public void initView() {
        setPageTitle("二手评估");
        // Read once from SpUtils. An empty string is sent when no token is stored.
        token = SpUtils.getInstance().getString("token","");
        barChart = findViewById(R.id.barChart);
        tv_title = findViewById(R.id.tv_title);
        tv_car_assess = findViewById(R.id.tv_car_assess);
        img_back = findViewById(R.id.iv_back);
        rl_goto_sale=findViewById(R.id.rl_goto_sale);
        tv_manual_modify = findViewById(R.id.tv_manual_modify);
        intent = getIntent();
        er_pinpai = intent.getStringExtra("pinpai");
        dunwei = intent.getStringExtra("dunwei");
        er_menjia = intent.getStringExtra("menjia");

        er_car_type=intent.getStringExtra("er_car_type");
        cart_set=intent.getStringExtra("cart_set");
        er_cart_deploy = intent.getStringExtra("er_cart_deploy");
        mj_height = intent.getStringExtra("mj_height");
        year = intent.getStringExtra("year");
        used_time = intent.getStringExtra("used_time");

        pinpai_id = intent.getStringExtra("pinpai_name");//品牌类型
        dunwei_id = intent.getStringExtra("dunwei_name");//系列吨位
        menjia_id = intent.getStringExtra("menjia_name");//门架类型
        car_type_id = intent.getStringExtra("car_type_name");
        cart_set_id = intent.getStringExtra("cart_set_name");
        cart_deploy_id = intent.getStringExtra("cart_deploy_name");
        mj_height_id = intent.getStringExtra("mj_height_name");
        MyLog.e("bobo","name:"+intent.getStringExtra("name"));

        MyLog.e("bobo",er_pinpai+"-"+er_car_type+"-"+cart_set+"-"+dunwei+"-"+er_cart_deploy+"-"+er_menjia+"-"+mj_height+"-"+year+"-"+used_time);

        // The lists are created before the request so the callback can fill them.
        mValues = new ArrayList<>();
        xList = new ArrayList<>();
        pointbar = new ArrayList<>();

        get_er_shou_Data(token,er_pinpai,dunwei,er_car_type,cart_set,er_cart_deploy,er_menjia,mj_height,year,used_time);
    }

    /**
     * The callback is the only place the title, price and chart get filled, so a failed request or
     * a non-1 status leaves them as laid out.
     */
    private void get_er_shou_Data(String token,String pinpai,String dunwei,String cart_type,String cart_set,String cart_deploy,String menjia,String mj_height,String factorytime,String use_hours) {

        HashMap<String, String> map = new HashMap<>();
        map.put("token",token);
        map.put("pinpai",pinpai);
        map.put("dunwei",dunwei);
        map.put("cart_type",cart_type);
        map.put("cart_set",cart_set);
        map.put("cart_deploy",cart_deploy);
        map.put("menjia",menjia);
        map.put("mj_height",mj_height);
        // factorytime must contain 年, as the form's year label does: 2018年 is sent as 2018.
        map.put("factorytime",factorytime.substring(0,factorytime.indexOf("年")));
        map.put("use_hours",use_hours);

        OkHttpUtils.post()
                .url("https://www.freight.example/index.php/Api/SpecialCart/assess")
                .params(map)
                .build()
                .execute(new StringCallback() {

                    // Network failures are ignored.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        MyLog.e("bobo","二手评估结果输出--"+response);
                        try{
                            EvaluateResultBean bean = gson.fromJson(response,EvaluateResultBean.class);
                            // Only status 1 fills the screen. A malformed body is caught as
                            // JsonSyntaxException; other exceptions are not caught here.
                            if (bean.getStatus()==1){
                                EvaluateResultBean.DataBean data = bean.getData();
                                // The title joins brand, type, series, tonnage, mast and height
                                // with mm, then adds the hours typed on the form.
                                tv_title.setText(data.getPinpai()+data.getCartype()+data.getCarset()+data.getDunwei()+data.getMenjia()+data.getCarherght()+"mm"+"已用"+use_hours+"小时");
                                carAssessAmount = data.getCarassess()+"";
                                tv_car_assess.setText(data.getCarassess()+"元");
                                // The bars sit at three consecutive years starting from
                                // MyUtils.getYear(), e.g. 2024, 2025 and 2026.
                                mValues.add(MyUtils.getYear());
                                mValues.add(MyUtils.getYear()+1);
                                mValues.add(MyUtils.getYear()+2);

                                // Amounts are divided by 10000 so they read in ten-thousands:
                                // 85000 becomes 8.5.
                                xList.add(data.getCarassess()/10000.0f);
                                xList.add(data.getNextyear()/10000.0f);
                                xList.add(data.getAfternext()/10000.0f);
                                showStepsChat(mValues,xList);
                            }
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Pairs values and xValues index by index, so both lists must be the same length. Entries are
     * appended to pointbar, which this method does not clear.
     */
    private void showStepsChat(List<Integer> values, List<Float> xValues) {
        for (int i = 0;i<values.size();i++){
            pointbar.add(new BarEntry(values.get(i),xValues.get(i)));
        }
        // The label is empty because the legend is disabled below.
        BarDataSet barDataSet = new BarDataSet(pointbar,"");
        barDataSet.setDrawValues(true);//显示值
        barDataSet.setValueTextColor(Color.BLUE);
        barDataSet.setValueTextSize(16);
        barDataSet.setColor(Color.parseColor("#0287FD"));//每根柱子的颜色
        barDataSet.setHighLightColor(Color.parseColor("#0287FD"));//选中时的颜色


        Legend l = barChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);//设置图例的形式
        l.setFormSize(1f);//设置图例的大小
        l.setTextColor(Color.RED);//颜色
        l.setEnabled(false);//是否绘制图例

        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        BarData data = new BarData(dataSets);
        // Width is measured in x units, and the bars are one year apart, so each bar fills half of
        // its slot.
        data.setBarWidth(0.5f);//设置柱子宽度
        barChart.setData(data);

        barChart.setDoubleTapToZoomEnabled(false);//禁止双击缩放
        barChart.setPinchZoom(false);//设置x轴和y轴能否同时缩放，默认false
        barChart.setTouchEnabled(true);//是否响应触摸事件
        barChart.setScaleEnabled(false);//禁止缩放

        //x轴
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴的显示位置
        xAxis.setDrawGridLines(false);//禁止绘制x轴的网格线
        xAxis.setAxisLineColor(Color.parseColor("#0287FD"));
        xAxis.setAxisLineWidth(2f);
        xAxis.setTextColor(Color.BLACK);
        // Three labels for the three years. Passing false lets the chart adjust the count instead
        // of forcing exactly three.
        xAxis.setLabelCount(3,false);//标签的个数
        xAxis.setEnabled(true);//显示x轴
        xAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // Cuts the float at the dot, so a year value of 2025.0 becomes 2025年.
                return String.valueOf(value).substring(0,String.valueOf(value).indexOf("."))+"年";
            }
        });




        Description description = barChart.getDescription();
        description.setEnabled(false);
        //右侧y轴
        barChart.getAxisRight().setEnabled(false);
        // The left axis is hidden, but its minimum of 0.8 still sets the lowest plotted value.
        barChart.getAxisLeft().setAxisMinValue(0.8f);
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getAxisLeft().setEnabled(false);
        // The Y animation runs for 2000 ms and the X animation for 1000 ms.
        barChart.animateY(2000, Easing.EaseInQuad);//设置动画
        barChart.animateX(1000, Easing.Linear);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view, int id) {
        switch (id){
            case R.id.iv_back:
                finish();
                break;
            // This case and rl_goto_sale build the same BargainPriceDetailBean from the _name
            // extras and open the publish screen with it.
            case R.id.tv_manual_modify:
                //修改参数
                BargainPriceDetailBean bean = new BargainPriceDetailBean();
                bean.setPinpai(pinpai_id);    // 品牌
                // Tonnage is cut before 吨, so 3吨 becomes 3. An empty value, or one without 吨, is
                // passed as is.
                if (!TextUtils.isEmpty(dunwei_id)&&dunwei_id.contains("吨")){
                    bean.setDunwei(dunwei_id.substring(0,dunwei_id.indexOf("吨")));     // 吨位
                }else {
                    bean.setDunwei(dunwei_id);     // 吨位
                }

                bean.setCart_type(car_type_id);      // 品牌型号
                bean.setCart_set(cart_set_id);      // 系列
                // The year label is cut before 年, so 2018年 becomes 2018.
                if (!TextUtils.isEmpty(year)&&year.contains("年")){
                    bean.setFactorytime(year.substring(0,year.indexOf("年")));  // 出厂年份
                }else {
                    bean.setFactorytime(year);  // 出厂年份
                }

                // The assessed yuan amount is divided by 10000 through NumberUtils, e.g. 85000
                // becomes 85000/10000. An amount that parses to 0 sends "0".
                if (NumberUtils.toDouble(carAssessAmount) != 0){
                    bean.setMoney(NumberUtils.toString(NumberUtils.div(NumberUtils.toString(carAssessAmount), "10000")));      // 车辆价格
                }else {
                    bean.setMoney("0");
                }

                PublishBargainCarNewActivity.Companion.start(this, "1", bean, true);

                break;
            case R.id.rl_goto_sale:
                //跳转至【我要出售】界面

                BargainPriceDetailBean bean1 = new BargainPriceDetailBean();
                bean1.setPinpai(pinpai_id);    // 品牌
                // Same tonnage, year and money mapping as the manual-modify case.
                if (!TextUtils.isEmpty(dunwei_id)&&dunwei_id.contains("吨")){
                    bean1.setDunwei(dunwei_id.substring(0,dunwei_id.indexOf("吨")));     // 吨位
                }else {
                    bean1.setDunwei(dunwei_id);     // 吨位
                }

                bean1.setCart_type(car_type_id);      // 品牌型号
                bean1.setCart_set(cart_set_id);      // 系列
                if (!TextUtils.isEmpty(year)&&year.contains("年")){
                    bean1.setFactorytime(year.substring(0,year.indexOf("年")));  // 出厂年份
                }else {
                    bean1.setFactorytime(year);  // 出厂年份
                }

                if (NumberUtils.toDouble(carAssessAmount) != 0){
                    bean1.setMoney(NumberUtils.toString(NumberUtils.div(NumberUtils.toString(carAssessAmount), "10000")));      // 车辆价格
                }else {
                    bean1.setMoney("0");
                }

                PublishBargainCarNewActivity.Companion.start(this, "1", bean1, true);


                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {// 处理发布
            if (resultCode == Activity.RESULT_OK) {
                if (getIntent().getBooleanExtra("isPublishEntry", false)) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    public void refresh() {

    }
}
