/*
 * Loads the user's order messages a page at a time, and lets the user delete a message after
 * confirming or open one in a detail screen, which marks it read on the server. createView runs
 * initview, which builds the adapter around list2; initListener then connects pull-to-refresh and
 * load-more to initData and needs createView to have run first, since it uses smart_refresh and
 * adapter. Each successful load points list2 at the adapter's data, so the delete and read
 * handlers look items up in the same list the rows show. Coming back from the detail screen with
 * RESULT_OK on request 1002 reloads from page 1.
 */
package com.rendador.haoyunwang.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.rendador.haoyunwang.activity.MyMessageDetailActivity;
import com.rendador.haoyunwang.adapter.OrderMsgAdapter;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.bean.MsgBean;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 订单 未读消息Fragment
 */
public class OrderMsgFragment extends MyBaseFragment {
    public RecyclerView rv_order_msg;
    /**
     * Holds only the most recently received page, not every loaded row; the status-2 and
     * parse-error branches test its size to decide whether to show the empty view.
     */
    public List<MsgBean.ResultBean.ResBean> list = new ArrayList<>();
    /**
     * Next page to request; it advances only after a status-1 response.
     */
    public int page = 1;
    public Gson gson;
    public String user_id;
    public String token;
    public OrderMsgAdapter adapter;
    /**
     * Points to the adapter's backing list after each load, so click positions index it directly.
     */
    public List<MsgBean.ResultBean.ResBean> list2;
    public SmartRefreshLayout smart_refresh;
    public RelativeLayout rl_msg_empty;

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_msg, null);
        initview(view);

        return view;
    }

    @Override
    public void onViewClick(View view) {
        view.getId();
    }

    @Override
    public void initListener() {

        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response replace the adapter's data instead of
                // appending to it.
                page = 1;
                initData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Keeps page as is: it was already advanced past the last page that loaded.
                initData();

            }
        });


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // Passes the adapter position; deleteMsg checks it again against list2
                        // once the user confirms.
                        deleteMsg(position);
                        break;
                }
            }
        });


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                read_msg(position);


            }
        });


    }

    @Override
    public void initData() {

        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("type", "1");
        params.put("page", String.valueOf(page));
        // Requests type "1" messages, six rows per page.
        params.put("rows", "6");


        PostFormBuilder post = OkHttpUtils.post();
        PostFormBuilder url = post.url("https://www.freight-app.example/index.php/Api/User/allMsg");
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
                MyLog.e("devlog", "订单消息-未读" + response);

                try {
                    MsgBean msgBean = gson.fromJson(response, MsgBean.class);
                    if (msgBean.getStatus() == 1) {
                        smart_refresh.setVisibility(View.VISIBLE);
                        rl_msg_empty.setVisibility(View.GONE);
                        // Trace: a refresh sends page 1, setNewData shows its rows, and page
                        // becomes 2; a later load-more sends page 2, addData appends, and page
                        // becomes 3.
                        list = msgBean.getResult().getRes();
                        if (page == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }

                        page++;
                        // The adapter may hold a different list after setNewData, so list2 is
                        // re-read here to keep click positions pointing at what is displayed.
                        list2 = adapter.getData();
                        smart_refresh.finishRefresh();
                        smart_refresh.finishLoadMore();


                    } else if (msgBean.getStatus() == 2) {
                        // Status 2 ends both spinners without touching the rows already shown.
                        smart_refresh.finishLoadMore();
                        smart_refresh.finishRefresh();
                        // Shows the empty view only when the last received page was empty, for
                        // example a first load with no messages.
                        if (list.size() == 0) {
                            rl_msg_empty.setVisibility(View.VISIBLE);
                            smart_refresh.setVisibility(View.GONE);
                        }


                    }
                } catch (JsonSyntaxException e) {
                    // A body that Gson cannot parse is handled like status 2: spinners stop, and
                    // the empty view appears only if list is empty.
                    e.printStackTrace();
                    smart_refresh.finishLoadMore();
                    smart_refresh.finishRefresh();
                    if (list.size() == 0) {
                        rl_msg_empty.setVisibility(View.VISIBLE);
                        smart_refresh.setVisibility(View.GONE);
                    }
                }


            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1002 is the request code read_msg uses to start the detail screen, so this runs only
        // after a message was opened and its screen finished with RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            smart_refresh.setEnableLoadMore(true);
            smart_refresh.setEnableRefresh(true);
            page = 1;

            // Starts the refresh animation, which calls onRefresh and so reloads page 1.
            smart_refresh.autoRefresh(50, 100, 2.0f);

        }

    }

    private void initview(View view) {
        // The adapter wraps this empty list until the first response arrives.
        list2 = new ArrayList<>();
        user_id = SpUtils.getInstance().getString("user_id", "");
        rv_order_msg = view.findViewById(R.id.rv_order_msg);
        smart_refresh = view.findViewById(R.id.smart_refresh);
        rl_msg_empty = view.findViewById(R.id.rl_msg_empty);
        gson = new Gson();
        // Missing preferences give empty strings for token and user_id; both are sent unchanged in
        // every request.
        token = SpUtils.getInstance().getString("token", "");

        adapter = new OrderMsgAdapter(list2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_order_msg.setLayoutManager(linearLayoutManager);
        rv_order_msg.setAdapter(adapter);


    }

    //删除消息
    private void deleteMsg(final int position) {

        // The delete request is sent only from positive(); negative() does nothing.
        new ShowDialog(R.layout.dialog_delete_msg).show2(getActivity(), "确定", "取消", new ShowDialog.OnBottomClickListener() {
            @Override
            public void positive() {


                // The list may have been replaced by a reload while the dialog was open, so a
                // stale position is ignored instead of throwing.
                if (position < list2.size()) {

                    HashMap<String, String> params = new HashMap<>();
                    params.put("token", token);
                    params.put("user_id", user_id);
                    params.put("msg_id", list2.get(position).getMsg_id());
                    OkHttpUtils.post().url("https://www.freight-app.example/index.php/Api/User/delMsg").params(params).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showToast(getActivity(), "网络异常");
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            try {
                                RResult rResult = JSON.parseObject(response, RResult.class);
                                if (rResult.getStatus() == 1) {
                                    ToastUtils.showToast(getActivity(), rResult.getMsg());
                                    // On success, a refresh reloads page 1 from the server, and
                                    // the deleted message drops out of the list that way rather
                                    // than being removed locally.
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
            }

            @Override
            public void negative() {

            }
        });
    }

    private void read_msg(final int position) {

        // Ignores clicks whose position is past the current list, which can happen while data is
        // being reloaded.
        if (list2.size() <= position) {
            return;
        }


        // The dialog blocks further taps until the read request returns; both callbacks dismiss
        // it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("读取中...");
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("user_id", SpUtils.getInstance().getString("user_id", ""));
        params.put("msg_id", String.valueOf(list2.get(position).getMsg_id()));
        OkHttpUtils.post().url("https://www.freight-app.example/index.php/Api/User/reMsg").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progressDialog.dismiss();
                ToastUtils.showToast(getActivity(), "网络异常");

            }

            @Override
            public void onResponse(String response, int id) {
                progressDialog.dismiss();
                // Checked again because list2 may have changed while the request was running; the
                // detail screen opens only after the server replies, whatever the reply says.
                if (position < list2.size()) {

                    Intent intent = new Intent(getActivity(), MyMessageDetailActivity.class);
                    intent.putExtra("content", list2.get(position).getContent());
                    intent.putExtra("msg_type", list2.get(position).getOrder_type());
                    intent.putExtra("push_time", list2.get(position).getPublic_time());
                    intent.putExtra("msg_id", list2.get(position).getMsg_id());
                    intent.putExtra("temp_id", list2.get(position).getOrder_id());
                    // Besides the individual fields, the whole item is sent as Gson JSON under
                    // "data".
                    intent.putExtra("data", gson.toJson(list2.get(position)));

                    // Posts the plain string "read_order_msg" on the default EventBus for any
                    // subscriber that tracks unread counts.
                    EventBus.getDefault().post("read_order_msg");
                    // Request code 1002 brings control back to onActivityResult, which refreshes
                    // the list.
                    startActivityForResult(intent, 1002);
                }

            }
        });

    }
}
