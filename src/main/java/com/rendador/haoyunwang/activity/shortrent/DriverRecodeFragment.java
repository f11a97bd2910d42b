/*
 * Shows the drivers matched to one temporary-rent order and keeps that list fresh by polling. The
 * order id arrives through reload(String) and is stored in tempId, and every load reads it. Each
 * load posts the saved token and that id to the tempdriver endpoint, then switches between the
 * list, no-data, error and "no driver" views based on the reply status. A self-rescheduling
 * Handler repeats the load every 5 seconds. Lifecycle and visibility callbacks cancel and restart
 * that cycle. A confirm dialog can post the id to the deltemp endpoint and reload the list when
 * that succeeds.
 */
package com.rendador.haoyunwang.activity.shortrent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.base.OverduePopupManager;
import com.rendador.haoyunwang.bean.BaseBean;
import com.rendador.haoyunwang.bean.DriverRecodeBean;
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

public class DriverRecodeFragment extends MyBaseFragment implements View.OnClickListener {
    public ListView listView;
    public DriverRentRecodeAdapter adapter;
    /**
     * Replaced with the reply's dinfo list when status is 1, and cleared in place when status is
     * -1; the adapter is then told to redraw.
     */
    public List<DriverRecodeBean.ResultBean> listBean=new ArrayList<>();
    public RelativeLayout rl_no_data,page_loading;
    public TextView tv_noorder,text_tips;
    public LinearLayout rootView,page_content,page_error;

    // Reloads the driver list every 5 seconds while message 1 keeps rescheduling itself
    public Handler refreshHandler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                // Message 1 reschedules itself before running the load, so only one chain stays
                // alive; dropping a queued refreshTask first keeps a slow queue from stacking up
                // extra loads.
                removeCallbacks(refreshTask);
                sendEmptyMessageDelayed(1,5000);
                post(refreshTask);
            }
        }
    };
    /**
     * Each tick goes through initLoading, so a blank tempId stops the network call but does not
     * stop the ticking.
     */
    public Runnable refreshTask=()-> initLoading();
    @Override
    public void initViews(View view) {

    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_driver_recode, null);
        bindViews(inflate);
        return inflate;
    }

    /**
     * Starts blank, so any load before reload(String) shows only the "no matched driver" text.
     */
    public String tempId="";
    public void reload(String temp_id){
        tempId=temp_id;
        // Clears the shared id after copying it, so OrderFragment's next page-1 selection passes
        // whatever OrderFragment.reload has stored since then, or a blank.
        OrderFragment.temp_id="";
        initLoading();
        // Removing pending work before scheduling keeps exactly one 5-second chain; otherwise each
        // reload would add a parallel chain and raise the polling rate.
        refreshHandler.removeMessages(1);
        refreshHandler.removeCallbacks(refreshTask);
        refreshHandler.sendEmptyMessageDelayed(1,5000);

    }

    @Override
    public void initData() {
        initLoading();
    }

    private void initLoading() {
        // With no order id there is nothing to query, so every other panel is hidden and no
        // request is made.
        if (tempId==null||tempId.isEmpty()){
            tv_noorder.setVisibility(View.VISIBLE);
            rl_no_data.setVisibility(View.GONE);
            page_content.setVisibility(View.GONE);
            page_loading.setVisibility(View.GONE);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("token",SpUtils.getInstance().getString("token",""));
        map.put("temp_id",tempId);
        OkHttpUtils.post()
                .url("https://api.freight.example/index.php/Api/Temporary/tempdriver")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure leaves tv_noorder and rl_no_data as they were and
                        // shows only the error panel.
                        page_content.setVisibility(View.GONE);
                        page_loading.setVisibility(View.GONE);
                        page_error.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        tv_noorder.setVisibility(View.GONE);
                        MyLog.e("lulu", "临时租抢单列表返回--" + response);
                        try {
                            DriverRecodeBean fromJson = new Gson().fromJson(response, DriverRecodeBean.class);
                            // Status 1 carries a list, status -1 means no drivers, and any other
                            // status only shows its msg in a Toast, leaving the visible list
                            // unchanged.
                            if (fromJson.getStatus()==1){
                                listBean = fromJson.getDinfo();
                                // An empty dinfo, for example zero entries, shows the no-data
                                // panel instead of the list, but the adapter still receives the
                                // empty list.
                                if (listBean.size() == 0) {
                                    rl_no_data.setVisibility(View.VISIBLE);
                                    page_content.setVisibility(View.GONE);

                                } else {
                                    rl_no_data.setVisibility(View.GONE);
                                    page_content.setVisibility(View.VISIBLE);
                                }
                                adapter.setDatas(listBean);
                                adapter.notifyDataSetChanged();
                            }else if (fromJson.getStatus()==-1){
                                listBean.clear();
                                adapter.notifyDataSetChanged();
                                rl_no_data.setVisibility(View.VISIBLE);
                            }else {
                                Toast.makeText(getActivity(), fromJson.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try/catch, so the loading and error panels are hidden
                        // even when parsing fails or the status is not handled.
                        page_loading.setVisibility(View.GONE);
                        page_error.setVisibility(View.GONE);
                    }

                });
    }

    public void bindViews(View view) {
        listView = (ListView) view.findViewById(R.id.list_item);
        rootView=view.findViewById(R.id.llt_root);
        page_content=view.findViewById(R.id.page_content);
        rl_no_data=view.findViewById(R.id.rl_no_data);
        page_loading=view.findViewById(R.id.page_loading);
        page_error=view.findViewById(R.id.page_error);
        tv_noorder=view.findViewById(R.id.tv_noorder);
        tv_noorder.setText("暂无已匹配司机");
        // adapterListener is a field initializer, so it is already set when bindViews runs from
        // createView and setListener never gets null.
        adapter = new DriverRentRecodeAdapter(getActivity());
        listView.setAdapter(adapter);
        adapter.setListener(adapterListener);
        text_tips = view.findViewById(R.id.text_tips);
    }

    @Override
    public void initListener() {

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Posts the token and the given id to deltemp. Status 1 reloads the list, -2 opens the overdue
     * popup anchored on rootView, and other statuses only show the message.
     */
    private void delete(String tempId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SpUtils.getInstance().getString("token", ""));
        map.put("temp_id", tempId);
        OkHttpUtils.post()
                .url("https://api.freight.example/index.php/Api/Temporary/deltemp")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(getContext(), "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("lulu", "临时租抢单列表返回--" + response);
                        try {
                            BaseBean fromJson = new Gson().fromJson(response, BaseBean.class);
                            if (fromJson.getStatus() == 1) {
                                ToastUtils.showToast(getContext(), fromJson.getMsg());
                                // initData calls initLoading, so the refreshed list still uses
                                // tempId, not the id that was just deleted.
                                initData();
                            }else if (fromJson.getStatus() == -2) {
                                OverduePopupManager manager = new OverduePopupManager(getActivity(), rootView);
                                manager.show();
                            } else {
                                ToastUtils.showToast(getContext(), fromJson.getMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops both the pending tick and any queued load so no request fires while the fragment
        // is paused.
        refreshHandler.removeMessages(1);
        refreshHandler.removeCallbacks(refreshTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHandler.removeMessages(1);
        refreshHandler.removeCallbacks(refreshTask);
        // Restarts polling 5 seconds after resume; no immediate load is done here.
        refreshHandler.sendEmptyMessageDelayed(1, 5000);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown, the list loads right away and a fresh 5-second chain starts. When hidden, or
        // when not yet added, all polling stops.
        if (isAdded()&&!hidden){
            initLoading();
            refreshHandler.removeCallbacks(refreshTask);
            refreshHandler.removeMessages(1);
            refreshHandler.sendEmptyMessageDelayed(1, 5000);
        }else {
            refreshHandler.removeCallbacks(refreshTask);
            refreshHandler.removeMessages(1);
        }
        
    }

    private void showDelete(String tempId) {
        new ShowDialog(R.layout.dialog_card_checkresult_ignore)
                .show3(getActivity(), new ShowDialog.OnBottomClickListener() {

                    @Override
                    public void positive() {

                    }

                    @Override
                    public void negative() {

                        // The delete runs from the dialog's negative callback; positive does
                        // nothing.
                        delete(tempId);
                    }
                });
    }

    public DriverRentRecodeAdapter.OnAdapterClicklistener adapterListener=new DriverRentRecodeAdapter.OnAdapterClicklistener() {
        @Override
        public void delete(int i) {
            // The adapter position is passed on as the id text for deltemp.
            showDelete(String.valueOf(i));
        }

        // Casts the host activity, so this fragment must live inside ShortRent2Activity or the
        // cast throws; check(0) is asked for the first tab.
        @Override
        public void sendAgain() {
            ((ShortRent2Activity) getActivity()).check(0);
        }
    };
}
