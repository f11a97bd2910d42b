/*
 * Builds a pull-to-refresh list of rental car entries on the same layout used for order lists,
 * with RentCarAdapter over list2. Pull-down resets page and clears both lists before calling
 * initData, and pull-up calls initData directly. Tapping a row's detail button opens
 * LongRentOrderDetailActivity. Tapping delete opens a confirmation dialog whose positive button
 * shows a toast. A RESULT_OK result for request code 1002 triggers a refresh, and onDestroy
 * unregisters the fragment from the default EventBus.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.mine.LongRentOrderDetailActivity;
import com.rendador.haoyunwang.adapter.RentCarAdapter;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.bean.LongRentCarBean;
import com.rendador.haoyunwang.bean.RResult;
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
 * description：用户租车
 */
public class UserRentCarFragment extends MyBaseFragment {
    public SmartRefreshLayout smart_refresh;
    public RecyclerView rv_order_msg;
    public RentCarAdapter adapter;
    public RelativeLayout rl_temp_no_data;
    public TextView tv_temp_no_data;
    public List<LongRentCarBean.DataBean> list = new ArrayList<>();
    /**
     * Created empty in initview and handed to the adapter as its data; the refresh handler clears
     * it.
     */
    public List<LongRentCarBean.DataBean> list2;
    public Gson gson;
    public String token;
    /**
     * 1-based page counter, reset to 1 by every refresh.
     */
    public int page = 1;
    public String order_num = "";

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_msg, null);
        initview(view);
        return view;
    }

    /**
     * initListener uses the smart_refresh and adapter created here, so this must run before it.
     * The token is read only once, when the view is built.
     */
    private void initview(View view) {
        gson = new Gson();
        list2 = new ArrayList<>();
        smart_refresh = view.findViewById(R.id.smart_refresh);
        rv_order_msg = view.findViewById(R.id.rv_order_msg);
        rl_temp_no_data = view.findViewById(R.id.rl_temp_no_data);
        tv_temp_no_data = view.findViewById(R.id.tv_temp_no_data);
        token = SpUtils.getInstance().getString("token", "");
        adapter = new RentCarAdapter(list2);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv_order_msg.setLayoutManager(manager);
        rv_order_msg.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view) {
        switch (view.getId()) {
            default:

                break;
        }
    }

    @Override
    public void initData() {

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
                // Manual pulls and the autoRefresh calls in onActivityResult and deleteOrder all
                // arrive here, so each reload starts from page 1 with both lists emptied.
                page = 1;
                if (list2.size() > 0) {
                    list2.clear();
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
                // The detail screen is opened with no extras, so the tapped position and row data
                // are not passed on.
                if (view.getId() == R.id.btn_detail){
                    Intent intent = new Intent(getActivity(), LongRentOrderDetailActivity.class);
                    startActivity(intent);
                }
                // The confirmation uses the shared delete-order dialog layout. Its positive branch
                // shows a toast and leaves list2 and the adapter unchanged.
                if (view.getId() == R.id.iv_delete) {
                    new ShowDialog(R.layout.dialog_delete_order).show(getActivity(), new ShowDialog.OnBottomClickListener() {
                        @Override
                        public void positive() {
                            ToastUtils.showToast(getActivity(), "删除数据");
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
     * Only a RESULT_OK result for request code 1002 has an effect: it reloads through autoRefresh,
     * which fires the onRefresh listener. Other codes and cancelled results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts temp_id to delTemp. On status 1 it shows a success toast and starts an auto-refresh
     * with explicit arguments (500, 300, 2), which runs the onRefresh listener. Status -1, a
     * fastjson parse error, or a null result whose getStatus call throws all end in the failure
     * toast; any other status is silent.
     */
    private void deleteOrder(String temp_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("temp_id", temp_id);
        OkHttpUtils.post().url("https://www.rentals.example/index.php/Api/User/delTemp").params(params).build().execute(new StringCallback() {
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
}
