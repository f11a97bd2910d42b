/*
 * Shows the user's completed flash-purchase orders as a paged pull-to-refresh list. initview binds
 * the RecyclerView to an adapter backed by list2 and puts that adapter in mode 2. initListener
 * then hooks refresh, load-more and item clicks, so it must run after initview. initData posts the
 * saved token with type 2, eight rows per page and the current page, and shows a progress dialog
 * until a callback arrives. The page counter is shared between the listeners and the callback:
 * refresh resets it to 1, and each status 1 response advances it.
 */
package com.rendador.haoyunwang.fragment;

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
import com.rendador.haoyunwang.activity.sale.MyShopDetailActivity;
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

public class MyShopFinishpayFragment extends MyBaseFragment {
    public RecyclerView rv;
    public LinearLayoutManager manager;
    public MyShopAdapter adapter;
    /**
     * Rows from the most recent page only; the adapter holds the rows accumulated across pages.
     */
    public List<MyShopBean.ResultBean> list=new ArrayList<>();
    public List<MyShopBean.ResultBean> list2;
    public Gson gson;
    public RelativeLayout rl_no_data;
    public SmartRefreshLayout smart_refresh;
    public TextView tv_no_data;
    /**
     * Next page to request. It starts at 1 and is incremented after every status 1 response.
     */
    public int page=1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_myshop_nopay,null);
        initview(view);
        return view;
    }


    private void initview(View view) {

        gson=new Gson();
        list2=new ArrayList<>();
        rv = (RecyclerView)view. findViewById(R.id.rv);
        rl_no_data = (RelativeLayout)view.findViewById(R.id.rl_no_data);
        tv_no_data=view.findViewById(R.id.tv_no_data);
        smart_refresh = (SmartRefreshLayout)view.findViewById(R.id.smart_refresh);
        manager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(manager);
        adapter = new MyShopAdapter(list2);
        adapter.setType(2);
        rv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // A new dialog is created for each request and dismissed in both callbacks, so each
        // request closes only its own dialog.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("数据加载中...");
        progressDialog.show();
        HashMap<String ,String >map=new HashMap<>();
        // The token is re-read from preferences on every request.
        String token = SpUtils.getInstance().getString("token", "");
        map.put("token",token);
        map.put("type","2");
        // The page size is fixed at 8 rows. After a refresh loads page 1, the first load-more asks
        // for page 2, the next for page 3, and so on.
        map.put("rows","8");
        map.put("page",String.valueOf(page));
        OkHttpUtils
                .post()
                .url("https://www.carmarket.example/index.php/Api/Snap/mySnap")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // On network error the refresh and load-more indicators are stopped.
                        progressDialog.dismiss();
                        smart_refresh.finishRefresh();
                        smart_refresh.finishLoadMore();
                        ToastUtils.showToast(getActivity(),"网络异常");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        progressDialog.dismiss();
                        MyLog.e("bobo","我的抢购列表-已完成订单"+s);
                        try{
                            MyShopBean bean = gson.fromJson(s, MyShopBean.class);

                            // Status 1 carries a page of rows, and status 2 is handled as a page
                            // with no rows.
                            if(bean.getStatus()==1){
                                smart_refresh.setVisibility(View.VISIBLE);
                                rl_no_data.setVisibility(View.GONE);
                                list = bean.getResult();
                                //添加到adapter
                                if(page==1){
                                    adapter.setNewData(list);
                                }else {
                                    adapter.addData(list);
                                }
                                // The counter advances only on success, so a failed load-more asks
                                // for the same page again.
                                page++;
                                smart_refresh.finishRefresh();
                                smart_refresh.finishLoadMore();
                                //添加到全局
                                list2=adapter.getData();
                            }else if(bean.getStatus()==2){
                                // If rows are already shown, status 2 just ends the loading
                                // indicators and the list stays. If nothing is loaded, the
                                // empty-state view replaces the list.
                                if(list2.size()>0){
                                    smart_refresh.finishRefresh();
                                    smart_refresh.finishLoadMore();
                                }else{
                                    smart_refresh.setVisibility(View.GONE);
                                    rl_no_data.setVisibility(View.VISIBLE);
                                    tv_no_data.setText("暂无已完成订单！");
                                }

                            }
                        }catch (JsonSyntaxException e){
                            // A parse failure stops the indicators and shows the same empty-state
                            // text as a status 2 response with no rows.
                            e.printStackTrace();
                            smart_refresh.finishRefresh();
                            smart_refresh.finishLoadMore();
                            smart_refresh.setVisibility(View.GONE);
                            rl_no_data.setVisibility(View.VISIBLE);
                            tv_no_data.setText("暂无已完成订单！");
                        }
                    }
                });
    }

    @Override
    public void initListener() {
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more sends the current page, which the last successful response has already
                // advanced.
                initData();
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
               // Refresh only resets the counter; the page 1 response then replaces the adapter
               // data through setNewData.
               page=1;
               initData();
            }
        });
        // Pay status "1" opens the continue-payment screen with the order's pay id, add time,
        // monthly value, category and color. Status "2" opens the order detail with only the pay
        // id. Any other status does nothing.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // list2 holds every loaded page, list only the last one
                if("1".equals(list2.get(position).getPay_status())){
                    Intent intent=new Intent(getActivity(), ContinuePayActiivty.class);
                    intent.putExtra("pay_id",list2.get(position).getPay_id());
                    intent.putExtra("add_time", list2.get(position).getAdd_time());
                    intent.putExtra("monthly", list2.get(position).getMonthly());
                    intent.putExtra("category", list2.get(position).getCategory());
                    intent.putExtra("colorName", list2.get(position).getColor());
                    startActivity(intent);
                }else if("2".equals(list2.get(position).getPay_status())){
                    Intent intent=new Intent(getActivity(), MyShopDetailActivity.class);
                    intent.putExtra("pay_id",list2.get(position).getPay_id());//抢购id
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:
                break;
        }
    }
}
