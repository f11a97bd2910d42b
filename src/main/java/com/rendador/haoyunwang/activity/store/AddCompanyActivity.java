/*
 * Runs a form that registers a new company or, when the intent extra "data" holds a JSON company
 * record, edits that record. initView picks the mode and, for an edit, pre-fills the text fields,
 * the location and three images. onClick sends taps to the map picker, the photo picker or
 * goto_publish. The tapped photo slot is kept in flag, so that onActivityResult stores the chosen
 * image's local path in zm_pic, cm_pic or czt_pic. goto_publish checks the inputs, builds the
 * form, then compresses and attaches any new images on a pool thread before posting, and returns
 * RESULT_OK once the server reports status 1.
 */
package com.rendador.haoyunwang.activity.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.MapSelectActivity;
import com.rendador.haoyunwang.activity.invoice.PermissionDialog;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.base.PickPhotoDialogManager;
import com.rendador.haoyunwang.bean.PublishCarBackBean;
import com.rendador.haoyunwang.bean.store.CompanyDetailBean;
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
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 公司入驻 / 编辑公司信息页面
 */
public class AddCompanyActivity extends BaseActivity {

    public ImageButton backimg;
    public RelativeLayout rl_photo_1, rl_photo_2, rl_photo_3;

    public ImageFactory imageFactory;
    public String token;
    public PickPhotoDialogManager popupManager;
    /**
     * ZM, CM and CZT are slot ids 1, 2 and 3. The first two are the company image photos and the
     * third is the licence photo.
     */
    public static int ZM = 1;
    public static int CM = 2;
    public static int CZT = 3;
    /**
     * Holds the slot id between opening the photo picker and handling its result, so the chosen
     * image lands in the slot that was tapped.
     */
    public int flag;
    public SimpleDraweeView sv_zm, sv_cm, sv_czt;
    public TextView iv_1, iv_2, iv_3;
    /**
     * The zm_pic, cm_pic and czt_pic fields hold local paths of newly picked images. A null or
     * empty value means the slot was not changed, and only non-empty paths are compressed and
     * uploaded.
     */
    public String zm_pic;
    public String cm_pic;
    public String czt_pic;
    /**
     * These three are overwritten from the edit boxes on every submit, so the values set in edit
     * mode only seed the form.
     */
    public String name = "", mobile = "", synopsis = "";

    public String address = "";
    public Button rl_goto_publish;
    /**
     * Kept as strings, as the map picker or the record delivers them. goto_publish requires them
     * to parse as doubles.
     */
    public String lat = "";
    public String lng = "";
    public String city = "", province = "";

    public TextView tv_area;
    public LinearLayout ll_address_choose;

    public PermissionDialog permissionDialog;
    public EditText tvCompanyName;
    public EditText tvPhone;
    public EditText tvCompanyIntroduce;
    /**
     * Sent as "id" only in edit mode.
     */
    public String companyId;
    public boolean isEdit = false;
    /**
     * The old_* fields hold the record's image values, which an edit submission sends back as
     * pic1, pic2 and cart_path.
     */
    public String old_zm_pic;
    public String old_cm_pic;
    public String old_czt_pic;

    public CompanyDetailBean.ResultBean data;


    @Override
    public int getLayoutRes() {
        return R.layout.activity_add_campany;
    }

    @Override
    public void initView() {
        // Read once when the view is built. A token stored later is not picked up by this page.
        token = SpUtils.getInstance().getString("token", "");
        backimg = (ImageButton) findViewById(R.id.tv_back);
        rl_photo_1 = (RelativeLayout) findViewById(R.id.rl_photo_1);
        rl_photo_2 = (RelativeLayout) findViewById(R.id.rl_photo_2);
        rl_photo_3 = (RelativeLayout) findViewById(R.id.rl_photo_3);
        sv_zm = (SimpleDraweeView) findViewById(R.id.sv_zm);
        sv_cm = (SimpleDraweeView) findViewById(R.id.sv_cm);
        sv_czt = (SimpleDraweeView) findViewById(R.id.sv_czt);
        iv_1 = (TextView) findViewById(R.id.iv_1);
        iv_2 = (TextView) findViewById(R.id.iv_2);
        iv_3 = (TextView) findViewById(R.id.iv_3);
        rl_goto_publish = (Button) findViewById(R.id.rl_goto_publish);
        tv_area = (TextView) findViewById(R.id.tv_area);
        ll_address_choose = (LinearLayout) findViewById(R.id.ll_address_choose);
        tvCompanyName = (EditText) findViewById(R.id.tv_company_name);
        tvPhone = (EditText) findViewById(R.id.et_phone_num);
        tvCompanyIntroduce = (EditText) findViewById(R.id.et_company_introduce);
        imageFactory = new ImageFactory();

        // A non-empty extra switches the labels to edit mode at once, but fields are filled and
        // isEdit is set only if parsing yields a record.
        String json = getIntent().getStringExtra("data");
        if (json != null && !json.isEmpty()) {
            setPageTitle("编辑信息");
            rl_goto_publish.setText("提交修改");
            data = gson.fromJson(json, CompanyDetailBean.ResultBean.class);
            if (data != null) {
                isEdit = true;
                companyId = data.getId();
                // Seeding the location from the record lets an edit pass the address and
                // coordinate checks without reopening the map.
                address = data.getAddress();
                lat = data.getLat();
                lng = data.getLng();
                city = data.getCity();
                province = data.getProvince();
                old_zm_pic = data.getPic1();
                old_cm_pic = data.getPic2();
                old_czt_pic = data.getCart_path();

                tv_area.setText(address);

                name = data.getName();
                mobile = data.getMobile();
                synopsis = data.getSynopsis();

                tvCompanyName.setText(data.getName());
                tvPhone.setText(data.getMobile());
                tvCompanyIntroduce.setText(data.getSynopsis());

                // A placeholder shows while each image loads. No animation or transformation is
                // applied, so the image appears as stored.
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.permitimg);
                options.dontAnimate();
                options.dontTransform();

                Glide.with(this).load(data.getPic1()).apply(options).into(sv_zm);
                Glide.with(this).load(data.getPic2()).apply(options).into(sv_cm);
                Glide.with(this).load(data.getCart_path()).apply(options).into(sv_czt);

                // The "add photo" hints are hidden because every slot already shows the record's
                // image.
                iv_1.setVisibility(View.GONE);
                iv_2.setVisibility(View.GONE);
                iv_3.setVisibility(View.GONE);

            }
        } else {
            isEdit = false;
            setPageTitle("我要入驻");
            rl_goto_publish.setText("立即入驻");
        }


    }

    @Override
    public void initData() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void initListener() {
        initClick();
        // These views register this activity as their listener, and their ids are the cases
        // handled in onClick(View, int).
        rl_goto_publish.setOnClickListener(this);
        ll_address_choose.setOnClickListener(this);
        rl_photo_1.setOnClickListener(this);
        rl_photo_2.setOnClickListener(this);
        rl_photo_3.setOnClickListener(this);


    }


    /**
     * 返回按钮 监听 点击事件
     */
    private void initClick() {
        backimg.setOnClickListener((view) -> finish());
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_address_choose:
                // Request code 100 is the case that onActivityResult matches to read the picked
                // address and coordinates.
                startActivityForResult(new Intent(this, MapSelectActivity.class), 100);
                break;
            case R.id.rl_goto_publish:
                goto_publish();
                break;
            case R.id.rl_photo_1:
                // flag must be set before the dialog opens, because the picker result only reports
                // the request code and not the slot.
                flag = ZM;
                showPhotoDialog();
                break;
            case R.id.rl_photo_2:
                flag = CM;
                showPhotoDialog();
                break;
            case R.id.rl_photo_3:
                flag = CZT;
                showPhotoDialog();
                break;
        }
    }

    private void goto_publish() {
        final Map<String, String> params = new HashMap<>();

        // The inputs are read at submit time, so edits made after the page opened are what get
        // sent.
        name = tvCompanyName.getText().toString();
        mobile = tvPhone.getText().toString();
        synopsis = tvCompanyIntroduce.getText().toString();

        if (name.isEmpty()) {
            ToastUtils.showToast(this, "请输入公司名称");
            return;
        }

        // A null province is sent as an empty string, and a null city is replaced by a fixed
        // default before the suffix step below.
        if (province == null) {
            province = "";
        }
        if (city == null) {
            city = "东莞";
        }

        // The checks run in order. The first failure shows its toast and returns before any dialog
        // or request.
        if (address.isEmpty()) {
            ToastUtils.showToast(this, "请输入详细地址");
            return;
        }

        // lat and lng are set only by the map picker or the record, so an empty value means no
        // location was chosen.
        if (lat.isEmpty()) {
            ToastUtils.showToast(this, "请输入评价内容");
            return;
        }

        if (lng.isEmpty()) {
            ToastUtils.showToast(this, "请输入评价内容");
            return;
        }

        if (mobile.isEmpty()) {
            ToastUtils.showToast(this, "请输入联系电话");
            return;
        }

        if (synopsis.isEmpty()) {
            ToastUtils.showToast(this, "请输入公司简介");
            return;
        }

        // A new entry needs all three images. An edit may leave slots unchanged because their old
        // values are sent instead.
        if (!isEdit) {
            if (TextUtils.isEmpty(zm_pic) || TextUtils.isEmpty(cm_pic)) {
                ToastUtils.showToast(this, "请上传公司形象照");
                return;
            }
        }


        if (!isEdit) {
            if (TextUtils.isEmpty(czt_pic)) {
                ToastUtils.showToast(this, "请上传公司营业执照");
                return;
            }
        }

        // Appends the city suffix only when it is missing. For example, "深圳" becomes "深圳市", while
        // "深圳市" is left unchanged.
        if (!city.contains("市")) {
            city = city + "市";
        }

        params.put("token", token);
        params.put("name", name);
        params.put("province", province);
        params.put("city", city);
        params.put("address", address);
        // The coordinates go through MyUtils.GCJ2BD, so the server gets the converted pair rather
        // than the picker's values. Non-numeric strings throw here, before the dialog appears.
        LatLng latLng = MyUtils.GCJ2BD(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
        // type is always sent as "0".
        params.put("type", String.valueOf(0));
        params.put("lat", String.valueOf(latLng.getLatitude()));
        params.put("lng", String.valueOf(latLng.getLongitude()));
        params.put("mobile", mobile);
        params.put("synopsis", synopsis);

        // Edit mode adds the id and the old image values. Any newly picked image is still attached
        // below as a file under the same name.
        if (isEdit) {
            params.put("id", companyId);
            params.put("pic1", old_zm_pic);
            params.put("pic2", old_cm_pic);
            params.put("cart_path", old_czt_pic);
        }

        // The dialog cannot be dismissed by an outside touch. It is closed in onError or
        // onResponse, or when a photo fails to compress on the worker thread.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("正在提交...");
        dialog.show();

        // Image compression does file work, so it runs on the global pool rather than the UI
        // thread.
        Global.getGlobalThreadPool().execute(() -> {
            try {
                // params is complete before the task starts, but zm_pic, cm_pic and czt_pic are
                // read when the task runs.
                PostFormBuilder post = OkHttpUtils.post().url("https://www.service.example//index.php/Api/Network/join").params(params);
                if (!TextUtils.isEmpty(zm_pic)) {
                    // Each slot compresses into a fixed file name in the cache directory, so a
                    // repeated submit overwrites the previous copy.
                    String path = imageFactory.compressAndGenImage(zm_pic, getCacheDir() + "/pic1.jpg", 500, false);
                    post.addFile("pic1", "pic1.jpg", new File(path));
                }

                if (!TextUtils.isEmpty(cm_pic)) {
                    String path = imageFactory.compressAndGenImage(cm_pic, getCacheDir() + "/pic2.jpg", 500, false);
                    post.addFile("pic2", "pic2.jpg", new File(path));
                }

                if (!TextUtils.isEmpty(czt_pic)) {
                    String path = imageFactory.compressAndGenImage(czt_pic, getCacheDir() + "/cart_path.jpg", 500, false);
                    post.addFile("cart_path", "cart_path.jpg", new File(path));
                }

                // Sends the form asynchronously. Exactly one of the two callbacks then closes the
                // dialog.
                post.build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        ToastUtils.showToast(AddCompanyActivity.this, "申请失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        MyLog.e("dev", "公司入驻返回" + response);
                        try {
                            PublishCarBackBean publishCarBackBean = gson.fromJson(response, PublishCarBackBean.class);
                            // Only status 1 counts as success. Any other status shows the server's
                            // msg and keeps the page open for another try.
                            if (publishCarBackBean.getStatus() == 1) {
                                ToastUtils.showToast(AddCompanyActivity.this, "提交成功");
                                // Waits one second so the success toast can be seen, then returns
                                // RESULT_OK to the caller and closes.
                                tv_area.postDelayed(() -> {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }, 1000);
                            } else {
                                ToastUtils.showToast(AddCompanyActivity.this, publishCarBackBean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                // Dialog and toast work is sent back to the main thread because this catch runs on
                // the pool thread.
                runOnUiThread(() -> {
                    dialog.dismiss();
                    ToastUtils.showToast(AddCompanyActivity.this, "图片处理失败");
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts result codes RESULT_OK, 1 and 200. Any other code, such as a cancelled picker,
        // changes nothing.
        if (resultCode == Activity.RESULT_OK || resultCode == 1 || resultCode == 200) {
            switch (requestCode) {
                // A camera result is read from photoUri rather than from the returned intent. The
                // image goes into the slot in flag.
                case requestCodePhoto:
                    obtainImageII(photoUri, flag);
                    break;
                case requestCodeStorage:
                    obtainImage(data, flag);
                    break;
                case 100:
                    // A missing extra sets the field to null. goto_publish later turns a null
                    // province into "" and a null city into its default.
                    address = data.getStringExtra("address");
                    province = data.getStringExtra("mProvince");
                    city = data.getStringExtra("city");
                    lat = data.getStringExtra("latitude");
                    lng = data.getStringExtra("longitude");
                    tv_area.setText(address);
                    break;
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // The explanation dialog is closed first, whether or not the permission was granted.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }

        // Launches the camera or gallery only when every permission in its group is granted. A
        // denial under any other code except 20001 shows the settings toast.
        if (requestCode == requestCodePhoto && isGrantAll(cameraAndstorage)) {
            startCammerByReady();
        } else if (requestCode == requestCodeStorage && isGrantAll(storage)) {
            startStorageByReady();
        } else if (requestCode != 20001) {
            ToastUtils.showToast(getApplicationContext(), "您禁止授予必要权限，请在权限设置里打开才能正常使用该功能！");
        }

    }

    public void requestPermission(String permission[], int code) {

        // Below API 23, or when all permissions are already held, no request is made and the
        // action starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isGrantAll(permission)) {
            requestPermissions(permission, code);
        } else {
            // This compares array identity, so only the cameraAndstorage instance opens the
            // camera. Any other array opens the gallery.
            if (permission == cameraAndstorage) {
                startCammerByReady();
            } else {
                startStorageByReady();
            }
        }
    }

    private void showPhotoDialog() {
        // The dialog manager is created once and reused. Its listener is set again on every call.
        if (popupManager == null) {
            popupManager = new PickPhotoDialogManager(this, iv_1);
            popupManager.setTitle("选择图片");
        }
        popupManager.setListener(new PickPhotoDialogManager.PickPhotoDialogManagerListener() {
            @Override
            public void phone() {
                // The explanation is shown only while the permission is missing. requestPermission
                // is called either way and then launches directly if everything is already
                // granted.
                if (!AppUtils.checkPermission(AddCompanyActivity.this, cameraAndstorage)) {
                    permissionDialog = PermissionDialog.newInstance("相机访问权限说明", "为确保您能使用摄像头拍照上传相片，易行通需要获取相机访问权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    permissionDialog.showAllowingStateLoss(getSupportFragmentManager(), getLocalClassName());
                }

                requestPermission(cameraAndstorage, 1);
            }

            @Override
            public void storage() {
                if (!AppUtils.checkPermission(AddCompanyActivity.this, storage)) {
                    permissionDialog = PermissionDialog.newInstance("获取储存权限说明", "为确保您能从相片中选择本地图片，易行通需要获取储存权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    permissionDialog.showAllowingStateLoss(getSupportFragmentManager(), getLocalClassName());
                }
                requestPermission(storage, 2);

            }

        });
        popupManager.show();
    }

    //相册选图：按当前位置保存路径并隐藏提示
    private void obtainImage(Intent data, int requestFlag) {
        // requestFlag picks the slot. An empty path shows that slot's hint again, so a failed pick
        // leaves it marked as empty.
        if (requestFlag == ZM) {
            zm_pic = obtainImage(data, requestFlag, sv_zm);
            iv_1.setVisibility(!TextUtils.isEmpty(zm_pic) ? View.GONE : View.VISIBLE);
        } else if (requestFlag == CM) {
            cm_pic = obtainImage(data, requestFlag, sv_cm);
            iv_2.setVisibility(!TextUtils.isEmpty(cm_pic) ? View.GONE : View.VISIBLE);
        } else if (requestFlag == CZT) {
            czt_pic = obtainImage(data, requestFlag, sv_czt);
            iv_3.setVisibility(!TextUtils.isEmpty(czt_pic) ? View.GONE : View.VISIBLE);
        }
    }

    //拍照：按当前位置保存路径并隐藏提示
    private void obtainImageII(Uri uri, int requestFlag) {
        if (requestFlag == ZM) {
            zm_pic = obtainImageII(uri, requestFlag, sv_zm);
            iv_1.setVisibility(!TextUtils.isEmpty(zm_pic) ? View.GONE : View.VISIBLE);
        } else if (requestFlag == CM) {
            cm_pic = obtainImageII(uri, requestFlag, sv_cm);
            iv_2.setVisibility(!TextUtils.isEmpty(cm_pic) ? View.GONE : View.VISIBLE);
        } else if (requestFlag == CZT) {
            czt_pic = obtainImageII(uri, requestFlag, sv_czt);
            iv_3.setVisibility(!TextUtils.isEmpty(czt_pic) ? View.GONE : View.VISIBLE);
        }
    }

    //取相册图片的本地路径并显示
    private String obtainImage(Intent data, int requestFlag, SimpleDraweeView v1) {
        // Returns "" when an IOException occurs or no path can be read. Otherwise it returns the
        // DATA column of the first row of the content query, which is the path later compressed
        // and uploaded.
        String path_result = "";
        Uri mImageCaptureUri = null;
        Bitmap bitmap;
        String[] proj = {MediaStore.Images.Media.DATA};
        ContentResolver cr = getContentResolver();
        try {
            mImageCaptureUri = data.getData();
            // The decoded bitmap is recycled after use, and the preview is loaded by Glide from
            // the URI.
            bitmap = MediaStore.Images.Media.getBitmap(cr, mImageCaptureUri);
            Cursor cursor = managedQuery(mImageCaptureUri, proj, null, null, null);
            // column_index is -1 when there is no cursor or no DATA column, which leaves the
            // result as "".
            int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index >= 0 && cursor.moveToFirst()) {
                path_result = cursor.getString(column_index);
            }
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            options.placeholder(R.drawable.permitimg);
            Glide.with(this).load(mImageCaptureUri).apply(options).into(v1);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path_result;
    }


    //取拍照图片的本地路径并显示
    private String obtainImageII(Uri uri, int requestFlag, SimpleDraweeView v1) {
        // Returns "" only when an IOException occurs. Otherwise it returns the DATA column of the
        // first row of the query on the camera URI, which becomes the path that is compressed and
        // uploaded.
        String path_result = "";
        Bitmap bitmap;
        String[] proj = {MediaStore.Images.Media.DATA};
        ContentResolver cr = getContentResolver();
        try {
            bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
            Cursor cursor = managedQuery(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path_result = cursor.getString(column_index);

            RequestOptions options = new RequestOptions();
            options.centerCrop();
            options.placeholder(R.drawable.permitimg);
            // The preview is loaded from the URI and center-cropped, with the same placeholder
            // used by the gallery path.
            Glide.with(this).load(uri).apply(options).into(v1);

            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path_result;
    }
}
