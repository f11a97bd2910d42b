/*
 * Shows the user's unfinished grab-order records for request type 2, fetched from the orderInfo
 * endpoint with the stored token, in a pull-to-refresh list with no paging. createView binds the
 * views and adapter, initData posts the request and either swaps the adapter's rows or shows the
 * empty page, and initListener wires pull-to-refresh and the per-row buttons. The fields list and
 * list2 are shared by these steps: after a successful load, list holds the server result and list2
 * the adapter's rows, and row positions index into them. Deleting a row posts to delOrderInfo and,
 * on success, starts a refresh that runs initData again.
 */
package com.rendador.haoyunwang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.mine.CarSourceMessageActivity;
import com.rendador.haoyunwang.activity.mine.OrderRequireActivity;
import com.rendador.haoyunwang.adapter.RobNotFinishRecordAdapter;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.bean.RecordBeanNew;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class RobNotFinishFragment extends MyBaseFragment {
    public RecyclerView rv_record;
    /**
     * Result of the latest successful load, read by position by the require and detail buttons. It
     * starts as an empty list so onRefresh can call size() before any reply has arrived.
     */
    public List<RecordBeanNew.ResultBean> list = new ArrayList<>();
    /**
     * Rows backing the adapter: created in initMyview and handed to the adapter, then re-pointed
     * to adapter.getData() after each load. The delete button reads order_info_id from here.
     */
    public List<RecordBeanNew.ResultBean> list2;
    public RobNotFinishRecordAdapter adapter;
    public LinearLayoutManager manager;
    /**
     * Read once in initMyview from SpUtils, defaulting to an empty string, then reused by initData
     * and passed on to the requirements screen.
     */
    public String token;
    public Gson gson;
    //缺省页
    public RelativeLayout rl_no_data;
    //刷新
    public SmartRefreshLayout smart_refresh;

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rob_finish, null);
        // initMyview must run before initData and initListener, since both use smart_refresh,
        // rv_record and adapter, which are set there.
        initMyview(view);
        return view;
    }

    private void initMyview(View view) {
        rv_record = (RecyclerView) view.findViewById(R.id.rv_record);
        rl_no_data = (RelativeLayout) view.findViewById(R.id.rl_no_order);
        smart_refresh = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);
        // list2 is created here rather than at declaration, so each new view hands the adapter a
        // fresh empty list.
        list2 = new ArrayList<>();
        token = SpUtils.getInstance().getString("token", "");
        gson = new Gson();
        manager = new LinearLayoutManager(getActivity());
        adapter = new RobNotFinishRecordAdapter(list2);
        rv_record.setAdapter(adapter);
        rv_record.setLayoutManager(manager);
        smart_refresh.setEnableLoadMore(false);//没有加载更多 所有不能滑倒底部所以不能进行上拉
    }

    @Override
    public void initData() {
        // The request body is the token plus type 2, with no page parameter, which matches the
        // disabled load-more.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("type", "2");//年月租抢单记录
        OkHttpUtils.post()
                .url("https://www.freight.example/index.php/Api/User/orderInfo")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(getActivity(), "网络异常");
                        // Both indicators are finished on failure so a pull does not leave the
                        // header spinning.
                        smart_refresh.finishRefresh();
                        smart_refresh.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("devlog", "年月租抢单记录——未完成" + response);
                        try {
                            RecordBeanNew rbn = gson.fromJson(response, RecordBeanNew.class);
                            // Status 1 shows the list and replaces its rows with the result.
                            // Status -1 hides the refresh layout and list and shows the empty
                            // page. Any other status changes nothing.
                            if (rbn.getStatus() == 1) {
                                smart_refresh.setVisibility(View.VISIBLE);
                                rl_no_data.setVisibility(View.GONE);
                                rv_record.setVisibility(View.VISIBLE);
                                list = rbn.getResult();
                                // setNewData replaces all rows at once. list2 is then re-read from
                                // the adapter so later delete lookups index the rows being shown.
                                adapter.setNewData(list);
                                list2 = adapter.getData();
                                smart_refresh.finishRefresh();
                                smart_refresh.finishLoadMore();
                            } else if (rbn.getStatus() == -1) {
                                smart_refresh.setVisibility(View.GONE);
                                rl_no_data.setVisibility(View.VISIBLE);
                                rv_record.setVisibility(View.GONE);
                                smart_refresh.finishRefresh();
                                smart_refresh.finishLoadMore();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void initListener() {
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //不会走
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both lists are emptied and the adapter notified before the request, so the old
                // rows disappear while the reload is in flight. The size checks only skip clearing
                // a list that is already empty.
                if (list.size() > 0) {
                    list.clear();
                }
                if (list2.size() > 0) {
                    list2.clear();
                }
                adapter.notifyDataSetChanged();
                initData();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:  //删除正在抢的订单
                        new ShowDialog(R.layout.dialog_delete_order).show(getActivity(), new ShowDialog.OnBottomClickListener() {
                            @Override
                            public void positive() {
                                // position is fixed when the icon is tapped, and the order id is
                                // read from list2 only once the dialog is confirmed.
                                delete_order(list2.get(position).getOrder_info_id());
                            }

                            @Override
                            public void negative() {

                            }
                        });
                        break;
                    case R.id.tv_check_require:   //查看要求
                        Intent i2 = new Intent(getActivity(), OrderRequireActivity.class);
                        // Opens the requirements screen for this row's order_id, passing the token
                        // along.
                        i2.putExtra("order_id", list.get(position).getOrder_id());
                        i2.putExtra("token", token);
                        startActivity(i2);
                        break;
                    case R.id.tv_check_detail:  //查看详情
                        Intent i = new Intent(getActivity(), CarSourceMessageActivity.class);
                        // The whole row is serialised with Gson and passed as car_msg, with type
                        // set to rob.
                        i.putExtra("car_msg", gson.toJson(list.get(position)));
                        i.putExtra("type", "rob");
                        startActivity(i);
                        break;
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * 删除未完成的订单
     */
    private void delete_order(String order_info_id) {
        HashMap<String, String> map = new HashMap<>();
        // Only order_info_id is sent, and this request carries no token.
        map.put("order_info_id", order_info_id);
        OkHttpUtils.post()
                .url("https://www.freight.example/index.php/Api/User/delOrderInfo")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(getActivity(), "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("devlog", "年月租订单删除已过期-" + response);
                        try {
                            // The reply is parsed with fastjson into RResult, unlike the Gson
                            // parsing in initData. A parse failure falls into the broad catch and
                            // is only logged.
                            RResult r = JSON.parseObject(response, RResult.class);
                            if (r.getStatus() == 1) {
                                ToastUtils.showToast(getActivity(), r.getMsg());
                                // On success the refresh is started in code, which runs onRefresh
                                // and so clears and reloads the list without the deleted order.
                                smart_refresh.autoRefresh(100,200,2);
                            } else {
                                ToastUtils.showToast(getActivity(), r.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
