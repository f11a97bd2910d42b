/*
 * Shows the user's current short-rent order and keeps polling its state. initData posts the saved
 * token. On status 1 it fills the order views, copies the order id and add time into
 * OrderFragment's static fields, asks the host ShortRent2Activity to updateTime, sets
 * pendingDevice and schedules message 1 on refreshHandler, which calls initData again after five
 * seconds. Status 2 shows the no-order text and, only if pendingDevice was set by an earlier
 * status 1, sends the activity to its device page once. The single action button either switches
 * the activity to its first tab or opens a cancel dialog, depending on whether
 * OrderFragment.temp_id is empty.
 */
package com.rendador.haoyunwang.activity.shortrent;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.bean.BaseBean;
import com.rendador.haoyunwang.bean.CheckTemporaryOrderBean;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.CancelOrderDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ShortOrderFragment extends MyBaseFragment {



    public TextView tv_address;
    public TextView tv_use_time;
    public TextView tv_accountrent_check;
    public TextView tv_revisit;
    /**
     * Id of the running order, set from each status-1 response and sent as temp_id when
     * cancelling.
     */
    public String temp_id;
    public LinearLayout page_content;
    public RelativeLayout page_loading;
    public Chronometer timerc;
    public TextView text_tips;

    @Override
    public void initListener() {
        tv_accountrent_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides from OrderFragment's static temp_id, not this fragment's field. An empty
                // id means no order is running, so the button switches to the first tab instead of
                // cancelling.
                if(TextUtils.isEmpty(OrderFragment.temp_id)) {
                    ((ShortRent2Activity) getActivity()).check(0);
                } else {
                    showCancel();
                }
            }
        });

    }

    private void showCancel() {
        CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(getActivity());
        // The dialog's negative button acts as the confirm action here; it submits the reason
        // returned by getCase().
        cancelOrderDialog.setNegativeButton((dialog, which) -> cancel(cancelOrderDialog.getCase()));
        cancelOrderDialog.setCanceledOnTouchOutside(false);
        cancelOrderDialog.show();
    }

    public void cancel(String cancelCase){

        // Blocks interaction while the request is in flight; it is dismissed on a network error
        // and after a parsed response.
        ProgressDialog mLoadingDialog = new ProgressDialog(getActivity());

        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setMessage("正在取消");
        mLoadingDialog.show();

        Map<String,String> params = new HashMap<>();
        params.put("token", SpUtils.getInstance().getString("token",""));
        params.put("temp_id",temp_id);
        params.put("cause",cancelCase);

        OkHttpUtils.post().url("https://www.rental.example/index.php/Api/Temporary/cancelOrder")
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mLoadingDialog.dismiss();
                showToast("网络错误");

            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    RResult bean = JSON.parseObject(response, RResult.class);



                    // On success the saved discountTime is cleared and the host activity is
                    // closed, ending this order screen; on any other status only the server
                    // message is shown.
                    if(bean.getStatus() == 1){
                        SpUtils.getInstance().save("discountTime","");
                        showToast(bean.getMsg());
                        getActivity().finish();

                    } else {

                        showToast(bean.getMsg());
                    }

                    mLoadingDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    // set while an order is running, so the device page opens once it ends
    public boolean pendingDevice = false;
    @Override
    public void initData() {

        Map<String,String> params = new HashMap<>();
        params.put("token", SpUtils.getInstance().getString("token", ""));


        OkHttpUtils.post().url("https://www.rental.example/index.php/Api/Temporary/temAgain")
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(getActivity(), "网络异常");

            }

            @Override
            public void onResponse(String response, int id) {

                MyLog.e("bobo", "检查是否正在有临时租订单返回--" + response);

                // The response can arrive after the view is destroyed or the fragment is detached;
                // returning here keeps the handlers off null views and a null activity.
                if (getView() == null || getActivity() == null) {
                    return;
                }

                try {
                    Gson gson = new Gson();
                    BaseBean bean = gson.fromJson(response, BaseBean.class);
                    // An empty response parses to null with Gson and is shown the same way as
                    // having no order.
                    if(bean != null) {
                        if (bean.getStatus() == 1) {
                            // Parses the same text a second time into the richer bean, but only
                            // once the status says an order exists.
                            CheckTemporaryOrderBean orderBean = gson.fromJson(response, CheckTemporaryOrderBean.class);

                            temp_id = orderBean.getResult().getTemp_id();
                            OrderFragment.add_time = orderBean.getResult().getAdd_time();
                            OrderFragment.temp_id = orderBean.getResult().getTemp_id();
                            tv_address.setText(orderBean.getResult().getAddress());
                            tv_use_time.setText(orderBean.getResult().getUsertime());
                            OrderFragment.add_time = orderBean.getResult().getAdd_time();


                            ((ShortRent2Activity) getActivity()).updateTime();

                            tv_revisit.setVisibility(View.GONE);
                            page_content.setVisibility(View.VISIBLE);
                            page_loading.setVisibility(View.GONE);

                            tv_accountrent_check.setText("取消叫车");
                            pendingDevice = true;

                            // Removing first keeps at most one poll queued, even if initData runs
                            // again before the delay ends. Only this branch reschedules, so
                            // polling stops on any other status or on a network error.
                            refreshHandler.removeMessages(1);
                            refreshHandler.sendEmptyMessageDelayed(1,5000);

                        } else if (bean.getStatus() == 2) {
                            tv_revisit.setVisibility(View.VISIBLE);
                            page_content.setVisibility(View.GONE);
                            page_loading.setVisibility(View.GONE);

                            tv_accountrent_check.setText("叫叉车");

                            // pendingDevice turns true only after a status 1, so toDevice fires on
                            // the change from a running order to none, not on a first load with no
                            // order. Clearing it afterwards makes it fire once.
                            if(pendingDevice) {
                                ((ShortRent2Activity) getActivity()).toDevice();
                            }
                            pendingDevice = false;
                        } else if (bean.getStatus() == -1) {
                            ToastUtils.showToast(getActivity(), bean.getMsg());
                        }
                    } else {
                        tv_revisit.setVisibility(View.VISIBLE);
                        page_content.setVisibility(View.GONE);
                        page_loading.setVisibility(View.GONE);

                        tv_accountrent_check.setText("叫叉车");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();

                    // A malformed response falls back to the no-order view, the same as a null
                    // bean.
                    tv_revisit.setVisibility(View.VISIBLE);
                    page_content.setVisibility(View.GONE);
                    page_loading.setVisibility(View.GONE);

                    tv_accountrent_check.setText("叫叉车");
                }

            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any queued poll so initData does not run against the destroyed view.
        refreshHandler.removeMessages(1);
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shortingl,  null);;
        initView(view);
        return view;
    }

    public void initView(View view){

        tv_address = view.findViewById(R.id.tv_address);
        tv_use_time = view.findViewById(R.id.tv_use_time);
        tv_accountrent_check = view.findViewById(R.id.tv_accountrent_check);
        page_content = view.findViewById(R.id.ll_running);
        page_loading = view.findViewById(R.id.page_loading);
        tv_revisit = view.findViewById(R.id.tv_revisit);
        timerc = view.findViewById(R.id.c_timer);
        text_tips = view.findViewById(R.id.c_timer);

        // Placeholder text for tv_revisit, shown whenever no order is running.
        tv_revisit.setText("暂无发单信息");



    }

    private void initLoadShow(){
    }

    @Override
    public void setupView(View view) {
    }

    // polls the running order every 5 seconds via message 1
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // Message 1 is the only one handled; it reruns initData, which schedules the next poll
            // while the status stays 1.
            if(msg.what == 1) {
                initData();
            }

        }
    };


}
