/*
 * Shows one month of bills as a single list with income and spending totals. The displayed month
 * lives in the month field. refresh redraws the header, clears the list and totals, then starts a
 * chain of two requests: income first, and spending only after the income reply. Each reply checks
 * that month still matches before touching anything, so replies for a month the user has paged
 * away from are dropped. The list is sorted and the empty view updated only when the spending
 * reply ends the chain.
 */
package com.rendador.haoyunwang.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.adapter.BillDetailAdapter;
import com.rendador.haoyunwang.bean.BillBean;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 电子对账单：按月汇总收入与支出（User/bill，type 2 收入、1 支出），列出当月全部收支记录。
 */
public class StatementActivity extends BaseActivity {
    public TextView tv_prev_month, tv_month, tv_next_month, tv_income_total, tv_pay_total, tv_no_data;
    public RecyclerView rv_statement;
    public BillDetailAdapter adapter;
    /**
     * Shared by the adapter and both replies. Income rows are appended first, then spending rows,
     * and the list is reordered only after the second reply.
     */
    public List<BillBean.Result> list = new ArrayList<>();
    /**
     * Holds the month on display. Only its year and month are read, and initView pins the day to
     * 1.
     */
    public Calendar month = Calendar.getInstance();

    @Override
    public int getLayoutRes() {
        return R.layout.activity_statement;
    }

    @Override
    public void initView() {
        setPageTitle("电子对账单");
        tv_prev_month = findViewById(R.id.tv_prev_month);
        tv_month = findViewById(R.id.tv_month);
        tv_next_month = findViewById(R.id.tv_next_month);
        tv_income_total = findViewById(R.id.tv_income_total);
        tv_pay_total = findViewById(R.id.tv_pay_total);
        tv_no_data = findViewById(R.id.tv_no_data);
        rv_statement = findViewById(R.id.rv_statement);
        rv_statement.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BillDetailAdapter(list);
        rv_statement.setAdapter(adapter);
        month.set(Calendar.DAY_OF_MONTH, 1);
    }

    @Override
    public void initListener() {
        tv_prev_month.setOnClickListener(this);
        tv_next_month.setOnClickListener(this);
    }

    @Override
    public void initData() {
        refresh();
    }

    @Override
    public void refresh() {
        int year = month.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives the calendar month. For example, MONTH 0
        // becomes 1, which %02d shows as 01.
        int mon = month.get(Calendar.MONTH) + 1;
        tv_month.setText(String.format("%d年%02d月", year, mon));
        //不能翻到以后的月份
        Calendar now = Calendar.getInstance();
        // While the current month is shown, the next arrow is hidden but keeps its space, so no
        // later month can be reached.
        tv_next_month.setVisibility(year == now.get(Calendar.YEAR) && mon == now.get(Calendar.MONTH) + 1 ? View.INVISIBLE : View.VISIBLE);
        // Cleared before the requests go out, so the previous month's rows never mix with the new
        // ones and the totals restart at 0.00.
        list.clear();
        adapter.notifyDataSetChanged();
        tv_income_total.setText("收入合计：￥0.00");
        tv_pay_total.setText("支出合计：￥0.00");
        //先取收入，再取支出
        load(year, mon, "2");
    }

    /**
     * year and mon record which month this request is for. The callback compares them with the
     * field to detect that the user changed month meanwhile.
     */
    private void load(final int year, final int mon, final String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SpUtils.getInstance().getString("token", ""));
        map.put("stact_time", MyUtils.getFirstDayOfMonth(year, mon));
        map.put("end_time", MyUtils.getLastDayOfMonth(year, mon));
        // Page 1 with 1000 rows asks for at most 1000 records of each type in a single request.
        map.put("page", "1");
        map.put("rows", "1000");
        map.put("type", type);
        OkHttpUtils.post().url("https://www.app.example/index.php/Api/User/bill").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(StatementActivity.this, "网络异常！");
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "电子对账单-" + type + "-" + response);
                //翻月后旧请求的回复不再显示
                if (year != month.get(Calendar.YEAR) || mon != month.get(Calendar.MONTH) + 1) {
                    return;
                }
                // Parsed once as RResult to read the status, then again with Gson as BillBean for
                // the items and the sum.
                RResult result = JSON.parseObject(response, RResult.class);
                if (result.getStatus() == 1) {
                    BillBean bean = gson.fromJson(response, BillBean.class);
                    for (BillBean.Result item : bean.getResult()) {
                        // The sign becomes part of the money text itself. For example, 50.00
                        // becomes +50.00 for income and -50.00 for spending.
                        item.setMoney(("2".equals(type) ? "+" : "-") + item.getMoney());
                        list.add(item);
                    }
                    if ("2".equals(type)) {
                        tv_income_total.setText("收入合计：￥" + bean.getSun());
                    } else {
                        tv_pay_total.setText("支出合计：￥" + bean.getSun());
                    }
                } else if (result.getStatus() != 2) {
                    //如未登录
                    ToastUtils.showToast(StatementActivity.this, result.getMsg());
                    // Returning here ends the chain. After a failed income reply, the spending
                    // request is never sent and the empty view is not updated.
                    return;
                }
                // Reached after status 1 or 2, so status 2 counts as an empty result. The income
                // reply always leads on to the spending request.
                if ("2".equals(type)) {
                    load(year, mon, "1");
                } else {
                    //按时间倒序
                    Collections.sort(list, (a, b) -> Long.compare(Long.parseLong(b.getAdd_time()), Long.parseLong(a.getAdd_time())));
                    // The comparator puts b before a, so a larger add_time comes first. It runs
                    // once, over both types merged.
                    adapter.notifyDataSetChanged();
                    // The empty text shows only when neither type returned any row.
                    tv_no_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_prev_month:
                // Calendar handles the year rollover. For example, month 1 minus one becomes month
                // 12 of the previous year.
                month.add(Calendar.MONTH, -1);
                refresh();
                break;
            case R.id.tv_next_month:
                // Only reachable while the arrow is visible, that is, while a past month is shown.
                month.add(Calendar.MONTH, 1);
                refresh();
                break;
        }
    }
}
