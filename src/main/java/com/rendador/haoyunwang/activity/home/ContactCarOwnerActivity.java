/*
 * Shows a car owner's profile and lets the user call that owner or open an entrust screen for one
 * goods item. The launching Intent supplies the owner's mobile number, a goods_id and a cartype,
 * which findView stores in fields that later requests and clicks reuse. initData posts the saved
 * token and mobile to the car_owner endpoint and fills the name, phone, login-day count, avatar
 * and identity badge from the reply. The detail action posts token and goods_id to the entrust
 * endpoint and, on status 1, forwards goods_id, cartype, mobile and the returned price and count
 * to NewIWeituoActivity.
 */
package com.rendador.haoyunwang.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.bean.CarOwnerEntity;
import com.rendador.haoyunwang.bean.EntrustEntity;
import com.rendador.haoyunwang.utils.GlideUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 联系车主
 */
public class ContactCarOwnerActivity extends BaseActivity {

    public ImageView img_back;

    public ImageView ivCheck1, ivCheck2;
    public TextView tvCheckname1, tvCheckname2;
    public TextView tvName;
    public TextView tvPhone;
    public TextView tvLoginTime;
    public ImageView userAvatar;
    /**
     * Owner phone number from the "mobile" extra; it is both the car_owner request parameter and
     * the number dialled by the call button.
     */
    public String mobile;
    public String goods_id;
    /**
     * Vehicle type from the "cartype" extra, 1 when the extra is absent; it is only passed on to
     * the entrust screen.
     */
    public int cartype;

    @Override
    public int getLayoutRes() {
        return R.layout.acticity_contact_car_owener;
    }

    @Override
    public void initView() {
        setPageTitle("联系车主");

        findView();// 实例化控件
    }

    /**
     * 实例化控件
     */
    private void findView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        ivCheck1 = (ImageView) findViewById(R.id.iv_car_check);
        ivCheck2 = (ImageView) findViewById(R.id.iv_real_check);
        tvCheckname1 = (TextView) findViewById(R.id.tv_car_check);
        tvCheckname2 = (TextView) findViewById(R.id.tv_real_check);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvLoginTime = (TextView) findViewById(R.id.tv_login_days);
        userAvatar = (ImageView) findViewById(R.id.simpledraweeview_mine_tou);

        // The extras are read inside initView, so mobile must be set before initData sends it; if
        // initData ran first the request would carry a null mobile.
        mobile = getIntent().getStringExtra("mobile");
        goods_id = getIntent().getStringExtra("goods_id");

        cartype = getIntent().getIntExtra("cartype", 1);
    }

    /**
     * 点击控件事件
     * @param v
     */
    @Override
    public void onClick(View v, int numberTag) {
        // numberTag is matched against view ids, so both listeners registered in initListener land
        // here; any other id is ignored.
        switch (numberTag) {
            case R.id.img_back://返回键
                finish();
                break;
            case R.id.yes://拨打电话
                MyUtils.call_phone(mobile, ContactCarOwnerActivity.this);
                break;
            default:
        }
    }

    /**
     * 点击查看详情
     * @param view
     */
    public void checkDetail(View view) {
        // Only forwards to setWeiTuo; the view argument is not used.
        setWeiTuo();
    }

    /**
     * Opens the entrust screen only when the reply's status is 1; any other status leaves the user
     * on this page with no message.
     */
    private void setWeiTuo() {
        HashMap<String, String> maps = new HashMap<>();
        // The token defaults to an empty string when none was saved, so the request is still sent.
        maps.put("token", SpUtils.getInstance().getString("token", ""));
        maps.put("goods_id", goods_id);
        OkHttpUtils.post().url("https://api.example/index.php/Api/SpecialCart/entrust").params(maps).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "特价车详情解雇返回--" + response);
                try {
                    // A reply that is not valid JSON for EntrustEntity raises JsonSyntaxException
                    // and shows the not-found toast instead.
                    EntrustEntity entity = gson.fromJson(response, EntrustEntity.class);
                    if (null != entity) {
                        if (entity.getStatus() == 1) {
                            Intent intent = new Intent(ContactCarOwnerActivity.this, NewIWeituoActivity.class);
                            intent.putExtra("goods_id", goods_id);
                            intent.putExtra("cartype", cartype);
                            intent.putExtra("mobile", mobile);
                            // price and count are copied from the reply as they are, so a count of
                            // 3 arrives as the "count" extra with value 3.
                            intent.putExtra("price", entity.getEntrust());
                            intent.putExtra("count", entity.getCount());
                            startActivity(intent);
                        }
                    } else {
                        ToastUtils.showToast(ContactCarOwnerActivity.this, "数据异常");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(ContactCarOwnerActivity.this, "不存在该特价车详情");
                } catch (NumberFormatException e) {
                    // A NumberFormatException is only logged, with no toast.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 请求数据
     */
    @Override
    public void initData() {
        String token = SpUtils.getInstance().getString("token", "");
        OkHttpUtils.post().url("https://api.example/index.php/Api/SpecialCart/car_owner").addParams("token", token).addParams("mobile", mobile).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // This reply is parsed with fastjson, while setWeiTuo parses with gson.
                CarOwnerEntity carOwnerEntity =
                        JSON.parseObject(response, CarOwnerEntity.class);
                int status = carOwnerEntity.getStatus();
                // Only status 1 updates the views; any other status leaves the layout's default
                // content.
                if (status == 1) {
                    // The real flag is compared as the string "1"; any other value, such as "0",
                    // shows the grey not-verified badge.
                    if (carOwnerEntity.getCar_owner().getReal().equals("1")) {
                        ivCheck2.setImageResource(R.drawable.identify_icon_secondhand_checked);
                        tvCheckname2.setTextColor(getResources().getColor(R.color.color_00aeff));
                        tvCheckname2.setText("身份信息已核验");
                    } else {
                        ivCheck2.setImageResource(R.drawable.identify_icon_secondhand_nocheck);
                        tvCheckname2.setTextColor(getResources().getColor(R.color.color_010101));
                        tvCheckname2.setText("身份信息未核验");
                    }
                    // An empty or null head_pic falls back to the bundled default portrait;
                    // otherwise the URL is loaded as a circular image.
                    if (TextUtils.isEmpty(carOwnerEntity.getCar_owner().getHead_pic())) {

                        GlideUtil.setCircleImage(ContactCarOwnerActivity.this.getApplicationContext(), R.drawable.portrait_icon_top, userAvatar);
                    } else {
                        GlideUtil.setCircleImage(ContactCarOwnerActivity.this.getApplicationContext(), carOwnerEntity.getCar_owner().getHead_pic(), userAvatar);
                    }
                    tvPhone.setText(carOwnerEntity.getCar_owner().getMobile());
                    tvName.setText(carOwnerEntity.getCar_owner().getNickname());
                    // total_login is inserted as text, so a value of 12 reads as 已累计登录平台12天.
                    tvLoginTime.setText(String.format("已累计登录平台%s天", carOwnerEntity.getCar_owner().getTotal_login()));
                }
            }
        });
    }

    @Override
    public void initListener() {
        // The call button has no field, so it is looked up here; this registration routes it to
        // the R.id.yes case in onClick.
        findViewById(R.id.yes).setOnClickListener(this);//拨打电话
        img_back.setOnClickListener(this);//返回键
    }

    @Override
    public void refresh() {

    }


}
