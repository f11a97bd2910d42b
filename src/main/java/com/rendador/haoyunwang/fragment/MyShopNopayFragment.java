/*
 * Loads the user's unfinished snap-purchase orders page by page from the server into a
 * RecyclerView with pull-to-refresh and load-more. initview builds the views and the adapter, and
 * it must run before initListener, because the listeners attach to smart_refresh and adapter.
 * initData posts the token, type 1, 8 rows and the current page. A first page replaces the adapter
 * data, a later page appends to it, and page then advances. An item click picks a screen by
 * pay_status, and a RESULT_OK coming back clears the rows and starts a refresh.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.home.ContinuePayActiivty;
import com.rendador.haoyunwang.activity.home.ForkliftAddInsuranceInfoActivity;
import com.rendador.haoyunwang.adapter.MyShopAdapter;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.bean.MyShopBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

//未完成
public class MyShopNopayFragment extends MyBaseFragment {

    public RecyclerView rv;
    public RelativeLayout rl_no_data;
    public TextView tv_no_data;
    public SmartRefreshLayout smart_refresh;
    public LinearLayoutManager manager;
    public Gson gson;
    public MyShopAdapter adapter;
    /**
     * Points at the adapter's current data. Click handlers index it by adapter position, so it has
     * to be re-pointed after every setNewData or addData.
     */
    public List<MyShopBean.ResultBean> list2;
    /**
     * Next page number to request, starting at 1. A refresh resets it to 1 and each successful
     * response adds one.
     */
    public int page=1;
    /**
     * Holds only the most recent page returned by the server, not the whole list.
     */
    public List<MyShopBean.ResultBean> list=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myshop_nopay, null);

        initview(view);
        return view;
    }

    @Override
    public void onViewCreated(View view) {
        view.getId();
    }

    @Override
    public void initListener() {

        // Load-more reuses page, which the last success has already advanced. Refresh sets it back
        // to 1 so that the response replaces the list instead of appending.
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
               initData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    page=1;
                    initData();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the pay_status strings "1" and "2" open a screen; any other value makes the
                // click do nothing.
                if ("1".equals(list2.get(position).getPay_status())){
                    //重新调用继续支付方法
                    Intent intent = new Intent(getActivity(), ContinuePayActiivty.class);
                    intent.putExtra("pay_id",list2.get(position).getPay_id());
                    intent.putExtra("add_time",list2.get(position).getAdd_time());
                    intent.putExtra("monthly",list2.get(position).getMonthly());
                    intent.putExtra("category",list2.get(position).getCategory());
                    intent.putExtra("colorName",list2.get(position).getColor());
                    // Started for a result with request code 1002. onActivityResult below reacts
                    // to resultCode alone.
                    startActivityForResult(intent,1002);
                }else if ("2".equals(list2.get(position).getPay_status())){


                    Intent intent = new Intent(getActivity(), ForkliftAddInsuranceInfoActivity.class);
                    intent.putExtra("payId", list2.get(position).getPay_id());
                    startActivity(intent);
                }
            }
        });


    }


    private void initview(View view) {
         gson = new Gson();
        // Created before the adapter so that the adapter starts on this empty list.
        list2 = new ArrayList<>();
        rv = view.findViewById(R.id.rv);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        smart_refresh = view.findViewById(R.id.smart_refresh);
        manager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(manager);
        adapter = new MyShopAdapter(list2);
        adapter.setType(1);
        rv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Each call makes its own dialog, and both onError and onResponse dismiss it.
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("数据加载中...");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        // Reads the stored token, or an empty string when none is saved.
        params.put("token", SpUtils.getInstance().getString("token",""));
        params.put("type","1");
        // Asks for 8 rows per page, so with page=3 the server is asked for the third block of 8.
        params.put("rows","8");
        params.put("page",String.valueOf(page));
        OkHttpUtils.post().url("https://www.shop-api.example/index.php/Api/Snap/mySnap")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        smart_refresh.finishRefresh();
                        smart_refresh.finishLoadMore();
                        ToastUtils.showToast(getActivity(),"网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        try {
                            MyLog.e("bobo","我的抢购列表-未完成订单"+response);

                             MyShopBean result = gson.fromJson(response, MyShopBean.class);
                            // Status 1 fills the list and status 2 means no rows. Any other status
                            // leaves the views and the refresh indicators as they are.
                            if (result.getStatus() == 1) {   //请求成功
                                smart_refresh.setVisibility(View.VISIBLE);
                                rl_no_data.setVisibility(View.GONE);
                                list=result.getResult();
                                // Trace: a refresh sets page=1, so setNewData runs and page
                                // becomes 2; the next load-more then requests page 2 and appends
                                // it.
                                if (page==1){
                                    adapter.setNewData(list);
                                }else {
                                    adapter.addData(list);
                                }

                                page++;
                                smart_refresh.finishRefresh();
                                smart_refresh.finishLoadMore();
                                // setNewData swaps the adapter's backing list, so list2 is re-read
                                // here to keep click positions matched to the rows on screen.
                                list2= (List<MyShopBean.ResultBean>) adapter.getData();

                            }else if (result.getStatus() == 2) {   //无数据
                                // When rows are already shown, status 2 only stops the indicators
                                // and keeps the list. With no rows it swaps in the empty-state
                                // view.
                                if (list2.size()>0){
                                    smart_refresh.finishRefresh();
                                    smart_refresh.finishLoadMore();
                                }else {
                                    smart_refresh.setVisibility(View.GONE);
                                    rl_no_data.setVisibility(View.VISIBLE);
                                    tv_no_data.setText("暂无未完成订单，快去抢购吧！");
                                }

                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            smart_refresh.finishRefresh();
                            smart_refresh.finishLoadMore();
                            smart_refresh.setVisibility(View.GONE);
                            rl_no_data.setVisibility(View.VISIBLE);
                            tv_no_data.setText("暂无未完成订单，快去抢购吧！");
                        }
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK triggers a reload, whichever activity returned it.
        if (resultCode==Activity.RESULT_OK){

            // Because list2 is the adapter's own data, clearing it and notifying removes the old
            // rows before the reload.
            if (list2.size()>0){
                list2.clear();
                adapter.notifyDataSetChanged();
            }
            // Starts a refresh after a short delay, which runs onRefresh and so reloads from page
            // 1.
            smart_refresh.autoRefresh(50, 100,2.0f);
        }

    }
}
