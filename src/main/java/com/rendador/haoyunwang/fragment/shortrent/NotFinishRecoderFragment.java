/*
 * Shows the user's unfinished long-rent orders in a paged list that reloads on pull-down and loads
 * more at the end of the list. createView wires the views, adapter and listeners, then calls
 * autoRefresh, whose onRefresh resets page to 1 and calls initData. Each load posts the stored
 * token with the page number and a fixed size of 6, then replaces or appends the adapter data. The
 * fields page, list and list2 carry state between replies. A status-2 reply ends paging, and an
 * empty first page or an unparsable reply swaps the list for a no-data panel.
 */
package com.rendador.haoyunwang.fragment.shortrent;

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

public class NotFinishRecoderFragment extends MyBaseFragment {


    public RecyclerView rv;
    public SmartRefreshLayout smart_refresh;
    /**
     * Latest batch from the server; replaced on every status-1 reply and reset to an empty list
     * when a first-page request gets status 2.
     */
    public List<NotFinishOrderBean.DataBean> list = new ArrayList<>();
    /**
     * Re-pointed at the adapter's data after each load, so the child-click handler indexes the
     * same rows the adapter shows.
     */
    public List<NotFinishOrderBean.DataBean> list2;
    public LongRentNotFinishOrderAdapter adapter;
    public String token = "";
    /**
     * Next page to request; starts at 1, is reset to 1 on refresh and only rises after a status-1
     * reply, so a failed request retries the same page.
     */
    public int page = 1;
    public Gson gson;
    public TextView tv_no_data;
    public RelativeLayout rl_no_data;
    public TextView tv_go_rent_car;

    private void init(View view) {
        gson = new Gson();
        // Falls back to "-1" when no token is stored, and that value is still sent with every
        // request.
        token = SpUtils.getInstance().getString("token", "-1");
        rv = view.findViewById(R.id.rv);
        smart_refresh = view.findViewById(R.id.smart_refresh);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        tv_go_rent_car = view.findViewById(R.id.tv_go_rent_car);
        //创建数据集合
        list2 = new ArrayList<>();
        //声明一个LinearLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        //设置RecyclerView的LayoutManager
        rv.setLayoutManager(linearLayoutManager);
        //创建Adapter
        adapter = new LongRentNotFinishOrderAdapter(list2);
        //给RecyclerView设置adapter
        rv.setAdapter(adapter);
    }

    private void setListener() {
        //刷新事件
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                // A status-2 reply disables load-more through finishLoadMoreWithNoMoreData, so a
                // refresh must turn it back on before page 1 is fetched again.
                smart_refresh.setEnableLoadMore(true);
                initData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the current page, which the last status-1 reply already moved past the rows
                // shown.
                initData();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_check_order:

                        Intent intent = new Intent(getActivity(), CarSourceActivity.class);
                        // position indexes list2, which tracks the adapter's data, so the order id
                        // matches the tapped row.
                        intent.putExtra("order_id", list2.get(position).getOrder_id());
                        intent.putExtra("is_order", "报价中");
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        // Asks for 6 rows per page; type is always sent as "0".
        map.put("type", "0");
        map.put("page", String.valueOf(page));
        map.put("rows", "6");
        OkHttpUtils
                .post()
                .url("https://www.carrental.example/index.php/Api/User/userOrder")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both finish calls are made because the same callback serves refresh and
                        // load-more, and either indicator may be running.
                        ToastUtils.showToast(getActivity(), "网络异常");
                        smart_refresh.finishRefresh();
                        smart_refresh.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "年月租订单--未完成" + response);
                        try {
                            NotFinishOrderBean notFinishOrderBean = gson.fromJson(response, NotFinishOrderBean.class);
                            if (notFinishOrderBean.getStatus() == 1) {
                                smart_refresh.setVisibility(View.VISIBLE);
                                rl_no_data.setVisibility(View.GONE);
                                list = notFinishOrderBean.getData();

                                if (page == 1) {
                                    //如果是第一页 就去设置数据
                                    adapter.setNewData(list);
                                } else {
                                    //不是第一页 就进行 添加
                                    adapter.addData(list);
                                }
                                // Advancing only here means page goes 1 to 2 after the first good
                                // reply, while a status-2, failed or unparsable reply leaves it
                                // unchanged.
                                page++;
                                smart_refresh.finishRefresh();
                                smart_refresh.finishLoadMore();

                                // Read again after the update so click lookups follow whatever
                                // list the adapter now holds.
                                list2 = adapter.getData();

                            } else if (notFinishOrderBean.getStatus() == 2) {
                                smart_refresh.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                                smart_refresh.finishRefresh();
                                if (page == 1) {
                                    list = new ArrayList<>();
                                    adapter.setNewData(list);
                                    list2 = adapter.getData();
                                }
                                // After a first-page status 2, list was just reset to empty, so
                                // the no-data panel appears; on a later page list still holds the
                                // previous batch and the loaded rows stay visible.
                                if (list.size() == 0) {
                                    rl_no_data.setVisibility(View.VISIBLE);
                                    smart_refresh.setVisibility(View.GONE);
                                    tv_no_data.setText("暂无未完成年月租订单哦！");
                                    tv_go_rent_car.setVisibility(View.GONE);
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            // A malformed reply is treated like an empty result and hides the list
                            // behind the no-data panel.
                            e.printStackTrace();
                            rl_no_data.setVisibility(View.VISIBLE);
                            smart_refresh.setVisibility(View.GONE);
                            tv_no_data.setText("暂无未完成年月租订单哦！");
                            tv_go_rent_car.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Left empty; listeners are attached in setListener, which createView calls.
     */
    @Override
    public void initListener() {

    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_rent_car:
                // Routes taps on the go-rent link to LongRentActivity2 through ActivityUtil.start.
                ActivityUtil.start(getActivity(), LongRentActivity2.class, true);
                break;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means layout params on the XML root are not applied.
        View view = inflater.inflate(R.layout.fragment_shortrent_recode, null);
        init(view);
        setListener();
        // Fires onRefresh so page 1 loads as soon as the view exists; init and setListener must
        // run first because that callback uses smart_refresh and the adapter.
        smart_refresh.autoRefresh();
        return view;
    }
}
