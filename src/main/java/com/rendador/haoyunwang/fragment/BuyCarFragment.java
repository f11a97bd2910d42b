/*
 * Shows the user's special-price car purchase orders in a pull-to-refresh list, filtered by one
 * payment status. A refresh posts the stored token and pay_status to the order endpoint, replaces
 * the adapter's data with the result, and switches between the list and an empty-state panel. The
 * host calls update with a tab label, which changes pay_status and triggers a new refresh. Item
 * buttons open a detail page, post a refund request, or open one of three payment screens. A
 * successful return from a payment screen (request 1002) refreshes the list again.
 */
package com.rendador.haoyunwang.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.rendador.haoyunwang.activity.BargainPriceDetailNewActivity;
import com.rendador.haoyunwang.activity.pay.EntrustHandselActivity;
import com.rendador.haoyunwang.activity.pay.PayCarOrdertActivity;
import com.rendador.haoyunwang.activity.pay.SpecialContinuePayActivity;
import com.rendador.haoyunwang.adapter.BuyCarAdapter;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.bean.BuyCarBean;
import com.rendador.haoyunwang.bean.RResult;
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

public class BuyCarFragment extends MyBaseFragment implements UIupdateListener {
    public RelativeLayout rl_no_data;
    public SmartRefreshLayout smart_refresh;
    public RecyclerView rv;
    public Gson gson;
    public TextView tv_special_car;
    public BuyCarAdapter adapter;
    /**
     * Holds the latest server result; each successful load replaces it wholesale rather than
     * appending to it.
     */
    public List<BuyCarBean.ResultBean> list = new ArrayList<>();
    /**
     * Null until the first successful response; after that it points at the adapter's own data,
     * which the click handler indexes by adapter position.
     */
    public List<BuyCarBean.ResultBean> list2;
    public String json_data;
    /**
     * Status filter sent with every request; the default "1" is the same code that update assigns
     * for the 待支付 label.
     */
    public String pay_status = "1";
    public String token;
    public int page = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null root inflates the layout without attaching it, and the fragment framework adds
        // the returned view itself.
        View view = inflater.inflate(R.layout.fragment_buy_car, null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        rv = (RecyclerView) view.findViewById(R.id.rv);
        gson = new Gson();
        smart_refresh = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);
        rl_no_data = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        tv_special_car = (TextView) view.findViewById(R.id.tv_special_car);
        // The token is read once, when the view is built, and is reused by both requests.
        token = SpUtils.getInstance().getString("token", "");
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // list2 is still null here; rows arrive later through setNewData in initData.
        adapter = new BuyCarAdapter(list2);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        // Starts a refresh, which reaches initData through the refresh listener registered in
        // initListener.
        smart_refresh.autoRefresh();
    }


    @Override
    public void initView(View view) {
        // Only reads the id; the actual view binding happens in initview, called from
        // onCreateView.
        view.getId();
    }

    @Override
    public void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        // An empty pay_status is left out of the request entirely rather than sent as an empty
        // value.
        if (!TextUtils.isEmpty(pay_status)) {
            map.put("pay_status", pay_status);
        }
        // Both finishRefresh and finishLoadMore run on every outcome, so the indicator stops
        // whichever gesture started the request.
        OkHttpUtils.post()
                .url("https://api.example/index.php/Api/SpecialCart/newspecialBuy")//http请求
                .params(map)//参数(键值对)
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
                        MyLog.e("bobo", "特价车订单我的购买--" + response);
                        try {
                            // A malformed body raises JsonSyntaxException and falls to the catch
                            // block, which shows the empty panel just like a non-1 status.
                            BuyCarBean carBean = gson.fromJson(response, BuyCarBean.class);
                            if (carBean.getStatus() == 1) {
                                list = carBean.getResult();
                                adapter.setNewData(list);
                                // Rebinding list2 to the adapter's list keeps click positions and
                                // bean lookups pointing at the rows actually on screen.
                                list2 = adapter.getData();
                                rl_no_data.setVisibility(View.GONE);
                                smart_refresh.setVisibility(View.VISIBLE);
                            } else {
                                rl_no_data.setVisibility(View.VISIBLE);
                                smart_refresh.setVisibility(View.GONE);
                            }
                            smart_refresh.finishRefresh();
                            smart_refresh.finishLoadMore();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            rl_no_data.setVisibility(View.VISIBLE);
                            smart_refresh.setVisibility(View.GONE);
                            smart_refresh.finishRefresh();
                            smart_refresh.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    public void initListener() {
        // Both gestures call initData with the same token and pay_status, so a load-more fetches
        // the same full list as a refresh.
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                initData();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is taken from list2, so it reflects the most recent load.
                final BuyCarBean.ResultBean bean = list2.get(position);
                int id = view.getId();
                switch (id) {
                    case R.id.tv_check_detail:
                        // Type 1 passes "1" as the detail page's first argument, and any other
                        // type passes "2".
                        if (bean.getType() == 1) {
                            BargainPriceDetailNewActivity.Companion.start(getActivity(), "1", bean.getGoods_id(), "0", false, null, null);
                        } else {
                            BargainPriceDetailNewActivity.Companion.start(getActivity(), "2", bean.getGoods_id(), "0", false, null, null);
                        }
                        break;
                    case R.id.tv_drawback:
                        Apply_drawback(list2.get(position));
                        break;
                    case R.id.tv_continue_pay:
                        // An item whose pay_status is "1" opens EntrustHandselActivity with its
                        // own pay_id. Otherwise total "1" selects PayCarOrdertActivity and any
                        // other total selects SpecialContinuePayActivity. Those two screens
                        // receive pid under the "pay_id" key and pay_id under the "pid" key, the
                        // reverse of the first branch.
                        if ("1".equals(bean.getPay_status())) {
                            Intent intent = new Intent(getActivity(), EntrustHandselActivity.class);
                            intent.putExtra("pay_id", bean.getPay_id());
                            intent.putExtra("goods_id", bean.getGoods_id());
                            intent.putExtra("price", bean.getMoney());
                            intent.putExtra("cartype", bean.getType());
                            intent.putExtra("add_time", bean.getAdd_time());
                            // Request code 1002 is the one onActivityResult watches to reload the
                            // list after payment.
                            startActivityForResult(intent, 1002);
                        } else {
                            if ("1".equals(bean.getTotal())) {
                                Intent intent = new Intent(getActivity(), PayCarOrdertActivity.class);
                                intent.putExtra("pay_id", bean.getPid());
                                intent.putExtra("pid", bean.getPay_id());
                                intent.putExtra("goods_id", bean.getGoods_id());
                                intent.putExtra("price", bean.getMoney());
                                intent.putExtra("cartype", bean.getType());
                                intent.putExtra("add_time", bean.getAdd_time());
                                startActivityForResult(intent, 1002);
                            } else {
                                Intent intent = new Intent(getActivity(), SpecialContinuePayActivity.class);
                                intent.putExtra("pay_id", bean.getPid());
                                intent.putExtra("pid", bean.getPay_id());
                                intent.putExtra("goods_id", bean.getGoods_id());
                                intent.putExtra("price", bean.getMoney());
                                intent.putExtra("cartype", bean.getType());
                                intent.putExtra("add_time", bean.getAdd_time());
                                startActivityForResult(intent, 1002);
                            }
                        }

                        break;
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK refreshes; a cancelled or failed payment screen leaves the list
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    // Starts a refresh after a short delay, which runs initData again through the
                    // refresh listener.
                    smart_refresh.autoRefresh(50, 100, 2);
                    break;

            }
        }
    }

    @Override
    public void update(String string) {
        MyLog.e("bobo", "我的车源下拉-" + string);
        if ("退款中".equals(string)) {
            pay_status = "5";
            tv_special_car.setText("暂无退款中订单!");
        }
        if ("待支付".equals(string)) {
            pay_status = "1";
            tv_special_car.setText("暂无待支付订单!");
        }
        if ("已完成".equals(string)) {
            pay_status = "2";
            tv_special_car.setText("暂无已完成订单!");
        }
        // 失败 and 取消 leave the empty-state text unchanged, so the message from the previously
        // selected tab stays.
        if ("失败".equals(string)) {
            pay_status = "3";
        }
        if ("取消".equals(string)) {
            pay_status = "4";
        }
        if ("退款完成".equals(string)) {
            pay_status = "6";
            tv_special_car.setText("暂无退款完成订单!");
        }
        // The list is made visible before refreshing so the refresh indicator can show; the
        // response then decides whether the empty panel returns.
        rl_no_data.setVisibility(View.GONE);
        smart_refresh.setVisibility(View.VISIBLE);
        smart_refresh.autoRefresh(100, 200, 2);
    }

    /**
     * 申请退款
     */
    private void Apply_drawback(final BuyCarBean.ResultBean bean) {
        // The dialog is shown before the request is sent and is dismissed in both callbacks.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("申请中...");
        progressDialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        // The refund request identifies the order by the tapped row's order_sn and pay_id.
        map.put("order_sn", bean.getOrder_sn());
        map.put("pay_id", bean.getPay_id());
        OkHttpUtils.post()
                .url("https://api.example/index.php/Api/SpecialCart/specialRefund")//http请求
                .params(map)//参数(键值对)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        ToastUtils.showToast(getActivity(), "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        progressDialog.dismiss();
                        MyLog.e("bobo", "申请退款结果返回-" + response);
                        // Status 1 shows the server message and reloads the list so the order
                        // appears under its new state. Status -1 only shows the message. Any other
                        // status just closes the dialog silently.
                        RResult result = JSON.parseObject(response, RResult.class);
                        if (result.getStatus() == 1) {
                            ToastUtils.showToast(getActivity(), result.getMsg());
                            smart_refresh.autoRefresh();
                        } else if (result.getStatus() == -1) {
                            ToastUtils.showToast(getActivity(), result.getMsg());
                        }
                    }
                });
    }
}
