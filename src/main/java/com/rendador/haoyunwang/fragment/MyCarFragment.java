/*
 * Shows the signed-in user's special-price vehicle listings in a pull-to-refresh list, filtered by
 * a status code. initview binds the RecyclerView to an adapter backed by list2 and reads the saved
 * token. initListener must run after it, because it registers listeners on the refresh layout and
 * the adapter that initview creates. Every refresh, load-more or status change from update ends in
 * initData, which posts token and type, replaces the adapter's rows with the whole returned result
 * and points list2 at the adapter's data. Item clicks open the detail screen for the row at the
 * clicked position in list2.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BargainPriceDetailNewActivity;
import com.rendador.haoyunwang.adapter.MyCarAdapter;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.bean.MySpecialCarBean;
import com.rendador.haoyunwang.interfaces.UIupdateListener;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class MyCarFragment extends MyBaseFragment implements UIupdateListener{
    public TextView tv_special_car;
    public Gson gson;
    /**
     * Rows from the latest response; they are replaced wholesale on each successful load and
     * cleared on pull-to-refresh.
     */
    public List<MySpecialCarBean.ResultBean> list=new ArrayList<>();
    /**
     * Rows the adapter is displaying. After each successful load this is set to adapter.getData(),
     * so a click position indexes the same row that is shown on screen.
     */
    public List<MySpecialCarBean.ResultBean> list2;
    public RecyclerView rv;
    public MyCarAdapter adapter;
    /**
     * Status filter sent with every request. Empty means all listings, and update sets "1" to "5"
     * from the chosen tab title.
     */
    public String type="";
    public String token;
    public SmartRefreshLayout smart_refresh;
    public int page=1;
    public RelativeLayout rl_no_data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_my_car,null);
        initview(view);
        return  view;
    }

    private void initview(View view) {
        rv = view.findViewById(R.id.rv);
        smart_refresh =view. findViewById(R.id.smart_refresh);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        tv_special_car=view.findViewById(R.id.tv_special_car);
        list2=new ArrayList<>();
        gson=new Gson();
        // The token is read once when the view is built, and every later request reuses this
        // value.
        token= SpUtils.getInstance().getString("token","");
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        // The adapter starts on the empty list2, so no rows appear until initData gets a response.
        adapter=new MyCarAdapter(list2);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);

    }

    @Override
    public void initData() {
        // Only token and type are posted, so each request asks for the whole list for that status
        // in one response.
        HashMap<String,String >map=new HashMap<>();
        map.put("token",token);
        map.put("type",type);
        OkHttpUtils
                .post()
                .url("https://www.carmarket.example/index.php/Api/SpecialCart/specialCartList")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showToast(getActivity(),"网络异常");
                        smart_refresh.finishRefresh();
                        smart_refresh.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        MyLog.e("bobo","特价车订单我的车源-"+s);
                        try{
                            MySpecialCarBean bean = gson.fromJson(s, MySpecialCarBean.class);
                            // Status 1 means the result list is used. Any other status hides the
                            // list and shows the empty-state layout.
                            if(bean.getStatus()==1){
                                list = bean.getResult();
                                //添加到adapter
                                adapter.setNewData(list);
                                //添加到全局
                                list2=adapter.getData();
                                rl_no_data.setVisibility(View.GONE);
                                smart_refresh.setVisibility(View.VISIBLE);
                            }else {
                                rl_no_data.setVisibility(View.VISIBLE);
                                smart_refresh.setVisibility(View.GONE);
                            }
                            // Both indicators are stopped here, because initData serves both the
                            // refresh path and the load-more path.
                            smart_refresh.finishLoadMore();
                            smart_refresh.finishRefresh();
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                            rl_no_data.setVisibility(View.VISIBLE);
                            smart_refresh.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void initListener() {
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more repeats the same full request, and setNewData then replaces the rows
                // rather than appending to them.
                initData();
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                // Emptying the adapter's own list first blanks the screen while the new request is
                // in flight.
                if(list2.size()>0){
                    list2.clear();
                    adapter.notifyDataSetChanged();
                }
                if(list.size()>0){
                    list.clear();
                }
                initData();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a click arriving while the list is empty, such as just after a
                // refresh has cleared it.
                if(list2!=null&&list2.size()!=0){
                    BargainPriceDetailNewActivity.Companion.start(getActivity(),list2.get(position).getIs_special(),list2.get(position).getGoods_id(),"0",false,null,null);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever result code comes back, the list is made visible again and autoRefresh reloads
        // it from the server through onRefresh.
        if(resultCode==Activity.RESULT_OK){
            rl_no_data.setVisibility(View.GONE);
            smart_refresh.setVisibility(View.VISIBLE);
            smart_refresh.autoRefresh();
        }else{
            MyLog.e("bobo","没有刷新resultCode="+resultCode+" --- "+Activity.RESULT_OK);
            rl_no_data.setVisibility(View.GONE);
            smart_refresh.setVisibility(View.VISIBLE);
            smart_refresh.autoRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:
                break;
        }
    }

    @Override
    public void update(String title) {
        MyLog.e("bobo","购买叉车下拉--"+title);
        // Tab titles map to type codes: all listings → "", pending review → "1", on display → "2",
        // review rejected → "3", taken down → "4", sold → "5". A title that matches none of these
        // leaves type unchanged.
        if("所有车源".equals(title)){
            type="";
            // Only the all-listings and sold tabs set the empty-state text, so the other tabs keep
            // whichever text was set last.
            tv_special_car.setText("您还没有发布特价车，快去发布吧！");
        }else if("待审核".equals(title)){
            type="1";
        }else if("展示中".equals(title)){
            type="2";
        }else if("审核不通过".equals(title)){
            type="3";
        }else if("已下架".equals(title)){
            type="4";
        }else if("已售出".equals(title)){
            type="5";
            tv_special_car.setText("您还没有已售出叉车，继续加油！");
        }
        rl_no_data.setVisibility(View.GONE);
        smart_refresh.setVisibility(View.VISIBLE);
        // autoRefresh fires onRefresh, which clears the rows and calls initData with the new type.
        smart_refresh.autoRefresh(100,200,2);
    }
}
