/*
 * Lists the user's system messages (message type 2) from the allMsg endpoint six at a time.
 * Pull-to-refresh restarts at page 1, and load-more appends the next page. initData is the single
 * loader: the page field decides whether a reply replaces or extends the adapter's rows, and it is
 * advanced after each successful page. Tapping a row posts a read receipt to reMsg and then opens
 * the message detail screen for a result, while tapping its delete icon confirms in a dialog and
 * posts to delMsg. A successful delete and an OK result from the detail screen both trigger an
 * automatic refresh, which reloads from page 1.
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
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统消息Fragment
 */

public class SystemMsgFragment extends MyBaseFragment {

    public OrderMsgAdapter adapter;
    /**
     * Holds only the most recently fetched page, not every row shown. The empty-page tests in
     * initData check this list.
     */
    public List<MsgBean.ResultBean.ResBean> list = new ArrayList<>();
    /**
     * The adapter's rows across all loaded pages. Read, delete and the detail extras all look up
     * items here by position.
     */
    public List<MsgBean.ResultBean.ResBean> list2;
    public RecyclerView rv_order_msg;
    /**
     * Next page to request: reset to 1 by refresh and incremented after each page with status 1.
     */
    public int page = 1;//页码从1开始
    public String token;
    public SmartRefreshLayout smart_refresh;
    public Gson gson;
    public RelativeLayout rl_msg_empty;

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_msg, null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        // list2 is created before the adapter so the adapter is built on this same instance.
        list2 = new ArrayList<>();
        rv_order_msg = (RecyclerView) view.findViewById(R.id.rv_order_msg);
        smart_refresh = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);
        rl_msg_empty = (RelativeLayout) view.findViewById(R.id.rl_msg_empty);
        gson = new Gson();
        token = SpUtils.getInstance().getString("token", "");
        adapter = new OrderMsgAdapter(list2);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv_order_msg.setLayoutManager(manager);
        rv_order_msg.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Each call asks for the page held in the page field with six rows, and the same call
        // serves both refresh and load-more.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("type", "2"); //类型 系统消息:2
        map.put("page", page + "");
        map.put("rows", "6");//每页条数
        OkHttpUtils.post()
                .url("https://www.freight.example/index.php/Api/User/allMsg")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(getActivity(), "网络异常");
                        smart_refresh.finishRefresh();
                        smart_refresh.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("devlog", "系统消息-未读" + response);
                        try {
                            MsgBean sm = gson.fromJson(response, MsgBean.class);
                            if (sm.getStatus() == 1) {  //请求成功 有消息
                                smart_refresh.setVisibility(View.VISIBLE);
                                rl_msg_empty.setVisibility(View.GONE);
                                list = sm.getResult().getRes();
                                // For example, page 1 returns 6 messages, setNewData shows them
                                // and page becomes 2. Load-more then returns 3, addData appends
                                // them for 9 rows in all, and page becomes 3.
                                if (page == 1) adapter.setNewData(list);
                                else adapter.addData(list);
                                page++;
                                // Re-read after every page so that list2 covers all appended rows
                                // for position lookups.
                                list2 = adapter.getData();
                                smart_refresh.finishRefresh();
                                smart_refresh.finishLoadMore();
                            } else if (sm.getStatus() == 2) {//没消息了
                                smart_refresh.finishLoadMore();
                                smart_refresh.finishRefresh();
                                if (list.size()==0){
                                    rl_msg_empty.setVisibility(View.VISIBLE);
                                    smart_refresh.setVisibility(View.GONE);
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            // A malformed reply is handled like status 2: the indicators stop, and
                            // the empty page appears if list is still empty.
                            e.printStackTrace();
                            smart_refresh.finishLoadMore();
                            smart_refresh.finishRefresh();
                            if (list.size()==0){
                                rl_msg_empty.setVisibility(View.VISIBLE);
                                smart_refresh.setVisibility(View.GONE);
                            }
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
                // Resetting page before initData makes the reply replace the rows rather than
                // append to them.
                page = 1;
                initData();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Only the delete icon among the row's child views is handled.
                if (id == R.id.iv_delete) {
                    deleteMsg(position);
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

    /**
     * 读取消息
     */
    private void read_msg(int position) {
        // Skips a position past the end of list2, so a tap that lands while the rows are being
        // swapped does not index out of range.
        if (list2.size() <= position) {
            return;
        }
        // The progress dialog stays up until the read request ends, whether it fails or succeeds.
        ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("读取中...");
        pd.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", SpUtils.getInstance().getString("user_id", ""));
        map.put("msg_id", String.valueOf(list2.get(position).getMsg_id()));
        OkHttpUtils.post()
                .url("https://www.freight.example/index.php/Api/User/reMsg")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        pd.dismiss();
                        ToastUtils.showToast(getActivity(), "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        pd.dismiss();
                        // The body is not parsed, so any reply opens the detail. The bounds check
                        // is repeated because the rows can change while the request is in flight.
                        if (list2.size() <= position) {
                            return;
                        }
                        Intent i = new Intent(getActivity(), MyMessageDetailActivity.class);
                        i.putExtra("content", list2.get(position).getContent());
                        i.putExtra("msg_type", list2.get(position).getOrder_type());
                        i.putExtra("push_time", list2.get(position).getPublic_time());
                        i.putExtra("msg_id", list2.get(position).getMsg_id());
                        // The string event read_sys_msg is posted on the default EventBus before
                        // the detail screen opens, so subscribers elsewhere can react to the read.
                        EventBus.getDefault().post("read_sys_msg");
                        // Request code 1001 is matched in onActivityResult, which reloads the list
                        // when the detail screen returns RESULT_OK.
                        startActivityForResult(i, 1001);
                    }
                });

    }

    @Override
    public void onViewCreated(View view) {

    }

    /**
     * 删除消息
     */
    private void deleteMsg(int position) {
        // show2 supplies the confirm and cancel labels, and nothing is sent unless the user
        // confirms.
        new ShowDialog(R.layout.dialog_delete_msg).show2(getActivity(), "确定", "取消", new ShowDialog.OnBottomClickListener() {
            @Override
            public void positive() {
                // The position was captured when the icon was tapped, so it is checked against
                // list2 again once the dialog is confirmed.
                if (list2.size() <= position) {
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("user_id", SpUtils.getInstance().getString("user_id", ""));
                map.put("msg_id", list2.get(position).getMsg_id());
                OkHttpUtils.post()
                        .url("https://www.freight.example/index.php/Api/User/delMsg")
                        .params(map)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtils.showToast(getActivity(), "网络异常");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                MyLog.e("devlog", "删除系统消息返回-" + response);
                                try {
                                    // The reply is parsed with fastjson into RResult, and any
                                    // status other than 1 only shows the server's message.
                                    RResult r = JSON.parseObject(response, RResult.class);
                                    if (r.getStatus() == 1) {
                                        ToastUtils.showToast(getActivity(), r.getMsg());
                                        // autoRefresh runs onRefresh, which resets page to 1 and
                                        // reloads, so the deleted message drops out of the list.
                                        smart_refresh.autoRefresh();
                                    } else {
                                        ToastUtils.showToast(getActivity(), r.getMsg());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }

            @Override
            public void negative() {
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //已经读完数据了
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            smart_refresh.setEnableLoadMore(true);
            smart_refresh.setEnableRefresh(true);
            // Refresh and load-more are switched on and page is reset before the automatic
            // refresh, which then runs onRefresh and loads page 1 again.
            page = 1;
            smart_refresh.autoRefresh(50, 100, 2);
        }
    }
}
