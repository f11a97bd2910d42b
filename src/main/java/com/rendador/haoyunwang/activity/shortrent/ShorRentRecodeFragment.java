/*
 * Lists the user's short-rent records within a chosen date range, and lets the user delete single
 * records. bindViews wires the views, the adapter and the two date labels. initData then sets the
 * default range through DatePicker and loads the list through initLoading. Both labels share one
 * picker, and pickTarget, set in onClick before the picker opens, decides which label gets the
 * chosen date; only choosing an end date reloads. Adapter callbacks either send the host
 * ShortRent2Activity to its first tab or, after a confirmation dialog, delete a record and reload
 * through initData, which resets the range to its defaults.
 */
package com.rendador.haoyunwang.activity.shortrent;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.base.NoLoginPopupManager;
import com.rendador.haoyunwang.base.OverduePopupManager;
import com.rendador.haoyunwang.bean.BaseBean;
import com.rendador.haoyunwang.bean.ShortRentRecodeBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.CustomDatePicker;
import com.rendador.haoyunwang.view.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * 临时租记录
 */
public class ShorRentRecodeFragment extends MyBaseFragment implements View.OnClickListener{


    public CustomDatePicker customDatePicker;
    public TextView tv_start_time;
    public TextView tv_end_time;
    public LinearLayout rootView;
    public ListView listView;
    public ShortRentRecodeAdapter adapter;
    /**
     * Holds the rows from the latest successful load; a status -1 response clears it.
     */
    public List<ShortRentRecodeBean.ResultBean> listBean = new ArrayList<>();

    public RelativeLayout page_loading;
    public LinearLayout page_error;
    public LinearLayout page_content;
    public RelativeLayout rl_no_data;
    /**
     * Current time as "yyyy-MM-dd HH:mm", refreshed each time DatePicker runs; it is both the
     * picker's upper bound and the source of the default range.
     */
    public String now;
    // 0: picking the start date, 1: picking the end date
    public int pickTarget = 0;

    @Override
    public void initListener() {
    }
    /**
     * Callbacks from the list rows; sendAgain casts the host activity, so the fragment must be
     * hosted by ShortRent2Activity.
     */
    public ShortRentRecodeAdapter.OnAdapterClicklistener adapterListener = new ShortRentRecodeAdapter.OnAdapterClicklistener() {
        @Override
        public void sendAgain() {

            ((ShortRent2Activity)getActivity()).check(0);

        }

        @Override
        public void delete(String recodeId) {
            // Deletion is not immediate; it goes through a confirmation dialog first.
            showDelete(recodeId);
        }
    };

    /**
     * Builds a new picker and resets both labels. It runs on every initData call, including after
     * a deletion, so any range the user chose is replaced by the default of the first of the
     * current month through today.
     */
    private void DatePicker() {


        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

        customDatePicker = new CustomDatePicker(getActivity(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                Log.d("yyyyy",time);
                // Only the date part before the space is kept, since the labels and the request
                // use yyyy-MM-dd. Changing the start date alone does not reload; the list
                // refreshes once an end date is picked.
                if(pickTarget == 0) {
                    tv_start_time.setText(time.split(" ")[0]);
                } else {
                    tv_end_time.setText(time.split(" ")[0]);
                    initLoading();
                }
            }
        }, "1990-01-01 00:00", now);

        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(false); // 不允许循环滚动

        String time = now.split(" ")[0];
        // Drops the two-digit day and appends "01", turning today's yyyy-MM-dd into the first of
        // its month; for example, a date ending in "-17" becomes the same month ending in "-01".
        String monthTime = time.substring(0, time.length() - 2) ;
        tv_start_time.setText(monthTime + "01");

        tv_end_time.setText(now.split(" ")[0]);

    }

    private void delete(String recodeId) {

        Map<String,String> params = new HashMap<>();
        params.put("token", SpUtils.getInstance().getString("token", ""));
        params.put("temp_id", recodeId);

        // Posts the saved login token and the record id; a parse failure is only logged and leaves
        // the list unchanged.
        OkHttpUtils.post().url("https://www.rental.example/index.php/Api/Temporary/deltemp").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(getContext(),"网络异常");

            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "临时租抢单列表返回--" + response);

                try {
                    Gson gson = new Gson();

                    BaseBean bean = gson.fromJson(response, BaseBean.class);

                    // Status 1 shows the server message and reloads through initData, which also
                    // resets the date range. Status -2 opens the overdue popup, and any other
                    // status just shows the message.
                    if (bean.getStatus() == 1) {
                        ToastUtils.showToast(getContext(),bean.getMsg());

                        initData();

                    } else if(bean.getStatus() == -2){
                        new OverduePopupManager(getActivity(), rootView).show();

                    } else {
                        ToastUtils.showToast(getContext(),bean.getMsg());

                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void initLoading() {

        String startTime = tv_start_time.getText().toString();
        String endTime = tv_end_time.getText().toString();



        // Plain string comparison is enough because zero-padded yyyy-MM-dd strings sort in date
        // order; a start after the end aborts before any view changes.
        if(startTime.compareTo(endTime) > 0) {
            ToastUtils.showToast(getActivity(), "截止时间不能小于开始时间");
            return;
        }

        page_error.setVisibility(View.GONE);
        page_content.setVisibility(View.GONE);
        page_loading.setVisibility(View.VISIBLE);

        // The login check comes after switching to the loading view, so when the user is not
        // logged in the loading view stays shown behind the popup.
        if (!SpUtils.getInstance().getBoolean("isLogin", false)) {
            new NoLoginPopupManager(getActivity(), rootView).show();
            return;
        }

        Map<String,String> params = new HashMap<>();
        params.put("token", SpUtils.getInstance().getString("token", ""));
        // Pads the dates to the first and last second of their days so that both end dates are
        // included.
        params.put("start_time", startTime + " 00:00:00");
        params.put("end_time", endTime + " 23:59:59");

        OkHttpUtils.post().url("https://www.rental.example/index.php/Api/Temporary/temprecord").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                page_content.setVisibility(View.GONE);
                page_loading.setVisibility(View.GONE);
                page_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "临时租抢单列表返回--" + response);



                try {
                    Gson gson = new Gson();

                    ShortRentRecodeBean bean = gson.fromJson(response, ShortRentRecodeBean.class);

                    // Status 1 replaces the rows and shows or hides the empty view by list size.
                    // Status -1 clears the rows and shows the empty view, -2 opens the overdue
                    // popup, and other statuses only show the message.
                    if (bean.getStatus() == 1) {

                        listBean = bean.getRes();
                        if(listBean.size() == 0) {
                            rl_no_data.setVisibility(View.VISIBLE);
                        } else {
                            rl_no_data.setVisibility(View.GONE);
                        }

                        adapter.setDatas(listBean);
                        adapter.notifyDataSetChanged();

                    } else if(bean.getStatus() == -2){
                        new OverduePopupManager(getActivity(), rootView).show();

                    }  else if(bean.getStatus() == -1){
                        listBean.clear();
                        adapter.notifyDataSetChanged();
                        rl_no_data.setVisibility(View.VISIBLE);

                    }else {
                        Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_LONG).show();

                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                // Reached for every response, parsed or not, so the loading view always gives way
                // to the content area here, even after a JSON error.
                page_content.setVisibility(View.VISIBLE);
                page_loading.setVisibility(View.GONE);
                page_error.setVisibility(View.GONE);

            }
        });

    }

    private void showDelete(String recodeId) {

        ShowDialog dialog = new ShowDialog(R.layout.dialog_card_checkresult_delete);
        // The negative callback is what triggers deletion; the positive one does nothing, so it
        // works as a dismissal.
        dialog.show3(getActivity(), new ShowDialog.OnBottomClickListener() {
            @Override
            public void positive() {

            }

            @Override
            public void negative() {
                delete(recodeId);
            }
        });

    }


    @Override
    public void initData() {
        DatePicker();
        initLoading();
    }

    public void bindViews(View view) {
        tv_start_time = view.findViewById(R.id.tv_start_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        listView = view.findViewById(R.id.list_item);
        rootView = view.findViewById(R.id.llt_root);

        page_content = view.findViewById(R.id.page_content);

        rl_no_data = view.findViewById(R.id.rl_no_data);
        page_loading = view.findViewById(R.id.page_loading);
        page_error = view.findViewById(R.id.page_error);
        // The adapter and its listener are set up here, before initData loads anything, so the
        // response handler can call setDatas.
        adapter = new ShortRentRecodeAdapter(getActivity());
        listView.setAdapter(adapter);
        adapter.setListener(adapterListener);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);

    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout's XML params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.fragment_shortrent_recode,  null);
        bindViews(view);

        return view;
    }

    @Override
    public void setupView(View view) {
    }

    @Override
    public void onClick(View v) {
        // pickTarget is set before the shared picker is shown so its handler writes to the right
        // label; the label's current text is passed as the initially selected date.
        switch (v.getId()) {

            case R.id.tv_start_time:

                pickTarget = 0;
                customDatePicker.show(tv_start_time.getText().toString());
                break;
            case R.id.tv_end_time:
                pickTarget = 1;
                customDatePicker.show(tv_end_time.getText().toString());
                break;
        }
    }

}
