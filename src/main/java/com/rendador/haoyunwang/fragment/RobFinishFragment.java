/*
 * Shows a list of order records fetched with type 1, and lets the user view a record, view its
 * order requirements or delete it. createView inflates the layout, and initMyview sets up the
 * views, token, Gson, layout manager and an empty list, all of which initData relies on. Each
 * status 1 load builds a fresh adapter over the returned rows and wires its item-child click
 * listener, so clicks index the list from the latest load. A successful delete calls initData
 * again, which rebuilds the adapter from the server's current data.
 */
package com.rendador.haoyunwang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.mine.CarSourceMessageActivity;
import com.rendador.haoyunwang.activity.mine.OrderRequireActivity;
import com.rendador.haoyunwang.adapter.RobFinishRecordAdapter;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.bean.RecordBeanNew;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class RobFinishFragment extends MyBaseFragment {

    public RecyclerView rv_record;
    public LinearLayoutManager manager;
    public RobFinishRecordAdapter adapter;
    public String token;
    public RelativeLayout rl_no_data;
    public TextView tv_no_data;
    /**
     * Replaced by each status 1 response. It starts empty so it is non-null before the first load.
     */
    public List<RecordBeanNew.ResultBean> list;
    public Gson gson;

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.fragment_rob_finish, null);
        initMyview(inflate);
        return inflate;
    }


    /**
     * Posts the token with type "1" and no paging parameters, so the whole record list comes in
     * one response. Status 1 shows the list and installs a new adapter with the shared manager,
     * and status -1 shows the no-data view. Other statuses and parse errors leave the screen
     * unchanged, and network errors only show a toast.
     */
    @Override
    public void initData() {

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("type", "1");
        OkHttpUtils.post().url("https://api.carrental.example/index.php/Api/User/orderInfo").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(getActivity(), "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "年月租抢单记录——已完成" + response);
                try {
                    RecordBeanNew recordBeanNew = gson.fromJson(response, RecordBeanNew.class);
                    if (recordBeanNew.getStatus() == 1) {
                        rl_no_data.setVisibility(View.GONE);
                        rv_record.setVisibility(View.VISIBLE);
                        list = recordBeanNew.getResult();
                        // A new adapter per load means the listener below is attached again each
                        // time. It captures list, which now refers to this response's rows.
                        adapter = new RobFinishRecordAdapter(list);
                        rv_record.setAdapter(adapter);
                        rv_record.setLayoutManager(manager);

                        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                switch (view.getId()) {
                                    case R.id.tv_check_detail:
                                        Intent intent = new Intent(getActivity(), CarSourceMessageActivity.class);
                                        // Passes the whole row as JSON under car_msg, together
                                        // with type "rob".
                                        intent.putExtra("car_msg",gson.toJson(list.get(position)));
                                        intent.putExtra("type","rob");
                                        startActivity(intent);
                                        break;
                                    case R.id.tv_check_require:
                                        Intent intent2 = new Intent(getActivity(), OrderRequireActivity.class);
                                        intent2.putExtra("order_id", list.get(position).getOrder_id());
                                        intent2.putExtra("token",token);
                                        startActivity(intent2);
                                        break;
                                    case R.id.iv_delete:
                                        // Deletion uses order_info_id, not order_id, and runs as
                                        // soon as the icon is tapped.
                                        delete_order(list.get(position).getOrder_info_id());
                                        break;
                                    default:
                                        break;
                                }

                            }
                        });
                    } else if (recordBeanNew.getStatus() == -1) {
                        rl_no_data.setVisibility(View.VISIBLE);
                        rv_record.setVisibility(View.GONE);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts order_info_id to the delete endpoint. Only status 1 is handled: it shows the server's
     * message and reloads through initData, so the removed row disappears when the new adapter is
     * built.
     */
    private void delete_order(String order_id){

        Map<String, String> params = new HashMap<>();
        params.put("order_info_id", order_id);
        OkHttpUtils.post().url("https://api.carrental.example/index.php/Api/User/delOrderInfo").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(getActivity(), "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo","年月租我的抢单记录删除-"+response);
                RResult rResult = JSON.parseObject(response, RResult.class);
                if (rResult.getStatus() == 1){
                    ToastUtils.showToast(getActivity(),rResult.getMsg());
                    initData();
                }
            }
        });
    }

    @Override
    public void initView(View v) {
        v.getId();
    }

    @Override
    public void initListener() {

    }

    /**
     * Must run before initData, because the request needs token and the response handler needs
     * gson and manager.
     */
    private void initMyview(View inflate) {
        rv_record = inflate.findViewById(R.id.rv_record);
        rl_no_data = inflate.findViewById(R.id.rl_no_data);
        tv_no_data = inflate.findViewById(R.id.tv_no_data);
        token = SpUtils.getInstance().getString("token","");
        gson = new Gson();
        manager = new LinearLayoutManager(getActivity());
        list = new ArrayList<>();
    }
}
