/*
 * Shows a paged list of the user's temporary car-rental orders in a pull-to-refresh RecyclerView,
 * filtered by an order status that arrives as a String over EventBus. A status event maps the
 * label to a status code, clears the rows and starts a refresh. The refresh listener resets the
 * page to 1 and calls initData, which posts token, status, page and a page size of six, then
 * replaces or appends adapter rows and advances the page. Item buttons open the order detail
 * screen, whose OK result refreshes again, or confirm and send a delete, whose success also
 * refreshes.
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
import com.rendador.haoyunwang.activity.mine.RentCarOrderDetailActivity;
import com.rendador.haoyunwang.adapter.TemporaryRentCarAdapter;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.bean.TempRentCarBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 临时租车订单列表
 */

public class TemporaryRentCarFragment extends MyBaseFragment {
    public RecyclerView rv_order_msg;
    public SmartRefreshLayout smart_refresh;
    public Gson gson;
    /**
     * Holds only the page most recently returned by the server, or is emptied by a refresh; the
     * no-more-data branch checks its size to decide on the empty view.
     */
    public List<TempRentCarBean.DataBean> list = new ArrayList<>();
    /**
     * Starts as the adapter's backing list and is reassigned to adapter.getData() after each
     * successful load, so click positions index the rows actually shown.
     */
    public List<TempRentCarBean.DataBean> list2;
    public String token;
    public TemporaryRentCarAdapter adapter;

    /**
     * Next page to request; reset to 1 on refresh and incremented after each successful load.
     */
    public int page = 1;
    public RelativeLayout rl_temp_no_data;
    public TextView tv_temp_no_data;
    /**
     * Status filter sent to the server; the empty string is used for all orders.
     */
    public String order_num = "";


    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view_temp = inflater.inflate(R.layout.fragment_order_msg, null);
        initview(view_temp);
        return view_temp;
    }


    /**
     * Registers for EventBus here, paired with the unregister in onDestroy; the token is read
     * once, so a later login change is not picked up until the view is rebuilt.
     */
    private void initview(View v) {
        EventBus.getDefault().register(this);
        gson = new Gson();
        list2 = new ArrayList<>();
        smart_refresh = v.findViewById(R.id.smart_refresh);
        rv_order_msg = v.findViewById(R.id.rv_order_msg);
        rl_temp_no_data = v.findViewById(R.id.rl_temp_no_data);
        tv_temp_no_data = v.findViewById(R.id.tv_temp_no_data);
        token = SpUtils.getInstance().getString("token", "");
        adapter = new TemporaryRentCarAdapter(list2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_order_msg.setLayoutManager(linearLayoutManager);
        rv_order_msg.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getOrder_type(String o) {
        list.clear();
        list2.clear();
        adapter.notifyDataSetChanged();
        rl_temp_no_data.setVisibility(View.GONE);
        smart_refresh.setVisibility(View.VISIBLE);
        if ("所有订单".equals(o)) {
            order_num = "";
            tv_temp_no_data.setText("暂无租车订单！");
        } else if ("已完成".equals(o)) {
            order_num = "3";
            tv_temp_no_data.setText("暂无已完成订单！");
        } else if ("已取消".equals(o)) {
            order_num = "2";
            tv_temp_no_data.setText("暂无已取消订单！");
        } else if ("已过期".equals(o)) {
            order_num = "4";
            tv_temp_no_data.setText("暂无已过期订单！");
        } else if ("待抢单".equals(o)) {
            order_num = "1";
            tv_temp_no_data.setText("暂无待抢单订单！");
        }

        MyLog.e("bobo", "order_num" + order_num);

        // Page is not reset here; the triggered onRefresh sets it to 1 before calling initData.
        smart_refresh.autoRefresh(100, 200, 2f);
    }


    @Override
    public void initData() {
        HashMap<String, String> params_allorder = new HashMap<>();
        params_allorder.put("token", token);
        params_allorder.put("status", order_num);
        params_allorder.put("page", String.valueOf(page));
        // Fixed page size of six rows per request.
        params_allorder.put("rows", "6");
        PostFormBuilder alltemp = OkHttpUtils.post().url("https://www.rentapp.example/index.php/Api/User/userTemp").params(params_allorder);
        alltemp.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(getActivity(), "网络异常");
                // Both finish calls are made because this one request serves both pull-down
                // refresh and load-more.
                smart_refresh.finishRefresh();
                smart_refresh.finishLoadMore();
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "临时租订单-租车" + response);
                try {
                    TempRentCarBean tmpRentCarBean = gson.fromJson(response, TempRentCarBean.class);
                    if (tmpRentCarBean.getStatus() == 1) {
                        list = tmpRentCarBean.getData();
                        // Page 1 replaces the adapter's rows; later pages append. For example,
                        // refresh loads page 1 and sets page to 2, and the next load-more requests
                        // page 2 and appends it.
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

                    } else if (tmpRentCarBean.getStatus() == 2) {
                        smart_refresh.finishLoadMoreWithNoMoreData();
                        smart_refresh.finishRefresh();
                        // After a refresh list was cleared, so an empty first page shows the empty
                        // view; on load-more list still holds the previous page and the existing
                        // rows stay visible.
                        if (list.size() == 0) {
                            rl_temp_no_data.setVisibility(View.VISIBLE);
                            smart_refresh.setVisibility(View.GONE);
                        }

                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    smart_refresh.setVisibility(View.GONE);
                    smart_refresh.finishRefresh();
                    smart_refresh.finishLoadMore();
                    rl_temp_no_data.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void afterViewCreated(View view) {
        view.getId();
    }


    @Override
    public void initListener() {
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                if (list2.size() > 0) {
                    list2.clear();
                    adapter.notifyDataSetChanged();
                }
                if (list.size() > 0) {
                    list.clear();
                }
                initData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.tv_check_order) {
                    Intent intent = new Intent(getActivity(), RentCarOrderDetailActivity.class);
                    intent.putExtra("temp_id", list2.get(position).getTemp_id());
                    // Request code 1002 is matched in onActivityResult to refresh the list when
                    // the detail screen returns OK.
                    startActivityForResult(intent, 1002);
                }

                if (view.getId() == R.id.iv_delete) {
                    new ShowDialog(R.layout.dialog_delete_order).show(getActivity(), new ShowDialog.OnBottomClickListener() {
                        @Override
                        public void positive() {
                            // The delete request is sent and the row is removed locally right
                            // away, without waiting for the server's answer; a successful response
                            // then reloads from page 1.
                            deleteOrder(list2.get(position).getTemp_id());
                            list2.remove(list2.get(position));
                            TemporaryRentCarFragment.this.adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void negative() {

                        }
                    });
                }
            }
        });

    }

    // 删除订单
    private void deleteOrder(String temp_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("temp_id", temp_id);
        PostFormBuilder url = OkHttpUtils.post().url("https://www.rentapp.example/index.php/Api/User/delTemp");
        url.params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(getActivity(), "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Parsed with fastjson rather than Gson, and any exception, not only syntax
                    // errors, falls into the failure toast.
                    RResult rResult = JSON.parseObject(response, RResult.class);
                    if (rResult.getStatus() == 1) {
                        ToastUtils.showToast(getActivity(), "删除成功");
                        smart_refresh.autoRefresh(500, 300, 2f);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from the detail screen leave the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    smart_refresh.autoRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy rather than when the view is destroyed, so status events can
        // still reach this fragment while its view is gone.
        EventBus.getDefault().unregister(this);
    }
}
