/*
 * Collects the inputs for a used-machine valuation through a chain of chooser screens, then hands
 * them to EvaluateResultActivity. Each chooser is started for a result with its own request code:
 * 1006 for year, 1007 for brand, 1008 for series and tonnage, 1009 for mast. onActivityResult
 * copies the returned extras into fields and shows a label in the matching TextView. The choosers
 * are ordered: the series chooser needs a brand id, the mast chooser needs a series id, and
 * picking a brand or a series blanks the labels below it. Submit checks a login flag, then the
 * labels and the hours field, before sending everything on under request code 1010.
 */
package com.rendador.haoyunwang.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.login.LoginActivity2;
import com.rendador.haoyunwang.bean.RenQiBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class EvaluatePriceActivity extends BaseActivity{
    private EditText et_phone_num;
    private EditText et_used_time;
    private Button btn_go_evaluate;
    private LinearLayout ll_pinpai_choose;
    private LinearLayout ll_year;
    private LinearLayout ll_dunwei;
    private LinearLayout ll_menjia;

    private String phone_num;
    private String used_time;
    /**
     * Empty until a brand is chosen. The tonnage row will not open while it is empty, and its
     * value is what the series chooser receives as car_id.
     */
    private String car_id="";
    private String year="";
    private String pinpai="";
    /**
     * The er_ fields hold the names later posted to the valuation API. The *_id fields hold extras
     * read under *_name keys and are forwarded under those same keys.
     */
    private String er_pinpai;//二手评估品牌
    private String pinpai_id;//品牌id
    private String dunwei_id;//吨位参数
    private String car_type_id;//品牌型号对应的id
    private String er_car_type;//二手评估品牌对应的车型

    private String series="";
    /**
     * Starts empty and gates the mast row the same way car_id gates the tonnage row.
     */
    private String series_id="";
    private String cart_set_id;//系列id
    private String cart_set;
    private String dunwei;

    private TextView tv_year;
    private TextView tv_pinpai;
    private TextView tv_dunwei;
    private TextView tv_ren_qi;
    /**
     * Raw value returned by the mast chooser. Only its displayed form is trimmed.
     */
    private String menjia="";

    private String cart_deploy_id;//车辆配置id
    private String menjia_id;//门架id
    private String mj_height_id;//门架高度id
    private String er_cart_deploy;
    private String er_menjia;
    private String mj_height;
    private TextView tv_menjia;



    @Override
    public int getLayoutRes() {
        return R.layout.activity_evaluate_price;
    }

    @Override
    public void initListener() {
        btn_go_evaluate.setOnClickListener(EvaluatePriceActivity.this);
        ll_pinpai_choose.setOnClickListener(EvaluatePriceActivity.this);
        ll_year.setOnClickListener(EvaluatePriceActivity.this);
        ll_dunwei.setOnClickListener(EvaluatePriceActivity.this);
        ll_menjia.setOnClickListener(EvaluatePriceActivity.this);
    }

    @Override
    public void initView() {
        setPageTitle("二手评估");
        btn_go_evaluate = findViewById(R.id.btn_go_evaluate);
        tv_year = findViewById(R.id.tv_year);
        tv_pinpai = findViewById(R.id.tv_pinpai);
        tv_dunwei = findViewById(R.id.tv_dunwei);
        tv_ren_qi = findViewById(R.id.tv_ren_qi);
        tv_menjia = findViewById(R.id.tv_menjia);

        ll_pinpai_choose = findViewById(R.id.ll_pinpai_choose);
        ll_year = findViewById(R.id.ll_year);
        ll_dunwei = findViewById(R.id.ll_dunwei);
        ll_menjia = findViewById(R.id.ll_menjia);

        et_used_time = findViewById(R.id.et_used_time);
        et_phone_num = findViewById(R.id.et_phone_num);
        // Called last so tv_ren_qi is already bound when the response callback writes to it.
        getData();
    }



    @Override
    public void initData() {

    }



    /**
     * 人气
     */
    private void getData(){
        // Fetches the popularity count with a POST that has no parameters. Only the callback
        // touches the UI, so this method returns at once.
        OkHttpUtils.post()
                .url("https://www.freight.example/index.php/Api/SpecialCart/assessNum")
                .build()
                .execute(new StringCallback()
                {

                    // Failures are ignored, so the counter keeps whatever the layout shows.
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        MyLog.e("bobo","人气--"+response);
                        try{
                            RenQiBean bean = JSON.parseObject(response,RenQiBean.class);
                            // Only status 1 updates the counter. Any other status, or any
                            // exception caught below, leaves it unchanged.
                            if (bean.getStatus()==1){
                                tv_ren_qi.setText(bean.getData().getNum());
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chooser that returns without RESULT_OK keeps the earlier selection. For handled codes,
        // data is read without a null check.
        if (resultCode==Activity.RESULT_OK){
            switch (requestCode){
                case 1006:
                    // The bare year is stored and the label gets 年 appended, so 2018 shows as
                    // 2018年. Submit sends that label text, and the result screen cuts it back at
                    // 年.
                    year = data.getStringExtra("year");
                    tv_year.setText(year+"年");
                    break;
                case 1007:
                    pinpai = data.getStringExtra("pinpai");
                    // A new brand replaces car_id, the id that is later given to the series
                    // chooser.
                    car_id = data.getStringExtra("id");//品牌型号id

                    er_pinpai = data.getStringExtra("er_pinpai");
                    pinpai_id = data.getStringExtra("pinpai_name");
                    car_type_id = data.getStringExtra("car_type_name");
                    er_car_type = data.getStringExtra("er_car_type");


                    MyLog.e("bobo","品牌车类型返回:"+er_pinpai+"--"+er_car_type);

                    tv_pinpai.setText(pinpai);
                    // Blanking these labels makes submit fail its checks until a series and a mast
                    // are picked again for the new brand.
                    tv_dunwei.setText("");
                    tv_menjia.setText("");
                    break;
                case 1008:
                    series = data.getStringExtra("series");
                    // This series_id is what the mast chooser receives.
                    series_id = data.getStringExtra("series_id");

                    cart_set = data.getStringExtra("cart_set");
                    cart_set_id = data.getStringExtra("cart_set_name");
                    dunwei_id = data.getStringExtra("dunwei_name");
                    dunwei = data.getStringExtra("dunwei");


                    MyLog.e("bobo","系列吨位返回:"+cart_set+"--"+dunwei);

                    // The label shows the series name, while the tonnage value is kept in dunwei.
                    // Clearing the mast label forces a new mast pick.
                    tv_dunwei.setText(series);
                    tv_menjia.setText("");
                    break;
                case 1009:
                    // The mast chooser returns its display value under the tonnage key.
                    menjia = data.getStringExtra("tonnage");

                    er_cart_deploy = data.getStringExtra("cart_deploy");
                    er_menjia = data.getStringExtra("menjia");
                    mj_height = data.getStringExtra("mj_height");
                    cart_deploy_id = data.getStringExtra("cart_deploy_name");
                    menjia_id = data.getStringExtra("menjia_name");
                    mj_height_id = data.getStringExtra("mj_height_name");

                    // The display drops everything from the last dot: 3.0 shows as 3, and 4.5.1
                    // shows as 4.5. The stored menjia keeps the full value.
                    if (menjia.contains(".")){
                        tv_menjia.setText(menjia.substring(0,menjia.lastIndexOf(".")));
                    }else {
                        tv_menjia.setText(menjia);
                    }

                    MyLog.e("bobo","配置门架返回:"+er_cart_deploy+"--"+er_menjia+"--"+mj_height);

                    break;
                // The result screen returns RESULT_OK only after a publish succeeds, so this form
                // also closes and passes RESULT_OK up to the screen that started it.
                case 1010:
                    setResult(Activity.RESULT_OK);
                    finish();

                    break;

            }
        }

    }

    @Override
    public void onClick(View v, int id) {
        switch (id){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_pinpai_choose:
                //调用选择品牌的界面
                startActivityForResult(new Intent(EvaluatePriceActivity.this,PinpaiChooseActviity.class),1007);
                break;
            case R.id.ll_year:
                //调用选择出厂年份的界面
                startActivityForResult(new Intent(EvaluatePriceActivity.this, ChooseYearActivity.class),1006);
                break;
            case R.id.btn_go_evaluate:
                // Without the isLogin flag the user is sent to login and nothing is validated.
                // After logging in they must tap the button again.
                if (!SpUtils.getInstance().getBoolean("isLogin",false)){
                    startActivity(new Intent(EvaluatePriceActivity.this,LoginActivity2.class));
                }else {
                    used_time = et_used_time.getText().toString().trim();
                    // The checks read the visible labels, not the fields, in this order: brand,
                    // series, mast, year, hours. Only the first missing item is toasted.
                    if (TextUtils.isEmpty(tv_pinpai.getText().toString().trim())){
                        ToastUtils.showToast(EvaluatePriceActivity.this,"请选择品牌类型");
                    }else if (TextUtils.isEmpty(tv_dunwei.getText().toString().trim())){
                        ToastUtils.showToast(EvaluatePriceActivity.this,"请选择系列吨位");
                    }else if (TextUtils.isEmpty(tv_menjia.getText().toString().trim())){
                        ToastUtils.showToast(EvaluatePriceActivity.this,"请选择门架类型");
                    }else if (TextUtils.isEmpty(tv_year.getText().toString().trim())){
                        ToastUtils.showToast(EvaluatePriceActivity.this,"请选择出厂年份");
                    }else if (TextUtils.isEmpty(used_time)){
                        ToastUtils.showToast(EvaluatePriceActivity.this,"请输入已用小时数");
                    }else {
                        Intent intent = new Intent(EvaluatePriceActivity.this, EvaluateResultActivity.class);

                        // The er_ values are the names the result screen posts for the valuation.
                        // The year goes as its label text, such as 2018年.
                        intent.putExtra("pinpai", er_pinpai)
                                .putExtra("dunwei", dunwei)
                                .putExtra("menjia", er_menjia)
                                .putExtra("er_car_type", er_car_type)
                                .putExtra("cart_set", cart_set)
                                .putExtra("er_cart_deploy", er_cart_deploy)
                                .putExtra("mj_height", mj_height)
                                .putExtra("year", tv_year.getText().toString().trim());

                        // The _name values pass through to prefill the publish form.
                        // isPublishEntry is copied from this screen's own Intent.
                        intent.putExtra("pinpai_name", pinpai_id)
                                .putExtra("dunwei_name", dunwei_id)
                                .putExtra("menjia_name", menjia_id)
                                .putExtra("car_type_name", car_type_id)
                                .putExtra("cart_set_name",cart_set_id)
                                .putExtra("cart_deploy_name", cart_deploy_id)
                                .putExtra("mj_height_name", mj_height_id)
                                .putExtra("used_time", used_time)
                                .putExtra("isPublishEntry",getIntent().getBooleanExtra("isPublishEntry",false));

                        // Started for a result under 1010 so that a successful publish can close
                        // this form too.
                        startActivityForResult(intent,1010);
                    }

                }

                break;
            case R.id.ll_dunwei:
                // The series chooser needs the brand id, so it cannot open before a brand is
                // picked.
                if (TextUtils.isEmpty(car_id)){
                    ToastUtils.showToast(EvaluatePriceActivity.this,"请先选择品牌类型");
                }else {
                    //调用系列吨位界面
                    Intent intent1 = new Intent(EvaluatePriceActivity.this, SeriesAndTonnageActivity.class);
                    intent1.putExtra("car_id", car_id);
                    startActivityForResult(intent1,1008);
                }
                break;
            case R.id.ll_menjia:
                // Same gate for masts, keyed on series_id.
                if (TextUtils.isEmpty(series_id)){
                    ToastUtils.showToast(EvaluatePriceActivity.this,"请选择系列吨位");
                }else {
                    Intent intent2 = new Intent(EvaluatePriceActivity.this, MenJiaChooseActivity.class);
                    intent2.putExtra("series_id", series_id);
                    startActivityForResult(intent2,1009);
                }
                break;
        }
    }


    @Override
    public void refresh() {

    }
}
