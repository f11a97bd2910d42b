package com.rendador.haoyunwang.activity.mine;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.adapter.MyFragmentPagerAdapter;
import com.rendador.haoyunwang.fragment.DriverJobAvailableFragment;
import com.rendador.haoyunwang.fragment.DriverJobHistoryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 招司机订单：可用套餐（剩余可查看的简历数）和历史订单（已查看过的司机）
 */
public class RecruitDriverOrderActivity extends BaseActivity {

    public LinearLayout ll_tabs;
    public ViewPager viewpager;
    public List<Fragment> fragments = new ArrayList<>();
    public List<TextView> tabs = new ArrayList<>();

    @Override
    public int getLayoutRes() {
        return R.layout.activity_recruit_driver_order;
    }

    @Override
    public void initView() {
        setPageTitle("招司机订单");
        ll_tabs = findViewById(R.id.ll_tabs);
        viewpager = findViewById(R.id.viewpager);
        addTab("可用套餐", new DriverJobAvailableFragment());
        addTab("历史订单", new DriverJobHistoryFragment());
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
    }

    @Override
    public void initListener() {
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
        if (id == R.id.img_back) {
            finish();
        }
    }
}
