/*
 * Shows the customer's unfinished temporary-rent orders as a paged, pull-to-refresh list and lets
 * each row be opened or deleted. createView inflates the layout and initview wires the views, the
 * token and an adapter, which initData and the listeners then depend on. initData posts the
 * current page number, and its callback replaces or extends the adapter's rows and advances page.
 * Refresh resets page to 1 and load-more reuses the advanced value. The row clicks, the
 * detail-screen result and a successful delete all go back through a refresh.
 */
package com.rendador.haoyunwang.fragment;

import android.app.Activity;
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

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.mine.UserFinishOrderDetailActivity;
import com.rendador.haoyunwang.adapter.TemporaryRentRobBillAdapter;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.bean.TempCarOwnerRobBillBean;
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

/**
 * @功能 临时租订单未完成列表
 */
public class TemporaryRentNotFinishFragment extends MyBaseFragment {
    public Gson gson;
    /**
     * Holds only the rows of the most recently received page; the full set lives in the adapter.
     */
    public List<TempCarOwnerRobBillBean.DataBean> list;
    /**
     * Next page to request; reset to 1 on refresh and incremented after each page that returns
     * status 1.
     */
    public int page = 1;
    public TemporaryRentRobBillAdapter adapter;
    /**
     * Mirrors the adapter's data so that click positions index the same rows the list shows.
     */
    public List<TempCarOwnerRobBillBean.DataBean> list2;
    /**
     * Read once when the view is built, so the requests send whatever token was stored at that
     * moment.
     */
    public String token;
    public RecyclerView rv_order_msg;
    public SmartRefreshLayout smart_refresh;
    public RelativeLayout rl_temp_no_data;
    public TextView tv_temp_no_data;

    public TemporaryRentNotFinishFragment() {
        list = new ArrayList<>();    }

    /**
     * Must run before initData or initListener, which dereference token, smart_refresh and adapter
     * without null checks.
     */
    private void initview(View view) {
        gson = new Gson();
        list2 = new ArrayList<>();

        rv_order_msg = (RecyclerView) view.findViewById(R.id.rv_order_msg);
        smart_refresh = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);
        rl_temp_no_data = (RelativeLayout) view.findViewById(R.id.rl_temp_no_data);
        tv_temp_no_data = (TextView) view.findViewById(R.id.tv_temp_no_data);
        token = SpUtils.getInstance().getString("token", "");
        // The adapter starts on the empty list2 and shows nothing until the first response
        // arrives.
        adapter = new TemporaryRentRobBillAdapter(list2);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv_order_msg.setLayoutManager(manager);
        rv_order_msg.setAdapter(adapter);
    }

    //    status 5 = 未完成
    //    page 第几页
    //    rows 每页显示多少条
    @Override
    public void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("status", "5");
        params.put("page", String.valueOf(page));
        // Page size is fixed at six rows per request.
        params.put("rows", "6");
        OkHttpUtils.post()
                .url("https://www.freight.example/index.php/Api/User/userTemp")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both indicators are finished because the failed request may have come
                        // from either a refresh or a load-more.
                        ToastUtils.showToast(getActivity(), "网络异常");
                        smart_refresh.finishRefresh();
                        smart_refresh.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "临时租订单-未完成列表-客户-" + response);
                        try {
                            // A body that is not valid JSON throws JsonSyntaxException and goes to
                            // the catch branch; a null result skips all handling and leaves the
                            // indicators running.
                            TempCarOwnerRobBillBean resultBean = gson.fromJson(response, TempCarOwnerRobBillBean.class);
                            if (resultBean != null) {
                                // Status 1 carries a page of rows. Example: a refresh sets page to
                                // 1, the reply replaces the adapter data and page becomes 2; the
                                // next load-more requests page 2, appends it, and leaves page at
                                // 3.
                                if (resultBean.getStatus() == 1) {
                                    list = resultBean.getData();
                                    if (page == 1) {
                                        adapter.setNewData(list);
                                    } else {
                                        adapter.addData(list);
                                    }
                                    page++;
                                    smart_refresh.finishRefresh();
                                    smart_refresh.finishLoadMore();
                                    // Re-pointed after setNewData or addData so that list2 is the
                                    // adapter's current backing list.
                                    list2 = adapter.getData();
                                } else if (resultBean.getStatus() == 2) {
                                    smart_refresh.finishLoadMoreWithNoMoreData();
                                    smart_refresh.finishRefresh();
                                    if (page == 1) {
                                        adapter.setNewData(new ArrayList<TempCarOwnerRobBillBean.DataBean>());
                                        list2 = adapter.getData();
                                    }
                                    // The placeholder replaces the list only when nothing at all
                                    // is shown, not when a later page merely comes back empty.
                                    if (adapter.getData().size() == 0) {
                                        rl_temp_no_data.setVisibility(View.VISIBLE);
                                        smart_refresh.setVisibility(View.GONE);
                                        tv_temp_no_data.setText("暂无未完成订单！");
                                    }
                                }

                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            // On unparseable JSON the list is hidden and the empty-state text is
                            // shown, whatever rows were already loaded.
                            smart_refresh.setVisibility(View.GONE);
                            smart_refresh.finishRefresh();
                            smart_refresh.finishLoadMore();
                            rl_temp_no_data.setVisibility(View.VISIBLE);
                            tv_temp_no_data.setText("暂无未完成订单！");
                        }
                    }
                });
    }

    @Override
    public void initListener() {
        // Load-more calls initData with the page already advanced by the last success, while
        // refresh first rewinds to page 1.
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                initData();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen with this row's temp_id and request code 1002, which
                // onActivityResult checks on return.
                if (view.getId() == R.id.tv_check_order) {//查看订单
                    Intent intent = new Intent(getActivity(), UserFinishOrderDetailActivity.class);
                    intent.putExtra("temp_id", list2.get(position).getTemp_id());
                    startActivityForResult(intent, 1002);
                }
                // Deletion needs confirmation. The positive button passes the row's id, not its
                // temp_id, to deleteOrder.
                if (view.getId() == R.id.iv_delete) {
                    new ShowDialog(R.layout.dialog_delete_order).show(getActivity(), new ShowDialog.OnBottomClickListener() {
                        @Override
                        public void positive() {
                            deleteOrder(list2.get(position).getId());
                        }

                        @Override
                        public void negative() {

                        }
                    });

                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen reloads the list. autoRefresh runs onRefresh,
        // so the load restarts from page 1.
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            smart_refresh.autoRefresh();
        }
    }

    /**
     * Posts only the order id. Status 1 reports success and reloads from page 1, status -1 or a
     * parse error reports failure, and any other status shows nothing.
     */
    private void deleteOrder(String mid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", mid);
        OkHttpUtils.post()
                .url("https://www.freight.example/index.php/Api/User/delTempOrder")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(getActivity(), "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // This reply is parsed with fastjson, while the list uses Gson; any
                            // exception, including a null result, ends in the failure toast.
                            RResult rResult = JSON.parseObject(response, RResult.class);
                            if (rResult.getStatus() == 1) {
                                ToastUtils.showToast(getActivity(), "删除成功");
                                smart_refresh.autoRefresh();
                            } else if (rResult.getStatus() == -1) {
                                ToastUtils.showToast(getActivity(), "删除失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(getActivity(), "删除失败");
                        }

                    }
                });
    }

    @Override
    public void checkId(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void setListener() {

    }


    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied from a
        // container.
        View view = inflater.inflate(R.layout.fragment_order_msg, null);
        initview(view);
        setListener();
        return view;
    }

}
