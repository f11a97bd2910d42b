/*
 * Collects a forklift listing (brand, series and tonnage, mast, year, location, condition choices,
 * four photos, price, stock and phone) and posts it as a multipart form to a server. Chooser
 * screens return values through startActivityForResult with request codes 1001 to 1010, and
 * onActivityResult stores them in String fields that goto_publish later copies into the request
 * parameters. Two popup grids fill the operating-data, engine and work-space choices; the engine
 * and operating-data lists come from getCarCondition at start, and the work-space list is fixed.
 * The shared field type tells the popup dismiss listener which arrow to turn back, and flag tells
 * the photo result code which of the four slots to fill, so each must be set before its popup or
 * picker opens. Publishing requires login, every required field, four photo paths and the
 * agreement toggle; photos are compressed on a pool thread before the upload.
 */
package com.rendador.haoyunwang.activity.store;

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
import com.chad.library.adapter.base.BaseViewHolder;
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
import com.rendador.haoyunwang.activity.newcar.PublishSuccessActivity;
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

public class EvaluateActivity extends BaseActivity {
    /**
     * Tappable rows; each either opens a chooser screen for a result or shows a dropdown popup
     * under itself, as routed in onClick.
     */
    public LinearLayout ll_pinpai_choose, ll_series_choose, ll_engine_choose, ll_collocation_choose, ll_year_choose, ll_shuju_choose, ll_address_choose,ll_car_desc,ll_qg_desc;
    public LinearLayout ll_work_space;
    public TextView tv_pinpai, tv_dunwei, tv_menjia, tv_area, tv_year,tv_car_desc,tv_qg_desc, tv_shuju,tv_engine,tv_work_space;
    public ImageView iv_shuju, iv_engine,iv_work_space;
    public View mRootView;
    public PopupWindow popupWindow;
    public Animation showAnim;

    /**
     * Photo slot codes kept in flag. ZM fills zm_pic, sv_mp and iv_1; CM fills cm_pic, sv_cm and
     * iv_2; CZT fills czt_pic, sv_czt and iv_4; NB fills nb_pic, sv_zm and iv_3.
     */
    public static int NB = 4;
    public static int ZM = 1;
    public static int CM = 2;
    public static int CZT = 3;

    public RelativeLayout rl_photo_1, rl_photo_2, rl_photo_3, rl_photo_4;
    public SimpleDraweeView sv_mp, sv_cm, sv_zm, sv_czt;
    public ImageView iv_1, iv_2, iv_3, iv_4;
    public TextView rl_goto_publish;
    public EditText et_battery, et_used_time, et_price, et_user_name, et_phone_num, et_num;
    public TextView tv_fapiao, tv_un_fapiao;
    public TextView tv_freight, tv_un_freight;

    /**
     * Display values returned by the chooser screens; area is stored as province followed by city.
     */
    public String pinpai = "";
    public String car_id = "";
    public String year = "";
    public String series = "";
    public String series_id = "";
    public String menjia = "";
    public String area = "";
    public String province = "";
    public String city = "";
    public String shuju = "";

    /**
     * Values sent to the server by goto_publish; onActivityResult fills them from the extras whose
     * keys end in "_name", not from the "id" extras.
     */
    public String pinpai_id = "";    // 品牌
    public String car_type_id = "";  // 车辆类型
    public String cart_set_id = ""; //系列id
    public String dunwei_id = "";   //吨位id
    public String cart_deploy_id = ""; //配置id
    public String menjia_id = "";
    public String engine_id = "";
    public String mj_height_id = "";
    /**
     * freight_id starts empty, so goto_publish sends an empty freight value until one of the
     * freight buttons is tapped; fapiao_id starts at "0", the value the "no invoice" button sets.
     */
    public String freight_id = "";
    public String fapiao_id = "0";
    /**
     * 工况信息
     **/
    public List<NewCarLongParmEntity.ComonType> shuju_list = new ArrayList<>();
    /**
     * engine_list and shuju_list stay empty until getCarCondition replaces them, so a popup opened
     * before that response shows no items.
     */
    public List<NewCarLongParmEntity.ComonType> engine_list = new ArrayList<>();
    public List<NewCarLongParmEntity.ComonType> es_list = new ArrayList<>();
    /**
     * Filled with three fixed labels in initView; showWorkSpacePop maps each label to the code
     * sent as is_yt.
     */
    public List<NewCarLongParmEntity.ComonType> workspace_list = new ArrayList<>();


    /**
     * Local file paths of the four photos; an empty or null path blocks publishing, and a failed
     * pick stores "" so the slot stays empty.
     */
    public String zm_pic;   //照片路径
    public String cm_pic;   //照片路径
    public String czt_pic;   //照片路径
    public String nb_pic;   //照片路径

    public LinearLayout allView;
    public ImageButton img_back;

    /**
     * Agreement toggle flipped by iv_statement; publishing goes ahead only while it is true.
     */
    public boolean is_aggree = false;
    public ImageView iv_statement;
    public TextView tv_statement,tv_licence;


    //认证证据
    public LinearLayout ll_licence;
    /**
     * Five 0/1 flags returned by LicenceActivity under request code 1002; they only build the
     * tv_licence label.
     */
    public int[] license = {0,0,0,0,0};
    /**
     * Two flags for the two option images; at most one is true, and both can be false after the
     * selected one is tapped again.
     */
    public boolean[] sex = {true,false};
    public ImageView iv_man,iv_lady;


    @Override
    public void initData() {
        // Starts the network load of the engine and operating-data lists as soon as the activity
        // sets up its data.
        getCarCondition();
    }

    @Override
    public void initListener() {
        // Every listener is this activity, so all taps end up in onClick, which branches on the
        // view id.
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

    @Override
    public int getLayoutRes() {
        return R.layout.activity_publish_new_car;
    }

    @Override
    public void initView() {
        setPageTitle("我要评价");

        // imageFactory must exist before goto_publish runs, because the worker thread there calls
        // it to compress each photo.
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
        allView = findViewById(R.id.allView);
        img_back = findViewById(R.id.img_back);

        ll_work_space = findViewById(R.id.ll_work_space);

        ll_licence = findViewById(R.id.ll_licence);
        iv_work_space = findViewById(R.id.iv_work_space);
        tv_work_space = findViewById(R.id.tv_work_space);
        tv_car_desc = findViewById(R.id.tv_car_desc);
        tv_qg_desc = findViewById(R.id.tv_qg_desc);

        tv_licence = findViewById(R.id.tv_licence);


        rl_goto_publish = findViewById(R.id.rl_goto_publish);
        rl_goto_publish.setVisibility(View.VISIBLE);

        // Prefills the contact phone from the number saved in preferences under "phonenumber", if
        // any.
        if (!TextUtils.isEmpty(SpUtils.getInstance().getString("phonenumber", ""))) {
            et_phone_num.setText(SpUtils.getInstance().getString("phonenumber", ""));
        }

        // Labels shown in the work-space popup; their order here is the order of the grid items.
        workspace_list.add(new NewCarLongParmEntity.ComonType("普通"));
        workspace_list.add(new NewCarLongParmEntity.ComonType("冷库"));
        workspace_list.add(new NewCarLongParmEntity.ComonType("防爆"));

        // Treats the soft keyboard as shown when the window's visible frame ends more than 200 px
        // above the root view's bottom. When it is hidden, the hours suffix "小时" is appended to a
        // non-empty entry; the contains check keeps repeated layout passes, including the one
        // caused by setText, from adding it again.
        et_battery.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                et_battery.getWindowVisibleDisplayFrame(r);
                // Example: root view 2000 px tall and visible frame ending at 1200 gives 800,
                // above 200, so the keyboard counts as shown and the text is left alone.
                int heightDiff = et_battery.getRootView().getHeight() - r.bottom;

                if (heightDiff > 200) {
                    MyLog.e("TAG", "mIsSoftKeyboardShowing 显示");
                } else {
                    MyLog.e("TAG", " mIsSoftKeyboardShowing 隐藏");
                    String str_power = et_battery.getText().toString();
                    if (!TextUtils.isEmpty(str_power) && !str_power.contains("小时")) {
                        et_battery.setText(str_power + "小时");
                    }
                }
            }
        });

        // Same keyboard check and hours suffix for the used-time field; goto_publish reads this
        // field back through MyUtils.getNumString.
        et_used_time.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                et_used_time.getWindowVisibleDisplayFrame(r);
                int heightDiff = et_used_time.getRootView().getHeight() - r.bottom;

                if (heightDiff > 200) {
                    MyLog.e("TAG", "mIsSoftKeyboardShowing 显示");
                } else {
                    MyLog.e("TAG", " mIsSoftKeyboardShowing 隐藏");
                    String str_power = et_used_time.getText().toString();
                    if (!TextUtils.isEmpty(str_power) && !str_power.contains("小时")) {
                        et_used_time.setText(str_power + "小时");
                    }
                }
            }
        });
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts the platform RESULT_OK and also 200, which some chooser screens may return; any
        // other result code leaves all fields untouched.
        if (resultCode == Activity.RESULT_OK || resultCode == 200) {


            switch (requestCode) {
                // A camera shot is read from photoUri and a gallery pick from the returned intent;
                // both go to the slot chosen by flag when the picker was opened.
                case requestCodePhoto:
                    obtainImageII(photoUri,flag);
                    break;
                case requestCodeStorage:
                    obtainImage(data,flag);
                    break;
                case 1005:   //质保说明
                    tv_qg_desc.setText(data.getStringExtra("desc"));
                    break;
                case 1006:   //年份
                    year = data.getStringExtra("year");
                    tv_year.setText(year + "年");
                    break;
                // A new brand clears the tonnage and mast texts, so publish validation fails until
                // series and mast are chosen again.
                case 1007:  //品牌
                    pinpai = data.getStringExtra("pinpai");
                    car_id = data.getStringExtra("id");

                    pinpai_id = data.getStringExtra("pinpai_name");
                    car_type_id = data.getStringExtra("car_type_name");
                    MyLog.e("kiwi", "品牌车类型返回:" + pinpai_id + "--" + car_type_id);

                    tv_pinpai.setText(pinpai);
                    tv_dunwei.setText("");
                    tv_menjia.setText("");

                    break;
                // A new series clears the mast text for the same reason.
                case 1008:   //系列
                    series = data.getStringExtra("series");
                    series_id = data.getStringExtra("series_id");

                    cart_set_id = data.getStringExtra("cart_set_name");
                    dunwei_id = data.getStringExtra("dunwei_name");
                    MyLog.e("kiwi", "系列吨位返回:" + cart_set_id + "--" + dunwei_id);
                    tv_dunwei.setText(series);
                    tv_menjia.setText("");
                    break;
                // The display drops everything from the last dot on: "2.5" shows as "2" and
                // "A.B.C" as "A.B"; menjia keeps the full value.
                case 1009:
                    menjia = data.getStringExtra("tonnage");

                    cart_deploy_id = data.getStringExtra("cart_deploy_name");//   配置id
                    menjia_id = data.getStringExtra("menjia_name");
                    mj_height_id = data.getStringExtra("mj_height_name");
                    if (menjia.contains(".")) {
                        tv_menjia.setText(menjia.substring(0, menjia.lastIndexOf(".")));
                    } else {
                        tv_menjia.setText(menjia);
                    }

                    MyLog.e("kiwi", "配置门架返回:" + cart_deploy_id + "--" + menjia_id + "--" + mj_height_id);
                    break;
                // The location display is updated only for a concrete province; with "不限" a toast
                // is shown, while province, city and area are stored either way.
                case 1010:
                    province = data.getStringExtra("province");
                    city = data.getStringExtra("city");
                    if("不限".equals(province)){
                        ToastUtils.showToast(EvaluateActivity.this,"请正确选择车辆所在地");
                    }else{
                        tv_area.setText(province + city);
                    }
                    area = province + city;
                    break;
                case 1001:
                    tv_car_desc.setText(data.getStringExtra("desc"));
                    break;
                // Each flag equal to 1 adds its name followed by "、". Example: {1,0,0,0,1} gives
                // "车牌、发票、", with the trailing separator kept.
                case 1002:
                    license = data.getIntArrayExtra("license");
                    StringBuilder builder = new StringBuilder((1==license[0])?"车牌、":"");
                    builder.append((1==license[1])?"合格证、":"");
                    builder.append((1==license[2])?"制造许可证、":"");
                    builder.append((1==license[3])?"型式试验报告、":"");
                    builder.append((1==license[4])?"发票、":"");
                    tv_licence.setText(builder.toString());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view, int id) {
        switch (id) {
            case R.id.ll_pinpai_choose:
                startActivityForResult(new Intent(this, PinpaiChooseActviity.class), 1007);
                break;
            // The engine popup is shown with type 2, which its item click turns into dismiss code
            // 3 so iv_engine rotates back.
            case R.id.ll_engine_choose:
                MyUtils.starAnim0_90(iv_engine);
                showShuJuPop(engine_list, ll_engine_choose, tv_engine, 2);
                break;
            case R.id.ll_series_choose:
                // Series choices depend on the brand, so car_id from the brand result must be
                // present first.
                if (TextUtils.isEmpty(car_id)) {
                    ToastUtils.showToast(EvaluateActivity.this, "请先选择品牌类型");
                } else {
                    Intent chooseSeriesIntent = new Intent(EvaluateActivity.this, SeriesAndTonnageActivity.class);
                    chooseSeriesIntent.putExtra("car_id", car_id);
                    startActivityForResult(chooseSeriesIntent, 1008);
                }
                break;
            case R.id.ll_collocation_choose:
                // Mast choices depend on the series, so both series_id and a non-empty tonnage
                // text are needed.
                if (TextUtils.isEmpty(series_id) || TextUtils.isEmpty(tv_dunwei.getText().toString().trim())) {
                    ToastUtils.showToast(EvaluateActivity.this, "请选择系列吨位");
                    return;
                } else {
                    Intent intent = new Intent(this, MenJiaChooseActivity.class);
                    intent.putExtra("series_id", series_id);
                    startActivityForResult(intent, 1009);
                }
                break;
            case R.id.ll_year_choose:
                startActivityForResult(new Intent(EvaluateActivity.this, ChooseYearActivity.class), 1006);
                break;
            case R.id.ll_shuju_choose:
                MyUtils.starAnim0_90(iv_shuju);

                showShuJuPop(shuju_list, ll_shuju_choose, tv_shuju,1);
                break;
            case R.id.ll_work_space:
                MyUtils.starAnim0_90(iv_work_space);
                showWorkSpacePop(workspace_list,ll_work_space,tv_work_space);
                break;
            case R.id.ll_address_choose:
                startActivityForResult(new Intent(EvaluateActivity.this, PickProviceCityActivity.class), 1010);
                break;
            case R.id.rl_goto_publish:  //发布
                // Checks run in a fixed order and the first failure shows its toast and returns:
                // login, brand, tonnage, mast, price, stock, phone present, phone format through
                // Global.regexTel, then all four photos.
                if (!SpUtils.getInstance().getBoolean("isLogin", false)) {
                    ActivityUtil.start(this, LoginActivity2.class, false);
                    ToastUtils.showToast(this, "请先登录！");
                    return;
                }
                if (TextUtils.isEmpty(tv_pinpai.getText().toString().trim())) {
                    ToastUtils.showToast(EvaluateActivity.this, "请选择叉车品牌");
                    return;
                } else if (TextUtils.isEmpty(tv_dunwei.getText().toString().trim())) {
                    ToastUtils.showToast(EvaluateActivity.this, "请选择叉车吨位");
                    return;
                } else if (TextUtils.isEmpty(tv_menjia.getText().toString().trim())) {
                    ToastUtils.showToast(EvaluateActivity.this, "请选择叉车门架类型");
                    return;
                } else if (TextUtils.isEmpty(et_price.getText().toString().trim())) {
                    ToastUtils.showToast(EvaluateActivity.this, "请输入您的售价");
                    return;
                } else if (TextUtils.isEmpty(et_num.getText().toString().trim())) {
                    ToastUtils.showToast(EvaluateActivity.this, "请输入库存");
                    return;
                } else if (TextUtils.isEmpty(et_phone_num.getText().toString().trim())) {
                    ToastUtils.showToast(EvaluateActivity.this, "请输入手机号码");
                    return;
                } else if(!Global.regexTel(et_phone_num.getText().toString().trim())){
                    ToastUtils.showToast(EvaluateActivity.this, "请确认输入号码格式是否正确");
                    return;
                }
                else if (TextUtils.isEmpty(zm_pic) || TextUtils.isEmpty(cm_pic) || TextUtils.isEmpty(czt_pic) || TextUtils.isEmpty(nb_pic)) {
                    ToastUtils.showToast(this, "必须上传四张照片");
                    return;
                }
                // The agreement is checked only after every field has passed, so its toast appears
                // last.
                if (is_aggree) {
                    goto_publish();
                } else {
                    ToastUtils.showToast(this, "请阅读并同意《凌峰二手叉车直卖交易细则》");
                }
                break;
            case R.id.rl_photo_1:
                // flag must be set before the picker opens, because the photo result is routed by
                // it in onActivityResult.
                flag = ZM;
                showPhotoDialog();
                break;
            case R.id.rl_photo_2:
                flag = CM;
                showPhotoDialog();
                break;
            case R.id.rl_photo_3:
                flag = NB;
                showPhotoDialog();
                break;
            case R.id.rl_photo_4:
                flag = CZT;
                showPhotoDialog();
                break;
            case R.id.iv_statement:
                // The image shows the state after the tap: while is_aggree is true the tap
                // switches to the normal icon and then clears the flag.
                if (is_aggree) {
                    iv_statement.setBackgroundResource(R.drawable.normal_icon_grab_years);
                } else {
                    iv_statement.setBackgroundResource(R.drawable.press_icon_grab_years);
                }
                is_aggree = !is_aggree;
                break;
            case R.id.iv_man:
                // Tapping the selected option clears it, and tapping the other option selects it
                // and clears the first; the two flags are never both true.
                if(sex[0]){
                    sex[0] = false;
                }else{
                    sex[0] = true;
                    sex[1] = false;
                }
                changeBg(sex);
                break;
            case R.id.iv_lady:
                if(sex[1]){
                    sex[1] = false;
                }else{
                    sex[1] = true;
                    sex[0] = false;
                }
                changeBg(sex);
                break;
            case R.id.img_back:   //返回键
                finish();
                break;

            case R.id.ll_car_desc:   //车况说明
                Intent car_desc_Intent = new Intent(EvaluateActivity.this, CarDescActivity.class);
                // The current description is passed so the editor opens with it; an empty text
                // sends no extra.
                if (!TextUtils.isEmpty(tv_car_desc.getText().toString().trim())) {
                    car_desc_Intent.putExtra("desc", tv_car_desc.getText().toString().trim());
                }
                startActivityForResult(car_desc_Intent, 1001);
                break;

            case R.id.ll_qg_desc:   //质保说明
                // Reuses the description editor with its own title and hint, and request code 1005
                // sends the result to the warranty text.
                Intent qg_desc_Intent = new Intent(EvaluateActivity.this, CarDescActivity.class);
                qg_desc_Intent.putExtra("title", "质保说明");
                qg_desc_Intent.putExtra("hint", "请输入质保说明");
                if (!TextUtils.isEmpty(tv_qg_desc.getText().toString().trim())) {
                    qg_desc_Intent.putExtra("desc", tv_qg_desc.getText().toString().trim());
                }
                startActivityForResult(qg_desc_Intent, 1005);
                break;

            case R.id.ll_licence:
                startActivityForResult(new Intent(this,LicenceActivity.class),1002);
                break;

            // Invoice pair: the left button sets "1" and the right "0", with the chosen one drawn
            // white on blue and the other black on grey.
            case R.id.tv_fapiao:
                fapiao_id = "1";
                tv_fapiao.setTextColor(getResources().getColor(R.color.white));
                tv_un_fapiao.setTextColor(getResources().getColor(R.color.black));
                tv_fapiao.setBackgroundResource(R.color.color_00aeff);
                tv_un_fapiao.setBackgroundResource(R.color.color_eeeeee);
                break;
            case R.id.tv_un_fapiao:
                fapiao_id = "0";
                tv_fapiao.setTextColor(getResources().getColor(R.color.black));
                tv_un_fapiao.setTextColor(getResources().getColor(R.color.white));
                tv_un_fapiao.setBackgroundResource(R.color.color_00aeff);
                tv_fapiao.setBackgroundResource(R.color.color_eeeeee);
                break;
            // Freight pair works the same way, setting freight_id to "1" or "0".
            case R.id.tv_freight:
                freight_id = "1";
                tv_freight.setBackgroundResource(R.color.color_00aeff);
                tv_freight.setTextColor(getResources().getColor(R.color.white));

                tv_un_freight.setBackgroundResource(R.color.color_eeeeee);
                tv_un_freight.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.tv_un_freight:
                freight_id = "0";
                tv_freight.setTextColor(getResources().getColor(R.color.black));
                tv_un_freight.setBackgroundResource(R.color.color_00aeff);
                tv_un_freight.setTextColor(getResources().getColor(R.color.white));
                tv_freight.setBackgroundResource(R.color.color_eeeeee);
                break;
            case R.id.tv_statement:   //点击协议
                // Opens the agreement page in the in-app web view with a fixed title.
                Intent agreeIntent = new Intent(EvaluateActivity.this, WebViewActivity.class);
                agreeIntent.putExtra("url", "https://api.example/index.php/Api/index/newcar_Agreement");
                agreeIntent.putExtra("title", "凌峰叉车售卖须知");
                startActivity(agreeIntent);
                break;

        }
    }

    /**
     * 切换性别选中状态的背景
     * @param sex
     */
    private void changeBg(boolean[] sex){
        // Draws each option image pressed or normal from its flag, so the images always match the
        // sex array.
        iv_man.setBackgroundResource(sex[0]?R.drawable.press_icon_grab_years:R.drawable.normal_icon_grab_years);
        iv_lady.setBackgroundResource(sex[1]?R.drawable.press_icon_grab_years:R.drawable.normal_icon_grab_years);
    }


    /**
     * Builds a new popup on every call, shows it under the anchor, and fills a three-column grid
     * from the given list. The type argument decides which field an item click sets: 1 stores the
     * label in shuju, 2 stores it in engine_id. The click also sets the activity's type to 1 or 3,
     * which the dismiss listener uses to turn back iv_shuju or iv_engine.
     */
    private void showShuJuPop(List<NewCarLongParmEntity.ComonType> shuju_list, View view, TextView textView,int type) {
        // 一个自定义的布局，作为显示的内容
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        popupWindow = new PopupWindow(
                mRootView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Passing 0 for both specs measures the content with the UNSPECIFIED mode.
        mRootView.measure(0,0);

        showAnim = MyUtils.createVerticalAnimation(-1f, 0f);

        // A fully transparent background, so only the inflated layout is visible.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(cd);
        // 位置
        popupWindow.showAsDropDown(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);


        // 设置动画
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());

        RecyclerView rv_type = mRootView.findViewById(R.id.rv_type);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        BaseQuickAdapter<NewCarLongParmEntity.ComonType, BaseViewHolder> adapter = new PopCommonTypeChooseAdapter(shuju_list);
        rv_type.setLayoutManager(layoutManager);
        rv_type.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The label is kept in the shared field text as well as shown in the row's
                // TextView.
                text = shuju_list.get(position).getName();
                textView.setText(text);
                if (type == 1){
                    shuju = text;
                    EvaluateActivity.this.type = 1;
                }else if(type == 2){
                    // engine_id receives the label text itself, and the server gets that label as
                    // engine.
                    engine_id = text;
                    EvaluateActivity.this.type = 3;
                }
                popupWindow.dismiss();
            }
        });
    }



    /**
     * Last label picked in either popup.
     */
    public String text = "";
    /**
     * 选择工作空间
     */
    private void showWorkSpacePop(List<NewCarLongParmEntity.ComonType> shuju_list, View view, TextView textView) {
        // 一个自定义的布局，作为显示的内容
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        popupWindow = new PopupWindow(
                mRootView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mRootView.measure(0,0);

        showAnim = MyUtils.createVerticalAnimation(-1f, 0f);

        ColorDrawable cd = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(cd);
        // 位置
        popupWindow.showAsDropDown(view);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        // 设置动画
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());

        RecyclerView rv_type = mRootView.findViewById(R.id.rv_type);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        BaseQuickAdapter<NewCarLongParmEntity.ComonType, BaseViewHolder> adapter = new PopCommonTypeChooseAdapter(shuju_list);
        rv_type.setLayoutManager(layoutManager);
        rv_type.setAdapter(adapter);
        type = 2;
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                text = workspace_list.get(position).getName();
                textView.setText(text);
                // Maps the label to the code sent as is_yt: "普通" to "2", "冷库" to "0", "防爆" to "1";
                // with no pick, the field keeps its initial "2".
                switch (text){
                    case "普通":
                        work_space ="2";
                        break;
                    case "冷库":
                        work_space ="0";
                        break;
                    case "防爆":
                        work_space ="1";
                        break;
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Which dropdown arrow to turn back on the next dismissal: 1 for operating data, 2 for work
     * space, 3 for engine, 0 for none.
     */
    public int type = 0;
    /**
     * 弹窗销毁监听
     */
    public class DissMissListener implements PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {
            switch (type){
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
            // Reset so a later dismissal does nothing unless a popup or item click sets type
            // again.
            type = 0;
        }
    }



    /**
     * Kept so onRequestPermissionsResult can close the explanation once the system prompt returns.
     */
    public PermissionDialog permissionDialog;
    public PickPhotoDialogManager popupManager;
    /**
     * Current photo slot (ZM, CM, CZT or NB), set by the tapped photo tile.
     */
    public int flag;


    /**
     * Creates the picker manager once and reuses it, but installs a new listener each time. Camera
     * and gallery first show an explanation dialog when their permissions are missing, then
     * request them with codes 1 and 2, which onRequestPermissionsResult matches.
     */
    private void showPhotoDialog() {
        if (popupManager == null) {
            popupManager = new PickPhotoDialogManager(this, allView);
            popupManager.setTitle("选择图片");
        }
        popupManager.setListener(new PickPhotoDialogManager.PickPhotoDialogManagerListener() {
            @Override
            public void phone() {
                if (!AppUtils.checkPermission(EvaluateActivity.this, cameraAndstorage)) {
                    permissionDialog = com.rendador.haoyunwang.activity.invoice.PermissionDialog.newInstance("相机访问权限说明", "为确保您能使用摄像头拍照上传相片，凌峰需要获取相机访问权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    permissionDialog.showAllowingStateLoss(getSupportFragmentManager(), getLocalClassName());
                }
                requestPermission(cameraAndstorage,1);
            }

            @Override
            public void storage() {
                if (!AppUtils.checkPermission(EvaluateActivity.this, storage)) {
                    permissionDialog = com.rendador.haoyunwang.activity.invoice.PermissionDialog.newInstance("获取储存权限说明", "为确保您能从相片中选择本地图片，凌峰需要获取储存权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    permissionDialog.showAllowingStateLoss(getSupportFragmentManager(),getLocalClassName());
                }
                requestPermission(storage,2);
            }
        });
        popupManager.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The explanation dialog closes whatever the outcome of the request.
        if (null != permissionDialog) {
            permissionDialog.dismiss();
        }
        // Code 1 with every camera-and-storage permission granted opens the camera, and code 2
        // with storage granted opens the gallery; any other code except 20001 shows the denial
        // toast.
        if (1 == requestCode && isGrantAll(cameraAndstorage)) {
            startCammerByReady();
        }else if(2==requestCode&&isGrantAll(storage)){
            startStorageByReady();
        } else if (requestCode != 20001) {
            ToastUtils.showToast(getApplicationContext(), "您禁止授予必要权限，请在权限设置里打开才能正常使用该功能！");
        }
    }


    public void requestPermission(String[] permissions, int requestCode) {
        // Below Android 6.0, or when everything is already granted, no prompt is needed and the
        // picker starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !isGrantAll(permissions)) {
            requestPermissions(permissions, requestCode);
        } else {
            // The array reference decides the picker: only the cameraAndstorage array itself opens
            // the camera, and any other array opens the gallery.
            if(permissions == cameraAndstorage){
                startCammerByReady();
            }else{
                startStorageByReady();
            }
        }
    }


    /**
     * 获取长期车况参数
     */
    private void getCarCondition(){
        // Posts with no parameters; network errors are ignored, so the lists simply stay empty.
        OkHttpUtils.post().url("https://api.example/index.php/Api/Long/LongParam").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("kiwi", response);
                try {
                    // A JSON syntax error is printed and the lists are left as they were.
                    NewCarLongParmEntity newCarLongParmEntity = gson.fromJson(response, NewCarLongParmEntity.class);
                    NewCarLongParmEntity.Data data = newCarLongParmEntity.getData();
                    if (data != null) {
                        if (data != null) {
                            // Assigns new list objects; this works because onClick passes the
                            // current field to showShuJuPop each time a popup opens.
                            engine_list = data.getEngine();
                        }
                        if (data != null) {
                            shuju_list = data.getShuju();
                        }
                        if (data != null) {
                            es_list = data.getEs();
                        }
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Default work-space code, the same code the "普通" label maps to.
     */
    public String work_space = "2";
    /**
     * 发布车辆
     */
    private void goto_publish() {
        // Parameters are read from the views here on the UI thread; only photo compression and the
        // upload start on the worker thread.
        final HashMap<String, String> params = new HashMap<>();
        String hours_str = et_used_time.getText().toString().trim();
        // hours is sent only when MyUtils.getNumString returns a non-empty string for the
        // used-time text; otherwise the key is left out.
        if (!TextUtils.isEmpty(MyUtils.getNumString(hours_str)) && !MyUtils.getNumString(hours_str).equals("")) {
            params.put("hours", MyUtils.getNumString(hours_str));
        }
        // The login token from preferences, or an empty string when none is stored.
        params.put("token", SpUtils.getInstance().getString("token", ""));
        params.put("pinpai", pinpai_id);
        params.put("car_type", car_type_id);
        params.put("dunwei", dunwei_id);
        params.put("engine", engine_id);
        params.put("car_set", cart_set_id);
        params.put("car_deploy", cart_deploy_id);
        params.put("menjia", menjia_id);
        params.put("mj_height", mj_height_id);
        params.put("shuju", shuju);
        params.put("is_yt", work_space);  //工作空间
        params.put("describe", tv_car_desc.getText().toString().trim());//车况说明
        params.put("qg", tv_qg_desc.getText().toString().trim());   //质保说明
        params.put("money", et_price.getText().toString().trim());
        params.put("num", et_num.getText().toString());
        params.put("province", province);
        params.put("city", city);
        // address carries the same province-plus-city string as area.
        params.put("address", area);
        params.put("production", year);
        params.put("mobile", et_phone_num.getText().toString().trim());
        params.put("freight",freight_id);
        params.put("fapiao",fapiao_id);
        params.put("sketch","1");

        // Stays up until the upload callback or the compression failure path dismisses it; touches
        // outside it do not close it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在发布..");
        progressDialog.show();

        // Compression runs off the UI thread; an IOException there is reported through
        // runOnUiThread, since toasts and dialogs need the UI thread.
        Global.getGlobalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                PostFormBuilder postFormBuilder;
                try {
                    postFormBuilder = OkHttpUtils.post()
                            .url("https://api.example/index.php/Api/SpecialCart/su_inventory")
                            .params(params);
                    if (!TextUtils.isEmpty(zm_pic)) {
                        // Each slot writes its own fixed cache file, so the four photos don't
                        // overwrite each other, while a later publish overwrites the same files.
                        String newPath1 = imageFactory.compressAndGenImage(zm_pic, getCacheDir() + "/zm_pic1.jpg", 500, false);
                        postFormBuilder.addFile("zm_pic", "zm_pic.jpg", new File(newPath1));
                    }
                    if (!TextUtils.isEmpty(cm_pic)) {
                        String newPath2 = imageFactory.compressAndGenImage(cm_pic, getCacheDir() + "/cm_pic1.jpg", 500, false);
                        postFormBuilder.addFile("cm_pic", "cm_pic.jpg", new File(newPath2));
                    }

                    if (!TextUtils.isEmpty(czt_pic)) {
                        String newPath3 = imageFactory.compressAndGenImage(czt_pic, getCacheDir() + "/czt_pic1.jpg", 500, false);
                        postFormBuilder.addFile("czt_pic", "czt_pic.jpg", new File(newPath3));
                    }

                    if (!TextUtils.isEmpty(nb_pic)) {
                        String newPath4 = imageFactory.compressAndGenImage(nb_pic, getCacheDir() + "/nb_pic1.jpg", 500, false);
                        postFormBuilder.addFile("nb_pic", "nb_pic.jpg", new File(newPath4));
                    }

                    postFormBuilder.build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            progressDialog.dismiss();
                            ToastUtils.showToast(EvaluateActivity.this, "发布失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            progressDialog.dismiss();
                             MyLog.e("kiwi", "发布特价车返回" + response);
                            try {
                                PublishCarBackBean backBean = gson.fromJson(response, PublishCarBackBean.class);
                                // Status 1 opens the success screen with cartype "2" and the new
                                // goods id, then closes this form; any other status shows the
                                // server's message.
                                if (backBean.getStatus() == 1) {
                                    Intent addIntent = new Intent(EvaluateActivity.this,PublishSuccessActivity.class);
                                    addIntent.putExtra("cartype", "2");
                                    addIntent.putExtra("goods_id", backBean.getResult().getGoods_id());
                                    startActivity(addIntent);
                                    finish();
                                } else {
                                    ToastUtils.showToast(EvaluateActivity.this, backBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast(EvaluateActivity.this, "发布失败");
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        progressDialog.dismiss();
                        ToastUtils.showToast(EvaluateActivity.this, "图片处理失败");
                    });
                }
            }
        });
    }

    /**
     * Stores the picked image's path in the slot chosen by flag and hides that slot's placeholder
     * icon, which shows again if the path is empty.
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
            nb_pic = obtainImage(data, flag, sv_zm);
            iv_3.setVisibility(TextUtils.isEmpty(nb_pic) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Camera counterpart of the gallery handler, with the same slot mapping.
     */
    private void obtainImageII(Uri uri, int flag) {
        if (flag == ZM) {
            zm_pic = obtainImageII(uri, flag, sv_mp);
            iv_1.setVisibility(TextUtils.isEmpty(zm_pic) ? View.VISIBLE : View.GONE);
        } else if (flag == CM) {
            cm_pic = obtainImageII(uri, flag, sv_cm);
            iv_2.setVisibility(TextUtils.isEmpty(cm_pic) ? View.VISIBLE : View.GONE);
        } else if (flag == CZT) {
            czt_pic = obtainImageII(uri, flag, sv_czt);
            iv_4.setVisibility(TextUtils.isEmpty(czt_pic) ? View.VISIBLE : View.GONE);
        } else if (flag == NB) {
            nb_pic = obtainImageII(uri, flag, sv_zm);
            iv_3.setVisibility(TextUtils.isEmpty(nb_pic) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 从相册选择的图片，返回其文件路径
     **/
    private String obtainImage(Intent data, int flag, SimpleDraweeView piv) {
        ContentResolver resolver = getContentResolver();
        Bitmap bitmap = null;

        Uri uri = data.getData();
        try {
            bitmap = android.provider.MediaStore.Images.Media.getBitmap(resolver, uri);
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            actualimagecursor.moveToFirst();
            String img_path = actualimagecursor.getString(actual_image_column_index);

            final RequestOptions options = new RequestOptions().centerCrop()
                    .placeholder(R.drawable.permitimg);
            Glide.with(this)
                    .load(uri)
                    .apply(options)
                    .into(piv);

            // The bitmap is only a readability check and never displayed, so its pixels are
            // released here.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            return img_path;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return "";
        }
    }

    public ImageFactory imageFactory;

    /**
     * 拍照得到的图片，返回其文件路径
     **/
    private String obtainImageII(Uri uri, int flag, SimpleDraweeView piv) {
        ContentResolver resolver = getContentResolver();
        Bitmap bitmap = null;
        String img_path = "";

        try {
            bitmap = android.provider.MediaStore.Images.Media.getBitmap(resolver, uri);
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            actualimagecursor.moveToFirst();
            img_path = actualimagecursor.getString(actual_image_column_index);
            final RequestOptions options = new RequestOptions().centerCrop()
                    .placeholder(R.drawable.permitimg);
            Glide.with(this)
                    .load(uri)
                    .apply(options)
                    .into(piv);

            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return img_path;
        } catch (IOException e) {
            e.printStackTrace();
            return img_path;
        }
    }


}
