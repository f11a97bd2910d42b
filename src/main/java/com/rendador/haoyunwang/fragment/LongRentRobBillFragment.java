/*
 * Lists long-rent grab records in a pull-to-refresh list, fetched six rows per page, with a call
 * button and a delete button on each row. initview builds the views; initListener wires the
 * refresh, load-more and row clicks; initData posts the current page and replaces or appends rows.
 * The page counter and list2 are shared by the network callback and the click handlers, so
 * positions always index the adapter's current rows. Unlike a view that starts its own refresh,
 * initView here loads nothing, so the list fills only when initData runs or the user pulls.
 */
package com.rendador.haoyunwang.fragment;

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

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.adapter.LongRentRobBillAdapter;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.bean.LongRentCarRecordBean;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class LongRentRobBillFragment extends MyBaseFragment {

    public RecyclerView rv_order_msg;
    public SmartRefreshLayout smart_refresh;
    public String token;
    public LongRentRobBillAdapter adapter;
    public RelativeLayout rl_temp_rob;
    public TextView tv_temp_rob;
    /**
     * Tracks the adapter's data so row positions map to records in the click handlers.
     */
    public List<LongRentCarRecordBean.ResultBean> list2;
    /**
     * The result list of the last successful page only.
     */
    public List<LongRentCarRecordBean.ResultBean> list = new ArrayList<>();
    /**
     * Next page to request; page 1 replaces rows, later pages append.
     */
    public int page = 1;
    public Gson gson;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_msg, null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        gson = new Gson();
        list2 = new ArrayList<>();
        rv_order_msg = view.findViewById(R.id.rv_order_msg);
        smart_refresh = view.findViewById(R.id.smart_refresh);
        rl_temp_rob = view.findViewById(R.id.rl_temp_rob);
        tv_temp_rob = view.findViewById(R.id.tv_temp_rob);
        // Read once at view creation; an empty string is sent if no token is stored.
        token = SpUtils.getInstance().getString("token", "");
        adapter = new LongRentRobBillAdapter(list2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_order_msg.setLayoutManager(layoutManager);
        rv_order_msg.setAdapter(adapter);
    }

    @Override
    public void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("page", String.valueOf(page));
        map.put("rows", "6");
        OkHttpUtils.post().url("https://www.api.example/index.php/Api/User/orderInfo").params(map)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(getActivity(), "网络异常");
                smart_refresh.finishRefresh();
                smart_refresh.finishLoadMore();
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("devtag", "个人中心年月租-车主抢单列表-" + response);
                try {
                    LongRentCarRecordBean longRentCarRecordBean = gson.fromJson(response,
                            LongRentCarRecordBean.class);
                    if (longRentCarRecordBean != null) {
                        if (longRentCarRecordBean.getStatus() == 1) {
                            // With page 1 the rows are replaced and page becomes 2; a later
                            // load-more sends page 2, appends it, and page becomes 3.
                            list = longRentCarRecordBean.getResult();
                            if (page == 1) {
                                adapter.setNewData(list);
                            } else {
                                adapter.addData(list);
                            }
                            page++;
                            smart_refresh.finishRefresh();
                            smart_refresh.finishLoadMore();
                            // Re-synced after setNewData or addData so list2 and the adapter share
                            // the same rows.
                            list2 = adapter.getData();
                        } else if (longRentCarRecordBean.getStatus() == 2) {
                            // Status 2 only stops the spinners; load-more stays enabled and a
                            // later pull asks for the same page again.
                            smart_refresh.finishLoadMore();
                            smart_refresh.finishRefresh();
                            // The empty view is shown only when no rows are on screen at all.
                            if (list2.size() == 0) {
                                rl_temp_rob.setVisibility(View.VISIBLE);
                                smart_refresh.setVisibility(View.GONE);
                                tv_temp_rob.setText("暂无抢单数据！");
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    smart_refresh.setVisibility(View.GONE);
                    smart_refresh.finishRefresh();
                    smart_refresh.finishLoadMore();
                    rl_temp_rob.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void initListener() {
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page reset and both lists cleared so the old rows vanish right away and the
                // reply replaces rather than appends.
                page = 1;
                if (list2.size() > 0) {
                    list2.clear();
                }
                if (list.size() > 0) {
                    list.clear();
                }
                adapter.notifyDataSetChanged();
                initData();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.tv_call_him) {
                    // Dials the mobile number of the record in the tapped row.
                    MyUtils.call_phone(list2.get(position).getMobile(), getActivity());
                }
                if (view.getId() == R.id.iv_delete) {
                    final ShowDialog showDialog = new ShowDialog(R.layout.dialog_delete_order);
                    showDialog.show(getActivity(), new ShowDialog.OnBottomClickListener() {
                        @Override
                        public void positive() {
                            // The id is read before the row is removed; reversing these would
                            // delete the record that slides into this position. The row is removed
                            // locally at once, whatever the server replies.
                            deleteOrder(list2.get(position).getOrder_info_id());
                            adapter.remove(position);
                        }

                        @Override
                        public void negative() {

                        }
                    });
                }
            }
        });
    }

    /**
     * Deletes one grab record on the server; on status 1 it confirms and refreshes from page 1.
     */
    private void deleteOrder(String order_info_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_info_id", order_info_id);
        OkHttpUtils.post().url("https://www.api.example/index.php/Api/User/delOrderInfo")
                .params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(getActivity(), "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    RResult result = JSON.parseObject(response, RResult.class);
                    if (result.getStatus() == 1) {
                        ToastUtils.showToast(getActivity(), "删除成功");
                        smart_refresh.autoRefresh();
                    } else if (result.getStatus() == -1) {
                        ToastUtils.showToast(getActivity(), "删除失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getActivity(), "删除失败");
                }
            }
        });
    }

}
