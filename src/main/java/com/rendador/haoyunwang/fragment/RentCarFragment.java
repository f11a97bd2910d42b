/*
 * Shows the user's long-term rental orders for one status in a paged, pull-to-refresh list, and
 * lets the user open or delete each order. A status label posted on the EventBus sets order_num
 * and starts a refresh. The refresh listener resets page to 1 and calls initData, which posts
 * token, type, page and a row count of 6, then either replaces or appends the adapter's rows. list
 * holds only the latest page returned, while list2 tracks the adapter's full data and is what the
 * item click handlers index.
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
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.mine.LongRentOrderDetailActivity;
import com.rendador.haoyunwang.adapter.RentCarAdapter;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.bean.LongRentCarBean;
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
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RentCarFragment extends MyBaseFragment {

    /**
     * Holds only the rows of the most recently loaded page: it is replaced on each status 1
     * response and cleared on refresh, so its size shows whether the current query has returned
     * anything yet.
     */
    public List<LongRentCarBean.DataBean> list = new ArrayList<>();
    public SmartRefreshLayout smart_refresh;
    public RecyclerView rv_order_msg;
    public RelativeLayout rl_temp_no_data;
    public TextView tv_temp_no_data;
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only after a status 1
     * response, so a failed request asks for the same page again.
     */
    public int page = 1;
    public Gson gson;
    public RentCarAdapter adapter;
    public String token;
    /**
     * Starts as the adapter's backing list and is later reassigned to adapter.getData(), so click
     * positions and local removals act on the rows the adapter displays.
     */
    public List<LongRentCarBean.DataBean> list2;
    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_order_msg, null);
        initview(inflate);
        return inflate;
    }

    private void initview(View view) {
        // Registering while the view is built lets getOrder_type receive status labels from then
        // on; onDestroy unregisters.
        EventBus.getDefault().register(this);
        gson = new Gson();
        list2 = new ArrayList<>();

        smart_refresh = view.findViewById(R.id.smart_refresh);
        rv_order_msg = view.findViewById(R.id.rv_order_msg);

        rl_temp_no_data = view.findViewById(R.id.rl_temp_no_data);
        tv_temp_no_data = view.findViewById(R.id.tv_temp_no_data);
        tv_temp_no_data.setText("暂无进行中订单！");
        token = SpUtils.getInstance().getString("token", "");
        adapter = new RentCarAdapter(list2);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv_order_msg.setLayoutManager(manager);
        rv_order_msg.setAdapter(adapter);
    }
    /**
     * Type code sent as the type parameter. It defaults to "0", the same code the in-progress
     * label maps to, which matches the empty text set in initview.
     */
    public String order_num="0";
    /**
     * Receives a status label, clears the shown rows, maps the label to a type code and matching
     * empty-state text, then starts a refresh. For example, the expired label gives order_num "1",
     * and autoRefresh fires onRefresh, which resets page and calls initData with type 1. A label
     * matching none of the four branches keeps the previous code and text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getOrder_type(String order_state) {

        list.clear();
        list2.clear();
        adapter.notifyDataSetChanged();
        rl_temp_no_data.setVisibility(View.GONE);
        smart_refresh.setVisibility(View.VISIBLE);

        if ("已过期".equals(order_state)){
            order_num="1";
            tv_temp_no_data.setText("暂无已过期订单！");
        }else if ("进行中".equals(order_state)){
            order_num="0";
            tv_temp_no_data.setText("暂无进行中订单！");
        }else if ("已完结".equals(order_state)){
            order_num="2";
            tv_temp_no_data.setText("暂无已完结订单！");
        }else if ("已取消".equals(order_state)){
            order_num="3";
            tv_temp_no_data.setText("暂无已取消订单！");
        }
        MyLog.e("bobo","order_state"+order_num);
        smart_refresh.autoRefresh(100,200,2);
    }

    /**
     * Requests one page of 6 orders for order_num. On status 1, page 1 replaces the adapter data
     * and later pages append to it, then page advances; status 2 ends paging with no more data.
     * Network errors, malformed JSON and statuses 1 and 2 finish the refresh indicator; other
     * statuses leave it running.
     */
    @Override
    public void initData() {

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("type", order_num);
        params.put("page", String.valueOf(page));
        params.put("rows", "6");
        OkHttpUtils.post().url("https://api.carrental.example/index.php/Api/User/userOrder").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(getActivity(), "网络异常");
                smart_refresh.finishRefresh();
                smart_refresh.finishLoadMore();
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "车主-年月租订单-租车" + response);
                try {
                    LongRentCarBean longRentCarBean = gson.fromJson(response, LongRentCarBean.class);
                    if (longRentCarBean.getStatus() == 1) {
                        list = longRentCarBean.getData();
                        if (page == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        page++;
                        smart_refresh.finishRefresh();
                        smart_refresh.finishLoadMore();
                        list2 = adapter.getData();
                        rl_temp_no_data.setVisibility(View.GONE);
                        smart_refresh.setVisibility(View.VISIBLE);
                    } else if (longRentCarBean.getStatus() == 2) {

                        smart_refresh.finishLoadMoreWithNoMoreData();
                        smart_refresh.finishRefresh();
                        // Example: a refresh clears list, so a status 2 on page 1 finds size 0 and
                        // shows the placeholder. On page 3, list still holds page 2's rows, so the
                        // loaded rows stay visible.
                        if (list.size() == 0) {
                            rl_temp_no_data.setVisibility(View.VISIBLE);
                            smart_refresh.setVisibility(View.GONE);
                        }

                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // An unparsable response hides the list and shows the placeholder instead.
                    smart_refresh.setVisibility(View.GONE);
                    smart_refresh.finishRefresh();
                    smart_refresh.finishLoadMore();
                    rl_temp_no_data.setVisibility(View.VISIBLE);
                }
            }

        });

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
                // Restarting at page 1 makes initData call setNewData instead of addData. The
                // lists are cleared first, so the empty-state check sees size 0 if nothing comes
                // back.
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

        // The detail button opens the order detail screen with the row's order_id. The delete icon
        // asks for confirmation in a dialog first.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.btn_detail) {
                Intent intent = new Intent(getActivity(), LongRentOrderDetailActivity.class);
                intent.putExtra("order_id", list2.get(position).getOrder_id());
                startActivity(intent);
            }
            if (view.getId() == R.id.iv_delete) {
                ShowDialog showDialog = new ShowDialog(R.layout.dialog_delete_order);
                showDialog.show(getActivity(), new ShowDialog.OnBottomClickListener() {
                    @Override
                    public void positive() {
                        // Sends the delete request and removes the row locally at once; when the
                        // server reports success, deleteOrder also starts a full refresh from page
                        // 1.
                        deleteOrder(list2.get(position).getOrder_id());
                        list2.remove(list2.get(position));
                        RentCarFragment.this.adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void negative() {

                    }
                });

            }

        });

    }
    /**
     * Posts order_id to the delete endpoint. Status 1 shows a success toast and triggers
     * autoRefresh; status -1 or an unparsable response shows a failure toast; other statuses do
     * nothing.
     */
    private void deleteOrder(String order_id) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        OkHttpUtils.post().url("https://api.carrental.example/index.php/Api/User/delOrder").params(params).build().execute(new StringCallback() {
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
                        smart_refresh.autoRefresh(500,300,2);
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
    public void initView(View v) {
        v.getId();
    }

    /**
     * Reloads the list through autoRefresh only when a result for request code 1002 comes back
     * with RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == 1002){
                smart_refresh.autoRefresh();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
