/*
 * Shows the user's completed orders in a pull-to-refresh list that pages six rows at a time and
 * lets each row be deleted or opened in CarSourceActivity. initView builds the views, attaches
 * listeners and starts a refresh; the refresh and load-more callbacks both go through initData.
 * initData posts the current page and either replaces or appends the adapter's rows. The page
 * counter and list2 are shared between the network callbacks and the click handlers, so row
 * positions always index the adapter's current data.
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

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.mine.CarSourceActivity;
import com.rendador.haoyunwang.adapter.LongRentFinishOrderAdapter;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.bean.NotFinishOrderBean;
import com.rendador.haoyunwang.bean.RResult;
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

public class FinishOrderFragment extends MyBaseFragment {

    public RecyclerView rv;
    public SmartRefreshLayout smart_refresh;
    public LongRentFinishOrderAdapter adapter;
    public RelativeLayout rl_no_data;
    public TextView tv_no_data;
    public TextView tv_keep_up;
    /**
     * Points at the adapter's backing list; click handlers read order ids from it by row position.
     */
    public List<NotFinishOrderBean.DataBean> list2;
    /**
     * Holds only the most recently received page, not the accumulated rows.
     */
    public List<NotFinishOrderBean.DataBean> list = new ArrayList<>();
    public Gson gson;

    public String token = "";
    /**
     * Next page to request; 1 means the response replaces the list rather than appending to it.
     */
    public int page = 1;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_msg, null);
        init(view);
        setListener();
        // Fires onRefresh, so the first page is loaded as soon as the view exists.
        smart_refresh.autoRefresh();
        return view;
    }

    private void init(View view) {
        gson = new Gson();
        // Read once here, so a token changed later is only picked up when the view is rebuilt.
        token = SpUtils.getInstance().getString("token", "-1");
        rv = view.findViewById(R.id.rv_order_msg);
        smart_refresh = view.findViewById(R.id.smart_refresh);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        tv_keep_up = view.findViewById(R.id.tv_keep_up);
        list2 = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        adapter = new LongRentFinishOrderAdapter(list2);
        rv.setAdapter(adapter);
    }

    private void setListener() {
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before initData so the request asks for page 1 and the response replaces
                // the rows; load-more is re-enabled because a status-2 reply may have switched it
                // off.
                page = 1;
                smart_refresh.setEnableLoadMore(true);
                initData();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                ShowDialog showDialog;
                switch (view.getId()) {
                    case R.id.iv_delete:
                        showDialog = new ShowDialog(R.layout.dialog_delete_order);
                        showDialog.show(getActivity(), new ShowDialog.OnBottomClickListener() {
                            @Override
                            public void positive() {
                                // The id is read before adapter.remove so it belongs to the tapped
                                // row; removing first would shift the list and send the next row's
                                // id. The row disappears at once, without waiting for the server's
                                // answer.
                                delete_order(list2.get(position).getOrder_id());
                                adapter.remove(position);
                            }

                            @Override
                            public void negative() {

                            }
                        });
                        break;
                    case R.id.tv_check_order:
                        Intent intent = new Intent(getActivity(), CarSourceActivity.class);
                        intent.putExtra("order_id", list2.get(position).getOrder_id());
                        // Passes the completed-status label along with the order id to
                        // CarSourceActivity.
                        intent.putExtra("is_order", "已完成");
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
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("type", "2");
        map.put("page", String.valueOf(page));
        // Page size is fixed at six rows; the type is fixed at 2.
        map.put("rows", "6");
        OkHttpUtils.post().url("https://www.api.example/index.php/Api/User/userOrder").params(map)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(getActivity(), "网络异常");
                // Both are finished because the failed request may have come from either gesture.
                smart_refresh.finishRefresh();
                smart_refresh.finishLoadMore();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    NotFinishOrderBean notFinishOrderBean = gson.fromJson(response, NotFinishOrderBean.class);
                    if (notFinishOrderBean.getStatus() == 1) {
                        smart_refresh.setVisibility(View.VISIBLE);
                        rl_no_data.setVisibility(View.GONE);
                        list = notFinishOrderBean.getData();
                        // After a refresh page is 1, so the rows are replaced and page becomes 2;
                        // the next load-more then sends page 2, appends it, and page becomes 3.
                        if (page == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        page++;
                        smart_refresh.finishRefresh();
                        smart_refresh.finishLoadMore();
                        // Re-synced because setNewData can swap the adapter's backing list, which
                        // would leave list2 pointing at stale rows.
                        list2 = adapter.getData();
                    } else if (notFinishOrderBean.getStatus() == 2) {
                        smart_refresh.finishLoadMoreWithNoMoreData();
                        smart_refresh.finishRefresh();
                        // Checks the last page received, so the empty view appears when no page in
                        // this session has returned rows, for example when the first request
                        // already gets status 2.
                        if (list.size() == 0) {
                            rl_no_data.setVisibility(View.VISIBLE);
                            smart_refresh.setVisibility(View.GONE);
                            tv_no_data.setText("暂无已完成订单！");
                            tv_keep_up.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    rl_no_data.setVisibility(View.VISIBLE);
                    smart_refresh.setVisibility(View.GONE);
                    tv_no_data.setText("暂无已完成订单！");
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

    /**
     * Listeners are attached in setListener, called from initView.
     */
    @Override
    public void initListener() {
    }

    /**
     * Asks the server to delete one order and, on status 1, shows the server's message and reloads
     * from page 1, so the list matches the server again.
     */
    private void delete_order(String order_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        OkHttpUtils.post().url("https://www.api.example/index.php/Api/User/delOrder").params(map)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(getActivity(), "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("devtag", "年月租订单删除已完成-" + response);
                try {
                    RResult result = JSON.parseObject(response, RResult.class);
                    if (result.getStatus() == 1) {
                        ToastUtils.showToast(getActivity(), result.getMsg());
                        smart_refresh.autoRefresh();
                    } else {
                        ToastUtils.showToast(getActivity(), result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
