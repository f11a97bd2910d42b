/*
 * Shows a paged, pull-to-refresh list of temporary-rental orders from the carTemp endpoint, always
 * sending status 3 and six rows per page. Pull-up and pull-down both go through initData, which
 * posts the current page. Each successful response either replaces the adapter's rows (page 1) or
 * appends to them, then advances page. list2 is kept pointing at the adapter's data, and the item
 * click handlers read rows from it by position. Confirming a delete removes the row locally and
 * asks the server to delete it; on success a refresh reloads from page 1.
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
import com.rendador.haoyunwang.activity.mine.FinishOrderDetailActivity;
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
 * description：订单信息
 */
public class TemporaryRentRobBillFragment extends MyBaseFragment {
    public SmartRefreshLayout smart_refresh;
    public RecyclerView rv_order_msg;
    public TemporaryRentRobBillAdapter adapter;
    public RelativeLayout rl_temp_rob;
    public Gson gson;
    public String token;
    /**
     * Reassigned to the data of each successful page, so it holds the latest page rather than
     * everything shown.
     */
    public List<TempCarOwnerRobBillBean.DataBean> list = new ArrayList<>();
    /**
     * Starts as the empty list given to the adapter's constructor. After each successful page it
     * is set to adapter.getData(), so position lookups in the click listener match the rows on
     * screen. Its size also decides whether the empty-state layout appears.
     */
    public List<TempCarOwnerRobBillBean.DataBean> list2;
    /**
     * The 1-based next page to request: reset to 1 on refresh and incremented after each
     * successful load. Example: after a refresh loads page 1, page becomes 2, so the next pull-up
     * sends page=2.
     */
    public int page = 1;


    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_msg, null);
        initview(view);
        return view;
    }

    /**
     * initListener attaches listeners to smart_refresh and adapter, so both must be created here
     * first. The token is read only once, when the view is built.
     */
    private void initview(View view) {
        gson = new Gson();
        list2 = new ArrayList<>();
        rv_order_msg = view.findViewById(R.id.rv_order_msg);
        smart_refresh = view.findViewById(R.id.smart_refresh);
        rl_temp_rob = view.findViewById(R.id.rl_temp_rob);
        token = SpUtils.getInstance().getString("token", "");
        // The adapter starts over list2, which stays empty until the first response arrives.
        adapter = new TemporaryRentRobBillAdapter(list2);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv_order_msg.setLayoutManager(manager);
        rv_order_msg.setAdapter(adapter);
    }

    @Override
    public void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("status", "3");
        params.put("page", page + "");
        params.put("rows", "6");
        // Refresh and load-more both end here, and the only difference between them is the page
        // value sent.
        OkHttpUtils.post().url("https://www.rentals.example/index.php/Api/User/carTemp").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both indicators are closed so the layout does not stay in its loading state.
                // page is not advanced, so the next attempt asks for the same page again.
                ToastUtils.showToast(getActivity(), "网络异常");
                smart_refresh.finishRefresh();
                smart_refresh.finishLoadMore();
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("rentlog", "临时租-车主抢单列表-" + response);
                try {
                    TempCarOwnerRobBillBean bean = gson.fromJson(response, TempCarOwnerRobBillBean.class);
                    if (bean != null) {
                        // Status 1 carries a page of rows. Status 2 closes the indicators and,
                        // only when nothing has been loaded yet, swaps the list for the
                        // empty-state layout.
                        if (bean.getStatus() == 1) {
                            list = bean.getData();
                            // Page 1, as after a refresh, replaces whatever the adapter shows;
                            // later pages are appended below the existing rows.
                            if (page == 1) {
                                adapter.setNewData(list);
                            } else {
                                adapter.addData(list);
                            }
                            // Advanced only after a status-1 response, so failures and status 2
                            // leave the next request on the same page.
                            page++;
                            smart_refresh.finishRefresh();
                            smart_refresh.finishLoadMore();
                            // Re-synced with the adapter's list so that the click listener and the
                            // emptiness check under status 2 see the rows actually displayed.
                            list2 = adapter.getData();
                        } else if (bean.getStatus() == 2) {
                            smart_refresh.finishLoadMore();
                            smart_refresh.finishRefresh();
                            // An empty later page keeps the rows already loaded on screen; the
                            // empty-state view appears only when nothing was ever loaded.
                            if (list2.size() == 0) {
                                rl_temp_rob.setVisibility(View.VISIBLE);
                                smart_refresh.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // A malformed response hides the list and shows the empty-state layout, even
                    // when earlier pages had loaded.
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
                // Reset before initData so the request asks for the first page and its response
                // replaces the rows instead of appending. autoRefresh calls made in deleteOrder
                // also arrive here.
                page = 1;
                if (list2.size() > 0) {
                    list2.clear();
                    // Once a page has loaded, list2 is the adapter's own list, so clearing it
                    // empties the adapter, which is then told to redraw.
                    adapter.notifyDataSetChanged();
                }
                if (list.size() > 0) {
                    list.clear();
                }
                initData();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes list2, which after a load is the adapter's data, so the extras
                // describe the tapped row.
                if (view.getId() == R.id.tv_check_order) {
                    Intent intent = new Intent(getActivity(), FinishOrderDetailActivity.class);
                    intent.putExtra("temp_id",list2.get(position).getTemp_id());
                    intent.putExtra("paddress",list2.get(position).getPaddress());
                    intent.putExtra("address",list2.get(position).getAddress());

                    startActivity(intent);
                }
                if (view.getId() == R.id.iv_delete) {
                    new ShowDialog(R.layout.dialog_delete_order).show(getActivity(), new ShowDialog.OnBottomClickListener() {
                        @Override
                        public void positive() {
                            // The id is read before adapter.remove runs, because the removal
                            // shifts which row sits at position.
                            final String id = list2.get(position).getId();
                            deleteOrder(id);
                            // The row is removed locally at once, without waiting for
                            // deleteOrder's reply; a successful delete then refreshes the whole
                            // list anyway.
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
     * Posts only the row id to delTempOrder. On status 1, autoRefresh fires the onRefresh
     * listener, which resets page and reloads. Status -1, a parse error, or a null result whose
     * getStatus call throws all show the failure toast; other statuses show nothing.
     */
    private void deleteOrder(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        OkHttpUtils.post().url("https://www.rentals.example/index.php/Api/User/delTempOrder").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(getActivity(), "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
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
}
