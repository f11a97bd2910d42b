/*
 * Shared base for tabbed order screens. initView finds the views, lets the subclass fill fragments
 * and tabs through initTabs and addTab, then builds the pager and selects the first tab. Page
 * changes call selectTab to recolour the tabs and show or hide the status row. Clicking the row
 * calls chooseType for the current page, which subclasses answer with showTypes. fragments and
 * tabs are parallel lists indexed by page position.
 */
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

import java.util.ArrayList;
import java.util.List;

/**
 * 订单页的共同部分（布局 activity_tab_order）：标题栏下一排标签（点标签翻页，选中的为橙色），
 * 一行状态筛选（只在 typePage 页显示），下面的 ViewPager 一直保留所有页。
 * 子类在 initTabs 里设标题、用 addTab 加页。
 */
public abstract class BaseTabActivity extends BaseActivity {
    //typePage 取这个值时每页都显示状态行
    public static final int ALL_PAGES = -2;

    public LinearLayout ll_tabs, ll_order_type;
    public TextView tv_order_type;
    public ViewPager viewpager;
    /**
     * Kept in step with tabs: addTab appends to both, so index n is both the pager page and the
     * nth tab label.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public List<TextView> tabs = new ArrayList<>();
    //显示状态行的页，-1 哪页都不显示
    public int typePage = -1;

    public abstract void initTabs();

    @Override
    public int getLayoutRes() {
        return R.layout.activity_tab_order;
    }

    @Override
    public void initView() {
        ll_tabs = findViewById(R.id.ll_tabs);
        ll_order_type = findViewById(R.id.ll_order_type);
        tv_order_type = findViewById(R.id.tv_order_type);
        viewpager = findViewById(R.id.viewpager);
        // initTabs has to run before the offscreen limit and the adapter are set, because both
        // read fragments; a tab added later would have no page.
        initTabs();
        // A limit equal to the page count keeps every fragment alive, so a page's filter and
        // loaded list survive swiping away from it.
        viewpager.setOffscreenPageLimit(fragments.size());
        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // Called directly because the page-change listener does not fire for the starting page.
        // This also applies the typePage visibility rule once at start.
        selectTab(0);
    }

    public void addTab(String title, Fragment fragment) {
        // The index is taken before the add, so the first tab pages to 0 and the second to 1.
        final int index = fragments.size();
        fragments.add(fragment);
        TextView tab = new TextView(this);
        tab.setText(title);
        // The text size is in sp, the default unit of setTextSize, while the padding is in raw
        // pixels.
        tab.setTextSize(15);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, 30, 0, 30);
        tab.setOnClickListener(v -> viewpager.setCurrentItem(index));
        // Zero width with weight 1 splits the row evenly among all tabs.
        ll_tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tabs.add(tab);
    }

    public void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(Color.parseColor(i == position ? "#FF6A00" : "#333333"));
        }
        // The row is visible when every page shows it or when this position equals typePage. The
        // default -1 matches no position, so a subclass that never sets typePage keeps the row
        // hidden.
        ll_order_type.setVisibility(typePage == ALL_PAGES || position == typePage ? View.VISIBLE : View.GONE);
    }

    /**
     * 点了状态行：子类用 showTypes 弹出这页的状态
     */
    public void chooseType(int page) {

    }

    /**
     * 状态选择框：选中的状态显示在状态行，再交给 chosen
     */
    public void showTypes(String title, String[] types, TypeChosen chosen) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(types, (dialog, which) -> {
                    // The row text is updated before the callback runs, so it shows the choice
                    // whatever the subclass does next.
                    tv_order_type.setText(types[which]);
                    chosen.onChosen(types[which]);
                })
                .show();
    }

    public interface TypeChosen {
        void onChosen(String type);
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
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.ll_order_type) {
            // Uses the pager's current item, so the chosen status always applies to the visible
            // page.
            chooseType(viewpager.getCurrentItem());
        }
    }
}
