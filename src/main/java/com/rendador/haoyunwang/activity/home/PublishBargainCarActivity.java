/*
 * Builds and submits a listing for a used forklift. Each picker row opens a child screen with its
 * own request code, and onActivityResult copies the returned names and ids into fields. Three
 * option lists are fetched from the server at start-up and shown in drop-down grids. Four photo
 * tiles each store a local file path, chosen through a camera or gallery dialog after a permission
 * check. The publish button reads all of this shared state, checks it in a fixed order, and sends
 * a multipart form from a background thread. The order matters: brand before series/tonnage,
 * series before mast configuration, and the photo slot `flag` before the image result arrives.
 */
package com.rendador.haoyunwang.activity.home;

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
import android.view.ViewGroup.LayoutParams;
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

/**
 * 发布二手车直卖
 */
public class PublishBargainCarActivity extends BaseActivity {
    public LinearLayout ll_pinpai_choose;
    public LinearLayout ll_series_choose;
    public LinearLayout ll_engine_choose;
    public LinearLayout ll_collocation_choose;
    public LinearLayout ll_year_choose;
    public LinearLayout ll_address_choose;
    public LinearLayout ll_car_desc;
    public LinearLayout ll_shouhou_desc;
    public LinearLayout ll_qg_desc;
    public TextView tv_pinpai;
    public TextView tv_year;
    public TextView tv_dunwei;
    public TextView tv_menjia;
    public TextView tv_area;
    public LinearLayout ll_shuju_choose;
    public TextView tv_shuju;
    public ImageView iv_shuju;
    public TextView tv_engine;
    public ImageView iv_engine;
    /**
     * Photo slot codes. A photo tile stores one of them in `flag`, and the image handlers use it
     * to pick the preview view, the hint icon and the path field. Tile 3 maps to NB and tile 4 to
     * CZT.
     */
    public static int ZM = 1;
    public static int CM = 2;
    public static int CZT = 3;
    public static int NB = 4;
    public EditText et_lease;
    public ImageView iv_statement;
    public TextView tv_statement;
    public RelativeLayout rl_photo_1;
    public RelativeLayout rl_photo_2;
    public RelativeLayout rl_photo_3;
    public RelativeLayout rl_photo_4;
    public SimpleDraweeView sv_mp;
    public SimpleDraweeView sv_cm;
    public SimpleDraweeView sv_zm;
    public SimpleDraweeView sv_czt;
    public ImageView iv_1;
    public ImageView iv_2;
    public ImageView iv_3;
    public ImageView iv_4;
    public ImageView iv_lady;
    public ImageView iv_man;
    /**
     * Created lazily on the first photo tap and then reused. Its listener is replaced on every
     * call to showPhotoDialog.
     */
    public PickPhotoDialogManager popupManager;
    public TextView rl_goto_publish;
    public EditText et_battery;
    public TextView tv_shouhou_desc;
    public EditText et_used_time;
    public TextView tv_fapiao;
    public TextView tv_un_fapiao;
    public TextView tv_freight;
    public TextView tv_un_freight;
    public EditText et_price;
    public EditText et_user_name;
    public EditText et_phone_num;
    public EditText et_num;
    public LinearLayout allView;
    public ImageButton img_back;
    /**
     * Holds the slot chosen by the last photo tap until the camera or gallery result arrives. It
     * must be set before showPhotoDialog, or the image lands in the previous slot.
     */
    public int flag;
    public PopupWindow popupWindow;
    /**
     * Display strings and raw values filled from child screens in onActivityResult. `area` is the
     * concatenation of `province` and `city`.
     */
    public String pinpai = "";
    public String car_id = "";
    public String year = "";
    public String after_sale = "";
    public String series = "";
    public String series_id = "";
    public String menjia = "";
    public String area = "";
    public String province ="";
    public String city = "";
    public String shuju = "";
    /**
     * These lists stay empty until getCarCondition succeeds, so until then the data and engine
     * popups open with no items. The response replaces each list object rather than adding to it.
     */
    public List<NewCarLongParmEntity.ComonType> shuju_list = new ArrayList<>();
    public List<NewCarLongParmEntity.ComonType> engine_list = new ArrayList<>();
    public List<NewCarLongParmEntity.ComonType> es_list = new ArrayList<>();
    public ImageFactory imageFactory;
    /**
     * Absolute file paths read from the MediaStore DATA column, or "" when the lookup fails.
     * Publishing requires all four to be non-empty.
     */
    public String zm_pic;
    public String cm_pic;
    public String czt_pic;
    public String nb_pic;
    public LinearLayout ll_licence;
    public LinearLayout ll_work_space;
    public ImageView iv_work_space;
    public TextView tv_work_space;
    /**
     * Defaults to "2", which is the code sent for the first workspace option, 普通.
     */
    public String work_space = "2";
    public List<NewCarLongParmEntity.ComonType> workspace_list = new ArrayList<>();
    public View mRootView;
    public Animation showAnim;
    /**
     * Both flags are "0" or "1", set by the paired yes/no toggle buttons, and sent unchanged.
     */
    public String freight_id = "0";
    public String fapiao_id = "0";
    public String text = "";
    public TextView tv_car_desc;
    public TextView tv_qg_desc;
    public TextView tv_licence;
    public PermissionDialog permissionDialog;
    /**
     * Flipped by the statement icon. Publishing is refused while it is false, even when every
     * other check passes.
     */
    public boolean is_aggree = false;
    /**
     * Certificate flags in a fixed index order: plate, certificate of conformity, manufacturing
     * licence, type-test report, invoice. A value of 1 means present. LicenceActivity returns the
     * whole array, which replaces this default.
     */
    public int[] license = {0, 0, 0, 0, 0};
    /**
     * Salutation choice: index 0 is 先生 and index 1 is 女士. The click handlers keep at most one of
     * them true, and both may be false.
     */
    public boolean[] sex = {true, false};
    /**
     * Each value comes from a result extra whose key ends in `_name`, and is sent as is in the
     * publish form. `engine_id` is set from the engine popup but is not put into the form.
     */
    public String engine_id;
    public String pinpai_id;
    public String car_type_id;
    public String dunwei_id;
    public String cart_set_id;
    public String menjia_id;
    public String mj_height_id;
    public String cart_deploy_id;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_publish_new_car2;
    }

    @Override
    public void initData() {
        // Loads the engine, data and related option lists once, while the activity is being set
        // up.
        getCarCondition();
    }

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
        ll_shouhou_desc.setOnClickListener(this);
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
    public void initView() {
        setPageTitle("发布二手叉车");
        imageFactory = new ImageFactory();
        ll_pinpai_choose = (LinearLayout) findViewById(R.id.ll_pinpai_choose);
        ll_series_choose = (LinearLayout) findViewById(R.id.ll_series_choose);
        ll_engine_choose = (LinearLayout) findViewById(R.id.ll_engine_choose);
        ll_collocation_choose = (LinearLayout) findViewById(R.id.ll_collocation_choose);
        ll_year_choose = (LinearLayout) findViewById(R.id.ll_year_choose);
        ll_shuju_choose = (LinearLayout) findViewById(R.id.ll_shuju_choose);
        ll_address_choose = (LinearLayout) findViewById(R.id.ll_address_choose);
        ll_car_desc = (LinearLayout) findViewById(R.id.ll_car_desc);
        ll_shouhou_desc = (LinearLayout) findViewById(R.id.ll_shouhou_desc);
        ll_qg_desc = (LinearLayout) findViewById(R.id.ll_qg_desc);
        tv_pinpai = (TextView) findViewById(R.id.tv_pinpai);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_dunwei = (TextView) findViewById(R.id.tv_dunwei);
        tv_menjia = (TextView) findViewById(R.id.tv_menjia);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_shuju = (TextView) findViewById(R.id.tv_shuju);
        iv_shuju = (ImageView) findViewById(R.id.iv_shuju);
        tv_engine = (TextView) findViewById(R.id.tv_engine);
        iv_engine = (ImageView) findViewById(R.id.iv_engine);
        et_lease = (EditText) findViewById(R.id.et_lease);
        iv_statement = (ImageView) findViewById(R.id.iv_statement);
        tv_statement = (TextView) findViewById(R.id.tv_statement);
        rl_photo_1 = (RelativeLayout) findViewById(R.id.rl_photo_1);
        rl_photo_2 = (RelativeLayout) findViewById(R.id.rl_photo_2);
        rl_photo_3 = (RelativeLayout) findViewById(R.id.rl_photo_3);
        rl_photo_4 = (RelativeLayout) findViewById(R.id.rl_photo_4);
        sv_mp = (SimpleDraweeView) findViewById(R.id.sv_mp);
        sv_cm = (SimpleDraweeView) findViewById(R.id.sv_cm);
        sv_zm = (SimpleDraweeView) findViewById(R.id.sv_zm);
        sv_czt = (SimpleDraweeView) findViewById(R.id.sv_czt);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        iv_4 = (ImageView) findViewById(R.id.iv_4);
        iv_lady = (ImageView) findViewById(R.id.iv_lady);
        iv_man = (ImageView) findViewById(R.id.iv_man);
        et_battery = (EditText) findViewById(R.id.et_battery);
        tv_shouhou_desc = (TextView) findViewById(R.id.tv_shouhou_desc);
        et_used_time = (EditText) findViewById(R.id.et_used_time);
        tv_fapiao = (TextView) findViewById(R.id.tv_fapiao);
        tv_un_fapiao = (TextView) findViewById(R.id.tv_un_fapiao);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        tv_un_freight = (TextView) findViewById(R.id.tv_un_freight);
        et_price = (EditText) findViewById(R.id.et_price);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        et_num = (EditText) findViewById(R.id.et_num);
        allView = (LinearLayout) findViewById(R.id.rootView);
        img_back = (ImageButton) findViewById(R.id.img_back);
        ll_work_space = (LinearLayout) findViewById(R.id.ll_work_space);
        ll_licence = (LinearLayout) findViewById(R.id.ll_licence);
        iv_work_space = (ImageView) findViewById(R.id.iv_work_space);
        tv_work_space = (TextView) findViewById(R.id.tv_work_space);
        tv_car_desc = (TextView) findViewById(R.id.tv_car_desc);
        tv_qg_desc = (TextView) findViewById(R.id.tv_qg_desc);
        tv_licence = (TextView) findViewById(R.id.tv_licence);

        rl_goto_publish = (TextView) findViewById(R.id.rl_goto_publish);
        rl_goto_publish.setVisibility(View.VISIBLE);
        ll_licence.setVisibility(View.VISIBLE);

        // Prefills the contact field with the phone number kept in preferences, if there is one.
        if(!TextUtils.isEmpty(SpUtils.getInstance().getString("phonenumber",""))){
            et_phone_num.setText(SpUtils.getInstance().getString("phonenumber",""));
        }
        // The grid shows these three names. showWorkSpacePop maps the chosen name, not its
        // position, to the code that is sent.
        workspace_list.add(new NewCarLongParmEntity.ComonType("普通"));
        workspace_list.add(new NewCarLongParmEntity.ComonType("冷库"));
        workspace_list.add(new NewCarLongParmEntity.ComonType("防爆"));
        tv_statement.setText("《安途二手叉车直卖交易细则》");

        // 软键盘收起时给输入的数字补上"小时"
        et_battery.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();

                        // r will be populated with the coordinates of your view that area still visible.
                        et_battery.getWindowVisibleDisplayFrame(r);

                        // Treats a gap of more than 200 px between the root view height and the
                        // bottom of the visible frame as an open keyboard.
                        int screenHeight = et_battery.getRootView().getHeight();
                        int heightDifference = screenHeight - r.bottom;

                        if (heightDifference > 200) {
                            MyLog.e("TAG", "mIsSoftKeyboardShowing 显示");
                        } else {
                            MyLog.e("TAG", " mIsSoftKeyboardShowing 隐藏");
                            // When the keyboard is judged closed, the suffix is appended once. The
                            // contains check stops a repeat, since setText causes another layout
                            // pass. For example, "12" becomes "12小时" and then stays that way.
                            String temp = et_battery.getText().toString();
                            if(!TextUtils.isEmpty(temp)){
                                if(!temp.contains("小时")){
                                    et_battery.setText(temp + "小时");
                                }
                            }
                        }
                    }
                });
        // Same keyboard heuristic and 小时 suffix for the used-hours field. goto_publish later keeps
        // only the numeric part of both fields.
        et_used_time.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();

                        // r will be populated with the coordinates of your view that area still visible.
                        et_used_time.getWindowVisibleDisplayFrame(r);

                        int screenHeight = et_used_time.getRootView().getHeight();
                        int heightDifference = screenHeight - r.bottom;

                        if (heightDifference > 200) {
                            MyLog.e("TAG", "mIsSoftKeyboardShowing 显示");
                        } else {
                            MyLog.e("TAG", " mIsSoftKeyboardShowing 隐藏");
                            String temp = et_used_time.getText().toString();
                            if(!TextUtils.isEmpty(temp)){
                                if(!temp.contains("小时")){
                                    et_used_time.setText(temp +"小时");
                                }
                            }
                        }
                    }
                });

    }

    @Override
    public void onClick(View v, int id) {
        // Request codes: 1001, 10011 and 1005 are the text editors, 1006 is the year, 1007 the
        // brand, 1008 the series/tonnage, 1009 the mast configuration, 1010 the location and 1002
        // the certificates. onActivityResult switches on these same numbers.
        Intent intent;
        switch (id) {
            case R.id.ll_pinpai_choose://品牌选择
                intent = new Intent(this, PinpaiChooseActviity.class);
                startActivityForResult(intent, 1007);
                break;
            case R.id.ll_series_choose://系列选择
                // Series choices depend on the brand id that the 1007 result returns, so this
                // stops early until a brand is picked.
                if(TextUtils.isEmpty(car_id)){
                    ToastUtils.showToast(this,"请先选择品牌类型");
                    return;
                }
                intent = new Intent(this, SeriesAndTonnageActivity.class);
                intent.putExtra("car_id", car_id);
                startActivityForResult(intent, 1008);
                break;
            case R.id.ll_engine_choose://发动机选择
                MyUtils.starAnim0_90(iv_engine);
                // popType 2 makes the popup store its pick in `engine_id`. popType 1 stores it in
                // `shuju`.
                showShuJuPop(engine_list,ll_engine_choose,tv_engine,2);
                break;
            case R.id.ll_collocation_choose://配置选择
                // The mast screen needs `series_id` and a non-empty tonnage label. A brand change
                // clears that label, which forces the user through the series screen again.
                if(TextUtils.isEmpty(series_id) || TextUtils.isEmpty(tv_dunwei.getText().toString().trim())){
                    ToastUtils.showToast(this,"请选择系列吨位");
                    return;
                }
                intent = new Intent(this, MenJiaChooseActivity.class);
                intent.putExtra("series_id",series_id);
                startActivityForResult(intent, 1009);
                break;
            case R.id.ll_year_choose://年份选择
                intent = new Intent(this, ChooseYearActivity.class);
                startActivityForResult(intent, 1006);
                break;
            case R.id.ll_shuju_choose://数据选择
                MyUtils.starAnim0_90(iv_shuju);
                showShuJuPop(shuju_list,ll_shuju_choose,tv_shuju,1);
                break;
            case R.id.ll_address_choose://地址选择
                intent = new Intent(this, PickProviceCityActivity.class);
                startActivityForResult(intent, 1010);
                break;

            case R.id.ll_licence://完善证件选择
                intent = new Intent(this, LicenceActivity.class);
                startActivityForResult(intent, 1002);
                break;
            case R.id.rl_goto_publish://立即发布
                // Without a login flag, this opens the login screen and returns. Nothing else is
                // validated.
                if (!SpUtils.getInstance().getBoolean("isLogin", false)) {
                    ActivityUtil.start(this, LoginActivity2.class, false);
                    ToastUtils.showToast(this, "请先登录！");
                    return;
                }
                // Checks run in this order. The first one that fails shows its own toast and ends
                // the click.
                if(TextUtils.isEmpty(tv_pinpai.getText().toString().trim())){
                    ToastUtils.showToast(this, "请选择叉车品牌");
                    return;
                }
                if(TextUtils.isEmpty(tv_dunwei.getText().toString().trim())){
                    ToastUtils.showToast(this, "请选择叉车吨位");
                    return;
                }
                if(TextUtils.isEmpty(tv_menjia.getText().toString().trim())){
                    ToastUtils.showToast(this, "请选择叉车门架类型");
                    return;
                }
                // Tests the `area` field, not the label. The 1010 result sets `area` even when the
                // province is 不限.
                if(TextUtils.isEmpty(area)){
                    ToastUtils.showToast(this,"请输入发货地");
                    return;
                }
                if(TextUtils.isEmpty(et_price.getText().toString().trim())){
                    ToastUtils.showToast(this,"请输入您的售价");
                    return;
                }

                if(TextUtils.isEmpty(et_phone_num.getText().toString().trim())){
                    ToastUtils.showToast(this,"请输入手机号码");
                    return;
                }
                // The number must pass Global.regexTel as well as being non-empty.
                if(Global.regexTel(et_phone_num.getText().toString().trim()) == false){
                    ToastUtils.showToast(this,"请确认输入号码格式是否正确");
                    return;
                }
                // All four photo paths must be set before the agreement is checked. Only when both
                // hold does the upload start.
                if(!TextUtils.isEmpty(zm_pic) && !TextUtils.isEmpty(cm_pic) &&  !TextUtils.isEmpty(czt_pic) &&  !TextUtils.isEmpty(nb_pic)){
                    if(!is_aggree) {
                        ToastUtils.showToast(this, "请阅读并同意《安途二手叉车直卖交易细则》");
                    }else{
                        goto_publish();
                    }
                }else{
                    ToastUtils.showToast(this, "必须上传四张照片");
                    return;
                }
                break;

            case R.id.iv_statement://同意声明
                // The icon shows the state before the flip, so the pressed drawable appears when
                // the flag becomes true.
                if(is_aggree){
                    iv_statement.setBackgroundResource(R.drawable.normal_icon_grab_years);
                }else{
                    iv_statement.setBackgroundResource(R.drawable.press_icon_grab_years);
                }
                is_aggree = !is_aggree;
                break;
            case R.id.tv_statement://交易细则
                // Opens the trading terms page in the in-app web view, passing the page address
                // and title as extras.
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "https://www.forklift-trade.example/index.php/Api/index/newcar_Agreement");
                intent.putExtra("title", "安途二手叉车直卖交易细则");
                startActivity(intent);
                break;
            case R.id.rl_photo_1://拍照
                // `flag` is set before the dialog, because the result handler reads it only after
                // the camera or gallery returns.
                flag = ZM;
                showPhotoDialog();
                break;
            case R.id.rl_photo_2://拍照
                flag = CM;
                showPhotoDialog();
                break;
            case R.id.rl_photo_3://拍照
                flag = NB;
                showPhotoDialog();
                break;
            case R.id.rl_photo_4://拍照
                flag = CZT;
                showPhotoDialog();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_work_space://工作空间
                MyUtils.starAnim0_90(iv_work_space);
                showWorkSpacePop(workspace_list, ll_work_space, tv_work_space);
                break;
            case R.id.ll_car_desc://车况描述
                // The three text editors share CarDescActivity. Each is told apart only by its
                // request code, and the current text is passed back in as "desc" so it can be
                // edited.
                intent = new Intent(this, CarDescActivity.class);
                if(!TextUtils.isEmpty(tv_car_desc.getText().toString().trim())){
                    intent.putExtra("desc",tv_car_desc.getText().toString().trim());
                }
                startActivityForResult(intent, 1001);
                break;
            case R.id.ll_shouhou_desc://售后描述
                intent = new Intent(this, CarDescActivity.class);
                if(!TextUtils.isEmpty(tv_shouhou_desc.getText().toString().trim())){
                    intent.putExtra("desc",tv_shouhou_desc.getText().toString().trim());
                }
                startActivityForResult(intent, 10011);
                break;
            case R.id.ll_qg_desc://质保说明
                intent = new Intent(this, CarDescActivity.class);
                // Only this editor gets a custom title and hint. The other two use
                // CarDescActivity's defaults.
                intent.putExtra("title","质保说明");
                intent.putExtra("hint","请输入质保说明");
                if(!TextUtils.isEmpty(tv_qg_desc.getText().toString().trim())){
                    intent.putExtra("desc",tv_qg_desc.getText().toString().trim());
                }
                startActivityForResult(intent, 1005);
                break;


            case R.id.iv_lady: //选择女士
                // Tapping the selected option clears it. Tapping the other option selects it and
                // clears the first. For example, {true,false} with a tap on lady gives
                // {false,true}, and a second tap gives {false,false}.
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
            case R.id.tv_fapiao:
                // The invoice toggle sets `fapiao_id` and swaps the highlight colours. The chosen
                // button turns white on the highlight colour, and the other turns black on grey.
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
                // Same two-button highlight pattern for free shipping, which stores "1" or "0" in
                // `freight_id`.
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

    //选择男女
    private void changeBg(boolean[] sex) {
        // Redraws both icons from the array, so it also handles the case where neither option is
        // selected.
        if (sex[0]) {
            iv_man.setBackgroundResource(R.drawable.press_icon_grab_years);
        } else {
            iv_man.setBackgroundResource(R.drawable.normal_icon_grab_years);
        }
        if (sex[1]) {
            iv_lady.setBackgroundResource(R.drawable.press_icon_grab_years);
        } else {
            iv_lady.setBackgroundResource(R.drawable.normal_icon_grab_years);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts the standard RESULT_OK as well as the custom code 200 that some child screens
        // may return. Any other result code leaves every field unchanged.
        if (resultCode == RESULT_OK ||resultCode == 200 ) {
            switch (requestCode) {
                case 1001:
                    // `data` is dereferenced without a null check. Every handled result must
                    // therefore come back with an Intent.
                    tv_car_desc.setText(data.getStringExtra("desc"));
                    break;
                case 10011:
                    tv_shouhou_desc.setText(data.getStringExtra("desc"));
                    break;
                case 1005:
                    tv_qg_desc.setText(data.getStringExtra("desc"));
                    break;
                case 1006:
                    year = data.getStringExtra("year");
                    tv_year.setText(year + "年");
                    break;
                case 1007:
                    // A new brand clears the tonnage and mast labels. Publishing validates those
                    // labels, so the user must choose them again for the new brand.
                    pinpai = data.getStringExtra("pinpai");
                    car_id = data.getStringExtra("id");
                    pinpai_id = data.getStringExtra("pinpai_name");
                    car_type_id = data.getStringExtra("car_type_name");
                    MyLog.e("bobo","品牌车类型返回:" + pinpai_id + "--" + car_type_id);
                    tv_pinpai.setText(pinpai);
                    tv_dunwei.setText("");
                    tv_menjia.setText("");
                    break;
                case 1008: //系列吨位
                    series = data.getStringExtra("series");
                    series_id = data.getStringExtra("series_id");
                    cart_set_id = data.getStringExtra("cart_set_name");
                    dunwei_id = data.getStringExtra("dunwei_name");
                    MyLog.e("bobo","系列吨位返回:" + cart_set_id + "--" + dunwei_id);
                    // A new series clears only the mast label. The brand values stay as they are.
                    tv_dunwei.setText(series);
                    tv_menjia.setText("");
                    break;

                case 1009://配置门架
                    menjia = data.getStringExtra("tonnage");
                    cart_deploy_id = data.getStringExtra("cart_deploy_name");
                    menjia_id = data.getStringExtra("menjia_name");
                    mj_height_id = data.getStringExtra("mj_height_name");
                    // Cuts the label at the last dot. For example, "3.0.5" shows as "3.0" and
                    // "3000.5" shows as "3000". A label with no dot is shown whole.
                    if(menjia.contains(".")){
                        tv_menjia.setText(menjia.substring(0, menjia.lastIndexOf(".")));
                    }else{
                        tv_menjia.setText(menjia);
                    }
                    MyLog.e("bobo","配置门架返回:" + cart_deploy_id + "--" + menjia_id + "--" + mj_height_id);
                    break;
                case 1010://地址
                    province = data.getStringExtra("province");
                    city = data.getStringExtra("city");
                    // Picking 不限 shows a warning and leaves the old label, but `area` is still
                    // overwritten with the concatenated text just below.
                    if("不限".equals(province)){
                        ToastUtils.showToast(this,"请正确选择车辆所在地");
                    }else{
                        tv_area.setText(province + city);
                    }
                    area = province + city;
                    break;

                case 1002://证件选择
                    // Builds the label from the returned flags, each name followed by 、. For
                    // example, {1,0,0,0,1} gives "车牌、发票、", with a trailing separator.
                    license = data.getIntArrayExtra("license");
                    StringBuilder builder = new StringBuilder();
                    if (license[0] == 1) {
                        builder.append("车牌、");
                    }
                    if (license[1] == 1) {
                        builder.append("合格证、");
                    }
                    if (license[2] == 1) {
                        builder.append("制造许可证、");
                    }
                    if (license[3] == 1) {
                        builder.append("型式试验报告、");
                    }
                    if (license[4] == 1) {
                        builder.append("发票、");
                    }

                    tv_licence.setText(builder.toString());
                    break;


                // A camera result is read from `photoUri` rather than from the returned Intent. A
                // gallery result carries its Uri in `data`.
                case requestCodePhoto://拍照
                    obtainImageII(photoUri, flag);
                    break;
                case requestCodeStorage://相册选择
                    obtainImage(data, flag);
                    break;
            }
        }
    }

    private void getCarCondition() {
        // Fetches the option lists. Errors are ignored, so on failure the lists stay as they were.
        OkHttpUtils.post()
                .url("https://www.forklift-trade.example/index.php/Api/Long/LongParam")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo",response);
                        try {
                            // Only a JSON syntax error is caught here. A null `getEngine` and
                            // similar calls simply store null into the matching list.
                            NewCarLongParmEntity.Data data =  gson.fromJson(response,NewCarLongParmEntity.class).getData();

                            if(data != null){
                                if(data != null){
                                    engine_list = data.getEngine();
                                }
                                if(data != null){
                                    shuju_list = data.getShuju();
                                }
                                if(data != null){
                                    es_list = data.getEs();
                                }
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    private void goto_publish() {
        // Builds the form from the current field values and the label texts, so it must run only
        // after the click checks have passed.
        HashMap params = new HashMap();
        String dcsj = et_battery.getText().toString().trim();
        MyLog.e("bobo","截取数字--" + MyUtils.getNumString(dcsj));
        // The battery and used-hours values are sent only as the text that MyUtils.getNumString
        // returns, and only when that text is non-empty.
        if(!TextUtils.isEmpty(MyUtils.getNumString(dcsj)) && !MyUtils.getNumString(dcsj).equals("")){
            params.put("dcsj",MyUtils.getNumString(dcsj));
        }
        String useHours = et_used_time.getText().toString().trim();
        if(!TextUtils.isEmpty(MyUtils.getNumString(useHours)) && !MyUtils.getNumString(useHours).equals("")){
            params.put("use_hours",MyUtils.getNumString(useHours));
        }
        // The session token comes from preferences, with "" as the fallback when none is stored.
        params.put("token",SpUtils.getInstance().getString("token",""));
        params.put("pinpai",pinpai_id);
        params.put("cart_type",car_type_id);
        params.put("dunwei",dunwei_id);
        params.put("cart_set",cart_set_id);
        params.put("cart_deploy",cart_deploy_id);
        params.put("menjia",menjia_id);
        params.put("mj_height",mj_height_id);
        params.put("shuju",shuju);
        params.put("is_yt",work_space);
        params.put("description",tv_car_desc.getText().toString().trim());
        params.put("chejia",et_price.getText().toString().trim());
        params.put("address",area);
        params.put("factorytime",year);

        // Appends the salutation to the typed name. 先生 is used when neither option is selected, so
        // an empty name is sent as just the suffix.
        if(sex[0]){
            params.put("username",et_user_name.getText().toString().trim() + "先生");
        }else if(sex[1]){
            params.put("username",et_user_name.getText().toString().trim() + "女士");
        }else{
            params.put("username",et_user_name.getText().toString().trim() + "先生");
        }


        // After-sale text and lease are optional, and each is put only when non-empty.
        after_sale = tv_shouhou_desc.getText().toString();
        if(!TextUtils.isEmpty(after_sale)){
            params.put("after_sale",after_sale);
        }
        String lease = et_lease.getText().toString();
        if(!TextUtils.isEmpty(lease)){
            params.put("lease",lease);
        }

        params.put("mobile",et_phone_num.getText().toString().trim());
        // A HashMap keeps the last put for a key. The later "bill" entry from `fapiao_id` replaces
        // this certificate flag, so the invoice toggle decides what is sent.
        params.put("bill",String.valueOf(license[4]));
        params.put("platenum",String.valueOf(license[0]));
        params.put("qua",String.valueOf(license[1]));
        params.put("az",String.valueOf(license[2]));
        params.put("report",String.valueOf(license[3]));
        params.put("is_free_shipping",freight_id);
        params.put("bill",fapiao_id);

        // The dialog cannot be dismissed by touch. Every path through the upload, whether success,
        // server failure, parse error or image failure, dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在发布..");
        progressDialog.show();
        // Image compression does file I/O, so it runs on the app thread pool rather than the UI
        // thread.
        Global.getGlobalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PostFormBuilder builder = OkHttpUtils.post().url("https://www.forklift-trade.example/index.php/Api/SpecialCart/publishCart").params(params);
                    if (!TextUtils.isEmpty(zm_pic)) {
                        // Each photo is compressed into a fixed-name file in the cache directory,
                        // which overwrites the copy from any earlier attempt. It is then attached
                        // under its own form field name.
                        String s = imageFactory.compressAndGenImage(zm_pic, getCacheDir() + "/zm_pic1.jpg", 500, false);
                        builder.addFile("zm_pic", "zm_pic.jpg", new File(s));
                    }
                    if (!TextUtils.isEmpty(cm_pic)) {
                        String s = imageFactory.compressAndGenImage(cm_pic, getCacheDir() + "/cm_pic1.jpg", 500, false);
                        builder.addFile("cm_pic", "cm_pic.jpg", new File(s));
                    }
                    if (!TextUtils.isEmpty(czt_pic)) {
                        String s = imageFactory.compressAndGenImage(czt_pic, getCacheDir() + "/czt_pic1.jpg", 500, false);
                        builder.addFile("czt_pic", "czt_pic.jpg", new File(s));
                    }
                    if (!TextUtils.isEmpty(nb_pic)) {
                        String  s = imageFactory.compressAndGenImage(nb_pic, getCacheDir() + "/nb_pic1.jpg", 500, false);
                        builder.addFile("nb_pic", "nb_pic.jpg", new File(s));
                    }

                    // Sends the form asynchronously, and the outcome is handled in the callbacks
                    // below.
                    builder.build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            progressDialog.dismiss();
                            ToastUtils.showToast(PublishBargainCarActivity.this,"发布失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            progressDialog.dismiss();
                            MyLog.e("bobo","发布特价车返回" + response);
                            try {
                                PublishCarBackBean backBean = gson.fromJson(response, PublishCarBackBean.class);
                                // Status 1 means success. The success screen is opened with
                                // cartype "1" and the returned goods id, and this activity
                                // finishes. Any other status shows the server message.
                                if(backBean.getStatus() ==1 ){
                                    Intent intent = new Intent(PublishBargainCarActivity.this,PublishSuccessActivity.class);
                                    intent.putExtra("cartype","1");//特价车
                                    intent.putExtra("goods_id",backBean.getResult().getGoods_id());
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastUtils.showToast(PublishBargainCarActivity.this,backBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast(PublishBargainCarActivity.this, "发布失败");
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        progressDialog.dismiss();
                        ToastUtils.showToast(PublishBargainCarActivity.this, "图片处理失败");
                    });
                }

            }
        });
    }

    /**
     * Camera and gallery each check their own permission set. If the permission is missing, an
     * explanatory dialog is shown first. requestPermission then either asks the system or opens
     * the source directly.
     */
    private void showPhotoDialog() {
        if (popupManager == null) {
            popupManager = new PickPhotoDialogManager(this, rl_goto_publish);
            popupManager.setTitle("选择图片");
        }
        popupManager.setListener(new PickPhotoDialogManager.PickPhotoDialogManagerListener() {

            @Override
            public void phone() {
                if (!AppUtils.checkPermission(PublishBargainCarActivity.this, cameraAndstorage)) {
                    permissionDialog = PermissionDialog.newInstance("相机访问权限说明", "为确保您能使用摄像头拍照上传相片，安途需要获取相机访问权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    permissionDialog.showAllowingStateLoss(getSupportFragmentManager(), getLocalClassName());
                }
                // Codes 1 and 2 are checked against the requested permission set in
                // onRequestPermissionsResult. That is also where the explanatory dialog is
                // dismissed.
                requestPermission(cameraAndstorage, 1);
            }

            @Override
            public void storage() {
                if (!AppUtils.checkPermission(PublishBargainCarActivity.this, storage)) {
                    permissionDialog = PermissionDialog.newInstance("获取储存权限说明", "为确保您能从相片中选择本地图片，安途需要获取储存权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    permissionDialog.showAllowingStateLoss(getSupportFragmentManager(), getLocalClassName() + "1");
                }
                requestPermission(storage, 2);
            }
        });
        popupManager.show();
    }

    /**
     * Each call creates a new popup and adapter for the given list. Because the popup is focusable
     * and outside touches are enabled, a tap outside closes it and runs DissMissListener.
     */
    private void showShuJuPop(List<NewCarLongParmEntity.ComonType> shuju_list, View view, TextView tv, int popType) {
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        popupWindow = new PopupWindow(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        // Measures the content before the show animation starts, using unspecified size specs.
        mRootView.measure(0, 0);
        showAnim = MyUtils.createVerticalAnimation(-1.0f, 0.0f);
        // A transparent background lets the popup receive outside touches and dismiss itself.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());
        RecyclerView rv_type = (RecyclerView) mRootView.findViewById(R.id.rv_type);
        // Options are laid out in a three-column vertical grid.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        BaseQuickAdapter<NewCarLongParmEntity.ComonType, BaseViewHolder> adapter = new PopCommonTypeChooseAdapter(shuju_list);
        rv_type.setLayoutManager(layoutManager);
        rv_type.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Reads from the list passed in, so the index matches whichever list this popup
                // was built for.
                text = shuju_list.get(i).getName();

                tv.setText(text);

                // `type` records which arrow to rotate back: 1 for data and 3 for engine. It is
                // set only when an item is picked.
                if(popType == 1){
                    shuju = text;
                    type =1;
                }else if(popType == 2){
                    engine_id = text;
                    type =3;
                }
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Shared with DissMissListener, which reads it once on dismiss and then resets it to 0.
     */
    public int type = 0;
    /**
     * Same layout as showShuJuPop, but outside touch and focus are turned off after showing, and
     * `type` is set to 2 before any pick.
     */
    private void showWorkSpacePop(List<NewCarLongParmEntity.ComonType> shuju_list, View view, TextView tv) {
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        popupWindow = new PopupWindow(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        mRootView.measure(0, 0);
        showAnim = MyUtils.createVerticalAnimation(-1.0f, 0.0f);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(view);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());
        RecyclerView rv_type = (RecyclerView) mRootView.findViewById(R.id.rv_type);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        BaseQuickAdapter<NewCarLongParmEntity.ComonType, BaseViewHolder> adapter = new PopCommonTypeChooseAdapter(shuju_list);
        rv_type.setLayoutManager(layoutManager);
        rv_type.setAdapter(adapter);
        type = 2;
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                text = workspace_list.get(i).getName();
                tv_work_space.setText(text);
                // Maps each name to the code sent as is_yt: 普通 gives "2", 冷库 gives "0" and 防爆
                // gives "1". A name not in the switch leaves `work_space` unchanged.
                switch (text){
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


    @Override
    public void refresh() {

    }

    /**
     * Used by both popups. It rotates back only the arrow that matches `type`, so each popup must
     * set `type` before it is dismissed.
     */
    public class DissMissListener implements PopupWindow.OnDismissListener {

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
            // Reset so that a later dismiss with no pick rotates no arrow.
            type = 0;


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        if (requestCode == requestCodePhoto && isGrantAll(cameraAndstorage)) {
            startCammerByReady();
        } else if (requestCode == requestCodeStorage && isGrantAll(storage)) {
            startStorageByReady();
        } else if (requestCode == 20001) {

        } else {
            ToastUtils.showToast(getApplicationContext(), "您禁止授予必要权限，请在权限设置里打开才能正常使用该功能！");
        }
    }

    public void requestPermission(String[] permission, int requestCode) {
        // On API levels below 23, or when everything is already granted, the source opens at once.
        // The choice between camera and gallery is made by comparing the array reference with
        // `cameraAndstorage`.
        if (Build.VERSION.SDK_INT >= 23 && !isGrantAll(permission)) {
            requestPermissions(permission, requestCode);
        } else {
            if (permission == cameraAndstorage) {
                startCammerByReady();
            } else {
                startStorageByReady();
            }
        }
    }

    // 相册选择的图片按照片位置显示并记录路径
    private void obtainImage(Intent data, int photoType) {
        // Stores the gallery path in the slot's field and hides the slot's hint icon when a path
        // was found. If the lookup returns "", the icon shows again and the slot counts as empty.
        if (photoType == ZM) {
            zm_pic = obtainImage(data, photoType, sv_mp);
            iv_1.setVisibility(!TextUtils.isEmpty(zm_pic) ? View.GONE : View.VISIBLE);
        } else if (photoType == CM) {
            cm_pic = obtainImage(data, photoType, sv_cm);
            iv_2.setVisibility(!TextUtils.isEmpty(cm_pic) ? View.GONE : View.VISIBLE);
        } else if (photoType == CZT) {
            czt_pic = obtainImage(data, photoType, sv_czt);
            iv_4.setVisibility(!TextUtils.isEmpty(czt_pic) ? View.GONE : View.VISIBLE);
        } else if (photoType == NB) {
            nb_pic = obtainImage(data, photoType, sv_zm);
            iv_3.setVisibility(!TextUtils.isEmpty(nb_pic) ? View.GONE : View.VISIBLE);
        }
    }

    // 拍照得到的图片按照片位置显示并记录路径
    private void obtainImageII(Uri uri, int photoType) {
        // Same slot routing as obtainImage, but for a camera result. The source is the Uri the
        // capture was written to.
        if (photoType == ZM) {
            zm_pic = obtainImageII(uri, photoType, sv_mp);
            iv_1.setVisibility(!TextUtils.isEmpty(zm_pic) ? View.GONE : View.VISIBLE);
        } else if (photoType == CM) {
            cm_pic = obtainImageII(uri, photoType, sv_cm);
            iv_2.setVisibility(!TextUtils.isEmpty(cm_pic) ? View.GONE : View.VISIBLE);
        } else if (photoType == CZT) {
            czt_pic = obtainImageII(uri, photoType, sv_czt);
            iv_4.setVisibility(!TextUtils.isEmpty(czt_pic) ? View.GONE : View.VISIBLE);
        } else if (photoType == NB) {
            nb_pic = obtainImageII(uri, photoType, sv_zm);
            iv_3.setVisibility(!TextUtils.isEmpty(nb_pic) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Decodes the bitmap, which throws for an unreadable Uri, and then recycles it. It reads the
     * file path from the DATA column and shows the Uri through Glide with center crop. Any IO or
     * runtime failure returns "".
     */
    private String obtainImage(Intent data, int type, SimpleDraweeView view) {

        ContentResolver resolver = getContentResolver();
        try {
            Uri originalUri = data.getData();
            Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);  //  获得图片及路径
            // managedQuery ties the cursor to the activity lifecycle. moveToFirst assumes at least
            // one row, so no rows leads to the runtime-exception path.
            Cursor cursor = managedQuery(originalUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            int column_index0 = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); //显示的是正确路径
            cursor.moveToFirst();
            String uriStr = cursor.getString(column_index0);
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            options.placeholder(R.drawable.permitimg);
            Glide.with(this).load(originalUri).apply(options).into(view);
            if (photo.isRecycled() == false) {
                photo.recycle();
            }
            return uriStr;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return "";


    }
    /**
     * Camera counterpart of obtainImage: the same decode, path lookup and preview steps, but
     * applied to the given Uri, with only IOException caught.
     */
    private String obtainImageII(Uri data, int type, SimpleDraweeView view) {
        ContentResolver resolver = getContentResolver();
        try {

            Uri originalUri = data;
            Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);  //  获得图片及路径

            Cursor cursor = managedQuery(originalUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            int column_index0 = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); //显示的是正确路径
            cursor.moveToFirst();
            String uriStr = cursor.getString(column_index0);

            RequestOptions options = new RequestOptions();
            options.centerCrop();
            options.placeholder(R.drawable.permitimg);
            Glide.with(this).load(data).apply(options).into(view);

            if (photo.isRecycled() == false) {
                photo.recycle();
            }

            return uriStr;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";


    }


}
