/*
 * Shows a list of nearby grab orders that the user can claim, and reloads it every five seconds
 * while the fragment is visible. initLoading posts the stored token, location and city to the list
 * endpoint. It then fills NewShortGrapAdapter and switches between the loading, error, empty and
 * content panels. On the first response it also sets up the ad banner and the licence-status
 * dialogs. Each row can claim an order (goToLianxi, with a distance prompt first when needed),
 * open a navigation app, or ignore the order, which reloads the list at once. refreshHandler and
 * refreshTask share the polling loop: the lifecycle methods start and stop it, and each list
 * response restarts its timer.
 */
package com.rendador.haoyunwang.activity.shortgrap;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BargainPriceDetailNewActivity;
import com.rendador.haoyunwang.activity.SettingVoiceActivity;
import com.rendador.haoyunwang.activity.ShortRentActivity;
import com.rendador.haoyunwang.activity.UserJobActivity;
import com.rendador.haoyunwang.activity.WebViewActivity;
import com.rendador.haoyunwang.activity.home.BargainPriceNewActivity;
import com.rendador.haoyunwang.activity.home.EvaluatePriceActivity;
import com.rendador.haoyunwang.activity.home.LongRentActivity2;
import com.rendador.haoyunwang.activity.home.PublishBargainCarNewActivity;
import com.rendador.haoyunwang.activity.home.SelectedRentNewActivity;
import com.rendador.haoyunwang.activity.invoice.OrderDialog;
import com.rendador.haoyunwang.activity.member.MemberIntroductionActivity;
import com.rendador.haoyunwang.activity.mine.PublishCardActivity;
import com.rendador.haoyunwang.activity.newforklift.ForkliftDetailActivity;
import com.rendador.haoyunwang.activity.newforklift.NewForkliftHomeActivity;
import com.rendador.haoyunwang.activity.sale.FlashSaleActivity;
import com.rendador.haoyunwang.adapter.NewShortGrapAdapter;
import com.rendador.haoyunwang.adapter.ShortgrapAdapter;
import com.rendador.haoyunwang.base.Dialog;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.base.NoLoginPopupManager;
import com.rendador.haoyunwang.bean.BaseBean;
import com.rendador.haoyunwang.bean.ShortGrapBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.GlideImageLoader;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.ScreenUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.StringUtil;
import com.rendador.haoyunwang.utils.TipHelper;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Handles its own clicks for the group button and the membership button; onClick tells them apart
 * by view id.
 */
public class ShortGrapFragment extends MyBaseFragment implements View.OnClickListener {
    private RecyclerView listView;
    private LinearLayout rootView;
    private View contentView;
    private LinearLayout ll_voice;
    private Banner mBannerNet;
    private TextView tv_member_xufei, tv_memberdays;
    /**
     * Holds the rows shown by the adapter. Each status 1 response replaces it and passes it to the
     * adapter with setNewData. A status 2 response clears it in place and only calls
     * notifyDataSetChanged.
     */
    private List<ShortGrapBean.ResultBean> listBean = new ArrayList<>();
    private LinearLayout page_content, rl_no_data, page_error;
    private RelativeLayout page_loading;
    private NewShortGrapAdapter adapter;
    /**
     * True until the first list response has been handled or the hidden state changes. While true,
     * a response also shows the banner and the licence-status dialog.
     */
    private boolean firstLoad = true;
    private int pageNum = 0;
    private LinearLayout ll_member;
    private float mLimite = 0;
    private int mId = 0;
    /**
     * Receives the three row actions from the adapter: claim and call, navigate to the pickup
     * point, and ignore the order.
     */
    ShortgrapAdapter.OnAdapterClicklistener adapterListener = new ShortgrapAdapter.OnAdapterClicklistener() {

        @Override
        public void lianxi(int pos, int id, String tel, final float limite, String compy_name) {
            final String temp_id = id + "";
            final String PhoneStr = tel;
            mLimite = limite;
            mId = id;
            // A limite above 5 first shows the far-distance prompt, and the order is claimed only
            // from its positive callback. For example, 7.5 goes to showfar, while 5.0 or 3 claims
            // at once.
            if (limite > 5) {
                showfar(temp_id, PhoneStr);
            } else {
                goToLianxi(temp_id, PhoneStr);
            }
        }

        @Override
        public void daohang(String lat, String lng, String startaddress) {
            // The coordinates arrive as strings. Double.parseDouble throws on null or non-numeric
            // text, so the adapter must pass numeric values.
            double lats = Double.parseDouble(lat);
            double lngs = Double.parseDouble(lng);
            show_map_dialog(lats, lngs, startaddress);
        }

        @Override
        public void ignore(int id) {
            // The int id is turned into a string because the request parameter maps hold strings
            // only.
            showIgnore(id + "");
        }
    };

    private String dinfoType, dinfoMsg;
    /**
     * Stores the size of the previous list response. -1 means no response yet, so the first list
     * never plays the new-order sound.
     */
    private int lastListSize = -1;

    /**
     * Fetches the order list. With showLoading true, the full loading panel replaces the content;
     * this is used for the first data load. With false, the list refreshes in the background, as
     * the polling, visibility and ignore paths do.
     */
    private void initLoading(boolean showLoading) {
        if (showLoading) {
            page_loading.setVisibility(View.VISIBLE);
            page_error.setVisibility(View.GONE);
            page_content.setVisibility(View.GONE);
        }
        // Without a stored login flag no request is sent: the login popup is shown instead and the
        // method returns.
        if (!SpUtils.getInstance().getBoolean("isLogin", false)) {
            NoLoginPopupManager man = new NoLoginPopupManager(getActivity(), rootView);
            man.show();
            return;
        }
        // Location and city are read from SpUtils and default to empty strings when absent. The
        // type parameter is fixed at 1 for this list.
        String lat = SpUtils.getInstance().getString("lat", "");
        String lng = SpUtils.getInstance().getString("lng", "");
        String city = SpUtils.getInstance().getString("city", "");
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", SpUtils.getInstance().getString("token", ""));
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("city", city);
        map.put("type", "1");
        OkHttpUtils.post().url("https://api.cargo-app.example/index.php/Api/Rob/tempList")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("ShortGrap", "临时租抢单列表返回--" + response);
                        try {
                            // An empty body shows the error panel and returns before the timer
                            // restart at the end. Polling then goes on only through
                            // refreshHandler's own rescheduling.
                            if (TextUtils.isEmpty(response)) {
                                MyLog.e("ShortGrap", "临时租抢单列表返回--" + response);
                                page_content.setVisibility(View.GONE);
                                page_loading.setVisibility(View.GONE);
                                page_error.setVisibility(View.VISIBLE);
                                return;
                            }
                            Gson gson = new Gson();
                            ShortGrapBean result = gson.fromJson(response, ShortGrapBean.class);
                            // Status 1 carries a list and status 2 means no orders. Any other
                            // status toasts the server message and leaves the current list and
                            // panels in place.
                            if (result.getStatus() == 1) {
                                listBean = result.getResult();
                                adapter.setNewData(listBean);
                                if (listBean.size() == 0) {
                                    rl_no_data.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                } else {
                                    rl_no_data.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                }
                                Log.e("SpeechService", "oldsize = " + lastListSize + "  listBean = " + listBean.size());
                                // The sound plays only when the list has grown since the last
                                // response. For example, 3 then 5 plays, but 5 then 3 does not;
                                // the new size is stored either way.
                                if (lastListSize != -1 && lastListSize < listBean.size()) {
                                    TipHelper.playvoid();
                                }
                                lastListSize = listBean.size();
                            } else if (result.getStatus() == 2) {
                                // Resetting to 0 rather than -1 means the next non-empty list
                                // counts as growth and plays the sound.
                                lastListSize = 0;
                                listBean.clear();
                                adapter.notifyDataSetChanged();
                                rl_no_data.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_LONG).show();
                            }
                            // The banner and licence dialogs appear only for the first response
                            // after the view is created. Membership info below is refreshed on
                            // every response.
                            if (firstLoad) {
                                if (result.getAd() != null) {
                                    showAd(result.getAd());
                                }
                                if (result.getDinfo() != null && firstLoad) {
                                    showDinfo(result.getDinfo().getStatus(), result.getDinfo().getCause());
                                }
                            }
                            if (result.getVip() != null) {
                                showMemberInfo(result.getVip());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        page_content.setVisibility(View.VISIBLE);
                        page_loading.setVisibility(View.GONE);
                        page_error.setVisibility(View.GONE);
                        // Cancels any pending task and message, then queues message 1 five seconds
                        // ahead. Each completed response therefore restarts the countdown instead
                        // of adding a second timer.
                        refreshHandler.removeCallbacks(refreshTask);
                        refreshHandler.removeMessages(1);
                        refreshHandler.sendEmptyMessageDelayed(1, 5 * 1000);
                        firstLoad = false;
                    }
                });
    }


    /**
     * Holds the last membership status the server reported; it is "0" until a response carries vip
     * data.
     */
    public String memberStatus = "0";

    private void showMemberInfo(ShortGrapBean.Vip vip) {
        memberStatus = vip.getStatus();
        // Status "2" shows the renewal label and puts the remaining days into the expiry text. Any
        // other status shows the join label and prompt.
        if (vip.getStatus().equals("2")) {
            tv_member_xufei.setText("立即续费");
            tv_memberdays.setText(String.format("您的会员将会在%s天后到期", vip.getDays()));
        } else {
            tv_member_xufei.setText("立即开通");
            tv_memberdays.setText("立即开通会员，接单快人一步");
        }
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // findViews wires every view and the adapter before the view is returned, so the first
        // load from initData can use them.
        View view = inflater.inflate(R.layout.fragment_shortgrap, null);
        contentView = view;
        findViews(view);
        return view;
    }


    /**
     * Claims the order temp_id on the server. On success it dials PhoneStr; other statuses lead to
     * the member dialog, the error dialog, the countdown dialog or a toast.
     */
    private void goToLianxi(String temp_id, final String PhoneStr) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", SpUtils.getInstance().getString("token", ""));
        map.put("temp_id", temp_id);
        OkHttpUtils.post().url("https://api.cargo-app.example/index.php/Api/Rob/newpushOrder")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(getContext(), "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("ShortGrap", "临时租抢单列表返回--" + response);
                        try {
                            BaseBean baseBean;
                            Gson gson = new Gson();
                            baseBean = gson.fromJson(response, BaseBean.class);
                            if (baseBean.getStatus() == 1) {//1 成功
                                // The call is placed first, then the host switches page. The cast
                                // requires the fragment to be hosted by ShortGrap2Activity.
                                MyUtils.call_phone(PhoneStr, getActivity());
                                ((ShortGrap2Activity) getActivity()).changePage();
                            } else if (baseBean.getStatus() == -4) {//-4 弹出会员弹窗
                                showMember();
                            } else if (baseBean.getStatus() == -3) {//-3 弹出错误弹窗
                                showErrorMsg(baseBean.getMsg());
                            } else if (baseBean.getStatus() == -5) {
                                final String s2 = baseBean.getS();
                                if (StringUtil.isEmpty(s2)) {
                                    ToastUtils.showToast(getActivity(), baseBean.getMsg());
                                } else {
                                    showTime(s2);
                                }
                            } else {
                                ToastUtils.showToast(getContext(), baseBean.getMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Looks up the panels, banner and membership views, sets the click listeners, and attaches the
     * adapter with the row listener.
     */
    public void findViews(View view) {
        listView = (RecyclerView) view.findViewById(R.id.list_item);
        rootView = (LinearLayout) view.findViewById(R.id.llt_root);
        ll_voice = (LinearLayout) view.findViewById(R.id.llt_root);
        mBannerNet = (Banner) view.findViewById(R.id.banner_new);
        page_content = (LinearLayout) view.findViewById(R.id.page_content);
        rl_no_data = (LinearLayout) view.findViewById(R.id.rl_no_data);
        page_loading = (RelativeLayout) view.findViewById(R.id.page_loading);
        page_error = (LinearLayout) view.findViewById(R.id.page_error);
        ll_member = (LinearLayout) view.findViewById(R.id.ll_member);
        tv_memberdays = (TextView) view.findViewById(R.id.tv_member_days);
        ScreenUtils.setViewLayoutParms(getActivity(), mBannerNet, 28, 0.5625f);
        view.findViewById(R.id.tv_addgroup).setOnClickListener(this);
        tv_member_xufei = (TextView) view.findViewById(R.id.tv_member_xufei);
        tv_member_xufei.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                //禁止纵向滑动
                return false;
            }
        };
        // The adapter is built on the current listBean and receives the row listener before it is
        // attached to the RecyclerView.
        adapter = new NewShortGrapAdapter(listBean);
        adapter.setListener(adapterListener);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        // The voice button opens the voice settings screen.
        view.findViewById(R.id.to_voice).setOnClickListener(view1 -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SettingVoiceActivity.class);
            startActivity(intent);
        });
    }


    @Override
    public void initView(View view) {

    }

    /**
     * Only this first load shows the loading panel; every later load runs in the background.
     */
    @Override
    public void initData() {
        //初始化Loading框
        initLoading(true);
    }

    @Override
    public void initListener() {

    }


    /**
     * The membership button always goes through showMemberGP, which fetches the notice text before
     * showing the join dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_addgroup:
                ActivityUtil.startQuanliao(getActivity());
                break;
            case R.id.tv_member_xufei:
                showMemberGP();
                break;
        }
    }

    /**
     * When the fragment becomes visible, it reloads in the background and restarts the five-second
     * timer; when hidden, the timer stops. firstLoad is cleared in both branches. The response
     * arrives later, so the reload here does not replay the banner or licence dialogs.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isAdded() && !hidden) {
            initLoading(false);
            firstLoad = false;
            refreshHandler.removeCallbacks(refreshTask);
            refreshHandler.removeMessages(1);
            refreshHandler.sendEmptyMessageDelayed(1, 5 * 1000);
        } else {
            firstLoad = false;
            refreshHandler.removeCallbacks(refreshTask);
            refreshHandler.removeMessages(1);
        }
    }

    /**
     * Drives the polling loop with message 1. Each message reschedules itself five seconds ahead
     * and posts refreshTask, so the list reloads every five seconds until a lifecycle method
     * removes the message.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Removing any queued refreshTask first leaves at most one reload from this
                // handler waiting to run.
                removeCallbacks(refreshTask);
                sendEmptyMessageDelayed(1, 5 * 1000);
                post(refreshTask);
            }
        }
    };

    /**
     * Reloads in the background without the loading panel; it is posted only by refreshHandler.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            initLoading(false);
        }
    };


    /**
     * Status "0" opens the upload prompt. Status "3" shows the rejection text with the server's
     * cause inserted. "1", "2" and any other value show nothing. dinfoType and dinfoMsg keep the
     * latest values.
     */
    private void showDinfo(String status, String cause) {
        dinfoType = status;
        switch (status) {
            case "0":
                showNoVip();
                break;
            case "1":
                break;
            case "2":
                break;
            case "3":
                dinfoMsg = "您的叉车证审核未通过，原因是：" + cause + "请您重新拍照上传";
                showNoVip2(dinfoMsg);
                break;
        }
    }

    /**
     * Uses each ad's banner_code as an image source. With no ads the banner is left untouched and
     * no click listener is set.
     */
    private void showAd(List<ShortGrapBean.Ad> ad) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < ad.size(); i++) {
            list.add(ad.get(i).getBanner_code());
        }
        if (list.size() > 0) {
            mBannerNet.setImages(list)
                    .setImageLoader(new GlideImageLoader())
                    .setBannerAnimation(Transformer.Default)
                    .setDelayTime(5000)
                    .isAutoPlay(true)
                    .setIndicatorGravity(BannerConfig.CENTER)
                    .start();
            // Reads the ad at the clicked position from the same list, so banner positions follow
            // list order. banner_style chooses where to go: styles 1, 2, 12 and 17 need a
            // non-empty banner_goods and do nothing without one, style 3 and unknown styles do
            // nothing, and the rest open fixed screens.
            mBannerNet.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    String banner_style = ad.get(position).getBanner_style();
                    // Styles 1 and 12 open the same detail screen, with type "1" and "2"
                    // respectively, using banner_goods as the item id.
                    if ("1".equals(banner_style)) {
                        if (TextUtils.isEmpty(ad.get(position).getBanner_goods()) || ad.get(position).getBanner_goods().equals("")) {
                            return;
                        }
                        BargainPriceDetailNewActivity.Companion.start(getActivity(), "1", ad.get(position).getBanner_goods(), "0", false, null, null);
                    } else if ("2".equals(banner_style)) {
                        Intent intent = new Intent(getActivity(), FlashSaleActivity.class);
                        intent.putExtra("snap_order_id", ad.get(position).getBanner_goods());
                        if (TextUtils.isEmpty(ad.get(position).getBanner_goods()) || ad.get(position).getBanner_goods().equals("")) {
                            return;
                        }
                        // Style 2 opens the shop goods page with banner_goods placed in goods_id;
                        // for example, id 42 gives goods_id=42 followed by the two fixed discount
                        // flags.
                        openMini(String.format("https://shop.cargo-app.example/wap/1/pagesGoods/detail/index?goods_id=%s" +
                                        "&showWorkDiscount=0&showRxyWorkDiscount=0",
                                ad.get(position).getBanner_goods()));
                    } else if ("3".equals(banner_style)) {


                    } else if ("4".equals(banner_style)) {
                        // Styles 4 to 11, 15 and 16 ignore banner_goods and open a fixed screen
                        // each; styles 8 and 11 open the same list with type "1" and "2".
                        ActivityUtil.start(getActivity(), LongRentActivity2.class, false);
                    } else if ("5".equals(banner_style)) {
                        ActivityUtil.start(getActivity(), ShortRentActivity.class, false);
                    } else if ("6".equals(banner_style)) {
                        ActivityUtil.start(getActivity(), UserJobActivity.class, false);
                    } else if ("7".equals(banner_style)) {
                        ActivityUtil.start(getActivity(), EvaluatePriceActivity.class, false);
                    } else if ("8".equals(banner_style)) {
                        BargainPriceNewActivity.Companion.start(getActivity(), "1");
                    } else if ("9".equals(banner_style)) {
                        PublishBargainCarNewActivity.Companion.start(getActivity(), "1", null);
                    } else if ("10".equals(banner_style)) {
                        // Style 10 opens the shop home page in the in-app WebView with a fixed
                        // title.
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", "https://shop.cargo-app.example/wap/1/pages/index/index");
                        intent.putExtra("title", "在线商城");
                        startActivity(intent);
                    } else if ("11".equals(banner_style)) {
                        BargainPriceNewActivity.Companion.start(getActivity(), "2");
                    } else if ("12".equals(banner_style)) {
                        if (TextUtils.isEmpty(ad.get(position).getBanner_goods()) || ad.get(position).getBanner_goods().equals("")) {
                            return;
                        }
                        BargainPriceDetailNewActivity.Companion.start(getActivity(), "2", ad.get(position).getBanner_goods(), "0", false, null, null);
                    } else if ("15".equals(banner_style)) {
                        ActivityUtil.start(getActivity(), SelectedRentNewActivity.class, false);
                    } else if ("16".equals(banner_style)) {
                        NewForkliftHomeActivity.Companion.start(getActivity());
                    } else if ("17".equals(banner_style)) {
                        // Style 17 opens the forklift detail screen for banner_goods, and only
                        // when it is non-empty.
                        if (!TextUtils.isEmpty(ad.get(position).getBanner_goods()) && !ad.get(position).getBanner_goods().equals("")) {
                            ForkliftDetailActivity.Companion.start(getActivity(), ad.get(position).getBanner_goods());
                        }
                    }
                }
            });

        }
    }

    /**
     * 显示地图弹窗
     */
    private void show_map_dialog(final double lat, final double lng, final String name) {

        // Opens a bottom dialog offering three navigation apps. Each choice checks that the app's
        // package is installed, then either starts it or shows a toast. The dialog is cancelled in
        // every case.
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog_style);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.map);
        dialog.setContentView(R.layout.dialog_choose_map);
        dialog.setCancelable(true);
        dialog.show();

        TextView tencent = (TextView) dialog.findViewById(R.id.tencent);
        TextView baidu = (TextView) dialog.findViewById(R.id.baidu);
        TextView gaode = (TextView) dialog.findViewById(R.id.gaode);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the coordinates are passed unchanged with coord_type=bd09ll, so they are
                // taken as BD-09. The two other apps get them after MyUtils.BD2GCJ conversion.
                boolean available = MyUtils.isAvilible(getActivity(), "com.baidu.BaiduMap");
                if (available) {
                    Intent intent;
                    try {
                        // Intent.getIntent parses the intent: URI, whose scheme and target package
                        // follow #Intent. A URI that fails to parse is only logged, and no app
                        // starts.
                        intent = Intent
                                .getIntent("intent://map/direction?" +
                                        "destination=latlng:" + lat + "," + lng + "|name:" + name +        //终点
                                        "&coord_type=bd09ll" +
                                        "&mode=driving" +          //导航路线方式
                                        "&region=北京" +
                                        "&src=ExampleApp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        MyLog.e("intent", e.getMessage());
                    }

                } else {
                    ToastUtils.showToast(getActivity(), "请先安装百度地图客户端！");
                }
                dialog.cancel();
            }
        });
        tencent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean available = MyUtils.isAvilible(getActivity(), "com.tencent.map");
                if (available) {
                    // Converts the point from BD-09 to GCJ-02 before it goes into tocoord. The
                    // route starts from the device's own location.
                    LatLng end = MyUtils.BD2GCJ(new LatLng(lat, lng));
                    StringBuffer stringBuffer = new StringBuffer().append("qqmap://map/routeplan").append("?type=drive")
                            .append("&from=").append("我的位置")
                            .append("&tocoord=").append(end.latitude).append(",").append(end.longitude)
                            .append("&referer=YOUR_TENCENT_MAP_KEY");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(stringBuffer.toString()));
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(getActivity(), "请先安装腾讯地图客户端！");
                }
                dialog.cancel();
            }
        });
        gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean available = MyUtils.isAvilible(getActivity(), "com.autonavi.minimap");  //传入指定应用包名
                if (available) {
                    // Uses the same conversion as the other map choice. setPackage below limits
                    // the view intent to the package that was just checked.
                    LatLng end = MyUtils.BD2GCJ(new LatLng(lat, lng));
                    StringBuffer stringBuffer = new StringBuffer()
                            .append("androidamap://navi?sourceApplication=").append("amap").append("&lat=")
                            .append(end.latitude).append("&lon=").append(end.longitude).append("&dname=" + name)
                            .append("&dev=").append(0)
                            .append("&style=").append(2);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
                    intent.setPackage("com.autonavi.minimap");
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(getActivity(), "请先安装高德地图客户端！");
                }
                dialog.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }


    /**
     * Queues message 1 after 100 ms, so a reload starts almost at once on return and the
     * five-second loop resumes. Pending items are removed first so that resuming never runs two
     * loops.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshHandler.removeMessages(1);
        refreshHandler.removeCallbacks(refreshTask);
        refreshHandler.sendEmptyMessageDelayed(1, 100);
    }

    /**
     * Stops the loop so that no reload runs after the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        refreshHandler.removeMessages(1);
        refreshHandler.removeCallbacks(refreshTask);
    }

    /**
     * Polling stops whenever the fragment is paused; onResume restarts it.
     */
    @Override
    public void onPause() {
        super.onPause();
        refreshHandler.removeMessages(1);
        refreshHandler.removeCallbacks(refreshTask);
    }

    /**
     * Only the negative callback acts: it opens the licence upload screen.
     */
    private void showNoVip() {
        new ShowDialog(R.layout.dialog_card_update_option).show3(getActivity(), new ShowDialog.OnBottomClickListener() {
            @Override
            public void positive() {

            }

            @Override
            public void negative() {
                startPublishCardActivity();
            }
        });
    }

    /**
     * Shows the rejection text in the result dialog. Only the negative callback acts, opening the
     * upload screen so the user can resubmit.
     */
    private void showNoVip2(String dinfoMsg) {
        new ShowDialog(R.layout.dialog_card_checkresult_option).show4(getActivity(), dinfoMsg, new ShowDialog.OnBottomClickListener() {
            @Override
            public void positive() {

            }

            @Override
            public void negative() {
                startPublishCardActivity();
            }
        });
    }


    /**
     * Shows msg in the error dialog. Both callbacks are empty, so either button only closes it as
     * far as this code goes.
     */
    private void showErrorMsg(String msg) {
        new ShowDialog(R.layout.dialog_error_option).show4(getActivity(), msg, new ShowDialog.OnBottomClickListener() {
            @Override
            public void positive() {

            }

            @Override
            public void negative() {

            }
        });
    }

    private void showError(String msg) {
        if (msg.contains("被尾号")) {
            showErrorMsg(msg);
        } else {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The positive callback claims the order with the saved id and phone; the negative one does
     * nothing.
     */
    private void showfar(final String temp_id, final String PhoneStr) {
        new ShowDialog(R.layout.dialog_far_tips).show3(getActivity(), new ShowDialog.OnBottomClickListener() {
            @Override
            public void positive() {
                goToLianxi(String.valueOf(temp_id), PhoneStr);
            }

            @Override
            public void negative() {

            }
        });
    }

    /**
     * msg must be an integer string, for example "30" gives newInstance(30). A parse failure or
     * any error while showing the dialog is printed and ignored. showAllowingStateLoss lets the
     * dialog open even after the state has been saved.
     */
    private void showTime(String msg) {
        try {
            OrderDialog.newInstance(Integer.parseInt(msg)).showAllowingStateLoss(getChildFragmentManager(), "OrderDialogTime1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The ignore request is sent from the negative callback; the positive one does nothing.
     */
    private void showIgnore(String temp_id) {
        new ShowDialog(R.layout.dialog_card_checkresult_ignore).show3(getActivity(), new ShowDialog.OnBottomClickListener() {
            @Override
            public void positive() {

            }

            @Override
            public void negative() {
                toIgnore(temp_id);
            }
        });
    }

    /**
     * Shown for claim status -4. The negative callback moves on to the membership notice dialog.
     */
    private void showMember() {
        new ShowDialog(R.layout.dialog_member_option).show3(getActivity(), new ShowDialog.OnBottomClickListener() {
            @Override
            public void positive() {

            }

            @Override
            public void negative() {
                showMemberGP();
            }
        });
    }

    /**
     * Posts an empty parameter map and passes the raw response text to the dialog without parsing
     * it. The dialog's negative callback opens the membership introduction.
     */
    private void showMemberGP() {
        final HashMap<String, String> map = new HashMap<String, String>();


        OkHttpUtils.post().url("https://api.cargo-app.example/index.php/Api/index/vip_bulletin")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(getContext(), "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("ShortGrap", "临时租抢单列表返回--" + response);
                        try {
                            String memberMsg = response;
                            new ShowDialog(R.layout.dialog_member_option2).show5(getActivity(), memberMsg, new ShowDialog.OnBottomClickListener() {
                                @Override
                                public void positive() {

                                }

                                @Override
                                public void negative() {
                                    // 去认证会员
                                    startCheckMember();
                                }
                            });
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void startCheckMember() {
        Intent intent = new Intent(getActivity(), MemberIntroductionActivity.class);
        startActivity(intent);
    }

    private void startPublishCardActivity() {
        Intent intent = new Intent(getActivity(), PublishCardActivity.class);
        startActivity(intent);
    }


    // 忽略成功之后 需要刷新列表  Refresh Handle操作
    private void toIgnore(String temp_id) {
        // On success, pending polling is cancelled and the list reloads at once; that reload's
        // response restarts the five-second timer. Any other status only toasts the server
        // message.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", SpUtils.getInstance().getString("token", ""));
        map.put("temp_id", temp_id);
        OkHttpUtils.post().url("https://api.cargo-app.example/index.php/Api/Rob/overlook")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(getContext(), "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("ShortGrap", "临时租抢单列表返回--" + response);
                        try {
                            BaseBean baseBean;
                            Gson gson = new Gson();
                            baseBean = gson.fromJson(response, BaseBean.class);
                            if (baseBean.getStatus() == 1) {//1 成功
                                ToastUtils.showToast(getContext(), baseBean.getMsg());
                                refreshHandler.removeCallbacks(refreshTask);
                                refreshHandler.removeMessages(1);
                                initLoading(false);
                            } else {
                                ToastUtils.showToast(getContext(), baseBean.getMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
