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
import com.rendador.haoyunwang.fragment.TemporaryRentCarFragment;
import com.rendador.haoyunwang.fragment.TemporaryRentFinishFragment;
import com.rendador.haoyunwang.fragment.TemporaryRentNotFinishFragment;
import com.rendador.haoyunwang.fragment.TemporaryRentRobBillFragment;
import com.rendador.haoyunwang.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 临时租车订单
 * 货主：租车订单（按状态筛选，状态名通过 EventBus 发给 TemporaryRentCarFragment）、未完成、已完成；
 * 车主/叉车公司（level_id 2、4）：抢单记录（已服务的订单）。
 */
public class TemporaryRentOrderActivity extends BaseActivity {
    public static final String[] ORDER_TYPES = {"所有订单", "待抢单", "已完成", "已取消", "已过期"};

    public LinearLayout ll_tabs, ll_order_type;
    public TextView tv_order_type;
    public ViewPager viewpager;
    public List<Fragment> fragments = new ArrayList<>();
    public List<TextView> tabs = new ArrayList<>();
    //按状态筛选的页（货主的租车订单），车主没有
    public int typePage = -1;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_temporary_rent_order;
    }

    @Override
    public void initView() {
        setPageTitle("临时租车订单");
        ll_tabs = findViewById(R.id.ll_tabs);
        ll_order_type = findViewById(R.id.ll_order_type);
        tv_order_type = findViewById(R.id.tv_order_type);
        viewpager = findViewById(R.id.viewpager);
        String level_id = SpUtils.getInstance().getString("level_id", "");
        if ("2".equals(level_id) || "4".equals(level_id)) {
            addTab("抢单记录", new TemporaryRentRobBillFragment());
        } else {
            typePage = 0;
            addTab("租车订单", new TemporaryRentCarFragment());
            addTab("未完成", new TemporaryRentNotFinishFragment());
            addTab("已完成", new TemporaryRentFinishFragment());
        }
        tv_order_type.setText(ORDER_TYPES[0]);
        //所有页一直保留：TemporaryRentCarFragment 每次建视图都会注册 EventBus
        viewpager.setOffscreenPageLimit(fragments.size());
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
        ll_order_type.setVisibility(position == typePage ? View.VISIBLE : View.GONE);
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
                new AlertDialog.Builder(this)
                        .setTitle("订单状态")
                        .setItems(ORDER_TYPES, (dialog, which) -> {
                            tv_order_type.setText(ORDER_TYPES[which]);
                            EventBus.getDefault().post(ORDER_TYPES[which]);
                        })
                        .show();
                break;
        }
    }
}
