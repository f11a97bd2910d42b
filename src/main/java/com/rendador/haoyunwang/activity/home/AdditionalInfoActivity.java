/*
 * Collects the remaining details of a vehicle listing and posts them as one multipart form. It
 * sends the values carried in the launching Intent along with a data option, a work environment, a
 * location, certificate flags, a condition text, a price, a contact and four photos. initView
 * reads the stored token, phone and banner address, copies the Intent extras and starts loading
 * the data options; onClick routes each tapped row to a popup, a child activity started for a
 * result, or the photo dialog. Child results and picked photos come back through onActivityResult,
 * which fills the fields that goto_publish reads later. The flag field must be set before the
 * photo dialog opens, because it decides which of the four photo slots a returned image is stored
 * in.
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
import com.rendador.haoyunwang.activity.invoice.PermissionDialog;
import com.rendador.haoyunwang.activity.newcar.PublishSuccessActivity;
import com.rendador.haoyunwang.adapter.PopShuJuChooseAdapter;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.base.PickPhotoDialogManager;
import com.rendador.haoyunwang.bean.ChooseDataBean;
import com.rendador.haoyunwang.bean.PublishSuccessCarBean;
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
import java.util.Map;

import okhttp3.Call;

public class AdditionalInfoActivity extends BaseActivity {

    public ImageButton img_back;
    public RelativeLayout rl_photo_1, rl_photo_2, rl_photo_3, rl_photo_4, rl_goto_publish;//拍照
    public LinearLayout ll_work_space, ll_licence, ll_address_choose, ll_car_desc, ll_shuju_choose;
    public TextView tv_shuju, tv_work_space, tv_area, tv_car_desc, tv_licence;
    public ImageView iv_shuju, iv_work_space, iv_man, iv_lady,iv_sale_ad;
    public EditText et_battery, et_price, et_user_name, et_phone_num;//剩余时间
    public SimpleDraweeView sv_mp, sv_cm, sv_zm, sv_czt;
    public LinearLayout allView;

    public Intent intent;
    public ImageFactory imageFactory;
    /**
     * Photo slot codes kept in flag. rl_photo_3 uses NB (4) and rl_photo_4 uses CZT (3), so the
     * codes do not follow the on-screen order of the photo rows.
     */
    public static int ZM = 1;
    public static int CM = 2;
    public static int NB = 4;
    public static int CZT = 3;
    /**
     * Photo slot chosen by the last tapped photo row; it is read again when the camera or gallery
     * result arrives, so a new tap before that result would redirect the image.
     */
    public int flag;
    public ImageView iv_1, iv_2, iv_3, iv_4;
    public String token;
    public String year = "";//出厂年份
    public String area = "";//所在地区
    public String shuju = "";//数据
    /**
     * "4" marks that no work environment has been chosen yet; the popup only ever writes "2", "0"
     * or "1", and the publish check rejects "4".
     */
    public String work_space = "4";//作业环境
    /**
     * Starts empty and is replaced by the server list in getShujuData; until that response arrives
     * the data popup has no items.
     */
    public List<ChooseDataBean.DataBean.ShujuBean> shuju_list = new ArrayList<>();
    public List<ChooseDataBean.DataBean.ShujuBean> workspace_list = new ArrayList<>();
    public String pinpai_id, dunwei_id, menjia_id, car_type_id, cart_set_id,
            cart_deploy_id, mj_height_id, used_time;//使用时间
    /**
     * One 0/1 flag per certificate, in the order plate, qualification certificate, manufacturing
     * licence, type test report, invoice; with no LicenceActivity result all five are sent as "0".
     */
    public int license[] = {0, 0, 0, 0, 0};//证件选择的情况 0 1

    public String user_phone = "";
    //图片地址
    public String zm_pic, cm_pic, nb_pic, czt_pic;
    //默认选先生
    public boolean sex[] = {true, false};
    /**
     * Label of the item last picked in either popup, shared by both item listeners.
     */
    public String text = "";
    public PermissionDialog permissionDialog;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_additional_info;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        setPageTitle("补充信息");
        intent = getIntent();
        imageFactory = new ImageFactory();
        // Stored login token, sent with the publish request; an empty string is sent when none is
        // stored.
        token = SpUtils.getInstance().getString("token", "");
        ll_shuju_choose = findViewById(R.id.ll_shuju_choose);
        ll_address_choose = findViewById(R.id.ll_address_choose);
        ll_work_space = findViewById(R.id.ll_work_space);
        ll_licence = findViewById(R.id.ll_licence);
        ll_car_desc = findViewById(R.id.ll_car_desc);
        tv_area = findViewById(R.id.tv_area);
        tv_shuju = findViewById(R.id.tv_shuju);
        tv_car_desc = findViewById(R.id.tv_car_desc);
        tv_licence = findViewById(R.id.tv_licence);
        tv_work_space = findViewById(R.id.tv_work_space);
        iv_shuju = findViewById(R.id.iv_shuju);
        iv_work_space = findViewById(R.id.iv_work_space);
        iv_lady = findViewById(R.id.iv_lady);
        iv_man = findViewById(R.id.iv_man);
        iv_sale_ad = findViewById(R.id.iv_sale_ad);
        //
        rl_photo_1 = findViewById(R.id.rl_photo_1);
        rl_photo_2 = findViewById(R.id.rl_photo_2);
        rl_photo_3 = findViewById(R.id.rl_photo_3);
        rl_photo_4 = findViewById(R.id.rl_photo_4);
        rl_goto_publish = findViewById(R.id.rl_goto_publish);
        //
        sv_mp = findViewById(R.id.sv_mp);
        sv_cm = findViewById(R.id.sv_cm);
        sv_zm = findViewById(R.id.sv_zm);
        sv_czt = findViewById(R.id.sv_czt);

        iv_1 = findViewById(R.id.iv_1);
        iv_2 = findViewById(R.id.iv_2);
        iv_3 = findViewById(R.id.iv_3);
        iv_4 = findViewById(R.id.iv_4);
        et_battery = findViewById(R.id.et_battery);
        // Banner image address from preferences, falling back to a built-in default; the
        // placeholder shows while Glide loads it and dontTransform keeps the image uncropped.
        String banner_code = SpUtils.getInstance().getString("banner_code",
                "http://test.carmarket.example/Public/upload/banner/2022-01-04/61d40a2b69cfd.png");
        if (!TextUtils.isEmpty(banner_code)) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.permitimg);
            requestOptions.dontAnimate();
            requestOptions.dontTransform();
            Glide.with(AdditionalInfoActivity.this).
                    load(banner_code).apply(requestOptions).into(iv_sale_ad);
        }
        //
        et_price = findViewById(R.id.et_price);
        et_user_name = findViewById(R.id.et_user_name);
        et_phone_num = findViewById(R.id.et_phone_num);
        allView = findViewById(R.id.allView);
        img_back = findViewById(R.id.img_back);

        // Prefills the contact phone from the stored login number so the user usually only has to
        // fill in a name.
        user_phone = SpUtils.getInstance().getString("phonenumber", "");
        if (!TextUtils.isEmpty(user_phone)) {
            et_phone_num.setText(user_phone);
        }
        // Values selected on the previous screen, kept only to be forwarded unchanged in the
        // publish form; a missing extra leaves the field null.
        pinpai_id = intent.getStringExtra("pinpai_name");
        dunwei_id = intent.getStringExtra("dunwei_name");
        menjia_id = intent.getStringExtra("menjia_name");
        car_type_id = intent.getStringExtra("car_type_name");
        cart_set_id = intent.getStringExtra("cart_set_name");
        cart_deploy_id = intent.getStringExtra("cart_deploy_name");
        mj_height_id = intent.getStringExtra("mj_height_name");
        used_time = intent.getStringExtra("used_time");
        year = intent.getStringExtra("year");

        // The data options load asynchronously, while the three work environment labels are fixed
        // and added right away; their text must match the cases in showWorkSpacePop.
        getShujuData();
        workspace_list.add(new ChooseDataBean.DataBean.ShujuBean("普通"));
        workspace_list.add(new ChooseDataBean.DataBean.ShujuBean("冷库"));
        workspace_list.add(new ChooseDataBean.DataBean.ShujuBean("防爆"));

        //监听软键盘的弹起或者收起
        et_battery.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass of the window, not only when the keyboard changes, so
                // the hidden branch can run many times.
                Rect r = new Rect();
                //获取当前界面可视部分
                et_battery.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = et_battery.getRootView().getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = screenHeight - r.bottom;
                // A gap of more than 200 pixels between the root view height and the visible frame
                // bottom counts as an open keyboard; for example, height 2000 with bottom 1200
                // gives 800, so it is shown.
                if (heightDifference > 200) {
                    //显示键盘
                    MyLog.e("TAG", "mIsSoftKeyboardShowing " + "显示");
                } else {
                    //隐藏键盘
                    MyLog.e("TAG", " mIsSoftKeyboardShowing " + "隐藏");
                    // When the keyboard is down, the unit suffix is appended once; the contains
                    // check stops repeated layout passes from appending it again, so "12" becomes
                    // "12" plus the suffix and then stays.
                    String text = et_battery.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        if (!text.contains("小时")) {
                            et_battery.setText(text + "小时");
                        }
                    }
                }
            }
        
        });
    }

    @Override
    public void initListener() {
        ll_shuju_choose.setOnClickListener(this);
        ll_work_space.setOnClickListener(this);
        ll_car_desc.setOnClickListener(this);
        ll_licence.setOnClickListener(this);
        ll_address_choose.setOnClickListener(this);
        rl_photo_1.setOnClickListener(this);
        rl_photo_2.setOnClickListener(this);
        rl_photo_3.setOnClickListener(this);
        rl_photo_4.setOnClickListener(this);
        rl_goto_publish.setOnClickListener(this);
        img_back.setOnClickListener(this);
        iv_man.setOnClickListener(this);
        iv_lady.setOnClickListener(this);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View view, int id) {
        // Dispatches every registered click by view id; rows that need a choice open a popup or
        // start a child activity whose result arrives in onActivityResult under code 1010, 1001 or
        // 1002.
        switch (id) {
            case R.id.ll_shuju_choose://数据
                MyUtils.starAnim0_90(iv_shuju);
                showShuJuPop(shuju_list, ll_shuju_choose, tv_shuju);
                break;
            case R.id.ll_address_choose:
                // Request code 1010 is matched in onActivityResult, which reads the province and
                // city extras.
                startActivityForResult(new Intent(this, PickProviceCityActivity.class), 1010);
                break;
            case R.id.ll_work_space:
                //选择作业环境
                MyUtils.starAnim0_90(iv_work_space);
                showWorkSpacePop(workspace_list, ll_work_space, tv_work_space);
                break;
            case R.id.ll_licence:
                //选择证件
                Intent l_intent = new Intent(this, LicenceActivity.class);
                // Request code 1002 returns the five-element license array.
                startActivityForResult(l_intent, 1002);
                break;
            case R.id.rl_photo_1:
                //拍照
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
            // Validation stops at the first failing check and shows its toast, in this order: work
            // environment, condition text, price, contact name, phone, phone format, then all four
            // photos.
            case R.id.rl_goto_publish:
                //发布

                if ("4".equals(work_space)) {
                    ToastUtils.showToast(this, "请选择作业环境");
                    return;
                }
                if (TextUtils.isEmpty(tv_car_desc.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入车况描述");
                    return;
                }
                if (TextUtils.isEmpty(et_price.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入您的底价");
                    return;
                }
                if (TextUtils.isEmpty(et_user_name.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入联系人");
                    return;
                }
                if (TextUtils.isEmpty(et_phone_num.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入手机号码");
                    return;
                }

                // The format check is done by Global.regexTel after the emptiness check, so an
                // empty field gets the more specific prompt.
                boolean isTel = Global.regexTel(et_phone_num.getText().toString().trim());
                if (!isTel) {
                    ToastUtils.showToast(this, "请确认输入号码格式是否正确");
                    return;
                }
                //必须上传四张照片
                if (TextUtils.isEmpty(zm_pic) || TextUtils.isEmpty(cm_pic) || TextUtils.isEmpty(czt_pic) ||
                        TextUtils.isEmpty(nb_pic)
                ) {
                    ToastUtils.showToast(this, "必须上传四张照片");
                    return;
                }

                // Reached only when every check above has passed.
                goto_publish();
                break;
            case R.id.img_back:
                //退出
                finish();
                break;

            // Tapping the selected title clears it, leaving neither selected; tapping the
            // unselected one selects it and clears the other. From {true,false}, tapping man gives
            // {false,false}, then tapping lady gives {false,true}.
            case R.id.iv_man:
                //选择男士
                if (sex[0]) {
                    sex[0] = false;
                } else {
                    sex[0] = true;
                    sex[1] = false;
                }
                changeBg(sex);
                break;
            case R.id.iv_lady:
                //选择女士
                if (sex[1]) {
                    sex[1] = false;
                } else {
                    sex[1] = true;
                    sex[0] = false;
                }
                changeBg(sex);
                break;
            case R.id.ll_car_desc:
                //车况描述
                Intent intent = new Intent(this, CarDescActivity.class);
                // Passes the current description so CarDescActivity can start from it; the edited
                // text comes back under request code 1001.
                if (!TextUtils.isEmpty(tv_car_desc.getText().toString().trim())){
                    intent.putExtra("desc", tv_car_desc.getText().toString().trim());
                }
                startActivityForResult(intent, 1001);
                break;
        }
    }

    public PopupWindow popupWindow;
    public View mRootView;
    public Animation showAnim;

    //选择数据
    private void showShuJuPop(final List<ChooseDataBean.DataBean.ShujuBean> dataList, View showView, final TextView textView) {

        // Builds a new popup on each call, shown under the anchor row, and lists the given options
        // in a three-column grid; choosing one writes the label both to the row text and to shuju.
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        // The last constructor argument makes the popup focusable, which lets it take the back key
        // and outside touches.
        popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //由上到下 从-1到0
        showAnim = MyUtils.createVerticalAnimation(-1, 0);
        //设置背景颜色，否则返回键无法取消popwindow
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        //显示popwindow位置
        popupWindow.showAsDropDown(showView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());
        RecyclerView rv = mRootView.findViewById(R.id.rv_type);
        StaggeredGridLayoutManager msg = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

        BaseQuickAdapter adapter = new PopShuJuChooseAdapter(dataList);
        rv.setLayoutManager(msg);
        rv.setAdapter(adapter);
        // Tells DissMissListener that this popup's arrow is the one to rotate back on dismiss.
        type = 1;
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item's name is stored as is, so the entry added as a "none" option is sent
                // as that literal text.
                text = dataList.get(position).getName();
                textView.setText(text);
                shuju = text;
                popupWindow.dismiss();
            }
        });

    }

    //选择作业环境
    private void showWorkSpacePop(final List<ChooseDataBean.DataBean.ShujuBean> dataList, View showView, final TextView textView) {

        // Same popup layout as the data chooser, but the chosen label is turned into the numeric
        // code held in work_space.
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //由上到下 从-1到0
        showAnim = MyUtils.createVerticalAnimation(-1, 0);
        //设置背景颜色，否则返回键无法取消popwindow
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        //显示popwindow位置
        popupWindow.showAsDropDown(showView);
        // Unlike the data popup, outside touches and focus are switched off here, so this popup is
        // closed by picking an item.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());
        RecyclerView rv = mRootView.findViewById(R.id.rv_type);
        StaggeredGridLayoutManager msg = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

        BaseQuickAdapter adapter = new PopShuJuChooseAdapter(dataList);
        rv.setLayoutManager(msg);
        rv.setAdapter(adapter);
        type = 2;
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                text = dataList.get(position).getName();
                textView.setText(text);
                // Maps the three fixed labels to codes "2", "0" and "1"; a label outside these
                // cases updates the row text but leaves work_space as it was.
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


    //这个就是相册选择的界面
    public PickPhotoDialogManager popupManager;

    private void showPhotoDialog() {
        // The dialog manager is created once and reused; tv_shuju is passed to it as the view it
        // is constructed with.
        if (popupManager == null) {
            popupManager = new PickPhotoDialogManager(this, tv_shuju);
            popupManager.setTitle("选择图片");
        }
        // The listener is replaced on every call, so both callbacks always read the flag set by
        // the latest tap.
        popupManager.setListener(new PickPhotoDialogManager.PickPhotoDialogManagerListener() {
            @Override
            public void phone() {
                // 6.0检查照相功能的权限
                if (!AppUtils.checkPermission(AdditionalInfoActivity.this, cameraAndstorage)) {
                    // The explanation dialog is shown only while the permission is missing; it is
                    // dismissed in onRequestPermissionsResult.
                    permissionDialog = PermissionDialog.newInstance("相机访问权限说明",
                            "为确保您能使用摄像头拍照上传相片，车市通需要获取相机访问权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    permissionDialog.showAllowingStateLoss(getSupportFragmentManager(),
                            AdditionalInfoActivity.this.getLocalClassName());
                }
                // Called whether or not the permission is already held; requestPermission then
                // either asks for it or goes straight to the camera.
                requestPermission(cameraAndstorage, 1);
            }

            @Override
            public void storage() {
                // 6.0检查存储权限
                if (!AppUtils.checkPermission(AdditionalInfoActivity.this, storage)) {
                    permissionDialog = PermissionDialog.newInstance("获取储存权限说明",
                            "为确保您能从相片中选择本地图片，车市通需要获取您的位置信息。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    permissionDialog.showAllowingStateLoss(getSupportFragmentManager(),
                            AdditionalInfoActivity.this.getLocalClassName() + 1);
                }
                requestPermission(storage, 2);
            }
        });
        popupManager.show();
    }

    /**
     * Uses a reference comparison: only the cameraAndstorage array itself leads to the camera, and
     * any other array leads to the gallery. Below API 23 runtime permissions are not requested and
     * the action starts at once.
     */
    public void requestPermission(String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {//版本号大于23
            if (!isGrantAll(permissions)) {//判断是否获取权限
                requestPermissions(permissions, requestCode);//没有则请求权限
            } else {
                //权限获取
                if (permissions == cameraAndstorage) {
                    startCammerByReady();
                } else {
                    startStorageByReady();
                }
            }
        } else {
            //小于版本号23，直接获取权限
            //权限获取
            if (permissions == cameraAndstorage) {
                startCammerByReady();
            } else {
                startStorageByReady();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        // Accepts RESULT_OK or a result code of 200; any other result code, such as a cancel,
        // changes nothing.
        if (resultCode == RESULT_OK || resultCode == 200) {
            if (requestCode == requestCodePhoto) {
                // The camera result is read from photoUri, not from the returned Intent, and
                // stored in the slot chosen by flag.
                obtainImageII(photoUri, flag);
            } else if (requestCode == requestCodeStorage) {
                obtainImage(i, flag);
            } else if (requestCode == 1010) {//所在地选择
                String p = i.getStringExtra("province");
                String c = i.getStringExtra("city");
                // The unrestricted province choice is refused with a toast and the area text is
                // left unchanged.
                if ("不限".equals(p)) {
                    ToastUtils.showToast(this, "请正确选择车辆所在地");
                } else {
                    tv_area.setText(p + c);
                }
                // area is assigned after the check, so it takes the province plus city text in
                // both branches.
                area = p + c;
            } else if (requestCode == 1001) {//车况描述
                tv_car_desc.setText(i.getStringExtra("desc"));
            } else if (requestCode == 1002) {//证件选择
                // The array is replaced by the child's result, and its five flags are indexed
                // directly, so it must hold at least five elements.
                license = i.getIntArrayExtra("license");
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
                // Each selected certificate adds its name followed by a separator, so the text
                // keeps a trailing separator; for example, flags 1,0,0,0,1 show plate and invoice.
                tv_licence.setText(builder.toString());
            }

        }
    }


    //用于区分弹窗
    public int type = 0;

    //截取图片
    private String obtainImage(Intent data, int flag, SimpleDraweeView id) {
        // Returns the gallery image's file path and shows the image in the given view; on any
        // IOException or RuntimeException it returns an empty string, which leaves that slot's
        // placeholder icon visible.
        ContentResolver resolver = getContentResolver();
        try {
            //根据返回的Uri地址生成图片。
            android.net.Uri originalUri = data.getData();
            // The full bitmap is decoded and then recycled further down without being used for
            // display, which Glide handles from the URI.
            Bitmap originalImage = MediaStore.Images.Media.getBitmap(resolver, originalUri);
            Cursor cursor = managedQuery(originalUri, new String[]{
                    MediaStore.Images.Media.DATA}, null, null, null);
            // The path comes from the first row of the DATA column for the returned URI.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String uri = cursor.getString(column_index);

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.centerCrop();
            requestOptions.placeholder(R.drawable.permitimg);
            Glide.with(AdditionalInfoActivity.this).
                    load(originalUri).
                    apply(requestOptions).into(id);
            if (!originalImage.isRecycled()) {
                originalImage.recycle();
            }
            return uri;

        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return "";
    }


    //截取图片
    private String obtainImageII(Uri uri, int flag, SimpleDraweeView id) {
        // Camera counterpart of the method above: the same query, display and recycle steps, but
        // the URI comes from photoUri. Only an IOException is caught here, and it returns an empty
        // string.
        ContentResolver resolver = getContentResolver();
        try {
            Bitmap originalImage = MediaStore.Images.Media.getBitmap(resolver, uri);
            Cursor cursor = managedQuery(uri, new String[]{
                    MediaStore.Images.Media.DATA}, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.centerCrop();
            requestOptions.placeholder(R.drawable.permitimg);
            Glide.with(AdditionalInfoActivity.this).
                    load(uri).
                    apply(requestOptions).into(id);
            if (!originalImage.isRecycled()) {
                originalImage.recycle();
            }
            return path;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Routes a gallery result to the slot in flag: it stores the path and hides the slot's
     * placeholder icon only when a path was obtained. NB images are shown in sv_zm and the other
     * three in views matching their own names.
     */
    private void obtainImage(Intent data, int flag) {
        if (flag == ZM) {//正面
            zm_pic = obtainImage(data, flag, sv_mp);
            // An empty path keeps the icon visible, so a failed pick looks the same as an empty
            // slot and still fails the four-photo check.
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
     * Same slot routing as obtainImage(Intent, int), for camera results.
     */
    private void obtainImageII(Uri uri, int flag) {
        if (flag == ZM) {//正面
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The explanation dialog is closed first so it does not stay on top of the camera or
        // gallery.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        // The follow-up action runs only if every permission in the matching set is now granted.
        if (requestCode == requestCodePhoto && isGrantAll(cameraAndstorage)) {
            startCammerByReady();
        } else if (requestCode == requestCodeStorage && isGrantAll(storage)) {
            startStorageByReady();
        } else if (requestCode != 20001) {
            ToastUtils.showToast(getApplicationContext(), "您禁止授予必要权限，请在权限设置里打开才能正常使用该功能！");
        }
    }

    /**
     * Loads the data options once when the screen opens; a failed request or bad JSON leaves the
     * list empty, so the data popup then has no items.
     */
    private void getShujuData() {
        OkHttpUtils
                .post()
                .url("https://www.carmarket.example/index.php/Api/Long/LongParam")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            ChooseDataBean bean = gson.fromJson(response, ChooseDataBean.class);
                            if (bean.getStatus() == 1) {
                                // The list field is replaced rather than filled in place, so only
                                // popups opened after this response see the new items.
                                shuju_list = bean.getData().getShuju();
                                // Adds a "none" option at the end of the server list.
                                shuju_list.add(new ChooseDataBean.DataBean.ShujuBean("无"));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the form from the collected fields, then compresses each photo on a worker thread and
     * posts everything with the files attached. The progress dialog stays until the request fails,
     * succeeds or image processing throws.
     */
    private void goto_publish() {
        Map<String, String> params = new HashMap<>();
        //++了各种参数
        //时间
        String ts = et_battery.getText().toString().trim();
        // The hours field is passed through MyUtils.getNumString, and dcsj is sent only when that
        // result is non-empty.
        if (!TextUtils.isEmpty(MyUtils.getNumString(ts)) && !MyUtils.getNumString(ts).equals("")) {
            params.put("dcsj", MyUtils.getNumString(ts));
        }
        params.put("token", token);
        params.put("pinpai", pinpai_id);
        params.put("cart_type", car_type_id);
        params.put("dunwei", dunwei_id);
        params.put("cart_set", cart_set_id);
        params.put("cart_deploy", cart_deploy_id);
        params.put("menjia", menjia_id);
        params.put("mj_height", mj_height_id);
        params.put("shuju", shuju); //数据
        params.put("is_yt", work_space);//环境
        params.put("use_hours", used_time);//使用时长
        params.put("description", tv_car_desc.getText().toString().trim());//描述
        params.put("chejia", et_price.getText().toString().trim());
        params.put("address", area);
        // When neither title is selected, the male title is used, the same as when it is selected.
        params.put("factorytime", year);
        //负责人
        if (sex[0]) {
            params.put("username", et_user_name.getText().toString().trim() + "先生");
        } else if (sex[1]) {
            params.put("username", et_user_name.getText().toString().trim() + "女士");
        } else {
            params.put("username", et_user_name.getText().toString().trim() + "先生");
        }
        params.put("mobile", et_phone_num.getText().toString().trim());
        // The certificate flags are sent under separate keys in the order invoice, plate,
        // qualification certificate, manufacturing licence, type test report, which differs from
        // the array order.
        params.put("bill", String.valueOf(license[4]));//发票
        params.put("platenum", String.valueOf(license[0]));//车牌
        params.put("qua", String.valueOf(license[1]));//合格证
        params.put("az", String.valueOf(license[2]));//制造许可证
        params.put("report", String.valueOf(license[3]));//型式试验报告
        // The dialog cannot be dismissed by touching outside, so the screen stays blocked until a
        // callback closes it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在发布..");
        progressDialog.show();
        //异步请求
        Global.getGlobalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Compression runs on the global thread pool to keep file work off the UI thread.
                // The IOException handler goes back to the UI thread with runOnUiThread before
                // touching the dialog.
                try {
                    PostFormBuilder postFormBuilder = OkHttpUtils
                            .post()
                            .url("https://www.carmarket.example/index.php/Api/SpecialCart/publishCart")
                            .params(params);
                    if (!TextUtils.isEmpty(zm_pic)) {
                        // Each photo is written to a fixed name in the cache directory, so a
                        // repeated publish overwrites the previous copy. The form field name
                        // differs from the local file name.
                        String path = imageFactory.compressAndGenImage(
                                zm_pic,
                                getCacheDir() + "/zm_pic1.jpg", 500, false
                        );
                        postFormBuilder.addFile("zm_pic", "zm_pic.jpg", new File(path));
                    }
                    if (!TextUtils.isEmpty(cm_pic)) {
                        String path = imageFactory.compressAndGenImage(
                                cm_pic,
                                getCacheDir() + "/cm_pic1.jpg", 500, false
                        );
                        postFormBuilder.addFile("cm_pic", "cm_pic.jpg", new File(path));
                    }

                    if (!TextUtils.isEmpty(czt_pic)) {
                        String path = imageFactory.compressAndGenImage(
                                czt_pic,
                                getCacheDir() + "/czt_pic1.jpg", 500, false
                        );
                        postFormBuilder.addFile("czt_pic", "czt_pic.jpg", new File(path));
                    }

                    if (!TextUtils.isEmpty(nb_pic)) {
                        String path = imageFactory.compressAndGenImage(
                                nb_pic,
                                getCacheDir() + "/nb_pic1.jpg", 500, false
                        );
                        postFormBuilder.addFile("nb_pic", "nb_pic.jpg", new File(path));
                    }
                    // The form holds the text params plus up to four files, under field names
                    // zm_pic, cm_pic, czt_pic and nb_pic.
                    postFormBuilder.build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            progressDialog.dismiss();
                            ToastUtils.showToast(AdditionalInfoActivity.this, "网络异常");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            progressDialog.dismiss();
                            MyLog.e("bobo", "发布特价车返回" + response);
                            try {
                                PublishSuccessCarBean bean = gson.fromJson(response, PublishSuccessCarBean.class);
                                // Status 1 shows the server message, opens the success screen with
                                // the returned goods_id and closes this one; any other status
                                // shows the message and keeps the screen open for another try.
                                if (bean.getStatus() == 1) {
                                    ToastUtils.showToast(AdditionalInfoActivity.this, bean.getMsg());
                                    Intent intent = new Intent(AdditionalInfoActivity.this, PublishSuccessActivity.class);
                                    intent.putExtra("goods_id", bean.getResult().getGoods_id());
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastUtils.showToast(AdditionalInfoActivity.this, bean.getMsg());
                                }
                            } catch (Exception e) {
                                // A parse failure or a missing result object lands here and shows
                                // a generic failure toast.
                                e.printStackTrace();
                                ToastUtils.showToast(AdditionalInfoActivity.this, "发布失败");
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed compression never sends the request, so the dialog has to be closed
                    // here.
                    runOnUiThread(() -> {
                        progressDialog.dismiss();
                        ToastUtils.showToast(AdditionalInfoActivity.this, "图片处理失败");
                    });
                }
            }
        });
    }


    /**
     * Applies the pressed or normal background to each title button from its flag, so both can
     * show as unpressed.
     */
    private void changeBg(boolean sex[]) {
        iv_man.setBackgroundResource(sex[0] ? R.drawable.press_icon_grab_years : R.drawable.normal_icon_grab_years);
        iv_lady.setBackgroundResource(sex[1] ? R.drawable.press_icon_grab_years : R.drawable.normal_icon_grab_years);
    }

    /**
     * Shared dismiss handler for both popups; it rotates back the arrow of whichever popup last
     * set type.
     */
    public class DissMissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            switch (type) {
                case 1:
                    MyUtils.downAnim90_0(iv_shuju);
                    break;
                case 2:
                    MyUtils.downAnim90_0(iv_work_space);
                    break;
            }
            // Resetting to 0 makes a later dismiss with no popup tagged leave both arrows alone.
            type = 0;
        }
    }
}
