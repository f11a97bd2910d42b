/*
 * Hosts a two-page ViewPager, with the short-rent order list on page 0 and the matched-driver list
 * on page 1. Two header tabs switch pages and recolor themselves. An indicator line, one
 * page-count fraction of the screen wide, slides as the pager scrolls. The order id and post time
 * are kept in static fields. reload(String,String) stores the id, returns to page 0 and refreshes
 * the order page. Selecting page 1 passes the stored id to the driver page.
 */
package com.rendador.haoyunwang.activity.shortrent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.adapter.MyFragmentPagerAdapter;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.utils.MyLog;

import java.util.ArrayList;

public class OrderFragment extends MyBaseFragment implements View.OnClickListener {
    public int status=0;
    public MyFragmentPagerAdapter adapter;
    public View line;
    public ViewPager viewPager;
    public ShortOrderFragment shortOrderFragment;
    public DriverRecodeFragment driverRecodeFragment;
    /**
     * Insertion order in initView sets the page index: 0 is the order list and 1 is the driver
     * list.
     */
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    public TextView tv_finish,tv_not_finish,tv_add_time;
    public View tv_finish1,tv_not_finish1;
    public int lineWidth;

    @Override
    public void initViews(View view) {

    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_order, null);
        initView(inflate);
        return inflate;
    }

    @Override
    public void initData() {
        // Must run after initView has filled fragments, since the width is divided by its size.
        calculateLiteWidth();
        adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        tv_finish.setOnClickListener(this);
        tv_not_finish.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                if (arg0==1){
                    // On page 1, tv_finish takes the highlight color and its underline, and
                    // tv_not_finish goes back to the normal color.
                    tv_not_finish.setTextColor(getResources().getColor(R.color.color_020202));
                    tv_finish.setTextColor(getResources().getColor(R.color.color_00a0e9));
                    tv_not_finish1.setVisibility(View.GONE);
                    tv_finish1.setVisibility(View.VISIBLE);
                    // Uses the static temp_id. DriverRecodeFragment.reload clears it, so a second
                    // visit loads nothing unless reload(String,String) has run again.
                    driverRecodeFragment.reload(temp_id);
                }else {
                    tv_not_finish.setTextColor(getResources().getColor(R.color.color_00a0e9));
                    tv_finish.setTextColor(getResources().getColor(R.color.color_020202));
                    tv_not_finish1.setVisibility(View.VISIBLE);
                    tv_finish1.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // On a 1080-pixel screen with two pages, lineWidth is 540. Halfway from page 0
                // (offset 540 pixels) gives 0 + 540/2 = 270, so the line moves half a slot when
                // the pager spans the screen width.
                int tranX = (int) (lineWidth
                        * arg0 + arg2 / fragments.size());
                ViewPropertyAnimator.animate(line).translationX(tranX).setDuration(0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    public void initView(View view) {
        shortOrderFragment = new ShortOrderFragment();
        driverRecodeFragment = new DriverRecodeFragment();
        viewPager = view.findViewById(R.id.vp_kyd_detail);
        line = view.findViewById(com.lbq.library.R.id.line);
        tv_finish =  view.findViewById(R.id.tv_finish);
        tv_not_finish = view.findViewById(R.id.tv_not_finish);
        tv_finish1 =  view.findViewById(R.id.tv_finish_line);
        tv_not_finish1 = view.findViewById(R.id.tv_not_finish_line);
        tv_add_time = view.findViewById(R.id.tv_add_time);

        // Adding both pages here, before initData builds the pager adapter, fixes the page count
        // at 2.
        fragments.add(shortOrderFragment);
        fragments.add(driverRecodeFragment);

        // A blank or null add_time clears the label instead of showing the prefix with nothing
        // after it.
        if (add_time==null||add_time.isEmpty()){
            tv_add_time.setText("");
        }else {
            tv_add_time.setText(String.format("发单时间：%s",add_time));
        }
    }
    public void showDevice(){
        MyLog.i("showDevice","showDeviceshowDeviceshowDeviceshowDeviceshowDeviceshowDevice");
        // Moving to page 1 fires onPageSelected, which reloads the driver list, unless the pager
        // is already on page 1.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_finish:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_not_finish:
                viewPager.setCurrentItem(0);
                break;
            default:
                break;
        }
    }

    private void calculateLiteWidth() {
        // Screen width divided by page count, for example 1080 / 2 = 540, gives one tab's slot for
        // the indicator line.
        lineWidth = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth() / fragments.size();
        line.getLayoutParams().width = lineWidth;
        line.requestLayout();
    }

    /**
     * Static, so the values are shared across instances and with DriverRecodeFragment, which reads
     * and clears temp_id.
     */
    public static String temp_id="";
    public static String add_time="";

    /**
     * Only temp_id is stored; showTime then renders whatever the static add_time already holds.
     */
    public void reload(String temp_id,String add_time) {
        OrderFragment.temp_id=temp_id;
        if (viewPager!=null){
            viewPager.setCurrentItem(0);
        }
        // shortOrderFragment and tv_add_time are both set in initView, so this check also keeps
        // showTime from running before the view exists.
        if (shortOrderFragment!=null){
            showTime();
            shortOrderFragment.initData();

        }
    }

    public void showTime(){
        if (add_time==null||add_time.isEmpty()){
            tv_add_time.setText("");
        }else {
            tv_add_time.setText(String.format("发单时间：%s",add_time));
        }
    }
}
