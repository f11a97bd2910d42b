package com.rendador.haoyunwang.activity.mine;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.adapter.MyFragmentPagerAdapter;
import com.rendador.haoyunwang.fragment.BuyCarFragment;
import com.rendador.haoyunwang.fragment.MyCarFragment;
import com.rendador.haoyunwang.interfaces.UIupdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 特价车订单：我的购买（已购特价车，可继续支付、退款）和我的车源，各自按状态筛选。
 * 支付页遇到"已有订单"时打开这里。
 */
public class BargainPriceCarOrderActivity extends BaseActivity {
    public static final String[][] TYPES = {
            {"待支付", "已完成", "退款中", "退款完成", "失败", "取消"},
            {"所有车源", "待审核", "展示中", "审核不通过", "已下架", "已售出"}};

    public LinearLayout ll_tabs, ll_order_type;
    public TextView tv_order_type;
    public ViewPager viewpager;
    public List<Fragment> fragments = new ArrayList<>();
    public List<TextView> tabs = new ArrayList<>();
    //每页当前的筛选状态
    public String[] selected = {TYPES[0][0], TYPES[1][0]};

    @Override
    public int getLayoutRes() {
        return R.layout.activity_bargain_price_car_order;
    }

    @Override
    public void initView() {
        setPageTitle("特价车订单");
        ll_tabs = findViewById(R.id.ll_tabs);
        ll_order_type = findViewById(R.id.ll_order_type);
        tv_order_type = findViewById(R.id.tv_order_type);
        viewpager = findViewById(R.id.viewpager);
        addTab("我的购买", new BuyCarFragment());
        addTab("我的车源", new MyCarFragment());
        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        selectTab(0);
    }

    private void addTab(String title, Fragment fragment) {
        final int index = fragments.size();
        fragments.add(fragment);
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setTextSize(15);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, 30, 0, 30);
        tab.setOnClickListener(v -> viewpager.setCurrentItem(index));
        ll_tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tabs.add(tab);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(Color.parseColor(i == position ? "#FF6A00" : "#333333"));
        }
        tv_order_type.setText(selected[position]);
    }

    @Override
    public void initListener() {
        ll_order_type.setOnClickListener(this);
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_order_type:
                final int page = viewpager.getCurrentItem();
                new AlertDialog.Builder(this)
                        .setTitle("状态筛选")
                        .setItems(TYPES[page], (dialog, which) -> {
                            selected[page] = TYPES[page][which];
                            tv_order_type.setText(selected[page]);
                            ((UIupdateListener) fragments.get(page)).update(selected[page]);
                        })
                        .show();
                break;
        }
    }
}
