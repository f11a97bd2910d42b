/*
 * Shows the user's unfinished long-rent orders as a paged RecyclerView list. onCreateView builds
 * the views and adapter, attaches the listeners and then calls autoRefresh, so the first load goes
 * through onRefresh. initData posts the token, type 0, 6 rows and the current page. Status 1
 * replaces or appends rows and advances page. Status 2 marks the end of the data, and on the first
 * page it also shows the empty state. list2 follows the adapter's data so that the quote button
 * opens CarSourceActivity with the matching order id.
 */
package com.rendador.haoyunwang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.home.LongRentActivity2;
import com.rendador.haoyunwang.activity.mine.CarSourceActivity;
import com.rendador.haoyunwang.adapter.LongRentNotFinishOrderAdapter;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.bean.NotFinishOrderBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class NotFinishOrderFragment extends MyBaseFragment {

    public RecyclerView rv;
    public SmartRefreshLayout smart_refresh;
    public RelativeLayout rl_no_data;
    public TextView tv_no_data;
    public Gson gson;
    /**
     * Holds the most recent page from the server, which is either handed to setNewData or
     * appended.
     */
    public List<NotFinishOrderBean.DataBean> list = new ArrayList<>();
    public LongRentNotFinishOrderAdapter adapter;
    /**
     * Refers to the adapter's current data. The quote-button handler reads order ids from it by
     * position.
     */
    public List<NotFinishOrderBean.DataBean> list2;
    /**
     * Read once in init, with "-1" as the default when nothing is stored. Every later request
     * reuses this value.
     */
    public String token = "";
    /**
     * Page to request next. It is reset to 1 on refresh and incremented after each status-1
     * response.
     */
    public int page = 1;
    public TextView tv_go_rent_car;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_msg, null);
        init(view);
        setListener();
        // Runs after setListener, so the triggered onRefresh finds its listener attached and
        // performs the first load from page 1.
        smart_refresh.autoRefresh();
        return view;
    }

    private void init(View view) {
        gson = new Gson();
        token = SpUtils.getInstance().getString("token", "-1");
        rv = view.findViewById(R.id.rv);
        smart_refresh = view.findViewById(R.id.smart_refresh);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        tv_go_rent_car = view.findViewById(R.id.tv_go_rent_car);

        // Created before the adapter so that the adapter starts on this empty list.
        list2 = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(manager);
        adapter = new LongRentNotFinishOrderAdapter(list2);
        rv.setAdapter(adapter);

    }

    @Override
    public void onViewCreated(View view) {
        // Dispatches on the id of the view passed in. Only tv_go_rent_car leads anywhere, to
        // LongRentActivity2; other ids do nothing.
        int id = view.getId();
        switch (id) {
            case R.id.tv_go_rent_car:
                    ActivityUtil.start(getActivity(), LongRentActivity2.class,true);
                break;
        }
    }

    @Override
    public void initListener() {

    }

    private void setListener() {
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load-more is turned back on here, because a status-2 reply turns it off through
                // finishLoadMoreWithNoMoreData.
                page = 1;
                smart_refresh.setEnableLoadMore(true);
                initData();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    //查看报价
                    case R.id.tv_check_order:
                        Intent intent = new Intent(getActivity(), CarSourceActivity.class);
                        // Passes this row's order id and the fixed status string "报价中" to the
                        // quote screen.
                        intent.putExtra("order_id", list2.get(position).getOrder_id());
                        intent.putExtra("is_order", "报价中");
                        startActivity(intent);
                        break;

                    default:
                        break;

                }
            }
        });

    }

    @Override
    public void initData() {

        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("type", "0");   //  0未完成
        params.put("page", String.valueOf(page));   //  页数--从1开始
        // Requests 6 rows per page. For example, page=2 covers the second block of 6 orders.
        params.put("rows", "6");
        OkHttpUtils.post().url("https://www.shop-api.example/index.php/Api/User/userOrder")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure keeps the current rows and only stops both indicators.
                        ToastUtils.showToast(getActivity(), "网络异常");
                        smart_refresh.finishRefresh();
                        smart_refresh.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "年月租订单--未完成" + response);
                        try {
                            NotFinishOrderBean result = gson.fromJson(response, NotFinishOrderBean.class);
                            if (result.getStatus() == 1) {   //请求成功
                                smart_refresh.setVisibility(View.VISIBLE);
                                rl_no_data.setVisibility(View.GONE);
                                list = result.getData();
                                // Trace: a refresh leaves page at 1, so setNewData runs and page
                                // becomes 2; the next load-more posts page=2 and appends.
                                if (page == 1) {
                                    adapter.setNewData(list);
                                } else {
                                    adapter.addData(list);
                                }

                                page++;
                                smart_refresh.finishRefresh();
                                smart_refresh.finishLoadMore();
                                // Re-read because setNewData and addData change the adapter's
                                // backing list, which list2 must match for clicks.
                                list2= (List<NotFinishOrderBean.DataBean>) adapter.getData();


                            } else if (result.getStatus() == 2) {   //无数据

                                // Marks that there are no more pages, which blocks further
                                // load-more until the next refresh turns it back on.
                                smart_refresh.finishLoadMoreWithNoMoreData();
                                smart_refresh.finishRefresh();

                                // On the first page, status 2 means there are no orders at all.
                                // The adapter is reset to an empty list, list2 re-pointed and the
                                // empty view shown. On later pages the rows already loaded stay in
                                // place.
                                if (page == 1) {
                                    adapter.setNewData(new ArrayList<NotFinishOrderBean.DataBean>());
                                    list2 = (List<NotFinishOrderBean.DataBean>) adapter.getData();
                                    rl_no_data.setVisibility(View.VISIBLE);
                                    smart_refresh.setVisibility(View.GONE);
                                    tv_no_data.setText("暂无未完成年月租订单哦！");
                                    tv_go_rent_car.setVisibility(View.GONE);
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            // A response that is not valid JSON for NotFinishOrderBean shows the
                            // empty state and hides tv_go_rent_car.
                            e.printStackTrace();
                            rl_no_data.setVisibility(View.VISIBLE);
                            smart_refresh.setVisibility(View.GONE);
                            tv_no_data.setText("暂无未完成年月租订单哦！");
                            tv_go_rent_car.setVisibility(View.GONE);
                        }

                    }
                });
    }
}
