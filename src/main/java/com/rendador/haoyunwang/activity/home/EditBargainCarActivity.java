/*
 * Loads an existing special-price forklift listing by goods_id, shows it in an editable form, and
 * sends it back. initData posts the token and goods_id, then copies the returned fields into the
 * views and into the id fields. goto_publish later sends those same fields, so any value the user
 * does not pick again goes back exactly as the server gave it. Pickers return through
 * onActivityResult, and two choices come from in-page popups. Photos go through the permission
 * flow before obtainImage or obtainImageII stores a path for each slot. The publish click checks
 * the form in a fixed order and then posts it from a pool thread, attaching only photos that are
 * local files.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import com.rendador.haoyunwang.bean.SpecialCarBean;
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
 * Screen state lives in public fields shared by the click handler, the result handler and the
 * popup callbacks. The id fields hold server values until a picker replaces them.
 */
public class EditBargainCarActivity extends BaseActivity {
    public LinearLayout ll_pinpai_choose,ll_series_choose,ll_collocation_choose,ll_year_choose,ll_shuju_choose
            ,ll_address_choose,ll_work_space,ll_licence,ll_car_desc;
    public ImageView iv_statement,iv_shuju,iv_work_space,iv_lady,iv_man,iv_1,iv_2,iv_3,iv_4;
    public TextView tv_pinpai,tv_dunwei,tv_menjia,tv_area,tv_shuju,tv_work_space,tv_car_desc,tv_licence,tv_year;
    public ImageButton img_back;
    public EditText et_user_name,et_phone_num,et_battery,et_used_time,et_price;
    public RelativeLayout rl_photo_1,rl_photo_2,rl_photo_3,rl_photo_4;
    public SimpleDraweeView sv_mp,sv_cm,sv_zm,sv_czt;
    public Button btn_publish;
    /**
     * pinpai, series and menjia hold picker display text. car_id and series_id are set only by the
     * brand and series pickers, so after a listing loads they stay empty until the user picks
     * again.
     */
    public String pinpai="",car_id="",year="",series="",series_id="",menjia="",area = "",shuju = "";
    public List<ChooseDataBean.DataBean.ShujuBean> shuju_list = new ArrayList<>();
    public List<ChooseDataBean.DataBean.ShujuBean> workspace_list = new ArrayList<>();
    /**
     * Certificate flags in the order plate, qualification certificate, manufacturing licence, type
     * test report, invoice. Each entry is 0 or 1 and is sent as the string of that digit.
     */
    public int[] license = {0,0,0,0,0};
    /**
     * Gender toggles for the contact. Index 0 adds the male suffix and index 1 the female one. At
     * most one is true, but both may be false.
     */
    public boolean[] sex = {true,false};
    public LinearLayout allView;
    public PermissionDialog permissionDialog;
    public ImageFactory imageFactory;
    public PickPhotoDialogManager popupManager;
    /**
     * The photo slot that the next camera or gallery result belongs to. It is set from ZM, CM, NB
     * or CZT just before the picker dialog opens and is read back in onActivityResult.
     */
    public int flag;
    /**
     * Each photo field holds either a server URL from initData or a local file path from a picker.
     * An empty string means the slot has no photo.
     */
    public String token,zm_pic,cm_pic,czt_pic,nb_pic,goods_id;
    /**
     * Slot codes for flag. They only need to be distinct, since obtainImage and obtainImageII
     * compare against them.
     */
    public static int ZM=1,CM=2,CZT=3,NB=4;
    /**
     * Agreement tick. It starts false and initData never sets it, so every edit needs a fresh tick
     * before publishing.
     */
    public boolean is_aggree = false;
    public int[] location= new int[2];
    public PopupWindow popupWindow;
    public Animation showAnim;
    public View mRootView;
    /**
     * Values sent to the server for brand, type, tonnage, series, configuration, mast and mast
     * height. They have no default, so each holds whatever initData or a picker last set. text
     * holds the last popup choice.
     */
    public String text="",car_type_id,cart_deploy_id,menjia_id,mj_height_id,cart_set_id,dunwei_id,pinpai_id;
    /**
     * Which popup is open: 1 for attachment, 2 for work environment, 0 for none. DissMissListener
     * reads it to turn the matching arrow back.
     */
    public int type=0;
    /**
     * Work environment code sent as is_yt: "0" cold store, "1" explosion-proof, "2" standard. "4"
     * means nothing was chosen, and publishing then stops with a prompt.
     */
    public String work_space = "4";
    /**
     * Last loaded listing. It is set only when the detail call returns status 1.
     */
    public SpecialCarBean.ResultBean specialCartDetailBean;
    @Override
    public int getLayoutRes() {
        return R.layout.activity_publish_bargain_car;
    }

    @Override
    public void initView() {
        setPageTitle("修改特价车");
        imageFactory = new ImageFactory();
        // goods_id selects the listing for both the detail load and the update request. token is
        // read from stored preferences and is empty if absent.
        goods_id = getIntent().getStringExtra("goods_id");
        token = SpUtils.getInstance().getString("token","");
        btn_publish = (Button) findViewById(R.id.btn_publish);
        btn_publish.setVisibility(View.VISIBLE);
        ll_pinpai_choose = (LinearLayout) findViewById(R.id.ll_pinpai_choose);
        ll_series_choose = (LinearLayout) findViewById(R.id.ll_series_choose);
        ll_collocation_choose = (LinearLayout) findViewById(R.id.ll_collocation_choose);
        ll_year_choose = (LinearLayout) findViewById(R.id.ll_year_choose);
        ll_shuju_choose = (LinearLayout) findViewById(R.id.ll_shuju_choose);
        ll_address_choose = (LinearLayout) findViewById(R.id.ll_address_choose);
        ll_work_space = (LinearLayout) findViewById(R.id.ll_work_space);
        ll_licence = (LinearLayout) findViewById(R.id.ll_licence);
        ll_car_desc = (LinearLayout) findViewById(R.id.ll_car_desc);
        iv_statement = (ImageView) findViewById(R.id.iv_statement);
        tv_work_space = (TextView) findViewById(R.id.tv_work_space);
        tv_car_desc = (TextView) findViewById(R.id.tv_car_desc);
        tv_licence = (TextView) findViewById(R.id.tv_licence);
        tv_pinpai = (TextView) findViewById(R.id.tv_pinpai);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_dunwei = (TextView) findViewById(R.id.tv_dunwei);
        tv_menjia = (TextView) findViewById(R.id.tv_menjia);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_shuju = (TextView) findViewById(R.id.tv_shuju);
        iv_shuju = (ImageView) findViewById(R.id.iv_shuju);
        iv_work_space = (ImageView) findViewById(R.id.iv_work_space);
        iv_lady = (ImageView) findViewById(R.id.iv_lady);
        iv_man = (ImageView) findViewById(R.id.iv_man);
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
        et_battery = (EditText) findViewById(R.id.et_battery);
        et_used_time = (EditText) findViewById(R.id.et_used_time);
        et_price = (EditText) findViewById(R.id.et_price);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        allView = (LinearLayout) findViewById(R.id.allView);
        img_back = (ImageButton) findViewById(R.id.img_back);
        // Both option lists are filled once here and are what the two popups display. shuju_list
        // gets six names with "无" last, and workspace_list gets three.
        getShujuData();
        // Popup order is standard, cold store, explosion-proof. The codes do not follow position;
        // they come from the name switch in showWorkSpacePop.
        workspace_list.add(new ChooseDataBean.DataBean.ShujuBean("普通"));
        workspace_list.add(new ChooseDataBean.DataBean.ShujuBean("冷库"));
        workspace_list.add(new ChooseDataBean.DataBean.ShujuBean("防爆"));
    }

    @Override
    public void initListener() {
        btn_publish.setOnClickListener(this);
        ll_pinpai_choose.setOnClickListener(this);
        ll_series_choose.setOnClickListener(this);
        ll_collocation_choose.setOnClickListener(this);
        ll_year_choose.setOnClickListener(this);
        ll_shuju_choose.setOnClickListener(this);
        ll_address_choose.setOnClickListener(this);
        ll_work_space.setOnClickListener(this);
        ll_car_desc.setOnClickListener(this);
        ll_licence.setOnClickListener(this);
        rl_photo_1.setOnClickListener(this);
        rl_photo_2.setOnClickListener(this);
        rl_photo_3.setOnClickListener(this);
        rl_photo_4.setOnClickListener(this);
        img_back.setOnClickListener(this);
        iv_man.setOnClickListener(this);
        iv_lady.setOnClickListener(this);
        iv_statement.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Detail request. The fields filled from its response must be in place before publishing,
        // because the publish params read them directly.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("goods_id", goods_id);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://www.forklift-trade.example/index.php/Api/SpecialCart/specialInfo").params(params);
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {
                MyLog.e("dev_log","修改特价车详情--"+response);
                try {
                    // Gson returns null for an empty body, which the outer else branch handles.
                    // Malformed JSON lands in the JsonSyntaxException catch.
                    SpecialCarBean special_detail_bean = gson.fromJson(response, SpecialCarBean.class);
                    if (special_detail_bean != null) {
                        // Only status 1 fills the form. Statuses -1 and 2 show the server message,
                        // and any other status leaves the screen as it is.
                        if (special_detail_bean.getStatus() == 1) {
                            specialCartDetailBean = special_detail_bean.getResult();
                            // Raw server values go into the fields that goto_publish sends, so an
                            // untouched brand, tonnage or mast is sent back unchanged.
                            pinpai_id = specialCartDetailBean.getPinpai();
                            car_type_id = specialCartDetailBean.getCart_type();
                            dunwei_id = specialCartDetailBean.getDunwei();
                            cart_set_id = specialCartDetailBean.getCart_set();
                            cart_deploy_id = specialCartDetailBean.getCart_deploy();
                            menjia_id = specialCartDetailBean.getMenjia();
                            mj_height_id = specialCartDetailBean.getMj_height();
                            area = specialCartDetailBean.getAddress();
                            year = specialCartDetailBean.getFactorytime();
                            tv_pinpai.setText(specialCartDetailBean.getPinpai() + specialCartDetailBean.getCart_type());
                            String dunwei = specialCartDetailBean.getDunwei();
                            // An empty or "0" tonnage leaves the tonnage text blank. The
                            // required-field check on publish then fails until a series is picked.
                            if (!TextUtils.isEmpty(dunwei) && !"0".equals(dunwei)) {
                                tv_dunwei.setText(specialCartDetailBean.getCart_set() + specialCartDetailBean.getDunwei());
                            }
                            tv_car_desc.setText(specialCartDetailBean.getDescription());
                            tv_menjia.setText(specialCartDetailBean.getCart_deploy() + specialCartDetailBean.getMenjia() + specialCartDetailBean.getMj_height());
                            tv_area.setText(specialCartDetailBean.getAddress());
                            String factorytime = specialCartDetailBean.getFactorytime();
                            tv_year.setText("" + factorytime);
                            // Battery time is optional. An empty value stays empty, and
                            // goto_publish then leaves dcsj out of the form.
                            String dcsj = specialCartDetailBean.getDcsj();
                            if (TextUtils.isEmpty(dcsj)) {
                                et_battery.setText("");
                            } else {
                                et_battery.setText("" + dcsj);
                            }
                            et_price.setText(specialCartDetailBean.getChejia());
                            et_user_name.setText(specialCartDetailBean.getUsername());
                            et_phone_num.setText(specialCartDetailBean.getMobile());
                            // Storing server URLs here lets the four-photo check pass without new
                            // pictures. goto_publish skips any value starting with "http".
                            zm_pic = specialCartDetailBean.getZm_pic();
                            cm_pic = specialCartDetailBean.getCm_pic();
                            czt_pic = specialCartDetailBean.getCzt_pic();
                            nb_pic = specialCartDetailBean.getNb_pic();

                            // One options object serves all four loads: a placeholder while
                            // loading, then a center crop.
                            RequestOptions options = new RequestOptions();
                            options.placeholder(R.drawable.permitimg);
                            options.centerCrop();
                            //加载图片
                            Glide.with(EditBargainCarActivity.this).load(specialCartDetailBean.getZm_pic()).apply(options).into(sv_mp);
                            Glide.with(EditBargainCarActivity.this).load(specialCartDetailBean.getCm_pic()).apply(options).into(sv_cm);
                            // The nb picture goes into sv_zm, the same view that obtainImage uses
                            // for the NB slot.
                            Glide.with(EditBargainCarActivity.this).load(specialCartDetailBean.getNb_pic()).apply(options).into(sv_zm);
                            Glide.with(EditBargainCarActivity.this).load(specialCartDetailBean.getCzt_pic()).apply(options).into(sv_czt);
                            // An empty attachment shows "无". shuju is then read back from the
                            // text, so the shown value and the sent value match.
                            if (!TextUtils.isEmpty(specialCartDetailBean.getShuju())) {
                                tv_shuju.setText(specialCartDetailBean.getShuju());
                            } else {
                                tv_shuju.setText("无");
                            }
                            shuju = tv_shuju.getText().toString().trim();

                            // Each flag equal to "1" sets its license entry and adds a label
                            // ending in "、". Example: platenum "1" and bill "1" give license
                            // {1,0,0,0,1} and the text "车牌、发票、".
                            StringBuilder sb = new StringBuilder();
                            if ("1".equals(specialCartDetailBean.getPlatenum())) {
                                sb.append("车牌、");
                                license[0] = 1;
                            }
                            if ("1".equals(specialCartDetailBean.getQua())) {
                                sb.append("合格证、");
                                license[1] = 1;
                            }
                            if ("1".equals(specialCartDetailBean.getAz())) {
                                sb.append("制造许可证、");
                                license[2] = 1;
                            }
                            if ("1".equals(specialCartDetailBean.getReport())) {
                                sb.append("型式试验报告、");
                                license[3] = 1;
                            }
                            if ("1".equals(specialCartDetailBean.getBill())) {
                                sb.append("发票、");
                                license[4] = 1;
                            }
                            tv_licence.setText(sb.toString());

                            // Uses the same code mapping as the work environment popup. Any other
                            // is_yt leaves work_space at "4", so publishing asks for a choice.
                            String is_yt = specialCartDetailBean.getIs_yt();
                            if ("0".equals(is_yt)) {
                                tv_work_space.setText("冷库");
                                work_space = "0";
                            } else if ("1".equals(is_yt)) {
                                tv_work_space.setText("防爆");
                                work_space = "1";
                            } else if ("2".equals(is_yt)) {
                                tv_work_space.setText("普通");
                                work_space = "2";
                            }
                            // An empty or "0" hours value leaves the field blank, and publish then
                            // stops at the usage time prompt.
                            String use_hours = specialCartDetailBean.getUse_hours();
                            if (!TextUtils.isEmpty(use_hours) && !"0".equals(use_hours)) {
                                et_used_time.setText(use_hours);
                            }
                        } else if (special_detail_bean.getStatus() == -1) {
                            ToastUtils.showToast(EditBargainCarActivity.this, special_detail_bean.getMsg());
                        } else if (special_detail_bean.getStatus() == 2) {
                            ToastUtils.showToast(EditBargainCarActivity.this, special_detail_bean.getMsg());
                        }

                    }else {
                        ToastUtils.showToast(EditBargainCarActivity.this,"数据异常");
                    }
                } catch (JsonSyntaxException e){
                    e.printStackTrace();
                    ToastUtils.showToast(EditBargainCarActivity.this,"不存在该特价车详情");
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }


    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View v, int id) {
        // Matches on layout ids; any id not listed here does nothing.
        switch (id){
            // Tapping the selected gender clears it. Tapping the other one selects it and clears
            // the first. So {true,false} becomes {false,false} or {false,true}, and both entries
            // are never true at once.
            case R.id.iv_man:
                if (sex[0]){
                    sex[0] = false;
                }else {
                    sex[0] = true;
                    sex[1] = false;
                }
                changeBg(sex);
                break;
            case R.id.iv_lady:
                if (sex[1]){
                    sex[1] = false;
                }else {
                    sex[1] = true;
                    sex[0] = false;
                }
                changeBg(sex);
            break;
            // The icon is set from the old value before the flag flips. From false it draws the
            // pressed icon and becomes true; from true it draws the normal icon and becomes false.
            case R.id.iv_statement:
                if (is_aggree) {
                    iv_statement.setBackgroundResource(R.drawable.normal_icon_grab_years);
                }else {
                    iv_statement.setBackgroundResource(R.drawable.press_icon_grab_years);
                }
                is_aggree = !is_aggree;
                break;
            case R.id.btn_publish:
                //验证必填项
                if (!TextUtils.isEmpty(tv_pinpai.getText().toString().trim()) && !TextUtils.isEmpty(tv_dunwei.getText().toString().trim()) && !TextUtils.isEmpty(tv_menjia.getText().toString().trim()) && !TextUtils.isEmpty(tv_year.getText().toString().trim())){
                    // Reached only when the four picker texts are non-empty. Checks run in this
                    // order: usage time, work environment, description, price, contact, phone
                    // present, phone format via Global.regexTel, four photos, agreement. The first
                    // failure shows its toast and returns.
                    if (TextUtils.isEmpty(et_used_time.getText().toString().trim())){
                        ToastUtils.showToast(this, "请输入车辆使用时长");
                        return;
                    } else if ("4".equals(work_space)) {
                        ToastUtils.showToast(this, "请选择作业环境");
                        return;
                    }
                    if (TextUtils.isEmpty(tv_car_desc.getText().toString().trim())) {
                        ToastUtils.showToast(this, "请输入车况描述");
                        return;
                    } else if (TextUtils.isEmpty(et_price.getText().toString().trim())) {
                        ToastUtils.showToast(this, "请输入您的底价");
                        return;
                    } else if (TextUtils.isEmpty(et_user_name.getText().toString().trim())) {
                        ToastUtils.showToast(this, "请输入联系人");
                        return;
                    }
                    else if (TextUtils.isEmpty(et_phone_num.getText().toString().trim())){
                        ToastUtils.showToast(this, "请输入手机号码");
                        return;
                    } else if(!Global.regexTel(et_phone_num.getText().toString().trim())){
                        ToastUtils.showToast(this, "请确认输入号码格式是否正确");
                        return;
                    } else {
                        // A photo counts when its field is non-empty, whether it holds a server
                        // URL or a local path.
                        if (!TextUtils.isEmpty(zm_pic) && !TextUtils.isEmpty(cm_pic) && !TextUtils.isEmpty(czt_pic) && !TextUtils.isEmpty(nb_pic)){
                            if (is_aggree){
                                goto_publish();
                            }else {
                                ToastUtils.showToast(this, "请阅读并同意《优叉网二手叉车直卖交易细则》");
                            }
                        }else {
                            ToastUtils.showToast(this, "必须上传四张照片");
                            return;
                        }
                    }
                } else {
                    ToastUtils.showToast(this, "请检查信息是否填写完整");
                    return;
                }
                break;
            case R.id.ll_pinpai_choose:
                // Each request code ties a picker to its case in onActivityResult: 1007 brand,
                // 1008 series and tonnage, 1009 mast, 1006 year, 1010 area, 1001 description, 1002
                // certificates.
                startActivityForResult(new Intent(this, PinpaiChooseActviity.class),1007);
                break;
            case R.id.ll_series_choose:
                // car_id comes only from the brand picker result. So even for a loaded listing, a
                // brand must be picked on this screen before the series can be chosen.
                if (TextUtils.isEmpty(car_id)) {
                    ToastUtils.showToast(this, "请先选择品牌类型");
                    return;
                } else {
                    Intent intent = new Intent(this, SeriesAndTonnageActivity.class);
                    intent.putExtra("car_id",car_id);
                    startActivityForResult(intent,1008);
                }
                break;
            case R.id.ll_collocation_choose:
                // series_id also comes only from its picker result, the series and tonnage one.
                if (TextUtils.isEmpty(series_id)) {
                    ToastUtils.showToast(this, "请选择系列吨位");
                    return;
                }
                Intent intent = new Intent(this,MenJiaChooseActivity.class);
                intent.putExtra("series_id",series_id);
                startActivityForResult(intent,1009);
                break;
            case R.id.ll_year_choose:
                Intent intent1 = new Intent(this, ChooseYearActivity.class);
                startActivityForResult(intent1,1006);
                break;
            case R.id.ll_shuju_choose:
                // The arrow turns before the popup opens, and DissMissListener turns it back using
                // type.
                MyUtils.starAnim0_90(iv_shuju);
                showShuJuPop(ll_shuju_choose,shuju_list,ll_shuju_choose,tv_shuju);
                break;
            case R.id.ll_address_choose:
                Intent areaIntent = new Intent(this,PickProviceCityActivity.class);
                startActivityForResult(areaIntent,1010);
                break;
            case R.id.ll_work_space:
                MyUtils.starAnim0_90(iv_work_space);
                showWorkSpacePop(workspace_list,ll_work_space,tv_work_space);
                break;
            case R.id.ll_car_desc:
                Intent descIntent = new Intent(this,CarDescActivity.class);
                startActivityForResult(descIntent,1001);
                break;
            case R.id.ll_licence:
                Intent licenceIntent = new Intent(this,LicenceActivity.class);
                startActivityForResult(licenceIntent,1002);
                break;
            // Slots 3 and 4 map to NB and CZT. obtainImage pairs NB with sv_zm and iv_3, and CZT
            // with sv_czt and iv_4.
            case R.id.rl_photo_1:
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
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * 发布特价车
     */
    private void goto_publish() {
        // Every param is a string taken from the fields and views as they stand when publish is
        // tapped.
        final HashMap<String,String> params = new HashMap<>();
        params.put("token",token);
        params.put("goods_id",goods_id);
        params.put("pinpai", pinpai_id);
        params.put("cart_type", car_type_id);
        params.put("dunwei",dunwei_id );
        params.put("cart_set", cart_set_id);
        params.put("cart_deploy", cart_deploy_id);
        params.put("menjia", menjia_id);
        params.put("mj_height", mj_height_id);
        params.put("shuju", shuju);
        params.put("is_yt", work_space);
        params.put("use_hours",et_used_time.getText().toString().trim());
        // dcsj is added only when the battery field has text.
        if (!TextUtils.isEmpty(et_battery.getText().toString().trim())){
            params.put("dcsj",et_battery.getText().toString().trim());
        }
        params.put("description",tv_car_desc.getText().toString().trim());
        params.put("special_price",et_price.getText().toString().trim());
        params.put("address",area);
        params.put("factorytime",year);
        // The contact name gets a gender suffix. With neither toggle set the male suffix is used,
        // so {false,false} sends the name followed by "先生".
        if (sex[0]) {
            params.put("username",et_user_name.getText().toString().trim() + "先生");
        } else if (sex[1]) {
            params.put("username",et_user_name.getText().toString().trim() + "女士");
        } else {
            params.put("username",et_user_name.getText().toString().trim() + "先生");
        }
        params.put("mobile",et_phone_num.getText().toString().trim());
        // Certificate flags go out as "0" or "1": index 4 as bill, and indexes 0 to 3 as platenum,
        // qua, az and report.
        params.put("bill", String.valueOf(license[4]));
        params.put("platenum",String.valueOf(license[0]));
        params.put("qua", String.valueOf(license[1]));
        params.put("az", String.valueOf(license[2]));
        params.put("report", String.valueOf(license[3]));
        // The dialog ignores outside taps and is dismissed on each outcome: request error,
        // response, or image failure.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在修改...");
        progressDialog.show();

        // Image compression runs on the pool thread so file work stays off the UI thread. The
        // request itself is then started asynchronously from there.
        Global.getGlobalThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    PostFormBuilder postFormBuilder = OkHttpUtils.post()
                            .url("https://www.forklift-trade.example/index.php/Api/SpecialCart/publishCart")
                            .params(params);

                    // Only local paths are compressed and attached. A value starting with "http"
                    // is neither compressed nor sent as a file.
                    if (!TextUtils.isEmpty(zm_pic) && !zm_pic.startsWith("http")) {
                        // Each slot compresses into its own fixed cache file name, so a later
                        // publish overwrites the earlier copy. An IOException from any slot skips
                        // the request and goes to the catch below.
                        String path = imageFactory.compressAndGenImage(zm_pic, getCacheDir() + "/zm_pic1.jpg", 500, false);
                        postFormBuilder.addFile("zm_pic", "zm_pic.jpg", new File(path));
                    }
                    if (!TextUtils.isEmpty(cm_pic) && !cm_pic.startsWith("http")) {
                        String path2 = imageFactory.compressAndGenImage(cm_pic, getCacheDir() + "/cm_pic1.jpg", 500, false);
                        postFormBuilder.addFile("cm_pic", "cm_pic.jpg", new File(path2));
                    }
                    if (!TextUtils.isEmpty(czt_pic) && !czt_pic.startsWith("http")) {
                        String path3 = imageFactory.compressAndGenImage(czt_pic, getCacheDir() + "/czt_pic1.jpg", 500, false);
                        postFormBuilder.addFile("czt_pic", "czt_pic.jpg", new File(path3));
                    }
                    if (!TextUtils.isEmpty(nb_pic) && !nb_pic.startsWith("http")) {
                        String path4 = imageFactory.compressAndGenImage(nb_pic, getCacheDir() + "/nb_pic1.jpg", 500, false);
                        postFormBuilder.addFile("nb_pic", "nb_pic.jpg", new File(path4));
                    }

                    // The progress dialog is dismissed before the response is parsed, so it closes
                    // even if parsing throws.
                    postFormBuilder.build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            progressDialog.dismiss();
                            ToastUtils.showToast(EditBargainCarActivity.this, "发布失败");
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            progressDialog.dismiss();
                            MyLog.e("dev_log","发布特价车返回" + response);
                            try {
                                PublishSuccessCarBean publish_success_bean = gson.fromJson(response, PublishSuccessCarBean.class);
                                // Status 1 opens the success screen with the goods_id from the
                                // response and closes this one. Any other status shows the server
                                // message and keeps the form for another try. Any exception,
                                // including a null bean, shows the generic failure toast.
                                if (publish_success_bean.getStatus() == 1) {
                                    ToastUtils.showToast(EditBargainCarActivity.this, publish_success_bean.getMsg());

                                    Intent intent = new Intent(EditBargainCarActivity.this, PublishSuccessActivity.class);
                                    intent.putExtra("goods_id",publish_success_bean.getResult().getGoods_id());
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastUtils.showToast(EditBargainCarActivity.this, publish_success_bean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast(EditBargainCarActivity.this, "发布失败");
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // The catch runs on the pool thread, so the dialog and toast are posted to the
                    // UI thread.
                    runOnUiThread(() -> {
                        progressDialog.dismiss();
                        ToastUtils.showToast(EditBargainCarActivity.this, "图片处理失败");
                    });
                }
            }
        });
    }

    /**
     * Names shown in the attachment popup. "无" is also the text initData shows when the listing
     * has none.
     */
    private void getShujuData() {
        shuju_list.add(new ChooseDataBean.DataBean.ShujuBean("侧移器"));
        shuju_list.add(new ChooseDataBean.DataBean.ShujuBean("旋转器"));
        shuju_list.add(new ChooseDataBean.DataBean.ShujuBean("纸夹"));
        shuju_list.add(new ChooseDataBean.DataBean.ShujuBean("倾翻叉"));
        shuju_list.add(new ChooseDataBean.DataBean.ShujuBean("冰箱夹"));
        shuju_list.add(new ChooseDataBean.DataBean.ShujuBean("无"));
    }

    /**
     * Builds a fresh popup on each call, replacing mRootView and popupWindow. The chosen name is
     * written to both the target text and shuju.
     */
    private void showShuJuPop(View view,final List<ChooseDataBean.DataBean.ShujuBean> list, View parent, final TextView targetText) {
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        // -1 and -2 are match parent and wrap content, giving full width and the height of the
        // list. The last argument makes the popup focusable.
        popupWindow = new PopupWindow(mRootView, -1, -2, true);
        view.getLocationOnScreen(location);
        mRootView.measure(0, 0);
        showAnim = MyUtils.createVerticalAnimation(-1.0f, 0.0f);
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(parent);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);
        popupWindow.showAsDropDown(view);
        popupWindow.setOnDismissListener(new DissMissListener());
        RecyclerView rvType = mRootView.findViewById(R.id.rv_type);
        // Three columns in vertical orientation.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,1);
        BaseQuickAdapter<ChooseDataBean.DataBean.ShujuBean,BaseViewHolder> adapter = new PopShuJuChooseAdapter(list);
        rvType.setLayoutManager(layoutManager);
        rvType.setAdapter(adapter);
        // Set after the popup is shown, so DissMissListener knows which arrow to turn back.
        type = 1;
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the same list the adapter was built from.
                text = list.get(position).getName();
                targetText.setText(text);
                shuju = text;
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Uses the same layout as the attachment popup, but it is not outside-touchable and not
     * focusable. The item click dismisses it.
     */
    private void showWorkSpacePop(final List<ChooseDataBean.DataBean.ShujuBean> list, View parent, final TextView targetText) {
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        popupWindow = new PopupWindow(mRootView, -1, -2, true);
        mRootView.measure(0, 0);
        showAnim = MyUtils.createVerticalAnimation(-1.0f, 0.0f);
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(parent);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());
        RecyclerView rvType = mRootView.findViewById(R.id.rv_type);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,1);
        BaseQuickAdapter<ChooseDataBean.DataBean.ShujuBean,BaseViewHolder> adapter = new PopShuJuChooseAdapter(list);
        rvType.setLayoutManager(layoutManager);
        rvType.setAdapter(adapter);
        type = 2;
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                text = list.get(position).getName();
                tv_work_space.setText(text);
                // Maps the name to its is_yt code. The three cases match the three names in
                // workspace_list, so every item sets a code.
                switch (text) {
                    case "冷库":
                        work_space = "0";
                        break;
                    case "防爆":
                        work_space = "1";
                        break;
                    case "普通":
                        work_space = "2";
                        break;
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Runs after either popup closes.
     */
    public class DissMissListener implements PopupWindow.OnDismissListener{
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
            // Resets to 0, the value for no popup open.
            type = 0;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is accepted as success alongside RESULT_OK. Any other result code, such as a cancel,
        // leaves the form untouched.
        if (resultCode == RESULT_OK || resultCode == 200) {
            switch (requestCode) {
                // Camera output is read from photoUri, not from data. The slot is the flag set
                // before the dialog opened.
                case requestCodePhoto:  //照相完毕后回调，取得图片的路径
                    obtainImageII(photoUri, flag);
                    break;
                case requestCodeStorage: // 相册中选择图片回调，取得图片的路径
                    obtainImage(data, flag);
                    break;
                case 1001:
                    String desc = data.getStringExtra("desc");
                    tv_car_desc.setText(desc);
                    break;
                case 1002:
                    // Replaces the whole array, so the returned one must hold at least five
                    // entries. The label text is rebuilt in the same order that initData uses.
                    license = data.getIntArrayExtra("license");
                    StringBuilder sb = new StringBuilder();
                    if (license[0] == 1) sb.append("车牌、");
                    if (license[1] == 1) sb.append("合格证、");
                    if (license[2] == 1) sb.append("制造许可证、");
                    if (license[3] == 1) sb.append("型式试验报告、");
                    if (license[4] == 1) sb.append("发票、");
                    tv_licence.setText(sb.toString());
                    break;
                case 1006:
                    //年限返回
                    year = data.getStringExtra("year");
                    tv_year.setText(year+"年");
                    break;
                case 1007:
                    // A new brand empties the tonnage and mast text. The publish check then fails
                    // until a series and a mast are chosen again for that brand.
                    pinpai = data.getStringExtra("pinpai");
                    car_id = data.getStringExtra("id");
                    pinpai_id = data.getStringExtra("pinpai_name");
                    car_type_id = data.getStringExtra("car_type_name");
                    MyLog.e("dev_log","品牌车类型返回:"+pinpai_id+"--"+car_type_id);
                    tv_pinpai.setText(pinpai);
                    tv_dunwei.setText("");
                    tv_menjia.setText("");
                    break;
                case 1008:
                    // series_id from here is what the mast picker needs. The mast text is cleared
                    // for the same reason as above.
                    series = data.getStringExtra("series");
                    series_id = data.getStringExtra("series_id");
                    cart_set_id = data.getStringExtra("cart_set_name");
                    dunwei_id = data.getStringExtra("dunwei_name");
                    MyLog.e("dev_log","系列吨位返回:"+cart_set_id +"--"+ dunwei_id);
                    tv_dunwei.setText(series);
                    tv_menjia.setText("");
                    break;
                case 1009:
                    menjia = data.getStringExtra("tonnage");
                    cart_deploy_id = data.getStringExtra("cart_deploy_name");
                    menjia_id = data.getStringExtra("menjia_name");
                    mj_height_id = data.getStringExtra("mj_height_name");

                    // The text is cut at the last dot: "3.0" shows "3" and "a.b.c" shows "a.b".
                    // menjia itself keeps the full value.
                    if (menjia.contains(".")) {
                        tv_menjia.setText(menjia.substring(0, menjia.lastIndexOf(".")));
                    } else {
                        tv_menjia.setText(menjia);
                    }
                    MyLog.e("dev_log","配置门架返回:"+cart_deploy_id +"--"+ menjia_id+"--"+mj_height_id);
                    break;
                case 1010:
                    String province = data.getStringExtra("province");
                    String city = data.getStringExtra("city");
                    // "不限" is refused with a prompt, and the shown area text keeps its previous
                    // value.
                    if ("不限".equals(province)) {
                        ToastUtils.showToast(this,"请正确选择车辆所在地");
                    } else {
                        tv_area.setText(province+city);
                    }
                    area = province+city;
                    break;
            }
        }
    }

    /**
     * Shows the pressed icon for a true entry and the normal icon otherwise, so both can show
     * normal.
     */
    private void changeBg(boolean[] sex) {
        iv_man.setBackgroundResource(sex[0] ? R.drawable.press_icon_grab_years : R.drawable.normal_icon_grab_years);
        iv_lady.setBackgroundResource(sex[1] ? R.drawable.press_icon_grab_years : R.drawable.normal_icon_grab_years);
    }

    /**
     * 显示添加图片对话框
     */
    private void showPhotoDialog() {
        // The dialog manager is created once and reused, but the listener is replaced on every
        // call.
        if (null == popupManager) {
            popupManager = new PickPhotoDialogManager(this, allView);
            popupManager.setTitle("选择图片");
        }
        popupManager.setListener(new PickPhotoDialogManager.PickPhotoDialogManagerListener() {
            @Override
            public void phone() {
                // The explanation dialog shows only while permission is missing. The request is
                // made either way, and the dialog is dismissed in onRequestPermissionsResult.
                if (!AppUtils.checkPermission(EditBargainCarActivity.this,cameraAndstorage)){
                    permissionDialog = PermissionDialog.newInstance("相机访问权限说明", "为确保您能使用摄像头拍照上传相片，优叉网需要获取相机访问权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    permissionDialog.showAllowingStateLoss(getSupportFragmentManager(), getClass().getSimpleName());
                }
                requestPermission(cameraAndstorage, 1);

            }

            @Override
            public void storage() {
                if (!AppUtils.checkPermission(EditBargainCarActivity.this,storage)){
                    permissionDialog = PermissionDialog.newInstance("获取储存权限说明", "为确保您能从相片中选择本地图片，优叉网需要获取储存权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    permissionDialog.showAllowingStateLoss(getSupportFragmentManager(),"2222222");
                }
                requestPermission(storage, 2);
            }
        });
        popupManager.show();
    }



    /*******************************以下是权限申请模块的操作*********************************************************/

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any open explanation dialog closes first, whatever the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        // The camera or gallery starts only when every permission in its set is granted. Code
        // 20001 is ignored, and anything else shows the denied-permission toast.
        if (requestCode == requestCodePhoto && isGrantAll(cameraAndstorage)) {
            startCammerByReady();
        } else if (requestCode == requestCodeStorage && isGrantAll(storage)) {
            startStorageByReady();
        } else if (requestCode == 20001) {

        } else {
            ToastUtils.showToast(getApplicationContext(), "您禁止授予必要权限，请在权限设置里打开才能正常使用该功能！");
        }
    }

    /**
     * Asks the system only on API 23 and up when something is missing. Otherwise it goes straight
     * to the camera or the gallery.
     */
    public void requestPermission(String[] permissions, int requestCode) {
        // permission 是需要申请的权限
        // requestCode 为权限申请代码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isGrantAll(permissions)) {
            this.requestPermissions(permissions, requestCode);
        } else {
            // This is a reference comparison. Only the cameraAndstorage array itself opens the
            // camera; any other array, even with equal contents, opens the gallery.
            if (permissions == cameraAndstorage) {
                startCammerByReady();
            }else {
                startStorageByReady();
            }
        }
    }

    /**
     * 根据当前照片位置保存相册选中图片的路径，并隐藏对应的占位图标
     */
    private void obtainImage(Intent data, int code) {
        // Writes the path into the slot chosen by code. The slot's placeholder icon is hidden when
        // a path came back and shown again when the path is empty.
        if (code == ZM) {
            zm_pic = obtainImage(data, code, sv_mp);
            iv_1.setVisibility(!TextUtils.isEmpty(zm_pic) ? View.GONE : View.VISIBLE);
        } else if (code == CM) {
            cm_pic = obtainImage(data, code, sv_cm);
            iv_2.setVisibility(!TextUtils.isEmpty(cm_pic) ? View.GONE : View.VISIBLE);
        } else if (code == CZT) {
            czt_pic = obtainImage(data, code, sv_czt);
            iv_4.setVisibility(!TextUtils.isEmpty(czt_pic) ? View.GONE : View.VISIBLE);
        } else if (code == NB) {
            nb_pic = obtainImage(data, code, sv_zm);
            iv_3.setVisibility(!TextUtils.isEmpty(nb_pic) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 根据当前照片位置保存拍照图片的路径，并隐藏对应的占位图标
     */
    private void obtainImageII(Uri uri, int code) {
        // Same slot mapping as the gallery version, fed by the camera uri.
        if (code == ZM) {
            zm_pic = obtainImageII(uri, code, sv_mp);
            iv_1.setVisibility(!TextUtils.isEmpty(zm_pic) ? View.GONE : View.VISIBLE);
        } else if (code == CM) {
            cm_pic = obtainImageII(uri, code, sv_cm);
            iv_2.setVisibility(!TextUtils.isEmpty(cm_pic) ? View.GONE : View.VISIBLE);
        } else if (code == CZT) {
            czt_pic = obtainImageII(uri, code, sv_czt);
            iv_4.setVisibility(!TextUtils.isEmpty(czt_pic) ? View.GONE : View.VISIBLE);
        } else if (code == NB) {
            nb_pic = obtainImageII(uri, code, sv_zm);
            iv_3.setVisibility(!TextUtils.isEmpty(nb_pic) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 回调函数，返回选中的图片
     * @param data
     * @param code
     */
    private String obtainImage(Intent data, int code, SimpleDraweeView imageView) {
        // Decodes the bitmap first, so an unreadable uri throws IOException before any other step.
        // It then queries the DATA column for a file path, shows the uri in the view and recycles
        // the bitmap.
        ContentResolver resolver = getContentResolver();

        Uri photoUri = null;
        try {
            photoUri = data.getData();

            Bitmap bm = MediaStore.Images.Media.getBitmap(resolver, photoUri);
            String[] proj = { MediaStore.Images.Media.DATA };
            // managedQuery ties the cursor to this activity's lifecycle, and moveToFirst takes the
            // first row for the uri.
            Cursor cursor = managedQuery(photoUri, proj, null, null, null);
            int columnIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String imagePath = cursor.getString(columnIndex);
            Glide.with(this).load(photoUri).into(imageView);
            if (!bm.isRecycled()) {
                bm.recycle();
            }
            return imagePath;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // A failed read or a missing path column yields "", and the slot is treated as empty.
        return "";
    }

    /**
     * 回调函数，返回拍照的图片
     * @param uri
     * @param code
     */
    private String obtainImageII(Uri uri, int code, SimpleDraweeView imageView) {
        // Same steps as the gallery version, but it uses the given camera uri and catches only
        // IOException.
        ContentResolver resolver = getContentResolver();

        try {
            Bitmap bm = MediaStore.Images.Media.getBitmap(resolver, uri);
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = managedQuery(uri, proj, null, null, null);
            int columnIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String imagePath = cursor.getString(columnIndex);
            Glide.with(this).load(uri).into(imageView);
            if (!bm.isRecycled()) {
                bm.recycle();
            }
            return imagePath;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
