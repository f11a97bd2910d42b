/*
 * Collects the details of a new forklift listing and posts them, with four compressed photos, as
 * one multipart form. Brand, series and tonnage, mast, year, location, descriptions and
 * certificates come back from child activities through onActivityResult, keyed by request code.
 * Data and engine options come from a parameter request made in initData, and work space options
 * are fixed in initView; each set is picked from a drop-down popup. The picked IDs and names are
 * kept in string fields until goto_publish reads them. Brand must be chosen before series
 * (car_id), and series before mast (series_id plus tonnage text); a new brand or series clears the
 * text shown for the steps after it.
 */
package com.rendador.haoyunwang.activity.newcar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.PickProviceCityActivity;
import com.rendador.haoyunwang.activity.WebViewActivity;
import com.rendador.haoyunwang.activity.home.CarDescActivity;
import com.rendador.haoyunwang.activity.home.ChooseYearActivity;
import com.rendador.haoyunwang.activity.home.LicenceActivity;
import com.rendador.haoyunwang.activity.home.MenJiaChooseActivity;
import com.rendador.haoyunwang.activity.home.PinpaiChooseActviity;
import com.rendador.haoyunwang.activity.home.SeriesAndTonnageActivity;
import com.rendador.haoyunwang.activity.invoice.PermissionDialog;
import com.rendador.haoyunwang.activity.login.LoginActivity2;
import com.rendador.haoyunwang.adapter.PopCommonTypeChooseAdapter;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.base.PickPhotoDialogManager;
import com.rendador.haoyunwang.bean.NewCarLongParmEntity;
import com.rendador.haoyunwang.bean.PublishCarBackBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.AppUtils;
import com.rendador.haoyunwang.utils.ImageFactory;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 新车上传
 */
public class PublishNewCarActivity extends BaseActivity {

    public LinearLayout ll_pinpai_choose, ll_series_choose, ll_engine_choose, ll_collocation_choose, ll_year_choose, ll_shuju_choose, ll_address_choose, ll_car_desc, ll_qg_desc, ll_licence;
    public TextView tv_pinpai, tv_year, tv_dunwei, tv_menjia, tv_area, tv_shuju, tv_engine, tv_car_desc, tv_qg_desc, tv_licence;
    public ImageView iv_engine, iv_shuju, iv_statement, iv_lady, iv_man, iv_1, iv_2, iv_3, iv_4;
    public LinearLayout allView;


    public ImageButton img_back;
    public RelativeLayout rl_photo_1, rl_photo_2, rl_photo_3, rl_photo_4;
    public SimpleDraweeView sv_mp, sv_cm, sv_zm, sv_czt;
    public TextView tv_statement;
    public EditText et_battery, et_used_time, et_price, et_user_name, et_phone_num, et_num;
    // 立即发布
    public TextView rl_goto_publish;

    /**
     * Compresses each selected photo into the cache directory just before upload, in goto_publish.
     */
    public ImageFactory imageFactory;
    public String year = ""; // 出厂年份
    public String pinpai = ""; // 品牌名称
    public String car_id = ""; // 品牌ID
    public String series = ""; // 系列名称
    public String series_id = ""; // 系列ID
    public String menjia = ""; // 门架
    public String area = ""; // 所在地区
    public String province = "", city = "";
    public String shuju = ""; // 数据
    // 品牌对应的车辆类型
    public String pinpai_id = "", car_type_id = "";
    // 系列对应的吨位
    public String cart_set_id = "", dunwei_id = "";
    // 对应的 门架类型 门架高度
    public String cart_deploy_id = "", menjia_id = "", mj_height_id = "", freight_id = "", fapiao_id = "0";
    /**
     * Holds the engine name text picked in the engine popup, not a separate ID; goto_publish sends
     * it as "engine".
     */
    public String engine_id = "";
    /**
     * The three lists below start empty and are replaced by getCarCondition once the parameter
     * response parses with non-null data, so opening a popup before then shows no items.
     */
    public List<NewCarLongParmEntity.ComonType> shuju_list = new ArrayList<>();
    public List<NewCarLongParmEntity.ComonType> engine_list = new ArrayList<>();
    /**
     * Filled by getCarCondition but not read anywhere in this activity.
     */
    public List<NewCarLongParmEntity.ComonType> es_list = new ArrayList<>();
    public List<NewCarLongParmEntity.ComonType> workspace_list = new ArrayList<>();
    /**
     * Flipped by tapping iv_statement; publishing is blocked with a toast while it is false.
     */
    public boolean is_aggree = false;

    /**
     * Records which photo slot (ZM, CM, CZT or NB) the picker was opened for, so onActivityResult
     * can route the returned image to the right field and preview.
     */
    public int flag;
    /**
     * Local file paths of the chosen photos; an empty string or null means that slot has no usable
     * image, and all four must be non-empty to publish.
     */
    public String zm_pic, cm_pic, nb_pic, czt_pic;
    /**
     * Slot codes: rl_photo_1 uses ZM, rl_photo_2 uses CM, rl_photo_3 uses NB and rl_photo_4 uses
     * CZT.
     */
    public static int ZM = 1, CM = 2, CZT = 3, NB = 4;

    // 证件选择状态
    public int[] license = {0, 0, 0, 0, 0};
    public ImageView iv_work_space;
    public TextView tv_work_space;
    /**
     * Shared by both popup methods, so it always refers to the most recently opened popup; item
     * clicks dismiss whichever one this points to.
     */
    public PopupWindow popupWindow;
    public View mRootView;
    public Animation showAnim;
    public LinearLayout ll_work_space;
    public String text = "";//初始文字
    public int type = 0;// 记录 popupwindow 是使用 的标记
    /**
     * Created lazily on the first showPhotoDialog call and then reused.
     */
    public PickPhotoDialogManager popupManager;
    /**
     * The permission explanation dialog currently shown, if any; onRequestPermissionsResult
     * dismisses it once the system answers.
     */
    public PermissionDialog f;
    public String work_space = "2";// 0 冷库 1防爆 2 普通


    @Override
    public int getLayoutRes() {
        return R.layout.activity_publish_new_car;
    }

    @Override
    public void initData() {

        // Starts the asynchronous fetch of the data, engine and es option lists.
        getCarCondition();

    }

    /**
     * The activity is registered as the listener for every view below, and each of these ids has a
     * case in onClick(View, int).
     */
    @Override
    public void initListener() {
        ll_pinpai_choose.setOnClickListener(this);
        ll_engine_choose.setOnClickListener(this);
        ll_series_choose.setOnClickListener(this);
        ll_collocation_choose.setOnClickListener(this);
        ll_year_choose.setOnClickListener(this);
        ll_shuju_choose.setOnClickListener(this);
        ll_address_choose.setOnClickListener(this);
        rl_goto_publish.setOnClickListener(this);
        tv_statement.setOnClickListener(this);
        iv_statement.setOnClickListener(this);
        rl_photo_1.setOnClickListener(this);
        rl_photo_2.setOnClickListener(this);
        rl_photo_3.setOnClickListener(this);
        rl_photo_4.setOnClickListener(this);
        img_back.setOnClickListener(this);
        ll_work_space.setOnClickListener(this);
        ll_car_desc.setOnClickListener(this);
        ll_qg_desc.setOnClickListener(this);
        ll_licence.setOnClickListener(this);
        iv_man.setOnClickListener(this);
        iv_lady.setOnClickListener(this);
        tv_fapiao.setOnClickListener(this);
        tv_un_fapiao.setOnClickListener(this);
        tv_freight.setOnClickListener(this);
        tv_un_freight.setOnClickListener(this);

    }

    /**
     * Two pairs of mutually exclusive buttons: invoice yes or no (fapiao_id) and freight yes or no
     * (freight_id).
     */
    public TextView tv_fapiao, tv_un_fapiao, tv_freight, tv_un_freight;

    @Override
    public void initView() {
        // Binds every widget used by the click and result handlers, pre-fills the phone number and
        // adds the hour-suffix behaviour to the two hour fields.
        setPageTitle("新车上传");


        imageFactory = new ImageFactory();
        ll_pinpai_choose = findViewById(R.id.ll_pinpai_choose);
        ll_series_choose = findViewById(R.id.ll_series_choose);
        ll_engine_choose = findViewById(R.id.ll_engine_choose);
        ll_collocation_choose = findViewById(R.id.ll_collocation_choose);
        ll_year_choose = findViewById(R.id.ll_year_choose);
        ll_shuju_choose = findViewById(R.id.ll_shuju_choose);
        ll_address_choose = findViewById(R.id.ll_address_choose);
        ll_car_desc = findViewById(R.id.ll_car_desc);
        ll_qg_desc = findViewById(R.id.ll_qg_desc);
        tv_pinpai = findViewById(R.id.tv_pinpai);
        tv_year = findViewById(R.id.tv_year);
        tv_dunwei = findViewById(R.id.tv_dunwei);
        tv_menjia = findViewById(R.id.tv_menjia);
        tv_area = findViewById(R.id.tv_area);
        tv_shuju = findViewById(R.id.tv_shuju);
        iv_shuju = findViewById(R.id.iv_shuju);
        tv_engine = findViewById(R.id.tv_engine);
        iv_engine = findViewById(R.id.iv_engine);
        iv_statement = findViewById(R.id.iv_statement);
        tv_statement = findViewById(R.id.tv_statement);
        rl_photo_1 = findViewById(R.id.rl_photo_1);
        rl_photo_2 = findViewById(R.id.rl_photo_2);
        rl_photo_3 = findViewById(R.id.rl_photo_3);
        rl_photo_4 = findViewById(R.id.rl_photo_4);
        sv_mp = findViewById(R.id.sv_mp);
        sv_cm = findViewById(R.id.sv_cm);
        sv_zm = findViewById(R.id.sv_zm);
        sv_czt = findViewById(R.id.sv_czt);

        iv_1 = findViewById(R.id.iv_1);
        iv_2 = findViewById(R.id.iv_2);
        iv_3 = findViewById(R.id.iv_3);
        iv_4 = findViewById(R.id.iv_4);

        iv_lady = findViewById(R.id.iv_lady);
        iv_man = findViewById(R.id.iv_man);

        et_battery = findViewById(R.id.et_battery);
        et_used_time = findViewById(R.id.et_used_time);
        tv_fapiao = findViewById(R.id.tv_fapiao);
        tv_un_fapiao = findViewById(R.id.tv_un_fapiao);
        tv_freight = findViewById(R.id.tv_freight);
        tv_un_freight = findViewById(R.id.tv_un_freight);
        et_price = findViewById(R.id.et_price);
        et_user_name = findViewById(R.id.et_user_name);
        et_phone_num = findViewById(R.id.et_phone_num);
        et_num = findViewById(R.id.et_num);
        allView = findViewById(R.id.ll_all_view);
        img_back = findViewById(R.id.img_back);
        ll_work_space = findViewById(R.id.ll_work_space);
        ll_licence = findViewById(R.id.ll_licence);
        iv_work_space = findViewById(R.id.iv_work_space);
        tv_work_space = findViewById(R.id.tv_work_space);
        tv_car_desc = findViewById(R.id.tv_car_desc);
        tv_qg_desc = findViewById(R.id.tv_qg_desc);
        tv_licence = findViewById(R.id.tv_licence);
        rl_goto_publish = findViewById(R.id.rl_goto_publish);

        // The publish button is made visible explicitly here.
        rl_goto_publish.setVisibility(View.VISIBLE);
        // 设置手机号码
        if (!TextUtils.isEmpty(SpUtils.getInstance().getString("phonenumber", "")))
            et_phone_num.setText(SpUtils.getInstance().getString("phonenumber", ""));

        // Display order differs from the codes the server expects; showWorkSpacePop maps each name
        // back to its code (普通 to 2, 冷库 to 0, 防爆 to 1).
        workspace_list.add(new NewCarLongParmEntity.ComonType("普通"));// 2
        workspace_list.add(new NewCarLongParmEntity.ComonType("冷库"));// 0
        workspace_list.add(new NewCarLongParmEntity.ComonType("防爆")); // 1

        // 监听软键盘隐藏显示
        et_battery.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前界面可视部分
                Rect r = new Rect();
                // The listener runs on every global layout pass of the window, not only when the
                // keyboard changes state.
                et_battery.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = et_battery.getRootView().getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = screenHeight - r.bottom;

                // The keyboard counts as open when the hidden strip below the visible frame is
                // over 200 pixels, e.g. root 2000 with visible bottom 1300 gives 700, so open;
                // root 2000 with bottom 2000 gives 0, so closed.
                if (heightDifference > 200) {//200 需要设置一个最小的可视高度
                    //键盘显示
                    MyLog.e("TAG", "mIsSoftKeyboardShowing 显示");
                } else {
                    MyLog.e("TAG", " mIsSoftKeyboardShowing 隐藏");

                    // When the keyboard is closed, a non-empty value without the suffix gets "小时"
                    // appended, e.g. "1200" becomes "1200小时"; the contains check keeps later
                    // layout passes, including the one setText causes, from appending it again.
                    String input_h = et_battery.getText().toString();
                    if (!TextUtils.isEmpty(input_h) && !input_h.contains("小时")) {
                        et_battery.setText(input_h + "小时");
                    }
                }

            }
        });

        // Same suffix handling as et_battery, applied to the used-time field whose number
        // goto_publish later extracts.
        et_used_time.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前界面可视部分
                Rect r = new Rect();
                et_used_time.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = et_used_time.getRootView().getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = screenHeight - r.bottom;

                if (heightDifference > 200) {//200 需要设置一个最小的可视高度
                    //键盘显示
                    MyLog.e("TAG", "mIsSoftKeyboardShowing 显示");
                } else {
                    MyLog.e("TAG", " mIsSoftKeyboardShowing 隐藏");


                    String input_h = et_used_time.getText().toString();
                    if (!TextUtils.isEmpty(input_h) && !input_h.contains("小时")) {
                        et_used_time.setText(input_h + "小时");
                    }
                }

            }
        });

    }

    // 获取数据 车辆数据 发动机类型  减速器类型
    private void getCarCondition() {
        // Fire-and-forget request with no parameters; failures are ignored, so the option lists
        // simply stay empty.
        OkHttpUtils.post()
                .url("https://www.forklift-trade.example/index.php/Api/Long/LongParam")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("newcar", response);
                try {
                    // A JsonSyntaxException is caught below and only logged, leaving the lists
                    // unchanged.
                    NewCarLongParmEntity c_data = gson.fromJson(response, NewCarLongParmEntity.class);
                    NewCarLongParmEntity.Data data = c_data.getData();

                    // With no data block, all three lists keep their previous contents.
                    if (data == null) {
                        return;
                    }

                    if (data != null) {
                        engine_list = data.getEngine();
                    }
                    if (data != null) {
                        shuju_list = data.getShuju();
                    }
                    if (data != null) {
                        es_list = data.getEs();
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();

                }
            }
        });
    }


    @Override
    public void onClick(View v, int id) {
        // Dispatches on the clicked view's id: the publish button validates and submits, selector
        // rows open child activities or popups, and toggle buttons update their fields and
        // colours.
        switch (id) {
            case R.id.rl_goto_publish:
                // Without a login flag, the login screen is opened and nothing is checked or sent.
                if (!SpUtils.getInstance().getBoolean("isLogin", false)) {
                    ActivityUtil.start(this, LoginActivity2.class, false);

                    ToastUtils.showToast(this, "请先登录！");
                    return;
                }
                // 判断填写信息的完整性
                if (TextUtils.isEmpty(tv_pinpai.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请选择叉车品牌");
                    return;
                }
                // Checks run in a fixed order and stop at the first gap, showing one toast for it;
                // year, location, descriptions and certificates are not required.
                if (TextUtils.isEmpty(tv_dunwei.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请选择叉车吨位");
                    return;
                }
                if (TextUtils.isEmpty(tv_menjia.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请选择叉车门架类型");
                    return;
                }
                if (TextUtils.isEmpty(et_price.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入您的售价");
                    return;
                }
                if (TextUtils.isEmpty(et_num.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入库存");
                    return;
                }

                if (TextUtils.isEmpty(et_phone_num.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入手机号码");
                    return;
                }
                // Global.regexTel decides whether the trimmed number is accepted.
                if (!Global.regexTel(et_phone_num.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请确认输入号码格式是否正确");
                    return;
                }

                // All four photo paths must be set; a slot whose image failed to load holds an
                // empty string and blocks publishing here.
                if (TextUtils.isEmpty(zm_pic) || TextUtils.isEmpty(cm_pic) || TextUtils.isEmpty(czt_pic) || TextUtils.isEmpty(nb_pic)) {
                    ToastUtils.showToast(this, "必须上传四张照片");
                    return;
                }

                // Agreement is the last check, so goto_publish runs only when every earlier rule
                // has passed.
                if (is_aggree) {
                    goto_publish();
                } else {
                    ToastUtils.showToast(this, "请阅读并同意《鑫达二手叉车直卖交易细则》");
                }

                break;
            case R.id.iv_statement:
                // The icon is chosen from the value before the flip: currently agreed shows the
                // unchecked icon, then is_aggree turns false.
                if (is_aggree)
                    iv_statement.setBackgroundResource(R.drawable.normal_icon_grab_years);
                else
                    iv_statement.setBackgroundResource(R.drawable.press_icon_grab_years);
                is_aggree = !is_aggree;
                break;
            case R.id.tv_statement:
                Intent intent2 = new Intent(PublishNewCarActivity.this, WebViewActivity.class);
                intent2.putExtra("url", "https://www.forklift-trade.example/index.php/Api/index/newcar_Agreement");
                intent2.putExtra("title", "鑫达叉车售卖须知");
                startActivity(intent2);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_photo_1:
                // flag must be set before the dialog opens, because the picker result is routed by
                // it when it returns.
                flag = ZM;
                showPhotoDialog();
                break;
            case R.id.rl_photo_2:
                flag = CM;
                showPhotoDialog();
                break;
            case R.id.rl_photo_3:
                // The third photo slot uses NB and writes nb_pic, shown in sv_zm.
                flag = NB;
                showPhotoDialog();
                break;
            case R.id.rl_photo_4:
                flag = CZT;
                showPhotoDialog();
                break;
            case R.id.ll_pinpai_choose:
                // 跳转到品牌选择页面
                startActivityForResult(new Intent(PublishNewCarActivity.this, PinpaiChooseActviity.class), 1007);
                break;
            case R.id.ll_shuju_choose:
                // Rotates the arrow icon; DissMissListener turns it back when the popup closes, if
                // type was set to 1.
                MyUtils.starAnim0_90(iv_shuju);
                showShuJuPop(shuju_list, ll_shuju_choose, tv_shuju, 1);
                break;
            case R.id.ll_engine_choose:
                MyUtils.starAnim0_90(iv_engine);
                showShuJuPop(engine_list, ll_engine_choose, tv_engine, 2);
                break;
            case R.id.ll_year_choose:
                startActivityForResult(new Intent(PublishNewCarActivity.this, ChooseYearActivity.class), 1006);
                break;
            case R.id.ll_series_choose:
                // Series needs the brand ID that the 1007 result sets in car_id.
                if (TextUtils.isEmpty(car_id)) {
                    ToastUtils.showToast(this, "请先选择品牌类型");
                    return;
                }
                Intent i1 = new Intent(PublishNewCarActivity.this, SeriesAndTonnageActivity.class);
                i1.putExtra("car_id", car_id);
                startActivityForResult(i1, 1008);
                break;
            case R.id.ll_collocation_choose:
                // Both the series ID and the tonnage text are required; choosing a new brand
                // clears the tonnage text, so mast stays blocked until the series is picked again.
                if (TextUtils.isEmpty(series_id) || TextUtils.isEmpty(tv_dunwei.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请选择系列吨位");
                    return;
                }
                Intent i11 = new Intent(PublishNewCarActivity.this, MenJiaChooseActivity.class);
                i11.putExtra("series_id", series_id);
                startActivityForResult(i11, 1009);
                break;
            case R.id.ll_address_choose:
                startActivityForResult(new Intent(PublishNewCarActivity.this, PickProviceCityActivity.class), 1010);
                break;
            case R.id.iv_lady:
                // The two icons act like radio buttons that can also both be off: tapping the
                // selected one clears it, tapping the other selects it and clears the first.
                if (sex[1]) {
                    sex[1] = false;
                } else {
                    sex[1] = true;
                    sex[0] = false;
                }
                changeBg(sex);
                break;
            case R.id.iv_man:
                if (sex[0]) {
                    sex[0] = false;
                } else {
                    sex[0] = true;
                    sex[1] = false;
                }
                changeBg(sex);
                break;

            case R.id.ll_work_space:
                // showWorkSpacePop sets type to 2 when it opens, so closing it always rotates this
                // arrow back.
                MyUtils.starAnim0_90(iv_work_space);
                showWorkSpacePop(workspace_list, ll_work_space, tv_work_space);
                break;
            case R.id.ll_car_desc:
                Intent int_desc = new Intent(this, CarDescActivity.class);
                // Passes the current text as "desc" so the editor opens with it; when empty, no
                // extra is added.
                if (!TextUtils.isEmpty(tv_car_desc.getText().toString().trim())) {
                    int_desc.putExtra("desc", tv_car_desc.getText().toString().trim());
                }
                startActivityForResult(int_desc, 1001);
                break;
            case R.id.ll_qg_desc:
                Intent int_qg = new Intent(this, CarDescActivity.class);
                // Reuses the description editor with a different title and hint; its result comes
                // back under 1005 instead of 1001.
                int_qg.putExtra("title", "质保说明");
                int_qg.putExtra("hint", "请输入质保说明");
                if (!TextUtils.isEmpty(tv_qg_desc.getText().toString().trim())) {
                    int_qg.putExtra("desc", tv_qg_desc.getText().toString().trim());
                }
                startActivityForResult(int_qg, 1005);
                break;
            case R.id.ll_licence:
                Intent int_licence = new Intent(this, LicenceActivity.class);
                startActivityForResult(int_licence, 1002);
                break;
            case R.id.tv_fapiao:
                // Sets the invoice flag to "1" and swaps highlight colours; fapiao_id starts at
                // "0", so it is sent as "0" until a button is tapped.
                fapiao_id = "1";
                tv_fapiao.setTextColor(getResources().getColor(R.color.white));
                tv_un_fapiao.setTextColor(getResources().getColor(R.color.black));
                tv_fapiao.setBackgroundResource(R.color.color_00aeff);
                tv_un_fapiao.setBackgroundResource(R.color.color_eeeeee);
                break;
            case R.id.tv_un_fapiao:
                tv_fapiao.setTextColor(getResources().getColor(R.color.black));
                tv_un_fapiao.setTextColor(getResources().getColor(R.color.white));
                tv_un_fapiao.setBackgroundResource(R.color.color_00aeff);
                tv_fapiao.setBackgroundResource(R.color.color_eeeeee);
                fapiao_id = "0";
                break;
            case R.id.tv_freight:
                // Sets freight to "1"; freight_id starts as an empty string and is sent that way
                // unless one of the two freight buttons has been tapped.
                tv_freight.setBackgroundResource(R.color.color_00aeff);
                tv_freight.setTextColor(getResources().getColor(R.color.white));
                tv_un_freight.setBackgroundResource(R.color.color_eeeeee);
                tv_un_freight.setTextColor(getResources().getColor(R.color.black));
                freight_id = "1";
                break;
            case R.id.tv_un_freight:
                tv_freight.setTextColor(getResources().getColor(R.color.black));

                tv_un_freight.setBackgroundResource(R.color.color_00aeff);
                tv_un_freight.setTextColor(getResources().getColor(R.color.white));
                tv_freight.setBackgroundResource(R.color.color_eeeeee);
                freight_id = "0";
                break;


        }
    }

    /**
     * sex[0] drives the man icon and sex[1] the lady icon, each showing the pressed or normal
     * drawable.
     */
    private void changeBg(boolean[] sex) {
        iv_man.setBackgroundResource(sex[0] ? R.drawable.press_icon_grab_years : R.drawable.normal_icon_grab_years);
        iv_lady.setBackgroundResource(sex[1] ? R.drawable.press_icon_grab_years : R.drawable.normal_icon_grab_years);

    }

    //弹出显示pop
    private void showWorkSpacePop(List<NewCarLongParmEntity.ComonType> workspace_list, View parent_show, TextView target_tv) {
        // Builds a fresh popup each time, anchored below parent_show, with a three-column
        // staggered grid of the given names.
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mRootView.measure(0, 0);
        //设置弹出动画
        showAnim = MyUtils.createVerticalAnimation(-1, 0);
        // A transparent background is set on the popup.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.showAsDropDown(parent_show);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());

        RecyclerView rv_type = mRootView.findViewById(R.id.rv_type);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        PopCommonTypeChooseAdapter typeAdapter = new PopCommonTypeChooseAdapter(workspace_list);
        rv_type.setLayoutManager(staggeredGridLayoutManager);
        rv_type.setAdapter(typeAdapter);
        // Set here when the popup opens rather than on item click, so DissMissListener reverses
        // the work-space arrow even when the popup closes without a pick.
        type = 2;
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the name from the activity's workspace_list field, which holds the same
                // items as the parameter passed in.
                text = PublishNewCarActivity.this.workspace_list.get(position).getName();
                tv_work_space.setText(text);
                // Maps the shown name to the server code stored in work_space, e.g. picking "冷库"
                // sets "0"; a name outside the three cases leaves the previous code.
                switch (text) {
                    case "普通":
                        work_space = "2";
                        break;
                    case "冷库":
                        work_space = "0";
                        break;
                    case "防爆":
                        work_space = "1";
                        break;
                }

                popupWindow.dismiss();
            }
        });
    }

    /**
     * 显示数据 发动机类型的选择弹窗
     *
     * @param data_list 可选项
     * @param parent    弹窗依附的控件
     * @param target    显示选中项的控件
     * @param type      1 数据 2 发动机
     */
    private void showShuJuPop(List<NewCarLongParmEntity.ComonType> data_list, View parent, TextView target, int type) {

        // Builds a new popup anchored below parent with a three-column grid of data_list; outside
        // touches close it.
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mRootView.measure(0, 0);
        //设置弹出动画
        showAnim = MyUtils.createVerticalAnimation(-1, 0);
        //点击外部消失
        ColorDrawable cd = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.showAsDropDown(parent);
        // Outside taps and touches are enabled on this popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());

        RecyclerView rv_type = mRootView.findViewById(R.id.rv_type);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        PopCommonTypeChooseAdapter typeAdapter = new PopCommonTypeChooseAdapter(data_list);
        rv_type.setLayoutManager(staggeredGridLayoutManager);
        rv_type.setAdapter(typeAdapter);

        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // data_list, target and type are the method parameters captured by the listener;
                // the parameter type shadows the activity field of the same name.
                text = data_list.get(position).getName();
                target.setText(text);
                // Parameter type 1 stores the name in shuju and sets the activity type to 1, so
                // dismissal rotates iv_shuju back; parameter type 2 stores it in engine_id and
                // sets the activity type to 3 for iv_engine.
                if (type == 1) {
                    shuju = text;
                    //特意设置下对应的位置
                    PublishNewCarActivity.this.type = 1;

                } else if (type == 2) {
                    engine_id = text;
                    // The activity type is set only when an item is picked; if the popup closes
                    // without a pick, type remains whatever it was (0 after any earlier dismiss),
                    // and DissMissListener animates no arrow.
                    PublishNewCarActivity.this.type = 3;
                }
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Builds the form fields on the calling thread, shows a blocking progress dialog, then
     * compresses the photos and starts the upload on the global thread pool.
     */
    private void goto_publish() {
        final HashMap<String, String> a = new HashMap<>();

        String hours_s = et_used_time.getText().toString().trim();

        // "hours" is added only when MyUtils.getNumString returns a non-empty result for the
        // used-time text; otherwise the key is absent.
        if (!TextUtils.isEmpty(MyUtils.getNumString(hours_s)) && !MyUtils.getNumString(hours_s).equals("")) {
            a.put("hours", MyUtils.getNumString(hours_s));
        }

        // Most values are the IDs and names collected by onActivityResult and the popups, or the
        // empty strings they start with if that step was skipped.
        a.put("token", SpUtils.getInstance().getString("token", ""));
        a.put("pinpai", pinpai_id);
        a.put("car_type", car_type_id);
        a.put("dunwei", dunwei_id);
        a.put("engine", engine_id);
        a.put("car_set", cart_set_id);
        a.put("car_deploy", cart_deploy_id);
        a.put("menjia", menjia_id);
        a.put("mj_height", mj_height_id);
        a.put("shuju", shuju);
        a.put("is_yt", work_space);
        a.put("describe", tv_car_desc.getText().toString().trim());
        a.put("qg", tv_qg_desc.getText().toString().trim());
        a.put("money", et_price.getText().toString().trim());
        a.put("num", et_num.getText().toString());
        a.put("province", province);
        a.put("city", city);
        a.put("address", area);
        a.put("production", year);
        a.put("mobile", et_phone_num.getText().toString().trim());
        a.put("freight", freight_id);
        a.put("fapiao", fapiao_id);
        a.put("sketch", "1");
        // The dialog cannot be closed by touching outside it and is dismissed in each result path
        // below: error, response, or image failure.
        final ProgressDialog b = new ProgressDialog(this);
        b.setCanceledOnTouchOutside(false);
        b.setMessage("正在发布..");
        b.show();
        // Compression runs off the main thread; the ImageFactory calls are inside the try block
        // below, whose IOException handler closes the dialog and shows an image error.
        Global.getGlobalThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    PostFormBuilder builder = OkHttpUtils.post().url("https://www.forklift-trade.example/index.php/Api/SpecialCart/su_inventory").params(a);

                    if (!TextUtils.isEmpty(zm_pic)) {
                        // Each photo is written to its own fixed cache file and attached under its
                        // own form field name, so a second publish overwrites the previous cache
                        // files.
                        String zm_s = imageFactory.compressAndGenImage(zm_pic, getCacheDir() + "/zm_pic1.jpg", 500, false);
                        builder.addFile("zm_pic", "zm_pic.jpg", new File(zm_s));
                    }

                    if (!TextUtils.isEmpty(cm_pic)) {
                        String cm_s = imageFactory.compressAndGenImage(cm_pic, getCacheDir() + "/cm_pic1.jpg", 500, false);
                        builder.addFile("cm_pic", "cm_pic.jpg", new File(cm_s));
                    }

                    if (!TextUtils.isEmpty(czt_pic)) {
                        String czt_s = imageFactory.compressAndGenImage(czt_pic, getCacheDir() + "/czt_pic1.jpg", 500, false);
                        builder.addFile("czt_pic", "czt_pic.jpg", new File(czt_s));
                    }

                    if (!TextUtils.isEmpty(nb_pic)) {
                        String nb_s = imageFactory.compressAndGenImage(nb_pic, getCacheDir() + "/nb_pic1.jpg", 500, false);
                        builder.addFile("nb_pic", "nb_pic.jpg", new File(nb_s));
                    }

                    // The request goes out only after all four images have been processed; if any
                    // compression throws, nothing is sent.
                    builder.build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            b.dismiss();
                            ToastUtils.showToast(PublishNewCarActivity.this, "发布失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            b.dismiss();
                            MyLog.e("newcar", "发布特价车返回" + response);
                            try {

                                PublishCarBackBean publishCarBackBean = gson.fromJson(response, PublishCarBackBean.class);
                                // Status 1 counts as success: the success screen gets cartype "2"
                                // and the returned goods_id, and this activity finishes; any other
                                // status shows the server's message.
                                if (publishCarBackBean.getStatus() == 1) {
                                    Intent intent = new Intent(PublishNewCarActivity.this, PublishSuccessActivity.class);
                                    intent.putExtra("cartype", "2");
                                    intent.putExtra("goods_id", publishCarBackBean.getResult().getGoods_id());
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastUtils.showToast(PublishNewCarActivity.this, publishCarBackBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast(PublishNewCarActivity.this, "发布失败");

                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // The IOException arises on the pool thread, so dialog and toast work is
                    // posted back to the UI thread.
                    runOnUiThread(() -> {
                        b.dismiss();
                        ToastUtils.showToast(PublishNewCarActivity.this, "图片处理失败");
                    });
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the standard OK code and 200 are accepted as success; any other result code, such
        // as a cancel, leaves every field unchanged.
        if (resultCode == Activity.RESULT_OK || resultCode == 200) {
            switch (requestCode) {
                case 1007:
                    // The brand screen returns display name, brand ID, and the two values sent as
                    // pinpai and car_type; they are read from extras named pinpai_name and
                    // car_type_name.
                    pinpai = data.getStringExtra("pinpai");
                    car_id = data.getStringExtra("id");
                    pinpai_id = data.getStringExtra("pinpai_name");
                    car_type_id = data.getStringExtra("car_type_name");
                    MyLog.e("newcar", "品牌车类型返回:" + pinpai_id + "--" + car_type_id);
                    tv_pinpai.setText(pinpai);

                    // Tonnage and mast depend on the brand, so their text is cleared; their stored
                    // IDs are kept until new ones are picked.
                    tv_dunwei.setText("");
                    tv_menjia.setText("");
                    break;
                case 1006:
                    year = data.getStringExtra("year");
                    tv_year.setText(year + "年");
                    break;
                case 1008:
                    series = data.getStringExtra("series");
                    series_id = data.getStringExtra("series_id");
                    cart_set_id = data.getStringExtra("cart_set_name");
                    dunwei_id = data.getStringExtra("dunwei_name");
                    MyLog.e("newcar", "系列吨位返回:" + cart_set_id + "--" + dunwei_id);

                    // The series result fills the tonnage row with the series text and clears the
                    // mast text, which depends on it.
                    tv_dunwei.setText(series);
                    tv_menjia.setText("");
                    break;
                case 1009:
                    menjia = data.getStringExtra("tonnage");
                    cart_deploy_id = data.getStringExtra("cart_deploy_name");
                    menjia_id = data.getStringExtra("menjia_name");
                    mj_height_id = data.getStringExtra("mj_height_name");
                    // Anything after the last dot is dropped for display only, e.g. "4.5" shows as
                    // "4" and "2.5.0" as "2.5"; the ID fields are stored unchanged.
                    if (menjia.contains(".")) {
                        tv_menjia.setText(menjia.substring(0, menjia.lastIndexOf(".")));
                    } else {
                        tv_menjia.setText(menjia);
                    }
                    MyLog.e("newcar", "配置门架返回:" + cart_deploy_id + "--" + menjia_id + "--" + mj_height_id);

                    break;
                case 1010:
                    province = data.getStringExtra("province");
                    city = data.getStringExtra("city");
                    // Choosing "不限" only shows a toast; area still becomes province plus city and
                    // is sent that way.
                    if ("不限".equals(province)) {
                        ToastUtils.showToast(PublishNewCarActivity.this, "请正确选择车辆所在地");
                    } else {
                        tv_area.setText(province + city);
                    }
                    area = province + city;
                    break;
                case 1001:
                    tv_car_desc.setText(data.getStringExtra("desc"));
                    break;
                case 1002:
                    // Five flags in the order in the comment below; each flag equal to 1 adds its
                    // name plus "、", e.g. {1,0,0,0,1} gives "车牌、发票、" with the trailing separator
                    // kept.
                    license = data.getIntArrayExtra("license");
                    // 0 车牌 1 合格证 2 制造许可证 3 型式试验报告 4 发票
                    StringBuilder stringBuilder = new StringBuilder();
                    if (license[0] == 1) {
                        stringBuilder.append("车牌、");
                    }
                    if (license[1] == 1) {
                        stringBuilder.append("合格证、");
                    }
                    if (license[2] == 1) {
                        stringBuilder.append("制造许可证、");
                    }
                    if (license[3] == 1) {
                        stringBuilder.append("型式试验报告、");
                    }
                    if (license[4] == 1) {
                        stringBuilder.append("发票、");
                    }
                    tv_licence.setText(stringBuilder.toString());
                    break;

                case 1005:
                    tv_qg_desc.setText(data.getStringExtra("desc"));
                    break;
                // Gallery result: the picked Uri is in data, and flag tells which slot it fills.
                case requestCodeStorage:
                    obtainImage(data, flag);

                    break;
                // Camera result: data is not used; the image is read from the inherited photoUri.
                case requestCodePhoto:
                    obtainImageII(photoUri, flag);
            }
        }
    }

    /**
     * Stores the gallery image path in the slot chosen by flag and hides that slot's placeholder
     * icon once a path is present; on failure the path is empty and the icon stays visible.
     */
    private void obtainImage(Intent data, int flag) {
        if (flag == ZM) {
            zm_pic = obtainImage(data, flag, sv_mp);
            iv_1.setVisibility(TextUtils.isEmpty(zm_pic) ? View.VISIBLE : View.GONE);
        } else if (flag == CM) {
            cm_pic = obtainImage(data, flag, sv_cm);
            iv_2.setVisibility(TextUtils.isEmpty(cm_pic) ? View.VISIBLE : View.GONE);

        } else if (flag == CZT) {
            czt_pic = obtainImage(data, flag, sv_czt);
            iv_4.setVisibility(TextUtils.isEmpty(czt_pic) ? View.VISIBLE : View.GONE);

        } else if (flag == NB) {
            // The NB slot shows its preview in sv_zm.
            nb_pic = obtainImage(data, flag, sv_zm);
            iv_3.setVisibility(TextUtils.isEmpty(nb_pic) ? View.VISIBLE : View.GONE);

        }
    }

    /**
     * Camera counterpart of obtainImage: same slot mapping, with the image read from the given
     * Uri.
     */
    private void obtainImageII(Uri originalUri, int flag) {
        if (flag == ZM) {
            zm_pic = obtainImageII(originalUri, flag, sv_mp);
            iv_1.setVisibility(TextUtils.isEmpty(zm_pic) ? View.VISIBLE : View.GONE);
        } else if (flag == CM) {
            cm_pic = obtainImageII(originalUri, flag, sv_cm);
            iv_2.setVisibility(TextUtils.isEmpty(cm_pic) ? View.VISIBLE : View.GONE);

        } else if (flag == CZT) {
            czt_pic = obtainImageII(originalUri, flag, sv_czt);
            iv_4.setVisibility(TextUtils.isEmpty(czt_pic) ? View.VISIBLE : View.GONE);

        } else if (flag == NB) {
            nb_pic = obtainImageII(originalUri, flag, sv_zm);
            iv_3.setVisibility(TextUtils.isEmpty(nb_pic) ? View.VISIBLE : View.GONE);

        }
    }

    // 读取所选图片的路径并显示到 target，失败时返回空串
    private String obtainImage(Intent data, int flag, SimpleDraweeView target) {
        // Returns the file path from the DATA column for the Uri and loads a centre-cropped
        // preview into target; any IOException or RuntimeException, such as a null Uri or cursor,
        // returns "" before or during this.
        ContentResolver resolver = getContentResolver();
        try {
            Uri originalUri = data.getData(); // 从专辑获取
            // getBitmap runs before the Glide load, so a Uri that cannot be decoded throws here
            // and the preview is never set.
            Bitmap bm = MediaStore.Images.Media.getBitmap(resolver,
                    originalUri);
            // managedQuery is the older Activity API that ties the cursor's lifecycle to the
            // activity.
            Cursor cursor = managedQuery(originalUri,
                    new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            int actual_image_column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(actual_image_column_index);

            RequestOptions options = new RequestOptions();
            options.centerCrop();
            options.placeholder(R.drawable.permitimg);
            Glide.with(this).load(originalUri).apply(options).into(target);

            // The decoded bitmap is not shown; Glide loads its own copy from the Uri, so this one
            // is released right away.
            if (!bm.isRecycled()) {
                bm.recycle();
            }
            return path;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return "";
        }
    }

    // 读取拍照图片的路径并显示到 target，失败时返回空串
    private String obtainImageII(Uri originalUri, int flag, SimpleDraweeView target) {
        // Same steps as obtainImage, but with the Uri passed in directly instead of read from an
        // Intent.
        ContentResolver resolver = getContentResolver();
        try {

            Bitmap bm = MediaStore.Images.Media.getBitmap(resolver,
                    originalUri);
            Cursor cursor = managedQuery(originalUri,
                    new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            int actual_image_column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(actual_image_column_index);

            RequestOptions options = new RequestOptions();
            options.centerCrop();
            options.placeholder(R.drawable.permitimg);
            Glide.with(this).load(originalUri).apply(options).into(target);

            if (!bm.isRecycled()) {
                bm.recycle();
            }
            return path;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * sex[0] is the man option and sex[1] the lady option; man starts selected.
     */
    public boolean[] sex = new boolean[]{true, false};

    @Override
    public void refresh() {

    }


    /**
     * Shows the camera or gallery chooser; each choice explains and requests its permissions, then
     * opens the matching picker.
     */
    private void showPhotoDialog() {
        // The manager is built once, anchored to the root layout, and reused on later taps.
        if (popupManager == null) {
            popupManager = new PickPhotoDialogManager(this, allView);

            popupManager.setTitle("选择图片");
        }
        // The listener is set again on every call, replacing the previous one.
        popupManager.setListener(new PickPhotoDialogManager.PickPhotoDialogManagerListener() {
            @Override
            public void phone() {
                // The explanation dialog appears only when permission is missing;
                // requestPermission then asks the system or, if already granted, opens the camera
                // at once.
                if (!AppUtils.checkPermission(PublishNewCarActivity.this, cameraAndstorage)) {
                    f = PermissionDialog.newInstance("相机访问权限说明", "为确保您能使用摄像头拍照上传相片，鑫达需要获取相机访问权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    f.showAllowingStateLoss(getSupportFragmentManager(), getLocalClassName());
                }
                requestPermission(cameraAndstorage, 1);

            }

            @Override
            public void storage() {
                // Same flow for the gallery, using the storage permission set and request code 2.
                if (!AppUtils.checkPermission(PublishNewCarActivity.this, storage)) {
                    f = PermissionDialog.newInstance("获取储存权限说明", "为确保您能从相片中选择本地图片，鑫达需要获取储存权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    f.showAllowingStateLoss(getSupportFragmentManager(), getLocalClassName());
                }
                requestPermission(storage, 2);
            }
        });

        popupManager.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any explanation dialog is closed as soon as the system returns an answer, whether
        // granted or not.
        if (f != null) {
            f.dismiss();
        }
        // The picker opens only when the request code matches and every permission in its set is
        // now granted.
        if (requestCode == requestCodePhoto && isGrantAll(cameraAndstorage)) {
            startCammerByReady();
        } else if (requestCode == requestCodeStorage && isGrantAll(storage)) {
            startStorageByReady();
        } else if (requestCode == 20001) {
        } else {
            // A denied photo or storage request ends here; code 20001 is ignored without a toast.
            ToastUtils.showToast(getApplicationContext(), "您禁止授予必要权限，请在权限设置里打开才能正常使用该功能！");
            return;
        }
    }

    /**
     * On API 23 and above with a permission missing, this asks the system and waits for
     * onRequestPermissionsResult; otherwise it opens the picker directly.
     */
    public void requestPermission(String[] cameraAndstorage, int i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isGrantAll(cameraAndstorage)) {
            requestPermissions(cameraAndstorage, i);
        } else {
            // The array is compared by reference: only the inherited cameraAndstorage array opens
            // the camera, and any other array opens the gallery.
            if (cameraAndstorage == PublishNewCarActivity.this.cameraAndstorage) {
                startCammerByReady();
            } else {
                startStorageByReady();
            }
        }
    }

    //监听pop是否要消失了
    public class DissMissListener implements PopupWindow.OnDismissListener {

        /**
         * Rotates back the arrow of the popup named by the activity field type (1 data, 2 work
         * space, 3 engine), then resets type to 0 so a later dismissal does not reuse it.
         */
        @Override
        public void onDismiss() {
            switch (type) {
                case 1:
                    MyUtils.downAnim90_0(iv_shuju);
                    break;
                case 2:
                    MyUtils.downAnim90_0(iv_work_space);
                    break;
                case 3:
                    MyUtils.downAnim90_0(iv_engine);
                    break;
            }
            //每次弹完以后，重新置空
            type = 0;
        }
    }

}
