/*
 * Presents three membership tiers, loads their prices from the server and passes the chosen tier
 * on to MemberOpenActivity. findView puts a loading text in each price label. initData's vipprice
 * request then fills those labels with the month, getHay and year prices. Tapping a tier stores
 * its number in selectedLevel, and setcheck restyles all three rows to match. The confirm button
 * then starts MemberOpenActivity with that number as the "type" extra.
 */
package com.rendador.haoyunwang.activity.member;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.bean.MemberPriceEntity;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MemberIntroductionActivity extends BaseActivity {
    private ImageView img_back;

    private LinearLayout llCheck1, llCheck2, llCheck3;

    private ImageView ivCheck1, ivCheck2, ivCheck3;

    private TextView tvCheck1, tvCheck2, tvCheck3, tvCheckname1, tvCheckname2, tvCheckname3;
    /**
     * Starts at 1, so confirming without a tap sends tier 1; setcheck is not called at start, so
     * until a tap the rows keep their layout styling.
     */
    private int selectedLevel = 1;

    @Override
    public void initView() {
        setPageTitle("开通会员");
        findView();
    }

    private void findView() {
        img_back = (ImageView) findViewById(R.id.img_back);

        llCheck1 = (LinearLayout) findViewById(R.id.ll_check_level_1);
        llCheck2 = (LinearLayout) findViewById(R.id.ll_check_level_2);
        llCheck3 = (LinearLayout) findViewById(R.id.ll_check_level_3);

        ivCheck1 = (ImageView) findViewById(R.id.check_level_1);
        ivCheck2 = (ImageView) findViewById(R.id.check_level_2);
        ivCheck3 = (ImageView) findViewById(R.id.check_level_3);

        tvCheck1 = (TextView) findViewById(R.id.tv_level1_price);
        tvCheck2 = (TextView) findViewById(R.id.tv_level2_price);
        tvCheck3 = (TextView) findViewById(R.id.tv_level3_price);

        tvCheckname1 = (TextView) findViewById(R.id.tv_level1_name);
        tvCheckname2 = (TextView) findViewById(R.id.tv_level2_name);
        tvCheckname3 = (TextView) findViewById(R.id.tv_level3_name);

        // These placeholders stay if the price request fails, since onError does nothing, or if
        // the reply status is not 1.
        tvCheck1.setText("加载中...");
        tvCheck2.setText("加载中...");
        tvCheck3.setText("加载中...");
    }

    @Override
    public void initListener() {
        findViewById(R.id.yes).setOnClickListener(this);
        img_back.setOnClickListener(this);
        llCheck1.setOnClickListener(this);
        llCheck2.setOnClickListener(this);
        llCheck3.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Empty string when no token is stored; it is sent anyway.
        String token = SpUtils.getInstance().getString("token", "");
        OkHttpUtils.post().url("https://www.carshop.example/index.php/Api/User/vipprice").
                addParams("token", token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                MemberPriceEntity entity = JSON.parseObject(response, MemberPriceEntity.class);
                if (entity.getStatus() == 1) {
                    // Tier 1 shows the month price, tier 2 the getHay price and tier 3 the year
                    // price, each formatted by MyUtils.getMonney before display.
                    MemberPriceEntity.Price priceBean = entity.getPrice();
                    tvCheck1.setText(MyUtils.getMonney(priceBean.getMonth()));
                    tvCheck2.setText(MyUtils.getMonney(priceBean.getHay()));
                    tvCheck3.setText(MyUtils.getMonney(priceBean.getYear()));
                }
            }
        });
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View v, int id) {
        // Each tier row sets selectedLevel before calling setcheck, because setcheck reads the
        // field rather than taking a parameter.
        switch (id) {
            case R.id.img_back://返回
                finish();
                break;
            case R.id.ll_check_level_1:
                selectedLevel = 1;
                setcheck();
                break;
            case R.id.ll_check_level_2:
                selectedLevel = 2;
                setcheck();
                break;
            case R.id.ll_check_level_3:
                selectedLevel = 3;
                setcheck();
                break;
            // This activity stays open beneath MemberOpenActivity, so going back returns to the
            // tier list with the same selection.
            case R.id.yes:
                Intent intent = new Intent(this, MemberOpenActivity.class);
                intent.putExtra("type", selectedLevel);
                startActivity(intent);
                break;
        }
    }


    /**
     * Restyles all three rows for selectedLevel. The chosen row gets the checked icon, a blue
     * background, and white name and price. The other rows lose the icon and get a grey
     * background, a black name and a price in color_e50404. Values outside 1 to 3 change nothing.
     */
    private void setcheck() {
        switch (selectedLevel) {
            case 1:
                ivCheck1.setImageResource(R.drawable.press_icon_member_pressed);
                ivCheck2.setImageBitmap(null);
                ivCheck3.setImageBitmap(null);
                llCheck1.setBackgroundResource(R.drawable.corners_bg_button_blue_11);
                llCheck2.setBackgroundResource(R.drawable.corners_bg_button_hui_11);
                llCheck3.setBackgroundResource(R.drawable.corners_bg_button_hui_11);

                tvCheckname1.setTextColor(getResources().getColor(R.color.white));
                tvCheckname2.setTextColor(getResources().getColor(R.color.black));
                tvCheckname3.setTextColor(getResources().getColor(R.color.black));


                tvCheck1.setTextColor(getResources().getColor(R.color.white));
                tvCheck2.setTextColor(getResources().getColor(R.color.color_e50404));
                tvCheck3.setTextColor(getResources().getColor(R.color.color_e50404));

                break;
            case 2:

                ivCheck1.setImageBitmap(null);
                ivCheck2.setImageResource(R.drawable.press_icon_member_pressed);
                ivCheck3.setImageBitmap(null);
                llCheck1.setBackgroundResource(R.drawable.corners_bg_button_hui_11);
                llCheck2.setBackgroundResource(R.drawable.corners_bg_button_blue_11);
                llCheck3.setBackgroundResource(R.drawable.corners_bg_button_hui_11);

                tvCheckname1.setTextColor(getResources().getColor(R.color.black));
                tvCheckname2.setTextColor(getResources().getColor(R.color.white));
                tvCheckname3.setTextColor(getResources().getColor(R.color.black));

                tvCheck1.setTextColor(getResources().getColor(R.color.white));
                tvCheck2.setTextColor(getResources().getColor(R.color.color_e50404));
                tvCheck3.setTextColor(getResources().getColor(R.color.color_e50404));


                tvCheck1.setTextColor(getResources().getColor(R.color.color_e50404));
                tvCheck2.setTextColor(getResources().getColor(R.color.white));
                tvCheck3.setTextColor(getResources().getColor(R.color.color_e50404));

                break;
            case 3:
                ivCheck1.setImageBitmap(null);
                ivCheck2.setImageBitmap(null);
                ivCheck3.setImageResource(R.drawable.press_icon_member_pressed);
                llCheck1.setBackgroundResource(R.drawable.corners_bg_button_hui_11);
                llCheck2.setBackgroundResource(R.drawable.corners_bg_button_hui_11);
                llCheck3.setBackgroundResource(R.drawable.corners_bg_button_blue_11);

                tvCheckname1.setTextColor(getResources().getColor(R.color.black));
                tvCheckname2.setTextColor(getResources().getColor(R.color.black));
                tvCheckname3.setTextColor(getResources().getColor(R.color.white));

                tvCheck1.setTextColor(getResources().getColor(R.color.color_e50404));
                tvCheck2.setTextColor(getResources().getColor(R.color.color_e50404));
                tvCheck3.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.acticity_member_introduce;
    }

    /**
     * Its View parameter fits the android:onClick signature, and it is not registered in
     * initListener; it only delegates to ActivityUtil.startkefu.
     */
    public void goCustomer(View view) {
        ActivityUtil.startkefu(this);
    }
}
