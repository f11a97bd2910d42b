/*
 * Shows the signed-in user's list of contact records, loaded from a server form POST, and gives
 * each row three actions: call, navigate and ignore. initLoading posts the token and the saved
 * lat/lng, parses the reply with Gson into ShorRecoderBean and hands the data to
 * Shortgrap2Adapter. Rows report back through adapterListener, which dials a number, opens a
 * map-app chooser dialog or asks to confirm an ignore. A confirmed ignore posts to a second
 * endpoint, and a success status reloads the list through initLoading. The loading, content, error
 * and empty panels are switched by visibility as each request starts and finishes.
 */
package com.rendador.haoyunwang.activity.shortgrap;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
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
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.member.MemberIntroductionActivity;
import com.rendador.haoyunwang.adapter.Shortgrap2Adapter;
import com.rendador.haoyunwang.base.Dialog;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.base.NoLoginPopupManager;
import com.rendador.haoyunwang.bean.BaseBean;
import com.rendador.haoyunwang.bean.ShorRecoderBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * The fragment owns its views, adapter and list state, and relies on MyBaseFragment to call
 * createView and initData.
 */
public class ShorGrapRecodeFragment extends MyBaseFragment implements View.OnClickListener {

    /**
     * Replaced with the server's data on each status-1 load and cleared on status -1, so it is not
     * built up across loads.
     */
    public List<ShorRecoderBean.ResultBean> listBean = new ArrayList<>();
    public LinearLayout page_error;
    public ListView listView;
    public LinearLayout page_content;
    public Shortgrap2Adapter adapter;
    /**
     * Of page_loading, page_content and page_error, initLoading and its callbacks make one visible
     * at a time and hide the other two.
     */
    public RelativeLayout page_loading;
    public RelativeLayout rl_no_data;
    public TextView text_tips;
    public LinearLayout rootView;

    /**
     * initLoading and the request callbacks use these fields directly, so this must run before any
     * load starts. It also creates the adapter and attaches adapterListener, which already holds
     * its value because field initializers run during construction.
     */
    public void bindViews(View view) {
        listView = view.findViewById(R.id.list_item);
        rootView = view.findViewById(R.id.llt_root);
        page_content = view.findViewById(R.id.page_content);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        page_loading = view.findViewById(R.id.page_loading);
        page_error = view.findViewById(R.id.page_error);
        listView.setAdapter(adapter = new Shortgrap2Adapter(getActivity()));
        adapter.setListener(adapterListener);
        text_tips = view.findViewById(R.id.text_tips);
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params come from whatever later
        // attaches the view.
        View mView = inflater.inflate(R.layout.fragment_shortgrap_recode, null);
        bindViews(mView);
        return mView;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
    }



    /**
     * Bridges row actions from Shortgrap2Adapter to this fragment's phone, navigation and ignore
     * handlers.
     */
    public Shortgrap2Adapter.OnAdapterClicklistener adapterListener = new Shortgrap2Adapter.OnAdapterClicklistener() {
        @Override
        public void lianxi(int pos,String phone) {
            MyUtils.call_phone(phone, getActivity());
        }

        @Override
        public void daohang(String latitude, String longitude,String name) {
            // Double.parseDouble throws NumberFormatException if either coordinate string is not
            // numeric, for example an empty string, so the map dialog would never open.
            show_map_dialog(Double.parseDouble(latitude),Double.parseDouble(longitude),name);
        }

        @Override
        public void ignore(int id) {
            // The numeric id becomes a string because toIgnore sends it as a form field.
            showIgnore(String.valueOf(id));
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the list each time the fragment is shown again after being hidden, provided it
        // is still attached.
        if (isAdded()&!hidden) {
            initLoading();
        }
    }

    @Override
    public void initData() {
        initLoading();
    }

    /**
     * Only the dialog's negative callback does anything; it sends the ignore request, and the
     * positive callback just lets the dialog close.
     */
    private void showIgnore(String ignoreId) {
        new ShowDialog(R.layout.dialog_card_checkresult_ignore).show3(getActivity(), new ShowDialog.OnBottomClickListener() {
            @Override
            public void positive() {

            }

            @Override
            public void negative() {
                toIgnore(ignoreId);
            }
        });
    }

    private void showMember() {
        new ShowDialog(R.layout.dialog_member_option).show3(getActivity(), new ShowDialog.OnBottomClickListener() {
            @Override
            public void positive() {

            }

            @Override
            public void negative() {
                startCheckMember();
            }
        });
    }


    /**
     * Builds a bottom sheet offering Baidu, Tencent and Amap navigation to one point. Each app
     * button checks that the app is installed, launches it or shows a toast, and then cancels the
     * dialog.
     */
    private void show_map_dialog(final double latitude , final double longitude , final String name){
        final Dialog mMapDialog = new Dialog(getActivity(), R.style.dialog_style);
        mMapDialog.getWindow().setGravity(Gravity.BOTTOM);
        mMapDialog.getWindow().setWindowAnimations(R.style.map);
        mMapDialog.setContentView(R.layout.dialog_choose_map);

        TextView tencent = mMapDialog.findViewById(R.id.tencent);
        mMapDialog.setCancelable(true);
        // The dialog is shown before the remaining buttons are looked up; this works because the
        // content view was already set above.
        mMapDialog.show();

        TextView baidu = mMapDialog.findViewById(R.id.baidu);
        TextView gaode = mMapDialog.findViewById(R.id.gaode);
        TextView cancel = mMapDialog.findViewById(R.id.cancel);

        baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(MyUtils.isAvilible(getActivity(),"com.baidu.BaiduMap")){
                    try {
                        // Baidu gets the coordinates unchanged and labelled coord_type=bd09ll,
                        // while the Tencent and Amap branches convert them with MyUtils.BD2GCJ
                        // first. Intent.getIntent parses this intent: URI, and a malformed URI is
                        // only logged.
                        Intent intent = Intent.getIntent("intent://map/direction?destination=latlng:"+latitude+","+longitude+"|name:"+Uri.encode(name)+
                                "&coord_type=bd09ll&mode=driving&region=北京&src=示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(intent); //启动调用
                    } catch (URISyntaxException e) {
                        MyLog.e("intent",e.getMessage());
                    }
                }else{
                    ToastUtils.showToast(getActivity(),"请先安装百度地图客户端！" );
                }

                // Runs after either branch, so the chooser closes whether or not Baidu was
                // launched.
                mMapDialog.cancel();
            }
        });

        tencent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(MyUtils.isAvilible(getActivity(),"com.tencent.map")){//传入指定应用包名

                    // The converted point supplies tocoord; the Tencent route URL carries no
                    // destination name.
                    LatLng cc=MyUtils.BD2GCJ(new LatLng(latitude,longitude));

                    /*腾讯地图终点是经纬度，不需要地点名。*/
                    StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan")
                            .append("?type=drive")
                            .append("&from=我的位置")
                            .append("&tocoord=").append(cc.latitude).append(",").append(cc.longitude)
                            .append("&referer=YOUR_TENCENT_MAP_KEY");

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(stringBuffer.toString()));
                    startActivity(intent);
                }else{//未安装
                    ToastUtils.showToast(getActivity(),"请先安装腾讯地图客户端！");
                }
                mMapDialog.cancel();
            }
        });



        gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyUtils.isAvilible(getActivity(), "com.autonavi.minimap")) {//传入指定应用包名
                    LatLng cc=MyUtils.BD2GCJ(new LatLng(latitude,longitude));
                    // The destination name goes through Uri.encode so that spaces or ampersands in
                    // it cannot break the query string.
                    StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=")
                            .append("amap")
                            .append("&lat=").append(cc.latitude)
                            .append("&lon=").append(cc.longitude)
                            .append("&dname=").append(Uri.encode(name))
                            .append("&dev=").append(0)
                            .append("&style=").append(2);
                    Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
                    // Setting the package makes only the Amap app able to resolve this VIEW
                    // intent.
                    intent.setPackage("com.autonavi.minimap");
                    startActivity(intent);
                } else {//未安装
                    ToastUtils.showToast(getActivity(),"请先安装高德地图客户端！");
                }
                mMapDialog.cancel();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMapDialog.cancel();
            }
        });
    }

    private void startCheckMember(){
        startActivity(new Intent(getActivity(), MemberIntroductionActivity.class));
    }

    /**
     * Posts the token and record id. A reply with status 1 triggers a full reload, any other
     * status shows the server's message, and unparseable JSON is only printed.
     */
    private void toIgnore(String ignoreId){
        HashMap<String,String> params = new HashMap<>();
        // The token falls back to an empty string when none is stored, so the request is still
        // sent.
        params.put("token", SpUtils.getInstance().getString("token", ""));
        params.put("id", ignoreId);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://api.freight.example/index.php/Api/Temporary/delrecord");
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A network failure only shows a toast; the list stays as it was.
                ToastUtils.showToast(getContext(),"网络异常");
            }

            @Override
            public void onResponse(String s, int i) {
                MyLog.e("bobo", "临时租抢单列表返回--" + s);
                try {
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(s, BaseBean.class);
                    switch (baseBean.getStatus()){
                        case 1:
                            initLoading();
                            break;
                        default:
                            ToastUtils.showToast(getContext(),baseBean.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

    }



    /**
     * Shows the loading panel, then either asks the user to log in or requests the records. When
     * the user is not logged in, no request is sent and the loading panel stays visible under the
     * popup.
     */
    private void initLoading() {
        page_error.setVisibility(View.GONE);
        page_content.setVisibility(View.GONE);
        page_loading.setVisibility(View.VISIBLE);

        if(!SpUtils.getInstance().getBoolean("isLogin", false)){
            new NoLoginPopupManager(getActivity(),rootView).show();
        }else {
            HashMap<String, String> params = new HashMap<>();
            // Both coordinates default to empty strings when no location has been saved, and they
            // are sent as they are.
            String latitude=SpUtils.getInstance().getString("lat", "");
            String longitude=SpUtils.getInstance().getString("lng", "");
            params.put("token", SpUtils.getInstance().getString("token", ""));
            params.put("lat", latitude);
            params.put("lng", longitude);
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://api.freight.example/index.php/Api/Temporary/contact_record");
            postFormBuilder.params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    // On a transport failure only the error panel stays visible.
                    page_content.setVisibility(View.GONE);
                    page_loading.setVisibility(View.GONE);
                    page_error.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponse(String s, int i) {
                    MyLog.e("bobo", "临时租抢单列表返回--" + s);
                    try {
                        Gson gson = new Gson();
                        ShorRecoderBean bean = gson.fromJson(s, ShorRecoderBean.class);
                        switch (bean.getStatus()) {
                            case 1:
                                // The list is replaced by the server's data, and the empty view
                                // shows when it has no items. The tips text is shown whenever
                                // status is 1, even for an empty list.
                                listBean = bean.getData();
                                if(listBean.size()==0){
                                    rl_no_data.setVisibility(View.VISIBLE);
                                }else{
                                    rl_no_data.setVisibility(View.GONE);
                                }
                                adapter.setDatas(listBean);
                                adapter.notifyDataSetChanged();
                                text_tips.setVisibility(View.VISIBLE);
                                break;
                            // Status -1 is treated as "no records": the current list is cleared,
                            // the empty view is shown and the tips are hidden.
                            case -1:
                                listBean.clear();
                                adapter.notifyDataSetChanged();
                                rl_no_data.setVisibility(View.VISIBLE);
                                text_tips.setVisibility(View.GONE);
                                break;
                            default:
                                // Any other status shows the server's message for a long toast and
                                // leaves the list unchanged.
                                Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // Runs after every response, including unknown statuses and JSON parse
                    // failures, so the content panel replaces the loading panel in every case.
                    page_content.setVisibility(View.VISIBLE);
                    page_loading.setVisibility(View.GONE);
                    page_error.setVisibility(View.GONE);
                }
            });
        }
    }



}
