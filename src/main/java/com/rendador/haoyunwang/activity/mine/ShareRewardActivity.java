/*
 * Shows the user's recommended-registration records for a chosen date range, fetched page by page
 * from a server endpoint into a RecyclerView. The refresh listener resets page to 1 and calls
 * getData, and load-more calls it with the current page. A successful reply either replaces the
 * adapter's data (page 1) or appends to it, then advances page. The two time pickers write
 * start_time or end_time, clear both lists, reset page and start a refresh, so every request value
 * comes from state shared across these callbacks. The dialog built in onCreateDialog only updates
 * the start-time label.
 */
package com.rendador.haoyunwang.activity.mine;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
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
import com.rendador.haoyunwang.adapter.ShareRewardAdapter;
import com.rendador.haoyunwang.bean.ShareRewardBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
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

public class ShareRewardActivity extends BaseActivity {

    private RecyclerView rv_share;
    private ShareRewardAdapter adapter;
    /**
     * Holds the result list of the most recent successful reply, not every loaded row. A status-2
     * reply checks its size to tell an empty range from the end of paging, and the pickers clear
     * it before reloading.
     */
    private List<ShareRewardBean.ResultBean> list = new ArrayList<>();
    /**
     * Starts as the empty list handed to the adapter and is reassigned to adapter.getData() after
     * each successful reply; the pickers clear it before a reload.
     */
    private List<ShareRewardBean.ResultBean> list2;
    /**
     * Next page number to request. It is reset to 1 by refresh and by each accepted date choice,
     * and advanced only after a status-1 reply, so a status-2, unparsed or failed request asks for
     * the same page again.
     */
    private int page = 1;
    private String token;
    /**
     * start_time and end_time are the request values in yyyy/MM/dd form, kept apart from the
     * labels, which getTime formats with a trailing slash.
     */
    private String start_time;
    private String end_time;


    private TimePickerView pv_start_time,pv_end_time;
    private SmartRefreshLayout smart_refresh;
    private TextView tv_start_time,tv_end_time,tv_look_share,tv_count;
    private RelativeLayout rl_no_data;
    private ImageButton img_back;

    private RelativeLayout ll_choose_date,ll_choose_end_date;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_share_reward;
    }

    @Override
    public void initView() {
        setPageTitle("推荐注册明细");
        list2 = new ArrayList<>();
        rv_share = findViewById(R.id.rv_share);
        smart_refresh = findViewById(R.id.smart_refresh);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_look_share = findViewById(R.id.tv_look_share);
        ll_choose_date = findViewById(R.id.ll_choose_date);
        ll_choose_end_date = findViewById(R.id.ll_choose_end_date);
        rl_no_data = findViewById(R.id.rl_no_data);
        tv_count = findViewById(R.id.tv_people_count);
        img_back = findViewById(R.id.img_back);
        // With no stored token an empty string is kept and still sent with each request.
        token = SpUtils.getInstance().getString("token","");

        adapter = new ShareRewardAdapter(list2);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_share.setLayoutManager(manager);
        rv_share.setAdapter(adapter);

        Date date = new Date();
        // This pattern ends with a slash, so the end label gets the same trailing slash as
        // getTime, while end_time below gets the slash-free getFieldTime form.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd/");
        tv_start_time.setText("2016/01/01");
        tv_end_time.setText(simpleDateFormat.format(date));
        // The default range starts at a fixed first day of 2016 and ends today; the label and the
        // request value are set separately and must agree.
        start_time = "2016/01/01";
        end_time = getFieldTime(date);
        // Runs the refresh listener, which loads page 1 of this default range.
        smart_refresh.autoRefresh();
    }

    @Override
    public void initData() {
        initTimePicker();
    }

    private void getData() {
        // Each request sends the token, the range, the page number as text and a fixed page size
        // of 12 rows.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("stact_time", start_time);
        map.put("end_time", end_time);
        map.put("page", page + "");
        map.put("rows", "12");
        OkHttpUtils.post()
                .url("https://www.shop.example/index.php/Api/Distribution/index")
                .params(map).build().execute(new StringCallback() {
            // On a network error the refresh and load-more indicators are finished and a toast
            // is shown.
            @Override
            public void onError(Call call, Exception e, int id) {
                smart_refresh.finishRefresh();
                smart_refresh.finishLoadMore();
                ToastUtils.showToast(ShareRewardActivity.this, "网络请求失败，请稍后重试");
            }


            @Override
            public void onResponse(String response, int id) {
                MyLog.e("dev_log","分销奖励返回--"+response);
                try {
                    ShareRewardBean bean = gson.fromJson(response, ShareRewardBean.class);
                    if (null != bean) {
                        // Status 1 carries a page of results, status 2 means no rows for this
                        // request, and status -1 only stops the indicators; any other status
                        // leaves the refresh and load-more indicators as they are.
                        if (bean.getStatus() == 1) {
                            list = bean.getResult();
                            if (TextUtils.isEmpty(bean.getCount())) {
                                tv_count.setText("0人");
                            }else {
                                tv_count.setText(bean.getCount() + "人");
                            }
                            // Page 1 replaces whatever the adapter showed, so a refresh after a
                            // date change drops the old rows; later pages are appended.
                            if (page == 1) {
                                adapter.setNewData(list);
                            } else {
                                adapter.addData(list);
                            }
                            smart_refresh.finishRefresh();
                            smart_refresh.finishLoadMore();
                            rl_no_data.setVisibility(View.GONE);
                            smart_refresh.setVisibility(View.VISIBLE);
                            // Advanced only here, after the rows are in the adapter, so the next
                            // load-more asks for the following page.
                            page++;
                            list2 = adapter.getData();
                        } else if (bean.getStatus() == 2) {
                            // When an earlier reply left results in list, this empty reply marks
                            // the end of paging and only the indicators stop; with list empty the
                            // range has no records and the no-data view replaces the list.
                            if (list.size()>0 ) {
                                smart_refresh.finishRefresh();
                                smart_refresh.finishLoadMore();
                            }else {
                                if (TextUtils.isEmpty(bean.getCount())) {
                                    tv_count.setText("0人");
                                }else {
                                    tv_count.setText(bean.getCount() + "人");
                                }
                                smart_refresh.finishRefresh();
                                smart_refresh.finishLoadMore();
                                rl_no_data.setVisibility(View.VISIBLE);
                                smart_refresh.setVisibility(View.GONE);
                            }

                        }else if (bean.getStatus() == -1) {
                            smart_refresh.finishRefresh();
                            smart_refresh.finishLoadMore();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // A reply Gson cannot parse shows the no-data view instead of the list.
                    rl_no_data.setVisibility(View.VISIBLE);
                    smart_refresh.setVisibility(View.GONE);
                }

            }
        });
    }

    private void initTimePicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        // The picker opens on the first day of the current month, and the selectable range runs
        // from January 1 twenty years back to today; only the year, month and day columns are
        // shown.
        selectedDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), 1);
        Calendar startDate = Calendar.getInstance();
        startDate.set(startDate.get(Calendar.YEAR)-20, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));

        // The view passed to show() arrives as v, so the chosen date is written to the label that
        // opened the picker before the range is checked.
        pv_start_time = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                ((TextView) v).setText(getTime(date));
                if (v.getId() == R.id.tv_start_time) {
                    start_time = getFieldTime(date);
                    // start_time is stored before the check, so after the toast the field already
                    // holds the rejected start date and the label shows it too; only the reload is
                    // skipped.
                    if (MyUtils.isDate2Bigger(start_time, end_time)) {
                        ToastUtils.showToast(ShareRewardActivity.this, "开始时间不能大于结束时间！");
                        return;
                    }
                }
                // An accepted date clears both lists and resets page, then the delayed animated
                // refresh reloads page 1 of the new range through the refresh listener.
                rl_no_data.setVisibility(View.GONE);
                smart_refresh.setVisibility(View.VISIBLE);
                if (list.size()>0) {
                    list.clear();
                }
                if (list2.size()>0) {
                    list2.clear();
                }
                page = 1;
                smart_refresh.autoRefresh(300,200,2);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .isDialog(true)
                .build();

        // Built with the same column flags, labels, initial date and range as the start picker;
        // only the field it writes differs.
        pv_end_time = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                ((TextView) v).setText(getTime(date));

                if (v.getId() == R.id.tv_end_time) {
                    // As with the start picker, end_time keeps a rejected value and the label
                    // shows it, and the next start date chosen is compared against it.
                    end_time = getFieldTime(date);
                    if (MyUtils.isDate2Bigger(start_time, end_time)) {
                        ToastUtils.showToast(ShareRewardActivity.this, "开始时间不能大于结束时间！");
                        return;
                    }
                }
                rl_no_data.setVisibility(View.GONE);
                smart_refresh.setVisibility(View.VISIBLE);
                if (list.size()>0) {
                    list.clear();
                }
                if (list2.size()>0) {
                    list2.clear();
                }
                page = 1;
                smart_refresh.autoRefresh(300,200,2);
            }
        }).setType(new boolean[]{true,true,true,false,false,false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .isDialog(true)
                .build();
    }

    /**
     * getFieldTime gives yyyy/MM/dd for the request and getTime the same with a trailing slash for
     * labels; each call builds a new formatter in the default locale.
     */
    private String getFieldTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return simpleDateFormat.format(date);
    }
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd/");
        return simpleDateFormat.format(date);
    }

    @Override
    public void initListener() {
        img_back.setOnClickListener(this);
        tv_look_share.setOnClickListener(this);
        ll_choose_date.setOnClickListener(this);
        ll_choose_end_date.setOnClickListener(this);
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                getData();
            }
        });
    }

    @Override
    public void onClick(View v, int viewId) {
        // Each chooser row opens its picker with the matching label as the target view, which the
        // picker's listener then receives as v.
        switch (viewId) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_look_share:
                ActivityUtil.start(this,DistributionAwardActivity.class,false);
                break;
            case R.id.ll_choose_date:
                pv_start_time.show(tv_start_time);
                break;
            case R.id.ll_choose_end_date:
                pv_end_time.show(tv_end_time);
                break;

        }
    }

    @Override
    public void refresh() {

    }

    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    public Dialog onCreateDialog(int id) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance(Locale.CHINA);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        switch(id){
            case 0:
                return new MonPickerDialog(this,mDateSetListener,mYear,mMonth,mDay);
        }
        return  null;
    }

    /**
     * Called by the MonPickerDialog from onCreateDialog; it stores the picked values in mYear,
     * mMonth and mDay and rewrites only the start-time label.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            mYear = year;
            String monthText;
            // pad one-digit months with a leading zero
            if ((monthOfYear + 1) <= 9) {
                mMonth = monthOfYear + 1;
                monthText = "0" + mMonth;
            } else {
                mMonth = monthOfYear + 1;
                monthText = String.valueOf(mMonth);

            }
            // Both branches and the line after them store dayOfMonth unchanged, and the day is not
            // part of the label.
            if (dayOfMonth <= 9) {
                mDay = dayOfMonth;
            } else {
                mDay = dayOfMonth;
            }
            mDay = dayOfMonth;
            // Year and month are joined with no separator, e.g. 2024 and "05" give "202405", and
            // only the label is set; start_time is left unchanged.
            tv_start_time.setText(mYear + monthText);
        }
    };

}
