/*
 * Drives a long-term rental request form. A vehicle-type grid, dropdown pickers, radio-style image
 * toggles and text fields each fill activity fields; the submit button validates them in a fixed
 * order and posts them as an order. On success it opens a result screen with the returned order
 * id. At startup, getData asynchronously fills the four option lists that the tonnage, mast
 * height, brand and attachment pickers read. getCarList loads a hot-rental list into a
 * non-scrolling two-column grid. The flag field links whichever picker is open to the arrow icon
 * that DissMissListener rotates back when that popup closes.
 */
package com.rendador.haoyunwang.activity.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.PickProviceCityActivity;
import com.rendador.haoyunwang.adapter.PopDunWeiChooseAdapter;
import com.rendador.haoyunwang.adapter.PopHeightChooseAdapter;
import com.rendador.haoyunwang.adapter.PopPinpaiChooseAdapter;
import com.rendador.haoyunwang.adapter.PopShuJuChooseAdapter;
import com.rendador.haoyunwang.adapter.SpecialHotRentalAdapter2;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.bean.ChooseDataBean;
import com.rendador.haoyunwang.bean.HotRentBean;
import com.rendador.haoyunwang.bean.LongRentOrderBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Screen logic lives in the BaseActivity hooks below. All listeners registered in initListener are
 * dispatched through onClick(View, int), which switches on the view id.
 */
public class LongRentActivity2 extends BaseActivity {

    /**
     * ll_height_show's visibility is read again at submit time, so hiding it for a vehicle type
     * also drops the mast-height requirement.
     */
    private LinearLayout ll_dunwei_show, ll_height_show, ll_pinpai_show, ll_shuju_show;
    private EditText et_tenancy, et_dhours, et_number;
    private TextView tv_dunwei, tv_address, tv_car_type, tv_pinpai, tv_height, tv_choose_shuju, tv_close_tip, tv_require, tv_look_more;
    private ImageView iv_dunwei, iv_height, iv_pinpai, iv_need_shuju, iv_no_shuju, iv_normal, iv_cold, iv_save, iv_ru_gui, iv_no_gui;
    private ImageView iv_car_type1, iv_car_type2, iv_car_type3, iv_car_type4, iv_car_type5, iv_car_type6;
    private ImageView iv_type1, iv_type2, iv_type3, iv_type4,iv_type5,iv_type6, img_back;
    /**
     * Holds "dunwei", "height" or "pinpai" while that picker is open, and "1" otherwise;
     * DissMissListener uses it to pick which arrow to rotate back.
     */
    private String flag = "1";
    //车品牌
    private List<ChooseDataBean.DataBean.PinpaiBean> pinpai_list = new ArrayList<>();
    //吨位
    private List<ChooseDataBean.DataBean.DunweiBean> dunwei_list = new ArrayList<>();
    //门架
    private List<ChooseDataBean.DataBean.MenjiaBean> hight_list = new ArrayList<>();
    //属具
    private List<ChooseDataBean.DataBean.ShujuBean> shuju_list = new ArrayList<>();
    /**
     * Read once in initView, with an empty string as the default when nothing is stored; sent with
     * both the order and the hot-rental list request.
     */
    private String token;
    /**
     * getCarList replaces this reference; the grid's item-click lambda reads this field at click
     * time, so it always indexes the latest result.
     */
    private List<HotRentBean.ResultBean> list;
    private RecyclerView rv;
    private SpecialHotRentalAdapter2 adapter;
    private Gson gson = new Gson();
    private Button btn_public;
    /**
     * Hold the raw option names picked in the popups, without the "吨" or "mm" suffix shown on
     * screen; null until a pick is made, and the raw value is what gets submitted.
     */
    private String dunwei, height, shuju;
    //需不需要属具
    private String is_need_shuju = "0";
    /**
     * Set by the three environment toggles: "2" for iv_normal (the default), "0" for iv_cold, "1"
     * for iv_save; submitted as is_yt.
     */
    private String work_space = "2";
    /**
     * "1" when iv_ru_gui is pressed, "2" (the default) when iv_no_gui is pressed.
     */
    private String is_ru_gui = "2";
    private String tenancy;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_long_rent_2;
    }

    /**
     * Each show method inflates a fresh popup and overwrites these, so only the most recently
     * opened popup is referenced; its item click dismisses it.
     */
    private View mRootView;
    private PopupWindow popupWindow;
    private Animation showAnim;

    @Override
    public void refresh() {
    }


    /**
     * Dereferences rv, which only initView assigns, so initView must have run before this.
     */
    @Override
    public void initData() {
        list = new ArrayList<>();
        //布局管理器
        GridLayoutManager manager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv.setLayoutManager(manager);
    }

    @Override
    public void initListener() {
        // Every view registered here routes to onClick(View, int) through this activity; the
        // iv_type check marks are not registered and are only shown or hidden by set_select.
        btn_public.setOnClickListener(this);
        tv_dunwei.setOnClickListener(this);
        tv_height.setOnClickListener(this);
        tv_pinpai.setOnClickListener(this);

        iv_need_shuju.setOnClickListener(this);
        iv_no_shuju.setOnClickListener(this);
        iv_normal.setOnClickListener(this);
        iv_cold.setOnClickListener(this);
        iv_save.setOnClickListener(this);
        iv_ru_gui.setOnClickListener(this);
        iv_no_gui.setOnClickListener(this);
        iv_car_type1.setOnClickListener(this);
        iv_car_type2.setOnClickListener(this);
        iv_car_type3.setOnClickListener(this);
        iv_car_type4.setOnClickListener(this);
        iv_car_type5.setOnClickListener(this);
        iv_car_type6.setOnClickListener(this);
        tv_choose_shuju.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_close_tip.setOnClickListener(this);
        tv_require.setOnClickListener(this);
        tv_look_more.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setPageTitle("我要租车");
        g();
        // Read before getCarList is called further down, because that request sends the token.
        token = SpUtils.getInstance().getString("token", "");
        rv = (RecyclerView) findViewById(R.id.rv);
        btn_public = (Button) findViewById(R.id.btn_public);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_dunwei = (TextView) findViewById(R.id.tv_dunwei);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_pinpai = (TextView) findViewById(R.id.tv_pinpai);
        tv_look_more = (TextView) findViewById(R.id.tv_look_more);
        tv_choose_shuju = (TextView) findViewById(R.id.tv_choose_shuju);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_require = (TextView) findViewById(R.id.tv_require);
        tv_close_tip = (TextView) findViewById(R.id.tv_close_tip);

        iv_dunwei = (ImageView) findViewById(R.id.iv_dunwei);
        iv_height = (ImageView) findViewById(R.id.iv_height);
        iv_pinpai = (ImageView) findViewById(R.id.iv_pinpai);

        ll_dunwei_show = (LinearLayout) findViewById(R.id.ll_dunwei_show);
        ll_height_show = (LinearLayout) findViewById(R.id.ll_height_show);
        ll_pinpai_show = (LinearLayout) findViewById(R.id.ll_pinpai_show);
        ll_shuju_show = (LinearLayout) findViewById(R.id.ll_shuju_show);

        iv_need_shuju = (ImageView) findViewById(R.id.iv_need_shuju);
        iv_no_shuju = (ImageView) findViewById(R.id.iv_no_shuju);
        iv_normal = (ImageView) findViewById(R.id.iv_normal);
        iv_cold = (ImageView) findViewById(R.id.iv_cold);
        iv_save = (ImageView) findViewById(R.id.iv_save);
        iv_ru_gui = (ImageView) findViewById(R.id.iv_ru_gui);
        iv_no_gui = (ImageView) findViewById(R.id.iv_no_gui);

        img_back = (ImageView) findViewById(R.id.img_back);
        et_tenancy = (EditText) findViewById(R.id.et_tenancy);
        et_dhours = (EditText) findViewById(R.id.et_dhours);
        et_number = (EditText) findViewById(R.id.et_number);

        iv_car_type1 = (ImageView) findViewById(R.id.iv_car_type1);
        iv_car_type2 = (ImageView) findViewById(R.id.iv_car_type2);
        iv_car_type3 = (ImageView) findViewById(R.id.iv_car_type3);
        iv_car_type4 = (ImageView) findViewById(R.id.iv_car_type4);
        iv_car_type5 = (ImageView) findViewById(R.id.iv_car_type5);
        iv_car_type6 = (ImageView) findViewById(R.id.iv_car_type6);
        iv_type1 = (ImageView) findViewById(R.id.iv_type1);
        iv_type2 = (ImageView) findViewById(R.id.iv_type2);
        iv_type3 = (ImageView) findViewById(R.id.iv_type3);
        iv_type4 = (ImageView) findViewById(R.id.iv_type4);
        iv_type5 = (ImageView) findViewById(R.id.iv_type5);
        iv_type6 = (ImageView) findViewById(R.id.iv_type6);
        // With GPS enabled, the address row is prefilled from the saved user_address. Otherwise it
        // stays empty with a hint, and the user must pick a province and city through tv_address
        // before submitting.
        LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (alm.isProviderEnabled(alm.GPS_PROVIDER)) {
            tv_address.setText(SpUtils.getInstance().getString("user_address", ""));
        } else {
            tv_address.setHint("请选择");
            Toast.makeText(this, "用车地点默认使用您当前的地址需要先开启GPS", Toast.LENGTH_LONG).show();
        }
        // Both requests are asynchronous. A picker tapped before getData's response arrives finds
        // its list empty and requests again instead of opening.
        getData();
        getCarList();
        //只考虑安卓软键盘消失的话
        et_tenancy.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //计算出可见屏幕的高度
                Rect rect = new Rect();
                et_tenancy.getWindowVisibleDisplayFrame(rect);
                //获得屏幕整体的高度
                int rootHight = et_tenancy.getRootView().getHeight();
                //获得键盘高度
                int keyboardHeight = rootHight - rect.bottom;
                boolean isKeyBoardShowing = keyboardHeight > 200;
                if (isKeyBoardShowing) {
                    MyLog.e("TAG", "mIsSoftKeyboardShowing 显示");
                } else {
                    MyLog.e("TAG", " mIsSoftKeyboardShowing 隐藏");
                    String sHuTuan = et_tenancy.getText().toString();
                    if (!TextUtils.isEmpty(sHuTuan)) {
                        // setText causes another layout pass, which fires this listener again; the
                        // contains check stops the suffix from being appended twice. For example,
                        // "6" becomes "6个月" once and then stays unchanged.
                        if (!sHuTuan.contains("个月")) {
                            et_tenancy.setText(sHuTuan + "个月");
                        }
                    }
                }
            }
        });
        // Same keyboard test as above, for the vehicle count field: "3" becomes "3台" once the
        // keyboard hides.
        et_number.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //计算出可见屏幕的高度
                Rect rect = new Rect();
                et_number.getWindowVisibleDisplayFrame(rect);
                //获得屏幕整体的高度
                int rootHight = et_number.getRootView().getHeight();
                //获得键盘高度
                int keyboardHeight = rootHight - rect.bottom;
                boolean isKeyBoardShowing = keyboardHeight > 200;
                if (isKeyBoardShowing) {
                    MyLog.e("TAG", "mIsSoftKeyboardShowing 显示");
                } else {
                    MyLog.e("TAG", " mIsSoftKeyboardShowing 隐藏");
                    String sHuTuan = et_number.getText().toString();
                    if (!TextUtils.isEmpty(sHuTuan)) {
                        if (!sHuTuan.contains("台")) {
                            et_number.setText(sHuTuan + "台");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts both 200 and RESULT_OK as success. Any other result code
        // leaves the address and requirement text untouched.
        if (resultCode == 200 || resultCode == RESULT_OK) {
            // 1001 is the request code used when launching RequireActivity and 3 the one used for
            // PickProviceCityActivity; any other request code is ignored.
            switch (requestCode) {
                case 1001:
                    tv_require.setText(data.getStringExtra("require"));
                    break;
                case 3:
                    String city = data.getStringExtra("city");
                    String province = data.getStringExtra("province");
                    // A province of "不限" is rejected with a toast, and whatever address was shown
                    // before stays in place.
                    if ("不限".equals(province)) {
                        ToastUtils.showToast(LongRentActivity2.this, "请选择正确的用车省市！");
                    } else {
                        tv_address.setText(province + city);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.tv_require:
                // Passes the current requirement text as "content" plus a "require" flag of "2";
                // onActivityResult reads the edited text back from the "require" extra.
                Intent intent = new Intent(this, RequireActivity.class);
                String chooseTech = tv_require.getText().toString().trim();
                intent.putExtra("content", chooseTech);
                intent.putExtra("require", "2");
                startActivityForResult(intent, 1001);
                break;
            case R.id.tv_close_tip:
                tv_close_tip.setVisibility(View.GONE);

                break;
            case R.id.tv_address:
                Intent intent1 = new Intent(this, PickProviceCityActivity.class);
                startActivityForResult(intent1, 3);

                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.iv_car_type1:
                tv_car_type.setText("柴油叉车");
                ll_pinpai_show.setVisibility(View.VISIBLE);
                ll_height_show.setVisibility(View.VISIBLE);
                // choose_type is kept one-hot. Tapping an already chosen type leaves the array as
                // it is, and set_select then redraws the check marks. For example, picking type 3
                // and then type 1 leaves [true, false, false, false, false, false].
                if (!choose_type[0]) {
                    choose_type[0] = true;
                    choose_type[1] = false;
                    choose_type[2] = false;
                    choose_type[3] = false;
                    choose_type[4] = false;
                    choose_type[5] = false;
                }
                set_select(choose_type);
                break;
            case R.id.iv_car_type2:
                tv_car_type.setText("平衡重式电车");
                ll_pinpai_show.setVisibility(View.VISIBLE);
                ll_height_show.setVisibility(View.VISIBLE);
                if (!choose_type[1]) {
                    choose_type[0] = false;
                    choose_type[1] = true;
                    choose_type[2] = false;
                    choose_type[3] = false;
                    choose_type[4] = false;
                    choose_type[5] = false;
                }
                set_select(choose_type);
                break;
            case R.id.iv_car_type3:
                tv_car_type.setText("座驾前移式电车");
                ll_pinpai_show.setVisibility(View.VISIBLE);
                ll_height_show.setVisibility(View.VISIBLE);
                if (!choose_type[2]) {
                    choose_type[0] = false;
                    choose_type[1] = false;
                    choose_type[2] = true;
                    choose_type[3] = false;
                    choose_type[4] = false;
                    choose_type[5] = false;
                }
                set_select(choose_type);
                break;
            case R.id.iv_car_type4:
                tv_car_type.setText("站驾前移式电车");
                ll_pinpai_show.setVisibility(View.VISIBLE);
                ll_height_show.setVisibility(View.VISIBLE);
                if (!choose_type[3]) {
                    choose_type[0] = false;
                    choose_type[1] = false;
                    choose_type[2] = false;
                    choose_type[3] = true;
                    choose_type[4] = false;
                    choose_type[5] = false;
                }
                set_select(choose_type);
                break;
            // Unlike the other types, this one hides the brand and mast-height rows, so submit
            // skips the height check. The brand text still gets sent, whatever was picked earlier
            // or empty.
            case R.id.iv_car_type5:
                tv_car_type.setText("电动托盘车");
                ll_pinpai_show.setVisibility(View.GONE);
                ll_height_show.setVisibility(View.GONE);
                if (!choose_type[4]) {
                    choose_type[0] = false;
                    choose_type[1] = false;
                    choose_type[2] = false;
                    choose_type[3] = false;
                    choose_type[4] = true;
                    choose_type[5] = false;
                }
                set_select(choose_type);
                break;
            case R.id.iv_car_type6:
                tv_car_type.setText("液化汽油叉车");
                ll_pinpai_show.setVisibility(View.VISIBLE);
                ll_height_show.setVisibility(View.VISIBLE);
                if (!choose_type[5]) {
                    choose_type[0] = false;
                    choose_type[1] = false;
                    choose_type[2] = false;
                    choose_type[3] = false;
                    choose_type[4] = false;
                    choose_type[5] = true;
                }
                set_select(choose_type);
                break;
            // Turning attachments off hides the picker but keeps the shuju field; submit only
            // sends shuju while is_need_shuju is "1".
            case R.id.iv_need_shuju:
                iv_need_shuju.setBackgroundResource(R.drawable.press_icon_grab_years);
                iv_no_shuju.setBackgroundResource(R.drawable.normal_icon_grab_years);
                tv_choose_shuju.setVisibility(View.VISIBLE);
                is_need_shuju = "1";
                break;
            case R.id.iv_no_shuju:
                iv_need_shuju.setBackgroundResource(R.drawable.normal_icon_grab_years);
                iv_no_shuju.setBackgroundResource(R.drawable.press_icon_grab_years);
                tv_choose_shuju.setVisibility(View.GONE);
                is_need_shuju = "0";

                break;

            // The three environment toggles act as one radio group: each press redraws all three
            // backgrounds and sets work_space.
            case R.id.iv_normal:
                iv_save.setBackgroundResource(R.drawable.normal_icon_grab_years);
                iv_cold.setBackgroundResource(R.drawable.normal_icon_grab_years);
                iv_normal.setBackgroundResource(R.drawable.press_icon_grab_years);
                work_space = "2";
                break;
            case R.id.iv_cold:
                iv_save.setBackgroundResource(R.drawable.normal_icon_grab_years);
                iv_cold.setBackgroundResource(R.drawable.press_icon_grab_years);
                iv_normal.setBackgroundResource(R.drawable.normal_icon_grab_years);
                work_space = "0";
                break;
            case R.id.iv_save:
                iv_save.setBackgroundResource(R.drawable.press_icon_grab_years);
                iv_cold.setBackgroundResource(R.drawable.normal_icon_grab_years);
                iv_normal.setBackgroundResource(R.drawable.normal_icon_grab_years);
                work_space = "1";
                break;

            case R.id.iv_ru_gui:
                iv_ru_gui.setBackgroundResource(R.drawable.press_icon_grab_years);
                iv_no_gui.setBackgroundResource(R.drawable.normal_icon_grab_years);
                is_ru_gui = "1";
                break;
            case R.id.iv_no_gui:
                iv_no_gui.setBackgroundResource(R.drawable.press_icon_grab_years);
                iv_ru_gui.setBackgroundResource(R.drawable.normal_icon_grab_years);
                is_ru_gui = "2";
                break;


            // With no options loaded yet, this re-fetches instead of opening, and the user must
            // tap again after the response arrives. flag is set so the popup's dismissal rotates
            // iv_dunwei back.
            case R.id.tv_dunwei:
                if (dunwei_list.size() > 0) {
                    showPopupWindow(ll_dunwei_show, dunwei_list, ll_dunwei_show, tv_dunwei);
                    MyUtils.starAnim0_180(iv_dunwei);
                    flag = "dunwei";
                } else {
                    getData();
                }
                break;
            // Same pattern as the tonnage picker, for mast heights and the iv_height arrow.
            case R.id.tv_height:
                if (hight_list.size() > 0) {
                    showHeightPopupWindow(ll_height_show, hight_list, ll_height_show, tv_height);
                    MyUtils.starAnim0_180(iv_height);
                    flag = "height";
                } else {
                    getData();
                }
                break;
            // Same pattern, for brands and the iv_pinpai arrow.
            case R.id.tv_pinpai:
                if (pinpai_list.size() > 0) {
                    showPinpaiPopupWindow(pinpai_list, ll_pinpai_show, tv_pinpai);
                    MyUtils.starAnim0_180(iv_pinpai);
                    flag = "pinpai";
                } else {
                    getData();
                }
                break;
            // This picker has no empty-list check and sets no flag, so it may open with no
            // entries, and closing it rotates no arrow.
            case R.id.tv_choose_shuju:
                showShuJuPop(ll_shuju_show, shuju_list, ll_shuju_show, tv_choose_shuju);
                break;
            case R.id.tv_look_more:
                ActivityUtil.start(this, SelectedRentNewActivity.class, false);
                break;
            case R.id.btn_public:
                // Checks run in order: type, tonnage, height (only while its row is visible),
                // tenancy, count, then address. The first failure shows a toast and returns
                // without sending anything.
                String sCarType = tv_car_type.getText().toString().trim();
                String sDunWei = tv_dunwei.getText().toString().trim();
                String sHeight = tv_height.getText().toString().trim();
                String sNumber = et_number.getText().toString().trim();
                String sHuTuan = et_tenancy.getText().toString().trim();
                String address = tv_address.getText().toString().trim();
                // tv_car_type stays empty until one of the six type images has been tapped.
                if (TextUtils.isEmpty(sCarType)) {
                    ToastUtils.showToast(this, "请选择车类型");
                    return;
                }
                if (TextUtils.isEmpty(sDunWei)) {
                    ToastUtils.showToast(this, "请选择吨位");
                    return;
                }

                if (ll_height_show.getVisibility() == View.VISIBLE && TextUtils.isEmpty(sHeight)) {
                    ToastUtils.showToast(this, "请选择门架高度");
                    return;
                }
                if (!TextUtils.isEmpty(sHuTuan) && (!TextUtils.isEmpty(MyUtils.getNumString(sHuTuan)) || MyUtils.getNumString(sHuTuan).equals(""))) {

                } else {
                    ToastUtils.showToast(this, "请输入租期");
                    return;
                }

                // Rejects a tenancy with a leading zero; for example, "06个月" fails while "6个月"
                // passes.
                if (sHuTuan.startsWith("0")) {
                    ToastUtils.showToast(this, "请检查租期是否正确！");
                    return;
                }
                // The count must contain digits according to getNumString; a field holding only
                // "台" fails here.
                if (TextUtils.isEmpty(MyUtils.getNumString(sNumber))) {
                    ToastUtils.showToast(this, "请输入用车数量");
                    return;
                }
                if ("0".equals(sNumber)) {
                    ToastUtils.showToast(this, "请输入正确的用车数量");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.showToast(this, "请选择用车地点");
                    return;
                }
                // The request sends raw picker values rather than displayed text, except for
                // brand, type, address and note.
                HashMap<String, String> params = new HashMap<>();
                params.put("token", token);
                // sHeight only decides whether the key is sent; the value is the raw height. For
                // example, a display of "3000mm" sends "3000".
                if (!TextUtils.isEmpty(sHeight)) {
                    params.put("mj_height", height);
                }
                // May be "无品牌要求" when "不限" was picked, or empty when no brand was chosen or the
                // row is hidden.
                params.put("pinpai", tv_pinpai.getText().toString().trim());
                params.put("cart_type", sCarType);
                params.put("dunwei", dunwei);
                // Tenancy and count are passed through getNumString, the same helper validation
                // used, rather than the suffixed text the keyboard listeners produce.
                params.put("tenancy", MyUtils.getNumString(sHuTuan));
                if (!TextUtils.isEmpty(tv_require.getText())) {
                    params.put("user_note", tv_require.getText().toString().trim());
                }
                params.put("address", address);
                params.put("number", MyUtils.getNumString(sNumber));
                // The attachment goes only while "need attachments" is chosen; menjia carries the
                // ru_gui choice ("1" enters the container), is_yt the work environment.
                if ("1".equals(is_need_shuju) && !TextUtils.isEmpty(shuju)) {
                    params.put("shuju", shuju);
                }
                params.put("is_yt", work_space);
                params.put("menjia", is_ru_gui);
                // The optional dhours key is added only when that field holds text.
                if (!TextUtils.isEmpty(et_dhours.getText())) {
                    params.put("dhours", et_dhours.getText().toString().trim());
                }

                // Shown before the request and dismissed in both callbacks; touches outside it do
                // not close it.
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                progressDialog.setMessage("提交数据中...");
                OkHttpUtils.post()
                        .url("https://www.rental-api.example/index.php/Api/Long/Order")
                        .params(params)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                MyLog.e("devlog", "发布年月租返回--" + response);
                                // Dismissed before parsing, so a malformed response still closes
                                // the dialog.
                                progressDialog.dismiss();
                                try {
                                    LongRentOrderBean longRentOrderBean = gson.fromJson(response, LongRentOrderBean.class);
                                    // Status 1 opens the success screen with order_id and leaves
                                    // this activity on the back stack; -1 and -2 show the server
                                    // message; any other status changes nothing on screen.
                                    if (longRentOrderBean.getStatus() == 1) {
                                        ToastUtils.showToast(LongRentActivity2.this, longRentOrderBean.getMsg());
                                        Intent intent = new Intent(LongRentActivity2.this, LongRentPublishSuccessActivity.class);
                                        intent.putExtra("order_id", longRentOrderBean.getOrder_id());
                                        startActivity(intent);
                                    } else if (longRentOrderBean.getStatus() == -1) {
                                        ToastUtils.showToast(LongRentActivity2.this, longRentOrderBean.getMsg());
                                    } else if (longRentOrderBean.getStatus() == -2) {
                                        ToastUtils.showToast(LongRentActivity2.this, longRentOrderBean.getMsg());
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                break;

        }
    }

    //获取筛选数据
    private void getData() {

        HashMap<String, String> params = new HashMap<>();
        // The options request sends only act=1 and no token.
        params.put("act", "1");
        OkHttpUtils.post()
                .url("https://www.rental-api.example/index.php/Api/Long/LongParam")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(LongRentActivity2.this, "网络异常，获取筛选数据失败！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("devlog", "返回筛选数据--" + response);
                        try {
                            ChooseDataBean chooseDataBean = gson.fromJson(response, ChooseDataBean.class);
                            // Only a status of 1 replaces the lists. On any failure the previous
                            // lists stay in place, which at first are empty ArrayLists, so pickers
                            // keep re-requesting.
                            if (chooseDataBean != null && chooseDataBean.getStatus() == 1) {
                                // Assigns new list references; a popup already open keeps the list
                                // it was built with.
                                dunwei_list = chooseDataBean.getData().getDunwei();
                                pinpai_list = chooseDataBean.getData().getPinpai();
                                hight_list = chooseDataBean.getData().getMenjia();
                                shuju_list = chooseDataBean.getData().getShuju();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取年月租热租车辆
    private void getCarList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        // Asks for six rows, which the two-column grid lays out as up to three lines of cards.
        params.put("rows", "6");
        OkHttpUtils.post()
                .url("https://www.rental-api.example/index.php/Api/Long/brandCarList")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("devlog", "年月租特价热租列表--" + response);
                        try {
                            HotRentBean rentBean = gson.fromJson(response, HotRentBean.class);
                            // Each successful response builds a new adapter over the new result
                            // and attaches it to rv.
                            if (rentBean.getStatus() == 1) {
                                list = rentBean.getResult();
                                adapter = new SpecialHotRentalAdapter2(R.layout.item_special_hot_rental_layout2, list);
                                rv.setAdapter(adapter);
                                //item点击事件
                                adapter.setOnItemClickListener((adapter, view, position) -> {
                                    Intent intent = new Intent(LongRentActivity2.this, HotRentDetailActivity.class);
                                    intent.putExtra("sale_id", list.get(position).getSale_id());
                                    intent.putExtra("title", list.get(position).getTitle());
                                    startActivity(intent);
                                });
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }


    /**
     * Holds one entry per type image, index 0 for iv_car_type1 through index 5 for iv_car_type6;
     * after any type tap, exactly one entry is true.
     */
    boolean[] choose_type = {false, false, false, false, false, false};
    /**
     * Maps status[i] to the visibility of check mark iv_type(i+1); it expects six entries.
     */
    private void set_select(boolean[] status){
        iv_type1.setVisibility((status[0]) ? View.VISIBLE : View.GONE);
        iv_type2.setVisibility((status[1]) ? View.VISIBLE : View.GONE);
        iv_type3.setVisibility((status[2]) ? View.VISIBLE : View.GONE);
        iv_type4.setVisibility((status[3]) ? View.VISIBLE : View.GONE);
        iv_type5.setVisibility((status[4]) ? View.VISIBLE : View.GONE);
        iv_type6.setVisibility((status[5]) ? View.VISIBLE : View.GONE);
    }

    ///////////////////////选择属具*********************************************************
    private void showShuJuPop(View view, List<ChooseDataBean.DataBean.ShujuBean> data, View alphaView, TextView bind) {
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        // The final true makes the popup focusable, so it takes touches and key events while open.
        popupWindow = new PopupWindow(mRootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                true);
        view.getLocationOnScreen(location);
        mRootView.measure(0, 0);
        //显示从上到下
        showAnim = MyUtils.createVerticalAnimation(-1.0f, 0.0f);

        //设置一个透明背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // PopupWindow needs a background drawable for outside touches to dismiss it; a fully
        // transparent colour keeps that behaviour without drawing anything.
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.showAsDropDown(alphaView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);
        // Because this picker never sets flag, the listener finds "1" or a stale value and rotates
        // nothing back for it.
        popupWindow.setOnDismissListener(new DissMissListener());

        RecyclerView rv_type = mRootView.findViewById(R.id.rv_type);

        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        PopShuJuChooseAdapter adapter = new PopShuJuChooseAdapter(data);
        rv_type.setLayoutManager(manager);
        rv_type.setAdapter(adapter);
        // A pick writes the name to the bound text view and the shuju field; dismiss then runs
        // DissMissListener.
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            text = data.get(position).getName();
            bind.setText(text);
            shuju = text;
            popupWindow.dismiss();
        });
    }

    /**
     * Scratch copy of the last picked option name, shared and overwritten by all four pickers.
     */
    private String text = "";

    ///////////////////////选择门架高度*********************************************************

    private int[] location = new int[2];

    /**
     * Same popup steps as the attachment picker. The bound view shows the name plus "mm", while
     * height keeps the bare name for submission.
     */
    public void showHeightPopupWindow(View view, List<ChooseDataBean.DataBean.MenjiaBean> data, View alphaView, TextView bind) {
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        popupWindow = new PopupWindow(mRootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                true);
        view.getLocationOnScreen(location);
        mRootView.measure(0, 0);
        //显示从上到下
        showAnim = MyUtils.createVerticalAnimation(-1.0f, 0.0f);

        //设置一个透明背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.showAsDropDown(alphaView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());

        RecyclerView rv_type = mRootView.findViewById(R.id.rv_type);

        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        PopHeightChooseAdapter adapter = new PopHeightChooseAdapter(data);
        rv_type.setLayoutManager(manager);
        rv_type.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            text = data.get(position).getName();
            bind.setText(text + "mm");
            height = text;
            popupWindow.dismiss();
        });
    }

    ///////////////////////选择车品牌*********************************************************

    public void showPinpaiPopupWindow(List<ChooseDataBean.DataBean.PinpaiBean> data, View view, TextView bind) {
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        popupWindow = new PopupWindow(mRootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                true);
        mRootView.measure(0, 0);
        //显示从上到下
        showAnim = MyUtils.createVerticalAnimation(-1.0f, 0.0f);

        //设置一个透明背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.showAsDropDown(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());

        RecyclerView rv_type = mRootView.findViewById(R.id.rv_type);

        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        PopPinpaiChooseAdapter adapter = new PopPinpaiChooseAdapter(data);
        rv_type.setLayoutManager(manager);
        rv_type.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            text = data.get(position).getName();
            // "不限" is shown as "无品牌要求", and that displayed text is what submit sends.
            if ("不限".equals(text)) {
                bind.setText("无品牌要求");

            } else {
                bind.setText(text);
            }

            popupWindow.dismiss();
        });
    }

    ///////////////////////选择吨位*********************************************************

    public void showPopupWindow(View view, List<ChooseDataBean.DataBean.DunweiBean> data, View alphaView, TextView bind) {
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        popupWindow = new PopupWindow(mRootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                true);
        view.getLocationOnScreen(location);
        mRootView.measure(0, 0);
        //显示从上到下
        showAnim = MyUtils.createVerticalAnimation(-1.0f, 0.0f);

        //设置一个透明背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.showAsDropDown(alphaView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);
        popupWindow.showAsDropDown(view);
        popupWindow.setOnDismissListener(new DissMissListener());

        RecyclerView rv_type = mRootView.findViewById(R.id.rv_type);

        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        PopDunWeiChooseAdapter adapter = new PopDunWeiChooseAdapter(data);
        rv_type.setLayoutManager(manager);
        rv_type.setAdapter(adapter);
        // The shared text field carries the name into both the display and the dunwei field.
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            text = data.get(position).getName();
            bind.setText(text + "吨");
            dunwei = text;
            popupWindow.dismiss();
        });
    }

    /**
     * Rotates back the arrow named by flag, then resets flag to "1", which matches no case, so a
     * later popup that never set flag rotates nothing.
     */
    public class DissMissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            switch (flag) {
                case "height":
                    MyUtils.downAnim180_0(iv_height);
                    flag = "1";
                    break;
                case "pinpai":
                    MyUtils.downAnim180_0(iv_pinpai);
                    flag = "1";
                    break;
                case "dunwei":
                    MyUtils.downAnim180_0(iv_dunwei);
                    flag = "1";
                    break;
            }
        }
    }
}
