/*
 * Shows expired orders page by page, with a delete action and a link to each order's details.
 * createView runs init, which builds the adapter around list2, then setListener, then triggers a
 * refresh. That order matters, because the refresh reaches initData only through the listener
 * registered just before. initData posts the token and page number: status 1 replaces or appends
 * rows, status 2 marks that no more data is left, and an unparseable body shows the "no expired
 * orders" message. Deleting removes the row at once and then asks the server to delete the order.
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
import com.rendador.haoyunwang.adapter.LongRentOutDateOrderAdapter;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.bean.NotFinishOrderBean;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 已过期订单
 */
public class OutDateFragment extends MyBaseFragment {
    public RecyclerView rv;
    /**
     * Holds only the last page received; its size decides whether a status-2 reply shows the empty
     * message.
     */
    public List<NotFinishOrderBean.DataBean> list = new ArrayList<>();
    /**
     * init overwrites this with the stored token, or "-1" when none is stored.
     */
    public String token = "";
    public SmartRefreshLayout smart_refresh;
    public LongRentOutDateOrderAdapter adapter;
    /**
     * Next page to request; each status-1 response increments it.
     */
    public int page = 1;
    public Gson gson;
    public RelativeLayout rl_no_data;
    /**
     * Re-pointed at the adapter's data after each successful load, so positions from item clicks
     * index the displayed rows.
     */
    public List<NotFinishOrderBean.DataBean> list2;
    public TextView tv_no_data;

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_msg, null);
        init(view);
        setListener();

        // Runs the first load through onRefresh, with page at 1.
        smart_refresh.autoRefresh();
        return view;
    }

    @Override
    public void onViewClick(View view) {
        view.getId();
    }

    private void init(View view) {
        gson = new Gson();
        token = SpUtils.getInstance().getString("token", "-1");
        rv = (RecyclerView) view.findViewById(R.id.rv_order_msg);
        smart_refresh = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);
        rl_no_data = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        list2 = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(linearLayoutManager);
        adapter = new LongRentOutDateOrderAdapter(list2);
        rv.setAdapter(adapter);

    }

    private void setListener() {

        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                // Re-enables load-more for a fresh start, since status 2 ends loading with no more
                // data.
                smart_refresh.setEnableLoadMore(true);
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
                switch (view.getId()) {
                    case R.id.iv_delete:
                        new ShowDialog(R.layout.dialog_delete_order).show(getActivity(), new ShowDialog.OnBottomClickListener() {
                            @Override
                            public void positive() {

                                // The order id is read before remove(position), because afterwards
                                // that position holds the next row.
                                delete_order(list2.get(position).getOrder_id());
                                // The row disappears right away, without waiting for the server; a
                                // successful delete then reloads the list.
                                adapter.remove(position);

                            }

                            @Override
                            public void negative() {

                            }
                        });


                        break;
                    case R.id.tv_check_order:

                        // Opens the order's details, labelled with the expired status text.
                        Intent intent = new Intent(getActivity(), CarSourceActivity.class);
                        intent.putExtra("order_id", list2.get(position).getOrder_id());
                        intent.putExtra("is_order", "已过期");
                        startActivity(intent);


                        break;

                }
            }
        });
    }

    //删除年月租
    private void delete_order(String order_id) {


        HashMap<String, String> params = new HashMap<>();
        // Only the order id is sent, with no token.
        params.put("order_id", order_id);

        OkHttpUtils.post().url("https://www.freight-app.example/index.php/Api/User/delOrder").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(getActivity(), "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("devlog", "年月租订单删除已过期-" + response);

                try {
                    RResult rResult = JSON.parseObject(response, RResult.class);
                    if (rResult.getStatus() == 1) {
                        ToastUtils.showToast(getActivity(), rResult.getMsg());
                        // A successful delete refreshes from page 1, so the list matches the
                        // server again.
                        smart_refresh.autoRefresh();
                    } else {
                        ToastUtils.showToast(getActivity(), rResult.getMsg());

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        // Asks for type "1" orders, six per page, from the page held in page.
        params.put("type", "1");
        params.put("page", String.valueOf(page));
        params.put("rows", "6");


        PostFormBuilder post = OkHttpUtils.post();
        PostFormBuilder url = post.url("https://www.freight-app.example/index.php/Api/User/userOrder");
        PostFormBuilder params1 = url.params(params);
        RequestCall build = params1.build();
        build.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(getActivity(), "网络异常");
                smart_refresh.finishRefresh();
                smart_refresh.finishLoadMore();
            }

            @Override
            public void onResponse(String response, int id) {

                MyLog.e("devlog", "年月租订单--已过期" + response);

                try {
                    NotFinishOrderBean notFinishOrderBean = gson.fromJson(response, NotFinishOrderBean.class);
                    if (notFinishOrderBean.getStatus() == 1) {
                        smart_refresh.setVisibility(View.VISIBLE);
                        rl_no_data.setVisibility(View.GONE);
                        list = notFinishOrderBean.getData();
                        // Trace: page 1 replaces the rows and page becomes 2; a load-more then
                        // sends page 2, appends it, and page becomes 3.
                        if (page == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }

                        page++;
                        smart_refresh.finishRefresh();
                        smart_refresh.finishLoadMore();

                        // The adapter can switch lists on setNewData, so list2 is read back to
                        // keep it aligned with the rows.
                        list2 = adapter.getData();

                    } else if (notFinishOrderBean.getStatus() == 2) {
                        // Unlike a plain finish, this marks the end of the data, so load-more
                        // stops until a refresh re-enables it.
                        smart_refresh.finishLoadMoreWithNoMoreData();
                        smart_refresh.finishRefresh();
                        // The empty message appears only when the last fetched page was empty;
                        // rows already shown stay visible otherwise.
                        if (list.size() == 0) {
                            rl_no_data.setVisibility(View.VISIBLE);
                            smart_refresh.setVisibility(View.GONE);
                            tv_no_data.setText("暂无已过期订单！");

                        }

                    }
                } catch (JsonSyntaxException e) {
                    // A parse failure shows the empty message even if rows were already loaded,
                    // and it leaves the refresh spinners as they are.
                    e.printStackTrace();
                    rl_no_data.setVisibility(View.VISIBLE);
                    smart_refresh.setVisibility(View.GONE);
                    tv_no_data.setText("暂无已过期订单！");
                }


            }
        });

    }

}
