/*
 * Shows the logged-in user's bills one month at a time, with expense and income tabs,
 * pull-to-refresh and load-more paging. initView reads the token, wires the adapter, sets the
 * current month as both the on-screen label and the "yyyy/MM" start_time, then starts a refresh.
 * onRefresh resets page to 1 and calls getData; onLoadMore calls getData with the current page.
 * Tab clicks change type and the month picker changes start_time, and each then triggers a
 * refresh. getData posts the month range, page and type, and its response handler fills or appends
 * to the adapter, updates the total and shows or hides the empty view.
 */
package com.rendador.haoyunwang.activity.mine;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;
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
import com.rendador.haoyunwang.adapter.BillDetailAdapter;
import com.rendador.haoyunwang.bean.BillBean;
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

public class BillDetailActivity extends BaseActivity {

    /**
     * Built in initTimePicker, which initData calls; the tv_start_time click calls show on it, so
     * it must exist before that click.
     */
    public TimePickerView pvTime;
    public RecyclerView rv_bill_detail;
    public BillDetailAdapter adapter;
    /**
     * Holds only the rows from the latest status-1 reply and is replaced on each one; the status-2
     * branch uses its size to decide whether earlier rows are still on screen.
     */
    public List<BillBean.Result> list = new ArrayList<>();
    /**
     * Backs the adapter; after each status-1 reply it is pointed at adapter.getData(), and
     * onRefresh clears it before page 1 is reloaded.
     */
    public List<BillBean.Result> list2;
    public TextView tv_income, tv_pay;
    public TextView tv_income_money, tv_pay_money;
    //支出传1
    //收入传2
    public String type = "1";
    public TextView tv_start_time;
    public SmartRefreshLayout smart_refresh;
    /**
     * Next page number to request. onRefresh resets it to 1 and only a status-1 reply advances it,
     * so after an error or empty reply the next load-more asks for the same page again.
     */
    public int page = 1;
    /**
     * onCreateDialog fills these three fields with today's year, 0-based month and day;
     * mDateSetListener then overwrites them with the picked year, 1-based month and day.
     */
    public int mYear;
    public int mMonth;
    public int mDay;
    /**
     * Selected month in "yyyy/MM" form; getData cuts the year and month out of it by position, so
     * it must keep exactly that shape.
     */
    public String start_time;
    public RelativeLayout rl_empty;
    public String token;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_bill_detail;
    }

    @Override
    public void initView() {
        setPageTitle("账单明细");
        // Read once here and sent with every bill request made by getData.
        token = SpUtils.getInstance().getString("token", "");
        rv_bill_detail = (RecyclerView) findViewById(R.id.rv_bill_detail);
        tv_income = (TextView) findViewById(R.id.tv_income);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_income_money = (TextView) findViewById(R.id.tv_income_money);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        smart_refresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        list2 = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The adapter starts over the empty list2; rows arrive only through setNewData or addData
        // in getData.
        adapter = new BillDetailAdapter(this.list2);
        rv_bill_detail.setLayoutManager(manager);
        rv_bill_detail.setAdapter(adapter);

        Date currentTime = new Date();
        // The label uses the Chinese year/month form while start_time uses "yyyy/MM"; onTimeSelect
        // keeps both in step through getTime and getFieldTime.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
        tv_start_time.setText(formatter.format(currentTime));
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
        start_time = format.format(currentTime);

        // Triggers onRefresh, which resets page to 1 and loads the current month, so start_time
        // must already be set above.
        smart_refresh.autoRefresh(200,300,2f);

    }

    @Override
    public void initData() {
        initTimePicker();
    }

    @Override
    public void initListener() {
        tv_pay.setOnClickListener(this);
        tv_income.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more reuses the page counter, which has already moved past the last page
                // loaded.
                getData(start_time, type);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Old rows are cleared at once so the previous month or tab is not shown while
                // page 1 loads.
                if (list2 != null && list2.size() > 0) {
                    list2.clear();
                    adapter.notifyDataSetChanged();
                }
                page = 1;
                getData(start_time, type);
            }
        });
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            // Setting type before autoRefresh makes the triggered onRefresh ask for type "1" from
            // page 1; only the expense total stays visible.
            case R.id.tv_pay://支出
                tv_pay.setBackgroundResource(R.drawable.bg_btn_blue_22dp);
                tv_income.setBackgroundResource(R.drawable.bg_bg_white_22dp);
                tv_pay.setTextColor(Color.parseColor("#ffffff"));
                tv_income.setTextColor(Color.parseColor("#333333"));
                tv_pay_money.setVisibility(View.VISIBLE);
                tv_income_money.setVisibility(View.GONE);
                // Brings the list back in case the last reply had switched to the empty view.
                smart_refresh.setVisibility(View.VISIBLE);
                rl_empty.setVisibility(View.GONE);
                type = "1";
                smart_refresh.autoRefresh(50, 200, 2f);
                break;
            // Mirror of the expense tab: income styling, income total shown, and type "2" for the
            // refresh it triggers.
            case R.id.tv_income://收入
                tv_income.setBackgroundResource(R.drawable.bg_btn_blue_22dp);
                tv_pay.setBackgroundResource(R.drawable.bg_bg_white_22dp);
                tv_income.setTextColor(Color.parseColor("#ffffff"));
                tv_pay.setTextColor(Color.parseColor("#333333"));
                tv_pay_money.setVisibility(View.GONE);
                tv_income_money.setVisibility(View.VISIBLE);
                smart_refresh.setVisibility(View.VISIBLE);
                rl_empty.setVisibility(View.GONE);
                type = "2";
                smart_refresh.autoRefresh(50, 200, 2f);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_start_time:
                // Passing tv_start_time makes onTimeSelect receive that view, so the chosen month
                // is written to this label and to start_time.
                pvTime.show(tv_start_time);
            default:
                break;
        }
    }

    @Override
    public void refresh() {

    }


    private void initTimePicker() {

        Calendar selectedDate = Calendar.getInstance();
        // The wheel opens on the first day of the current month; the range runs from January 1
        // twenty years back to the first of the current month, so later months cannot be picked.
        selectedDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), 1);
        Calendar startDate = Calendar.getInstance();
        startDate.set(startDate.get(Calendar.YEAR) - 20, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), 1);

        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                ((TextView) v).setText(getTime(date));
                // start_time is only updated when the picker was opened from tv_start_time. It is
                // the view passed to show().
                if (v.getId() == R.id.tv_start_time) {
                    start_time = getFieldTime(date);
                }
                // Emptying list makes the status-2 branch treat an empty reply for the new month
                // as "no data" and show the empty view, instead of keeping the previous month's
                // rows.
                if(list.size()>0){
                    list.clear();
                }
                smart_refresh.setVisibility(View.VISIBLE);
                rl_empty.setVisibility(View.GONE);
                smart_refresh.autoRefresh(100, 200, 2f);
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "", "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .isCenterLabel(false)
                .isDialog(true)
                .build();
    }

    /**
     * Display form for the label; getFieldTime below gives the "yyyy/MM" form stored in
     * start_time.
     */
    private String getTime(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
        return formatter.format(date);
    }

    private String getFieldTime(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM");
        return formatter.format(date);
    }


    private void getData(String start_time, String type) {
        // For a value of form "YYYY/MM", indexOf("/") is 4, so year is characters 0 to 3 and month
        // is substring(5, 7); Integer.valueOf turns a month such as "03" into 3.
        String year = start_time.substring(0, start_time.indexOf("/"));
        String month = start_time.substring(start_time.indexOf("/") + 1, 7);
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        // The month's first and last day come from MyUtils for the numeric year and month; the
        // keys are posted exactly as spelled here.
        map.put("stact_time",MyUtils.getFirstDayOfMonth(Integer.valueOf(year), Integer.valueOf(month)));
        map.put("end_time",MyUtils.getLastDayOfMonth(Integer.valueOf(year), Integer.valueOf(month)));
        map.put("page", String.valueOf(page));
        // Up to 100 rows per page; page is the counter as it stands when this request is sent.
        map.put("rows","100");
        map.put("type",type);
        OkHttpUtils.post()
                .url("https://www.app.example/index.php/Api/User/bill")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(BillDetailActivity.this, "网络异常！");
                        smart_refresh.finishLoadMore();
                        smart_refresh.finishRefresh();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "我的钱包我的账单明细-" + response);
                        try {
                            BillBean bean = gson.fromJson(response, BillBean.class);
                            // Status 1 means rows came back: the total from getSun goes into the
                            // label chosen by type, and the rows are shown.
                            if (bean.getStatus() == 1) {
                                rl_empty.setVisibility(View.GONE);
                                smart_refresh.setVisibility(View.VISIBLE);
                                if ("1".equals(type)) {
                                    tv_pay_money.setText("支出￥" + bean.getSun());
                                } else {
                                    tv_income_money.setText("收入￥" + bean.getSun());
                                }
                                list = bean.getResult();
                                // Page 1 replaces the adapter's data and later pages are appended;
                                // then page advances, e.g. after page 1 and one load-more it is 3.
                                if (page == 1) {
                                    adapter.setNewData(list);
                                } else {
                                    adapter.addData(list);
                                }
                                page++;
                                smart_refresh.finishRefresh();
                                smart_refresh.finishLoadMore();
                                // list2 is pointed at the adapter's data so the next onRefresh
                                // clears exactly what is shown.
                                list2 = adapter.getData();
                            }else if(bean.getStatus() == 2){
                                if(list.size()>0){
                                    smart_refresh.setVisibility(View.VISIBLE);
                                    rl_empty.setVisibility(View.GONE);
                                    smart_refresh.finishRefresh();
                                    smart_refresh.finishLoadMore();
                                }else{
                                    smart_refresh.setVisibility(View.GONE);
                                    rl_empty.setVisibility(View.VISIBLE);
                                    smart_refresh.finishRefresh();
                                    smart_refresh.finishLoadMore();
                                    if ("1".equals(type)) {
                                        tv_pay_money.setText("支出￥0.00");
                                    } else {
                                        tv_income_money.setText("收入￥0.00");
                                    }
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            MyLog.e("bobo", "我的钱包我的账单明细-数据异常");
                            smart_refresh.setVisibility(View.GONE);
                            rl_empty.setVisibility(View.VISIBLE);
                            smart_refresh.finishRefresh();
                            smart_refresh.finishLoadMore();
                        }

                    }
                });
    }


    /**
     * Merges the six per-source lists of a BillBean into one ResultBean list in a fixed order:
     * entrust, car, new car, snap order, driver, rebate. A null or empty list adds nothing, and
     * each record is converted by its matching getDateForm method.
     */
    private List<BillBean.ResultBean> getDate(BillBean bean) {
        List<BillBean.ResultBean> tempList = new ArrayList<>();
        List<BillBean.Entrust> entrusts = bean.getEntrust();
        List<BillBean.Car> cars = bean.getCar();
        List<BillBean.NewCar> newcars = bean.getNewCar();
        List<BillBean.Driver> drivers = bean.getDriver();
        List<BillBean.Snap_order> snap_orders = bean.getSnap_order();
        List<BillBean.Rebate> rebates = bean.getRebate();
        if (entrusts != null && entrusts.size() > 0) {
            for (BillBean.Entrust entrust : entrusts) {
                BillBean.ResultBean dateFormEntrust = getDateFormEntrust(entrust);
                tempList.add(dateFormEntrust);
            }
        }
        if (cars != null && cars.size() > 0) {
            for (BillBean.Car car : cars) {
                BillBean.ResultBean dateFormCar = getDateFormCar(car);
                tempList.add(dateFormCar);
            }
        }
        if (newcars != null && newcars.size() > 0) {
            for (BillBean.NewCar newcar : newcars) {
                BillBean.ResultBean dateFormNewCar = getDateFormNewCar(newcar);
                tempList.add(dateFormNewCar);
            }
        }
        if (snap_orders != null && snap_orders.size() > 0) {
            for (BillBean.Snap_order snap_order : snap_orders) {
                BillBean.ResultBean dateFormSnapOrder = getDateFormSnapOrder(snap_order);
                tempList.add(dateFormSnapOrder);
            }
        }
        if (drivers != null && drivers.size() > 0) {
            for (BillBean.Driver driver : drivers) {
                BillBean.ResultBean dateFormDriver = getDateFormDriver(driver);
                tempList.add(dateFormDriver);
            }
        }
        if (rebates != null && rebates.size() > 0) {
            for (BillBean.Rebate rebate : rebates) {
                BillBean.ResultBean dateFormRebate = getDateFormRebate(rebate);
                tempList.add(dateFormRebate);
            }
        }
        return tempList;
    }

    /**
     * Copies time, pay id and money, with a fixed driver label; user_id is set twice, and the
     * later getUser_id value is the one kept.
     */
    private BillBean.ResultBean getDateFormDriver(BillBean.Driver driver) {
        BillBean.ResultBean bean = new BillBean.ResultBean();
        bean.setCreate_time(driver.getAdd_time());
        bean.setId(driver.getPay_id());
        bean.setUser_id(driver.getBuy_user_id());
        bean.setNickname("招司机");
        bean.setMoney(driver.getMoney());
        bean.setUser_id(driver.getUser_id());
        return bean;
    }

    /**
     * Same mapping as the driver case with the new-forklift label; the later setUser_id call again
     * decides the stored user id.
     */
    private BillBean.ResultBean getDateFormNewCar(BillBean.NewCar newcar) {
        BillBean.ResultBean bean = new BillBean.ResultBean();
        bean.setCreate_time(newcar.getAdd_time());
        bean.setId(newcar.getPay_id());
        bean.setUser_id(newcar.getBuy_user_id());
        bean.setNickname("全新叉车");
        bean.setMoney(newcar.getMoney());
        bean.setUser_id(newcar.getUser_id());
        return bean;
    }

    /**
     * Same mapping as the driver case, with the used-car label.
     */
    private BillBean.ResultBean getDateFormCar(BillBean.Car car) {
        BillBean.ResultBean bean = new BillBean.ResultBean();
        bean.setCreate_time(car.getAdd_time());
        bean.setId(car.getPay_id());
        bean.setUser_id(car.getBuy_user_id());
        bean.setNickname("二手车");
        bean.setMoney(car.getMoney());
        bean.setUser_id(car.getUser_id());
        return bean;
    }

    /**
     * The label depends on the entrust type: "1" gives the fee label and any other value the plain
     * trade label. equals is called on getType, so the type must be non-null.
     */
    private BillBean.ResultBean getDateFormEntrust(BillBean.Entrust entrust) {
        BillBean.ResultBean bean = new BillBean.ResultBean();
        bean.setCreate_time(entrust.getAdd_time());
        bean.setId(entrust.getPay_id());
        bean.setUser_id(entrust.getPay_id());
        bean.setNickname(entrust.getType().equals("1") ? "委托平台交易手续费" : "委托平台交易");
        bean.setMoney(entrust.getMoney());
        bean.setUser_id(entrust.getUser_id());
        return bean;
    }

    /**
     * Same mapping as the driver case, with the mall-order label.
     */
    private BillBean.ResultBean getDateFormSnapOrder(BillBean.Snap_order snap_order) {
        BillBean.ResultBean bean = new BillBean.ResultBean();
        bean.setCreate_time(snap_order.getAdd_time());
        bean.setId(snap_order.getPay_id());
        bean.setUser_id(snap_order.getBuy_user_id());
        bean.setNickname("好运商城下单");
        bean.setMoney(snap_order.getMoney());
        bean.setUser_id(snap_order.getUser_id());
        return bean;
    }

    /**
     * Rebate is the only source that keeps its own nickname and rebate type instead of a fixed
     * label, and its id comes from getId rather than a pay id.
     */
    private BillBean.ResultBean getDateFormRebate(BillBean.Rebate rebate) {
        BillBean.ResultBean bean = new BillBean.ResultBean();
        bean.setCreate_time(rebate.getCreate_time());
        bean.setId(rebate.getId());
        bean.setUser_id(rebate.getBuy_user_id());
        bean.setNickname(rebate.getNickname());
        bean.setMoney(rebate.getMoney());
        bean.setRebate_type(rebate.getRebate_type());
        bean.setUser_id(rebate.getUser_id());
        return bean;
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // The three date fields are set to today before the switch; only id 0 builds a dialog, a
        // MonPickerDialog opened on that date, and any other id returns null.
        final Calendar c = Calendar.getInstance(Locale.CHINA);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        switch (id) {
            case 0:
                return new MonPickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }

    public DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    //check month
                    String monthStr, dayStr;
                    // monthOfYear is 0-based: values 0 to 8 become months 1 to 9 with a leading
                    // zero (2 gives "03"), and 9 to 11 become "10" to "12".
                    if (monthOfYear < 9) {
                        mMonth = monthOfYear + 1;
                        monthStr = "0" + mMonth;
                    } else {
                        mMonth = monthOfYear + 1;
                        monthStr = String.valueOf(mMonth);
                    }
                    // Days 1 to 9 are padded the same way, e.g. 7 gives "07".
                    if (dayOfMonth <= 9) {
                        mDay = dayOfMonth;
                        dayStr = "0" + mDay;
                    } else {
                        mDay = dayOfMonth;
                        dayStr = String.valueOf(mDay);
                    }

                    mDay = dayOfMonth;
                    // The label becomes the year directly followed by the two-digit month, with no
                    // separator; start_time is not changed here.
                    tv_start_time.setText(mYear + monthStr);
                }
            };
}
