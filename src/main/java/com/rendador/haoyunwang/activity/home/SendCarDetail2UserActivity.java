/*
 * Lets a vehicle owner fill in a long-term rental offer for an order: brand, vehicle type,
 * tonnage, mast type and height, work environment, an extra data option, a description, a location
 * and two photos. At startup it asks the server for the option lists. Each selector row opens a
 * three-column popup grid over one list and writes the pick into its TextView and a field. The
 * shared flag string tells the dismiss listener which arrow to turn back. Photos pass through a
 * picker dialog and a runtime permission step, then come back through onActivityResult, where
 * flag_p decides whether the image fills the front or side slot. On send, the form is checked in a
 * fixed order and posted for a price assessment; any response, parsed or not, opens
 * PriceAdviceActivity with the form values, while a network error only shows a toast.
 */
package com.rendador.haoyunwang.activity.home;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.PickCityActivity;
import com.rendador.haoyunwang.activity.invoice.PermissionDialog;
import com.rendador.haoyunwang.adapter.MenjiaTypeChooseAdapter;
import com.rendador.haoyunwang.adapter.PopCarTypeChooseAdapter;
import com.rendador.haoyunwang.adapter.PopDriverChooseAdapter;
import com.rendador.haoyunwang.adapter.PopDunWeiChooseAdapter;
import com.rendador.haoyunwang.adapter.PopHeightChooseAdapter;
import com.rendador.haoyunwang.adapter.PopPinpaiChooseAdapter;
import com.rendador.haoyunwang.adapter.PopShuJuChooseAdapter;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.base.PickPhotoDialogManager;
import com.rendador.haoyunwang.bean.ChooseBean;
import com.rendador.haoyunwang.bean.ChooseDataBean;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.AppUtils;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 长期包车――――车主发布求租信息页面
 */
public class SendCarDetail2UserActivity extends BaseActivity {
    /**
     * Content view of the popup currently being built; every show*Popup method and showShuJuPop
     * inflate a new one and overwrite this field.
     */
    public View mRootView;
    /**
     * Label of the most recent pick from any popup grid. It is static, so all instances of this
     * screen share it, and each item click overwrites it before copying it into the row's own
     * field.
     */
    public static String text = "";
    /**
     * Receives the anchor row's on-screen x and y each time a popup is shown; static, so shared by
     * all instances.
     */
    public static int[] location = new int[2];
    /**
     * Slide animation for the popup content, rebuilt on every popup show with the same arguments.
     */
    public static Animation showAnim;
    public Button btn_send;
    public LinearLayout ll_show_pinpai, ll_show_car_type;//选择品牌，车型 ll
    public LinearLayout ll_show_dunwei, ll_show_menjia_type;//选择吨位,选择门架类型 ll
    public LinearLayout ll_show_menjia_height;//选择门架高度ll
    public LinearLayout ll_show_yt;//选择作业环境ll
    public TextView tv_pinpai, tv_car_type, tv_dunwei, tv_menjia_type, tv_menjia_height;// 品牌，车型， 吨位，门架类型，门架高度 tv
    public TextView tv_yt;//作业环境 tv
    public EditText et_desc;//车辆描述
    public ImageView iv_1, iv_2;//车辆照片1，2
    /**
     * Option lists start empty and are replaced wholesale when get_screen_data succeeds. A popup
     * opened before that response, or after a failed load, shows an empty grid.
     */
    public List<ChooseDataBean.DataBean.PinpaiBean> pinpai_list = new ArrayList<>();//品牌数据
    public List<ChooseDataBean.DataBean.DunweiBean> dunwei_list = new ArrayList<>();//吨位数据
    public List<ChooseDataBean.DataBean.MenjiaBean> hight_list = new ArrayList<>();//门架高度数据
    /**
     * After a successful load this list ends with an extra entry named "无", appended on the
     * client.
     */
    public List<ChooseDataBean.DataBean.ShujuBean> shuju_list = new ArrayList<>();//输出数据
    public List<ChooseDataBean.DataBean.CartypeBean> cart_type_list = new ArrayList<>();//车型数据
    public List<ChooseDataBean.DataBean.MenjiatypeBean> menjia_type_list = new ArrayList<>();//门架类型数据
    /**
     * The popup shown most recently. Item click handlers dismiss through this field, so they
     * always close the latest popup rather than one they captured.
     */
    public PopupWindow popupWindow;
    /**
     * Created lazily by the first photo tap and reused afterwards; only its listener is replaced
     * on later taps.
     */
    public PickPhotoDialogManager popupManager;
    public RelativeLayout rl_photo_1, rl_photo_2;
    /**
     * Raw picks from the popups. dunwei and menjia_height are sent without their display units;
     * for brand, type, mast type and environment the request reads the TextView text instead.
     */
    public String yt, car_type, dunwei, menjia_height, pinpai, menjia_type;
    /**
     * Photo slot codes compared only against flag_p. They have the same numeric values as
     * FOR_CAMERA_CODE and FOR_PHOTO_CODE, but nothing here mixes the two pairs.
     */
    public static int ZM = 0x01;//正面照片
    public static int CM = 0x02;//侧面照片
    /**
     * Slot (ZM or CM) that the next returned image goes to; set in onClick before the photo dialog
     * opens and read in onActivityResult.
     */
    public int flag_p;
    /**
     * Work environment choices; initData fills it with exactly three labels.
     */
    public List<ChooseBean> yt_list = new ArrayList<>();//用途数据
    public Gson gson = new Gson();
    /**
     * Names the row whose popup is open, for example "dunwei". The dismiss listener maps it back
     * to that row's arrow and then resets it to "1", which matches no case, so a second dismiss
     * does nothing.
     */
    public String flag = "1";//popwindow箭头方向标志
    public SimpleDraweeView sv_1, sv_2;
    public ImageView iv_down_1, iv_down_2, iv_down_3, iv_down_4, iv_down_5, iv_down_6, iv_down_7;//向下箭头
    public ImageButton img_back;
    /**
     * File paths read from the MediaStore DATA column of the chosen images. An empty string means
     * loading failed, and send refuses to go on unless both are non-empty.
     */
    public String zm_pic;
    public String cm_pic;
    /**
     * Assessment text forwarded to the next screen; written only in the response callback of
     * get_system_rent.
     */
    public String assesscar;
    public String order_id;
    public String shuju;
    public LinearLayout ll_show_shuju;
    public TextView tv_shuju;
    public String is_serve, is_freight;
    /**
     * Explanation dialog shown while a runtime permission request is pending; closed when the
     * permission result arrives.
     */
    public PermissionDialog permissionDialog;
    public LinearLayout ll_root;
    public TextView et_area;
    public String address;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_send_car_detail;
    }

    @Override
    public void initData() {
        // These labels must match, character for character, the strings get_system_rent turns into
        // is_yt codes. A renamed label would leave is_yt out of the request.
        yt_list.add(new ChooseBean("普通"));
        yt_list.add(new ChooseBean("冷库"));
        yt_list.add(new ChooseBean("防爆"));
    }

    @Override
    public void initListener() {
        // Every control is routed to onClick(View, int) through this. The views must already have
        // been found by initView, otherwise each call here fails on a null reference.
        btn_send.setOnClickListener(this);
        ll_show_pinpai.setOnClickListener(this);
        ll_show_car_type.setOnClickListener(this);
        ll_show_dunwei.setOnClickListener(this);
        ll_show_menjia_type.setOnClickListener(this);
        ll_show_menjia_height.setOnClickListener(this);
        ll_show_yt.setOnClickListener(this);
        ll_show_shuju.setOnClickListener(this);
        rl_photo_1.setOnClickListener(this);
        rl_photo_2.setOnClickListener(this);
        et_area.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setPageTitle("车主抢单");
        // getStringExtra yields null for a missing extra. These four values are passed on
        // unchanged into the request and into the next screen's extras.
        order_id = getIntent().getStringExtra("order_id");//订单id
        is_serve = getIntent().getStringExtra("is_serve");//是否需要人工服务
        is_freight = getIntent().getStringExtra("is_freight");//是否需要代收运费
        address = getIntent().getStringExtra("address");//物流，货物所在地信息
        btn_send = (Button) findViewById(R.id.btn_send);
        ll_show_pinpai = (LinearLayout) findViewById(R.id.ll_show_pinpai);
        ll_show_car_type = (LinearLayout) findViewById(R.id.ll_show_car_type);
        ll_show_dunwei = (LinearLayout) findViewById(R.id.ll_show_dunwei);
        ll_show_menjia_type = (LinearLayout) findViewById(R.id.ll_show_menjia_type);
        ll_show_menjia_height = (LinearLayout) findViewById(R.id.ll_show_menjia_height);
        ll_show_yt = (LinearLayout) findViewById(R.id.ll_show_yt);
        ll_show_shuju = (LinearLayout) findViewById(R.id.ll_show_shuju);
        tv_pinpai = (TextView) findViewById(R.id.tv_pinpai);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_dunwei = (TextView) findViewById(R.id.tv_dunwei);
        tv_menjia_type = (TextView) findViewById(R.id.tv_menjia_type);
        tv_menjia_height = (TextView) findViewById(R.id.tv_menjia_height);
        tv_yt = (TextView) findViewById(R.id.tv_yt);
        tv_shuju = (TextView) findViewById(R.id.tv_shuju);
        et_desc = (EditText) findViewById(R.id.et_desc);
        et_area = (TextView) findViewById(R.id.et_area);
        rl_photo_1 = (RelativeLayout) findViewById(R.id.rl_photo_1);
        rl_photo_2 = (RelativeLayout) findViewById(R.id.rl_photo_2);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        sv_1 = (SimpleDraweeView) findViewById(R.id.sv_1);
        sv_2 = (SimpleDraweeView) findViewById(R.id.sv_2);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        iv_down_1 = (ImageView) findViewById(R.id.iv_down_1);
        iv_down_2 = (ImageView) findViewById(R.id.iv_down_2);
        iv_down_3 = (ImageView) findViewById(R.id.iv_down_3);
        iv_down_4 = (ImageView) findViewById(R.id.iv_down_4);
        iv_down_5 = (ImageView) findViewById(R.id.iv_down_5);
        iv_down_6 = (ImageView) findViewById(R.id.iv_down_6);
        iv_down_7 = (ImageView) findViewById(R.id.iv_down_7);
        img_back = (ImageButton) findViewById(R.id.img_back);
        // Starts the asynchronous option download last, after every view reference exists; the
        // lists fill in whenever the response arrives.
        get_screen_data();
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View v, int id) {
        // Each selector case turns its arrow down-to-up, shows the popup, then records flag.
        // Setting flag after the show still works, because the dismiss listener reads it only when
        // the popup later closes.
        switch (id) {
            case R.id.ll_show_pinpai://选择品牌
                MyUtils.starAnim0_180(iv_down_1);
                showPinpaiPopupWindow(pinpai_list, ll_show_pinpai, tv_pinpai);
                flag = "pinpai";
                break;
            case R.id.ll_show_car_type://车型
                MyUtils.starAnim0_180(iv_down_2);
                showCarTypaPopupWindow(cart_type_list, ll_show_car_type, tv_car_type);
                flag = "car_type";
                break;
            case R.id.ll_show_dunwei://选择吨位
                MyUtils.starAnim0_180(iv_down_3);
                showDunweiPopupWindow(dunwei_list, ll_show_dunwei, tv_dunwei);
                flag = "dunwei";
                break;
            case R.id.ll_show_menjia_type://选择门架类型
                MyUtils.starAnim0_180(iv_down_4);
                showMenjiaTypePopupWindow(menjia_type_list, ll_show_menjia_type, tv_menjia_type);
                flag = "menjia_type";
                break;
            case R.id.ll_show_menjia_height://选择门架高度
                MyUtils.starAnim0_180(iv_down_5);
                showHeightPopupWindow(hight_list, ll_show_menjia_height, tv_menjia_height);
                flag = "menjia_height";
                break;
            case R.id.ll_show_yt://选择用途
                MyUtils.starAnim0_180(iv_down_6);
                showYtPopupWindow(yt_list, ll_show_yt, tv_yt);
                flag = "yt";
                break;
            case R.id.ll_show_shuju:
                MyUtils.starAnim0_180(iv_down_7);
                showShuJuPop(shuju_list, ll_show_shuju, tv_shuju);
                flag = "shuju";
                break;
            // The slot is recorded before the dialog opens, because the image comes back much
            // later through onActivityResult and needs flag_p to know which slot it fills.
            case R.id.rl_photo_1:
                flag_p = ZM;
                showPhotoDialog();
                break;
            case R.id.rl_photo_2:
                flag_p = CM;
                showPhotoDialog();
                break;
            case R.id.btn_send://发送信息
                // Checks run in a fixed order and only the first failure is reported. Example:
                // brand picked but vehicle type still showing "请选择" gives "请选择车类型" and nothing is
                // sent. The description is trimmed, so spaces alone fail. The data option
                // (tv_shuju) is never checked.
                if ("请选择".equals(tv_pinpai.getText().toString()))
                    ToastUtils.showToast(SendCarDetail2UserActivity.this, "请选择品牌");
                else if ("请选择".equals(tv_car_type.getText().toString()))
                    ToastUtils.showToast(SendCarDetail2UserActivity.this, "请选择车类型");
                else if ("请选择".equals(tv_dunwei.getText().toString()))
                    ToastUtils.showToast(SendCarDetail2UserActivity.this, "请选择吨位");
                else if ("请选择".equals(tv_menjia_type.getText().toString()))
                    ToastUtils.showToast(SendCarDetail2UserActivity.this, "请选择门架类型");
                else if ("请选择".equals(tv_menjia_height.getText().toString()))
                    ToastUtils.showToast(SendCarDetail2UserActivity.this, "请选择门架高度");
                else if ("请选择".equals(tv_yt.getText().toString()))
                    ToastUtils.showToast(SendCarDetail2UserActivity.this, "请选择作业环境");
                else if (TextUtils.isEmpty(et_desc.getText().toString().trim()))
                    ToastUtils.showToast(SendCarDetail2UserActivity.this, "请输入叉车性能质量描述");
                else if (TextUtils.isEmpty(et_area.getText().toString().trim()))
                    ToastUtils.showToast(SendCarDetail2UserActivity.this, "请选择叉车所在地");
                else if (TextUtils.isEmpty(zm_pic) || TextUtils.isEmpty(cm_pic))
                    ToastUtils.showToast(SendCarDetail2UserActivity.this, "必须上传两张照片");
                else
                    get_system_rent();//系统评分接口，同时发布信息
                // Reached both after a failed check and after get_system_rent has started its
                // asynchronous request.
                break;
            case R.id.et_area:
                // Request code 1001 is matched in onActivityResult, where the returned province
                // and city fill et_area.
                startActivityForResult(new Intent(SendCarDetail2UserActivity.this, PickCityActivity.class), 1001);
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * 获取筛选款数据
     */
    private void get_screen_data() {
        // Options come from a single POST whose only parameter is act=1.
        HashMap<String, String> params = new HashMap();
        params.put("act", "1");
        OkHttpUtils.post().url("https://www.freight-app.example/index.php/Api/Long/LongParam").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // On a network error the callback above does nothing, so the lists keep their
                // previous contents, which are empty on first load.
                MyLog.e("mylog", "返回筛选数据--" + response);
                try {
                    // Only status 1 replaces the lists, and all six together. Any other status or
                    // a JsonSyntaxException leaves the earlier lists in place.
                    ChooseDataBean bean = gson.fromJson(response, ChooseDataBean.class);
                    if (bean.getStatus() == 1) {
                        dunwei_list = bean.getData().getDunwei();
                        pinpai_list = bean.getData().getPinpai();
                        hight_list = bean.getData().getMenjia();
                        shuju_list = bean.getData().getShuju();
                        cart_type_list = bean.getData().getCartype();
                        menjia_type_list = bean.getData().getMenjiatype();
                        // Appended after the server's list is adopted, so the data popup always
                        // offers "无" as its last cell once loading succeeds.
                        shuju_list.add(new ChooseDataBean.DataBean.ShujuBean("无"));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 请求网络发送信息，同时获取系统评分数据
     */
    private void get_system_rent() {
        // The progress dialog covers the whole request and is dismissed first in both callbacks.
        final ProgressDialog dialog = new ProgressDialog(SendCarDetail2UserActivity.this);
        dialog.setMessage("数据发送中...");
        dialog.show();
        HashMap<String, String> params = new HashMap();
        params.put("order_id", order_id);//订单id
        params.put("is_serve", is_serve);//是否需要人工服务
        // Tonnage and mast height go out as the raw picked names without units, e.g. "3" rather
        // than "3吨". The mast type, brand and vehicle type are taken from the visible text.
        params.put("dunwei", dunwei);//吨位
        params.put("menjia", tv_menjia_type.getText().toString());//门架类型
        params.put("mj_height", menjia_height);//门架高度
        // Environment label to server code: "普通" → "2", "冷库" → "0", "防爆" → "1". Any other text
        // adds no is_yt, which the earlier validation rules out.
        if ("普通".equals(tv_yt.getText().toString()))//作业环境
            params.put("is_yt", "2");
        else if ("冷库".equals(tv_yt.getText().toString()))
            params.put("is_yt", "0");
        else if ("防爆".equals(tv_yt.getText().toString()))
            params.put("is_yt", "1");
        // Brand and vehicle type are read from the TextViews, which validation has already
        // confirmed no longer show "请选择".
        params.put("pinpai", tv_pinpai.getText().toString());
        params.put("cart_type", tv_car_type.getText().toString());
        OkHttpUtils.post().url("https://www.freight-app.example/index.php/Api/Long/longRent").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // No navigation on a network error: the user stays on the filled form and can
                // press send again.
                dialog.dismiss();
                ToastUtils.showToast(SendCarDetail2UserActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("mylog", "年月租车主获取系统评估价-" + response);
                dialog.dismiss();
                Intent intent = new Intent(SendCarDetail2UserActivity.this, PriceAdviceActivity.class);
                try {
                    // Parsed with fastjson here, unlike the options, which use Gson. Statuses 1, 2
                    // and 4 each set advice and assesscar; any other status sets neither, leaving
                    // assesscar at its earlier value (null on the first attempt).
                    RResult result = JSON.parseObject(response, RResult.class);
                    if (result.getStatus() == 1) {
                        // Status 1: the server result serves both as the shown advice and as the
                        // assessment forwarded.
                        intent.putExtra("advice", result.getResult());
                        assesscar = result.getResult();
                    } else if (result.getStatus() == 2) {
                        ToastUtils.showToast(SendCarDetail2UserActivity.this, result.getMsg());
                        intent.putExtra("advice", result.getMsg());
                        assesscar = "";
                    } else if (result.getStatus() == 4) {//其它情况
                        ToastUtils.showToast(SendCarDetail2UserActivity.this, result.getMsg());
                        intent.putExtra("advice", result.getMsg());
                        assesscar = "";
                    }

                    // Same set of form extras in every parsed case. Only tonnage and mast height
                    // are sent raw; the other selections are forwarded as displayed text, so
                    // tv_shuju may still read "请选择".
                    intent.putExtra("address", address);//发货地，收货地和物流信息
                    intent.putExtra("is_serve", is_serve);
                    intent.putExtra("is_freight", is_freight);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("dunwei", dunwei);
                    intent.putExtra("tv_pinpai", tv_pinpai.getText().toString());
                    intent.putExtra("tv_yt", tv_yt.getText().toString());
                    intent.putExtra("assesscar", assesscar);
                    intent.putExtra("description", et_desc.getText().toString().trim());//车辆性能描述
                    intent.putExtra("menjia_height", menjia_height);
                    intent.putExtra("tv_shuju", tv_shuju.getText().toString());
                    intent.putExtra("tv_car_type", tv_car_type.getText().toString());
                    intent.putExtra("location", et_area.getText().toString().trim());
                    intent.putExtra("tv_menjia_type", tv_menjia_type.getText().toString());//门架类型
                    intent.putExtra("zm_pic_newPath", zm_pic);//头部照片
                    intent.putExtra("cm_pic_newPath", cm_pic);//侧面照片
                    // The form is not cleared and this screen is not finished, so returning from
                    // the next screen shows the same inputs.
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    intent.putExtra("address", address);//发货地，收货地和物流信息
                    intent.putExtra("is_serve", is_serve);
                    intent.putExtra("is_freight", is_freight);
                    assesscar = "";
                    intent.putExtra("advice", "平台暂不提供该车型的评估");
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("dunwei", dunwei);
                    intent.putExtra("tv_pinpai", tv_pinpai.getText().toString());
                    intent.putExtra("tv_yt", tv_yt.getText().toString());
                    intent.putExtra("assesscar", assesscar);
                    intent.putExtra("description", et_desc.getText().toString().trim());//车辆性能描述
                    intent.putExtra("menjia_height", menjia_height);
                    intent.putExtra("tv_shuju", tv_shuju.getText().toString());
                    intent.putExtra("tv_car_type", tv_car_type.getText().toString());
                    intent.putExtra("location", et_area.getText().toString().trim());
                    intent.putExtra("tv_menjia_type", tv_menjia_type.getText().toString());//门架类型
                    intent.putExtra("zm_pic_newPath", zm_pic);//头部照片
                    intent.putExtra("cm_pic_newPath", cm_pic);//侧面照片
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 请求code标识
     */
    private static final int FOR_CAMERA_CODE = 0x01;// 照相
    /**
     * Both codes serve twice: as runtime permission request codes in onRequestPermissionsResult
     * and as result codes in onActivityResult.
     */
    private static final int FOR_PHOTO_CODE = 0x02;// 相册

    /**
     * Attached to every selector popup; it turns back only the arrow that flag names, then clears
     * flag.
     */
    public class DissMissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Each case mirrors one starAnim0_180 call in onClick on the same arrow view; a new
            // selector row needs both a flag value there and a case here.
            switch (flag) {
                case "pinpai":
                    MyUtils.downAnim180_0(iv_down_1);
                    flag = "1";
                    break;
                case "car_type":
                    MyUtils.downAnim180_0(iv_down_2);
                    flag = "1";
                    break;
                case "dunwei":
                    MyUtils.downAnim180_0(iv_down_3);
                    flag = "1";
                    break;
                case "menjia_type":
                    MyUtils.downAnim180_0(iv_down_4);
                    flag = "1";
                    break;
                case "menjia_height":
                    MyUtils.downAnim180_0(iv_down_5);
                    flag = "1";
                    break;
                case "yt":
                    MyUtils.downAnim180_0(iv_down_6);
                    flag = "1";
                    break;
                case "shuju":
                    MyUtils.downAnim180_0(iv_down_7);
                    flag = "1";
                    break;
            }
        }
    }

    /**
     * 统一处理权限请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base class handling runs first; the rest reacts only to the two photo request codes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The explanation dialog closes on any result, whether or not the permissions were
        // granted.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        // The camera path needs every permission in cameraAndstorage granted; one denial falls
        // through to the toast below.
        if (requestCode == FOR_CAMERA_CODE && isGrantAll(cameraAndstorage)) {//照相
            //获取权限成功
            startCammerByReady();
        } else if (requestCode == FOR_PHOTO_CODE && isGrantAll(storage)) {//相册
            startStorageByReady();
        } else if (requestCode != 20001) {
            ToastUtils.showToast(getApplicationContext(), "您禁止授予必要权限，请在权限设置里打开才能正常使用该功能！");
        }
    }

    /**
     * 请求权限
     *
     * @param needPermission 权限标识
     * @param option         请求码
     */
    public void requestPermission(String[] needPermission, int option) {
        // Runtime requests exist only from API 23. Below that, or when all permissions are already
        // held, the action starts at once without a request.
        if (Build.VERSION.SDK_INT >= 23 && !isGrantAll(needPermission)) {
            requestPermissions(needPermission, option);
        } else {//系统版本小于23或者已经取得全部权限
            // The choice compares array references, not contents. Only the inherited
            // cameraAndstorage array itself starts the camera; any other array, even one with
            // equal entries, takes the storage path.
            if (needPermission == cameraAndstorage) {
                startCammerByReady();
            } else {
                startStorageByReady();
            }
        }
    }

    /**
     * 显示弹框
     */
    private void showPhotoDialog() {
        // The manager is built once and reused, so the title is set only the first time.
        if (popupManager == null) {
            popupManager = new PickPhotoDialogManager(this, tv_dunwei);
            popupManager.setTitle("选择图片");
        }
        // The listener is replaced on every call; each replacement does the same work, since the
        // slot is carried in flag_p rather than captured.
        popupManager.setListener(new PickPhotoDialogManager.PickPhotoDialogManagerListener() {
            @Override
            public void phone() {
                // The explanation dialog appears only when permissions are missing.
                // requestPermission is called either way and starts the camera directly when they
                // are already held.
                if (!AppUtils.checkPermission(SendCarDetail2UserActivity.this, cameraAndstorage)) {
                    permissionDialog = PermissionDialog.newInstance("相机访问权限说明", "为确保您能使用摄像头拍照上传相片，速达宝需要获取相机访问权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    permissionDialog.showAllowingStateLoss(getSupportFragmentManager(), SendCarDetail2UserActivity.this.getLocalClassName());
                }
                requestPermission(cameraAndstorage, FOR_CAMERA_CODE);
            }

            @Override
            public void storage() {
                if (!AppUtils.checkPermission(SendCarDetail2UserActivity.this, storage)) {
                    permissionDialog = PermissionDialog.newInstance("获取储存权限说明", "为确保您能从相片中选择本地图片，速达宝需要获取储存权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    // The "1" suffix gives the storage explanation a different fragment tag from
                    // the camera one.
                    permissionDialog.showAllowingStateLoss(getSupportFragmentManager(), SendCarDetail2UserActivity.this.getLocalClassName() + "1");
                }
                requestPermission(storage, FOR_PHOTO_CODE);
            }
        });
        popupManager.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts the platform RESULT_OK and also 200. Any other result code, such as a cancelled
        // pick, changes nothing.
        if ((resultCode == RESULT_OK || resultCode == 200)) {
            // 获取图片
            switch (requestCode) {
                case FOR_CAMERA_CODE: {
                    // A camera result is read from the inherited photoUri, not from the returned
                    // intent.
                    obtainImageII(photoUri, flag_p);
                }
                break;
                case FOR_PHOTO_CODE: {
                    // A gallery result carries the picked image in the returned intent.
                    obtainImage(data, flag_p);
                }
                break;
                case 1001://地区定位
                    // Here data must be non-null. Picking "不限" as province is rejected with a
                    // toast; otherwise province and city are joined with no separator into
                    // et_area.
                    String province = data.getStringExtra("province");
                    String city = data.getStringExtra("city");
                    if ("不限".equals(province)) {
                        ToastUtils.showToast(SendCarDetail2UserActivity.this, "请正确选择车辆所在地");
                    } else {
                        et_area.setText(province + city);
                    }
                    break;
            }
        }
    }

    /**
     * 品牌选择弹窗
     */
    public void showPinpaiPopupWindow(final List<ChooseDataBean.DataBean.PinpaiBean> list, View view, final TextView textView) {
        // 一个自定义的布局，作为显示的内容
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        // 创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Fills the shared location array with the anchor's screen position.
        view.getLocationOnScreen(location);
        // Measures the content with unspecified size before the popup is shown.
        mRootView.measure(0, 0);
        // From -1.0 to 0.0: the content starts one full height above its spot and slides into
        // place.
        showAnim = MyUtils.createVerticalAnimation(-1.0f, 0.0f);
        // 设置背景颜色
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // A transparent background drawable is set on the popup before it is shown.
        popupWindow.setBackgroundDrawable(dw);
        // 设置好参数之后再show
        popupWindow.showAsDropDown(view);
        // 允许点击外部区域
        popupWindow.setOutsideTouchable(true);
        // 设置可以获取点击事件
        popupWindow.setTouchable(true);
        // The slide starts right after showAsDropDown, so it plays on the content as it appears
        // below the row.
        mRootView.startAnimation(showAnim);
        // Closing the popup by any means, item click or outside tap, reaches the listener that
        // turns the arrow back.
        popupWindow.setOnDismissListener(new DissMissListener());
        RecyclerView rv_type = (RecyclerView) mRootView.findViewById(R.id.rv_type);
        // Three columns, filled top to bottom.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        BaseQuickAdapter<ChooseDataBean.DataBean.PinpaiBean, BaseViewHolder> adapter = new PopPinpaiChooseAdapter(list);
        rv_type.setLayoutManager(manager);
        rv_type.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The name at the clicked position goes to the shared text, the row's TextView and
                // pinpai; dismissing then runs the arrow reset.
                text = list.get(i).getName();
                textView.setText(text);
                pinpai = text;
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 车型选择弹窗
     */
    public void showCarTypaPopupWindow(final List<ChooseDataBean.DataBean.CartypeBean> list, View view, final TextView textView) {
        // 一个自定义的布局，作为显示的内容
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        // 创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.getLocationOnScreen(location);
        mRootView.measure(0, 0);
        showAnim = MyUtils.createVerticalAnimation(-1.0f, 0.0f);
        // 设置背景颜色
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // 设置好参数之后再show
        popupWindow.showAsDropDown(view);
        // 允许点击外部区域
        popupWindow.setOutsideTouchable(true);
        // 设置可以获取点击事件
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());
        RecyclerView rv_type = (RecyclerView) mRootView.findViewById(R.id.rv_type);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        BaseQuickAdapter<ChooseDataBean.DataBean.CartypeBean, BaseViewHolder> adapter = new PopCarTypeChooseAdapter(list);
        rv_type.setLayoutManager(manager);
        rv_type.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                text = list.get(i).getName();
                textView.setText(text);
                // The send request reads tv_car_type rather than this field.
                car_type = text;
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 吨位选择弹窗
     */
    public void showDunweiPopupWindow(final List<ChooseDataBean.DataBean.DunweiBean> list, View view, final TextView textView) {
        // 一个自定义的布局，作为显示的内容
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        // 创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.getLocationOnScreen(location);
        mRootView.measure(0, 0);
        showAnim = MyUtils.createVerticalAnimation(-1.0f, 0.0f);
        // 设置背景颜色
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // 设置好参数之后再show
        popupWindow.showAsDropDown(view);
        // 允许点击外部区域
        popupWindow.setOutsideTouchable(true);
        // 设置可以获取点击事件
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());
        RecyclerView rv_type = (RecyclerView) mRootView.findViewById(R.id.rv_type);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        BaseQuickAdapter<ChooseDataBean.DataBean.DunweiBean, BaseViewHolder> adapter = new PopDunWeiChooseAdapter(list);
        rv_type.setLayoutManager(manager);
        rv_type.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                text = list.get(i).getName();
                // Only the display gets a unit. Example: name "3" shows "3吨" while dunwei stays
                // "3", the value sent to the server.
                textView.setText(text + "吨");
                dunwei = text;
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 门架类型特定布局
     */
    public void showMenjiaTypePopupWindow(final List<ChooseDataBean.DataBean.MenjiatypeBean> list, View view, final TextView textView) {
        // 一个自定义的布局，作为显示的内容
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        // 创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.getLocationOnScreen(location);
        mRootView.measure(0, 0);
        showAnim = MyUtils.createVerticalAnimation(-1.0f, 0.0f);
        // 设置背景颜色
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // 设置好参数之后再show
        popupWindow.showAsDropDown(view);
        // 允许点击外部区域
        popupWindow.setOutsideTouchable(true);
        // 设置可以获取点击事件
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());
        RecyclerView rv_type = (RecyclerView) mRootView.findViewById(R.id.rv_type);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        BaseQuickAdapter<ChooseDataBean.DataBean.MenjiatypeBean, BaseViewHolder> adapter = new MenjiaTypeChooseAdapter(list);
        rv_type.setLayoutManager(manager);
        rv_type.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                text = list.get(i).getName();
                textView.setText(text);
                // The send request reads tv_menjia_type rather than this field.
                menjia_type = text;
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 门架高度特定布局
     */
    public void showHeightPopupWindow(final List<ChooseDataBean.DataBean.MenjiaBean> list, View view, final TextView textView) {
        // 一个自定义的布局，作为显示的内容
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        // 创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.getLocationOnScreen(location);
        mRootView.measure(0, 0);
        showAnim = MyUtils.createVerticalAnimation(-1.0f, 0.0f);
        // 设置背景颜色
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // 设置好参数之后再show
        popupWindow.showAsDropDown(view);
        // 允许点击外部区域
        popupWindow.setOutsideTouchable(true);
        // 设置可以获取点击事件
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());
        RecyclerView rv_type = (RecyclerView) mRootView.findViewById(R.id.rv_type);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        BaseQuickAdapter<ChooseDataBean.DataBean.MenjiaBean, BaseViewHolder> adapter = new PopHeightChooseAdapter(list);
        rv_type.setLayoutManager(manager);
        rv_type.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                text = list.get(i).getName();
                // The display gets "mm" while menjia_height keeps the bare name, e.g. "3000" shows
                // "3000mm".
                textView.setText(text + "mm");
                menjia_height = text;
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 用途设置布局
     */
    public void showYtPopupWindow(final List<ChooseBean> list, View view, final TextView textView) {
        // 一个自定义的布局，作为显示的内容
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        // 创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.getLocationOnScreen(location);
        mRootView.measure(0, 0);
        showAnim = MyUtils.createVerticalAnimation(-1.0f, 0.0f);
        // 设置背景颜色
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // 设置好参数之后再show
        popupWindow.showAsDropDown(view);
        // 允许点击外部区域
        popupWindow.setOutsideTouchable(true);
        // 设置可以获取点击事件
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());
        RecyclerView rv_type = (RecyclerView) mRootView.findViewById(R.id.rv_type);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // The environment popup draws its items from yt_list, built in initData.
        BaseQuickAdapter<ChooseBean, BaseViewHolder> adapter = new PopDriverChooseAdapter(list);
        rv_type.setLayoutManager(manager);
        rv_type.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // ChooseBean exposes its label through getType rather than getName.
                text = list.get(i).getType();
                textView.setText(text);
                yt = text;
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 根据当前选择的照片位置设置正面或侧面照片（相册）
     */
    private void obtainImage(Intent data, int type) {
        // The slot code decides which path field, preview view and placeholder icon are updated. A
        // code other than ZM or CM changes nothing.
        if (type == ZM) {// 正面照片
            zm_pic = obtainImage(data, type, sv_1);
            // The placeholder icon stays visible while the path is empty, so a failed load (which
            // returns "") leaves the slot looking unfilled.
            iv_1.setVisibility(TextUtils.isEmpty(zm_pic) ? View.VISIBLE : View.GONE);
        } else if (type == CM) {// 侧面照片
            cm_pic = obtainImage(data, type, sv_2);
            iv_2.setVisibility(TextUtils.isEmpty(cm_pic) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示相册选中的图片并返回其路径，失败时返回空串
     */
    private String obtainImage(Intent data, int type, SimpleDraweeView view) {
        // Reads the path and draws the preview from the content URI of the returned intent; any
        // failure returns "".
        ContentResolver resolver = this.getContentResolver();
        try {
            // A null intent or URI, or a picture without a DATA column, ends in the catch below.
            Uri originalUri = data.getData();
            // 获得bitmap
            Bitmap bMap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
            // Asks only for the DATA column, which holds the file path.
            String []proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(originalUri, proj, null,
                    null, null);
            // 获得图片路径所在列的索引值
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // 将光标移至开头 ，这个很重要，不小心很容易引起越界
            cursor.moveToFirst();
            // 最后根据索引值获取图片路径
            String filename = cursor.getString(column_index);
            //设置图片
            RequestOptions requestOptions = new RequestOptions();
            // Center-cropped to the view, with the permitimg drawable shown until loading
            // completes.
            requestOptions.centerCrop();
            requestOptions.placeholder(R.drawable.permitimg);
            // The preview is loaded from the content URI, not from the path read above.
            Glide.with(this).load(originalUri).apply(requestOptions).into(view);
            // The decoded bitmap is used only to confirm the image can be read; it is recycled
            // before returning.
            if (!bMap.isRecycled()) bMap.recycle();
            return filename;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 根据当前选择的照片位置设置正面或侧面照片（拍照）
     */
    private void obtainImageII(Uri data, int type) {
        // Same slot dispatch as the gallery version, fed from the camera URI.
        if (type == ZM) {// 正面照片
            zm_pic = obtainImageII(data, type, sv_1);
            iv_1.setVisibility(TextUtils.isEmpty(zm_pic) ? View.VISIBLE : View.GONE);
        } else if (type == CM) {// 侧面照片
            cm_pic = obtainImageII(data, type, sv_2);
            iv_2.setVisibility(TextUtils.isEmpty(cm_pic) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示拍摄的图片并返回其路径，失败时返回空串
     */
    private String obtainImageII(Uri data, int type, SimpleDraweeView view) {
        // Like the gallery variant, but starts from a URI directly instead of an intent.
        ContentResolver resolver = this.getContentResolver();
        try {
            // 获得bitmap
            Bitmap bMap = MediaStore.Images.Media.getBitmap(
                    resolver, data);
            // The camera URI is queried through MediaStore for its DATA path, in the same way as a
            // gallery URI.
            Uri originalUri = data;
            String []proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(originalUri, proj, null,
                    null, null);
            // 获得图片路径所在列的索引值
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // 将光标移至开头 ，这个很重要，不小心很容易引起越界
            cursor.moveToFirst();
            // 最后根据索引值获取图片路径
            String filename = cursor.getString(column_index);
            //设置图片
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.centerCrop();
            requestOptions.placeholder(R.drawable.permitimg);
            // Glide loads the same URI that was decoded and queried.
            Glide.with(this).load(data).apply(requestOptions).into(view);
            // The decoded bitmap only confirms the image can be read and is recycled here.
            if (!bMap.isRecycled()) bMap.recycle();
            return filename;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 数据筛选类型布局
     */
    private void showShuJuPop(final List<ChooseDataBean.DataBean.ShujuBean> list, View view, final TextView textView) {
        // 一个自定义的布局，作为显示的内容
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        // 创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Same popup setup as the other selectors; only the adapter and the field differ.
        view.getLocationOnScreen(location);
        mRootView.measure(0, 0);
        showAnim = MyUtils.createVerticalAnimation(-1.0f, 0.0f);
        // 设置背景颜色
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // 设置好参数之后再show
        popupWindow.showAsDropDown(view);
        // 允许点击外部区域
        popupWindow.setOutsideTouchable(true);
        // 设置可以获取点击事件
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());
        RecyclerView rv_type = (RecyclerView) mRootView.findViewById(R.id.rv_type);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // Its list is shuju_list, which ends with "无" after a successful load.
        BaseQuickAdapter<ChooseDataBean.DataBean.ShujuBean, BaseViewHolder> adapter = new PopShuJuChooseAdapter(list);
        rv_type.setLayoutManager(manager);
        rv_type.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The pick fills tv_shuju, which send forwards as displayed text, and the shuju
                // field.
                text = list.get(i).getName();
                textView.setText(text);
                shuju = text;
                popupWindow.dismiss();
            }
        });
    }
}
