/*
 * Shows a paged list of distribution rewards for a start and end date, along with a total amount.
 * initView reads the token and user id, attaches the adapter, sets the range to begin at
 * 2016/01/01 and end today, and starts a refresh. The refresh callback resets page to 1 and calls
 * getData, while load-more calls getData with the current page. getData posts the range, page and
 * a row count, then replaces or appends the adapter data and advances page after each success. Two
 * date pickers are built in initData and opened from onClick, and an accepted date reloads the
 * list from page 1.
 */
package com.rendador.haoyunwang.activity.mine;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.adapter.DistributionAwardAdapter;
import com.rendador.haoyunwang.bean.DistributionAwardBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.MonPickerDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * 分销奖励
 */
public class DistributionAwardActivity extends BaseActivity {

    public RecyclerView rv_distribution_award;
    /**
     * Holds only the rows of the latest response; it is reassigned in onResponse and cleared when
     * a date changes, and its size decides whether a status 2 reply shows the empty view.
     */
    public List<DistributionAwardBean.ResultBean> list = new ArrayList<>();
    public DistributionAwardAdapter adapter;
    /**
     * 1-based page number sent with each request; it is reset to 1 by refresh and by date changes,
     * and it is incremented after each successful response, so load-more asks for the next page.
     */
    public int page = 1;
    public RelativeLayout rl_empty;
    public String token;
    public String user_id;
    public LinearLayout ll_choose_date;//开始日期
    public LinearLayout ll_choose_end_date;//结束日期
    public TextView tv_start_time;//开始时间
    public TextView tv_end_time;//结束时间
    public TimePickerView pvTime, pv_end_time;
    /**
     * Request values use the yyyy/MM/dd pattern without a trailing slash, while the labels use
     * yyyy/MM/dd/ with one.
     */
    public String start_time;//开始时间
    public String end_time;//结束时间
    public TextView tv_sum_money;
    public ImageButton img_back;
    public SmartRefreshLayout smart_refresh;
    /**
     * Starts as the adapter's backing list and is set to adapter.getData() after each successful
     * load.
     */
    public List<DistributionAwardBean.ResultBean> list2;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_distribution_award;
    }

    @Override
    public void initView() {
        setPageTitle("分销奖励");
        token = SpUtils.getInstance().getString("token", "");
        user_id = SpUtils.getInstance().getString("user_id", "");
        rv_distribution_award = (RecyclerView) findViewById(R.id.rv_distribution_award);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        ll_choose_date = (LinearLayout) findViewById(R.id.ll_choose_date);
        ll_choose_end_date = (LinearLayout) findViewById(R.id.ll_choose_end_date);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_sum_money = (TextView) findViewById(R.id.tv_sum_money);
        img_back = (ImageButton) findViewById(R.id.img_back);
        smart_refresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        // Must be created before the adapter below, because the adapter is constructed with it.
        list2 = new ArrayList<>();

        //2.设置RecyclerView的布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_distribution_award.setLayoutManager(layoutManager);

        //3.设置RecyclerView的适配器
        adapter = new DistributionAwardAdapter(list2);
        rv_distribution_award.setAdapter(adapter);

        Date nowDate = new Date(System.currentTimeMillis());
        // Used only for the end label, which gets a trailing slash; end_time is formatted
        // separately so the request value has no trailing slash.
        SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy/MM/dd/");
        tv_start_time.setText("2016/01/01");
        tv_end_time.setText(dateFormat.format(nowDate));
        start_time = "2016/01/01";
        end_time = new SimpleDateFormat("yyyy/MM/dd").format(nowDate);

        // The first load runs through the refresh listener's onRefresh, which sets page to 1 and
        // calls getData.
        smart_refresh.autoRefresh();
    }



    @Override
    public void initData() {
        // Both pickers must exist before a date row is clicked, because onClick calls show on them
        // directly.
        initTimePicker();
    }

    @Override
    public void initListener() {
        ll_choose_end_date.setOnClickListener(this);
        ll_choose_date.setOnClickListener(this);
        img_back.setOnClickListener(this);
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes onResponse replace the adapter data instead of appending to
                // it.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // page is not changed here, because the last successful response has already moved
                // it to the next page.
                getData();
            }
        });
    }

    @Override
    public void onClick(View v, int id) {
        switch (id){
            case R.id.ll_choose_date://开始日期
                // The TextView passed to show comes back as v in onTimeSelect, where it receives
                // the label and identifies which end of the range changed.
                pvTime.show(tv_start_time);
                break;
            case R.id.ll_choose_end_date://结束日期
                pv_end_time.show(tv_end_time);
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void refresh() {

    }

    static final int TIME_DIALOG = 0;
    public int mYear;
    public int mMonth;
    public int mDay;

    @Override
    public Dialog onCreateDialog(int id) {
        // Seeds the dialog with today's year, zero-based month and day.
        final Calendar c = Calendar.getInstance(Locale.CHINA);
        mYear = c.get(Calendar.YEAR); //获取当前年份
        mMonth = c.get(Calendar.MONTH);//获取当前月份
        mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
        switch (id) {
            case TIME_DIALOG:
                return new MonPickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        // Any id other than TIME_DIALOG creates no dialog.
        return null;
    }

    /**
     * 日期控件的事件
     */
    public DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener(){

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            String day;
            String month;
            // Values 0 to 8 become 1 to 9 after adding one, so only those months need a leading
            // zero.
            if (monthOfYear < 9) {
                mMonth = monthOfYear + 1;
                month = "0" + mMonth;
            } else {
                mMonth = monthOfYear + 1;
                month = String.valueOf(mMonth);
            }
            if (dayOfMonth <= 9) {
                mDay = dayOfMonth;
                day = "0" + mDay;
            } else {
                mDay = dayOfMonth;
                day = String.valueOf(mDay);
            }
            mDay = dayOfMonth;
            tv_start_time.setText(mYear + month);
        }
    };

    private void getData() {
        // With no start date, both refresh states are finished so the loading indicator stops
        // before returning.
        if (TextUtils.isEmpty(start_time)) {
            ToastUtils.showToast(this, "请先选择月份");
            smart_refresh.finishRefresh();
            smart_refresh.finishLoadMore();
            return;
        } else {
            // For a value in yyyy/MM/dd form, the first slash is at index 4, so the year is
            // characters 0 to 3 and the month is characters 5 and 6. substring(dateTwo, 7) throws
            // if start_time is shorter than 7 characters.
            int dateOne = start_time.indexOf("/");
            String start_year = start_time.substring(0, dateOne);
            int dateTwo = start_time.indexOf("/") + 1;
            String start_month = start_time.substring(dateTwo, 7);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("user_id", user_id);
        // The range start is sent under the key "stact_time".
        params.put("stact_time", start_time);
        params.put("end_time", end_time);
        params.put("page", String.valueOf(page));
        // Each page asks for 12 rows.
        params.put("rows", "12");
        OkHttpUtils.post()
                .url("https://www.app-server.example/index.php/Api/Distribution/sureReward")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(DistributionAwardActivity.this, "网络异常");
                        smart_refresh.finishRefresh();
                        smart_refresh.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("devlog", "我的钱包分销奖励列表-" + response);
                        try {
                            DistributionAwardBean bean = gson.fromJson(response, DistributionAwardBean.class);
                            // Status 1 fills the list; status 2 only ends loading, or shows the
                            // empty state; any other status leaves the refresh states unfinished.
                            if (bean.getStatus() == 1) {
                                tv_sum_money.setText("￥"+bean.getSum());
                                list = bean.getResult();
                                // Page 1 replaces the rows and later pages are appended, so a
                                // reload after a date change discards the old range's rows.
                                if (page == 1) {
                                    adapter.setNewData(list);
                                } else {
                                    adapter.addData(list);
                                }
                                smart_refresh.finishRefresh();
                                smart_refresh.finishLoadMore();
                                rl_empty.setVisibility(View.GONE);
                                smart_refresh.setVisibility(View.VISIBLE);
                                // page is advanced only here, so a failed load-more requests the
                                // same page again.
                                page++;
                                list2 = adapter.getData();
                            } else if (bean.getStatus() == 2) {
                                smart_refresh.finishRefresh();
                                smart_refresh.finishLoadMore();
                                // If earlier rows are still held, they stay visible. After a date
                                // change has cleared list, or on the first load, the total is
                                // zeroed and the empty view replaces the list.
                                if (list.size() > 0) {
                                    smart_refresh.finishLoadMore();
                                    smart_refresh.finishRefresh();
                                } else {
                                    tv_sum_money.setText("￥0.00");
                                    rl_empty.setVisibility(View.VISIBLE);
                                    smart_refresh.setVisibility(View.GONE);
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            tv_sum_money.setText("￥0.00");
                            rl_empty.setVisibility(View.VISIBLE);
                            smart_refresh.setVisibility(View.GONE);
                            smart_refresh.finishRefresh();
                            smart_refresh.finishLoadMore();
                        }
                    }
                });
    }


    /**
     * 初始化时间选择器
     */
    private void initTimePicker() {


        Calendar selectedDate = Calendar.getInstance();
        // The picker opens on the first day of the current month.
        selectedDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), 1);
        Calendar startDate = Calendar.getInstance();
        // Selectable dates run from January 1 twenty years before the current year up to today, so
        // future dates cannot be picked.
        startDate.set(startDate.get(Calendar.YEAR) - 20, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));

//时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                ((TextView) v).setText(getTime(date));
                if (v.getId() == R.id.tv_start_time){
                    start_time = getFieldTime(date);
                    // When MyUtils.isDate2Bigger returns true, the toast is shown and no reload
                    // happens, but the label and start_time already hold the new date.
                    if (MyUtils.isDate2Bigger(start_time, end_time)){
                        ToastUtils.showToast(DistributionAwardActivity.this, "开始时间不能大于结束时间！");
                        return;
                    }
                }
                // Clearing the rows lets a status 2 reply for the new range show the empty view.
                if (list != null && list.size()>0){
                    list.clear();
                }
                page = 1;
                rl_empty.setVisibility(View.GONE);
                smart_refresh.setVisibility(View.VISIBLE);
                // Triggers onRefresh, which calls getData for the new range.
                smart_refresh.autoRefresh(300,200, 2);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .isCenterLabel(false)
                .isDialog(true)
                .build();

//时间选择器
        pv_end_time = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                ((TextView) v).setText(getTime(date));    //time
                if (v.getId() == R.id.tv_end_time){
                    end_time = getFieldTime(date);
                    if (MyUtils.isDate2Bigger(start_time, end_time)){
                        ToastUtils.showToast(DistributionAwardActivity.this, "开始时间不能大于结束时间！");
                        return;
                    }
                }
                if (list != null && list.size()>0){
                    list.clear();
                }
                page = 1;
                rl_empty.setVisibility(View.GONE);
                smart_refresh.setVisibility(View.VISIBLE);
                smart_refresh.autoRefresh(300,200, 2);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .isCenterLabel(false)
                .isDialog(true)
                .build();
    }

    /**
     * Label format with a trailing slash, as used for both date TextViews.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd/");
        return format.format(date);
    }

    /**
     * Request format without a trailing slash, used for start_time and end_time.
     */
    private String getFieldTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

        return format.format(date);
    }

}
