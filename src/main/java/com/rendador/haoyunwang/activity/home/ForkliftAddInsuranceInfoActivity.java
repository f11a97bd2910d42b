/*
 * Lets the user attach images to eight slots, enter a contact name, phone and email, and send all
 * of it as one multipart form post. A tap on a slot stores a slot number in flag, checks
 * permissions and opens a picker. The chosen camera or gallery result comes back through
 * onActivityResult, which uses that same flag to store the image's file path and show it in the
 * slot. On submit, a login check and checkData run first. Then each picked image is compressed off
 * the main thread and uploaded, and a success response opens SnapPaySuccessActivity.
 */
package com.rendador.haoyunwang.activity.home;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.invoice.PermissionDialog;
import com.rendador.haoyunwang.activity.login.LoginActivity2;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.base.PickPhotoDialogManager;
import com.rendador.haoyunwang.bean.PublishCarBackBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.AppUtils;
import com.rendador.haoyunwang.utils.ImageFactory;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

/**
 * Uses the base activity's request codes, permission arrays, photoUri and gson. Its lifecycle
 * hooks initView, onClick and onActivityResult drive the pick-and-upload flow.
 */
public class ForkliftAddInsuranceInfoActivity extends BaseActivity {


    public ImageButton img_back;
    public PickPhotoDialogManager popupManager;
    public LinearLayout allView;
    /**
     * Slot number from 1 to 8, set by the last tap in onClick and read in onActivityResult. It is
     * the only link between a pick request and the slot that receives its result, so a second tap
     * before a result arrives sends that result to the newer slot.
     */
    public int flag;
    /**
     * Created in initView and used on the pool thread in submitInfo, where it writes the
     * compressed copy of each picked image into the cache directory.
     */
    public ImageFactory imageFactory;
    public RelativeLayout rlAppearanceOne, rlAppearanceTwo, rlAppearanceThree;
    public ImageView ivAppearanceOne, ivAppearanceTwo, ivAppearanceThree;
    public TextView tvAppearanceOneLabel, tvAppearanceTwoLabel, tvAppearanceThreeLabel;
    public ImageView ivCertificate, ivCarNumber, ivSpecialCertificate, ivSpecialCertificateReport, ivBusinessLicense;
    /**
     * Each path is null until its slot is picked, and it is set to the empty string when reading
     * the image fails. checkData and submitInfo treat null and empty alike, as not picked.
     */
    public String appearanceOnePath, appearanceTwoPath, appearanceThreePath, carNumberPath, certificatePath, specialCertificatePath;
    public String specialCertificateReportPath, businessLicensePath;
    /**
     * Holds the most recent explanation dialog from showPhotoDialog, so onRequestPermissionsResult
     * can dismiss it once the system permission prompt is answered.
     */
    public PermissionDialog permissionDialog;
    public EditText etContact, etPhone, etMail;


    /**
     * Returns the layout that the base activity inflates. Every id looked up in initView must
     * exist in it.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.activity_forklift_add_insurance_info;
    }

    @Override
    public void initData() {


    }

    @Override
    public void initView() {
        // Sets the title first, then looks up every view, creates the ImageFactory and registers
        // this activity as the click listener.
        setPageTitle("投保信息完善");
        imageFactory = new ImageFactory();
        allView = (LinearLayout) findViewById(R.id.ll_insurance_info_all);
        img_back = (ImageButton) findViewById(R.id.include_top_btn_back);
        rlAppearanceOne = (RelativeLayout) findViewById(R.id.rl_appearance_one);
        rlAppearanceTwo = (RelativeLayout) findViewById(R.id.rl_appearance_two);
        rlAppearanceThree = (RelativeLayout) findViewById(R.id.rl_appearance_three);
        ivAppearanceOne = (ImageView) findViewById(R.id.iv_appearance_one);
        ivAppearanceTwo = (ImageView) findViewById(R.id.iv_appearance_two);
        ivAppearanceThree = (ImageView) findViewById(R.id.iv_appearance_three);
        tvAppearanceOneLabel = (TextView) findViewById(R.id.tv_appearance_one_label);
        tvAppearanceTwoLabel = (TextView) findViewById(R.id.tv_appearance_two_label);
        tvAppearanceThreeLabel = (TextView) findViewById(R.id.tv_appearance_three_label);
        ivCertificate = (ImageView) findViewById(R.id.iv_certificate);
        ivCarNumber = (ImageView) findViewById(R.id.iv_car_number);
        ivSpecialCertificate = (ImageView) findViewById(R.id.iv_special_certificate);
        ivSpecialCertificateReport = (ImageView) findViewById(R.id.iv_special_certificate_report);
        ivBusinessLicense = (ImageView) findViewById(R.id.iv_business_license);
        etContact = (EditText) findViewById(R.id.et_contact);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etMail = (EditText) findViewById(R.id.et_mail);
        // For each of the three appearance slots, the container, the image and the label all
        // register the same listener. onClick maps all three ids to one flag value, so a tap
        // anywhere on a tile opens the picker.
        img_back.setOnClickListener(this);
        rlAppearanceOne.setOnClickListener(this);
        ivAppearanceOne.setOnClickListener(this);
        tvAppearanceOneLabel.setOnClickListener(this);
        rlAppearanceTwo.setOnClickListener(this);
        ivAppearanceTwo.setOnClickListener(this);
        tvAppearanceTwoLabel.setOnClickListener(this);
        rlAppearanceThree.setOnClickListener(this);
        ivAppearanceThree.setOnClickListener(this);
        tvAppearanceThreeLabel.setOnClickListener(this);
        ivAppearanceOne.setOnClickListener(this);
        ivAppearanceTwo.setOnClickListener(this);
        ivAppearanceThree.setOnClickListener(this);
        ivCertificate.setOnClickListener(this);
        ivCarNumber.setOnClickListener(this);
        ivSpecialCertificate.setOnClickListener(this);
        ivSpecialCertificateReport.setOnClickListener(this);
        ivBusinessLicense.setOnClickListener(this);
        img_back.setOnClickListener(this);
        findViewById(R.id.bt_submit).setOnClickListener(this);

    }

    @Override
    public void refresh() {

    }

    @Override
    public void initListener() {
    }


    /**
     * Receives the camera or gallery result. It only acts on success codes and on the two
     * base-class request codes; any other code is ignored and the slot stays as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the platform RESULT_OK and the literal 200 count as success. Cancelled picks fall
        // through with no change.
        if (resultCode == RESULT_OK || resultCode == 200) {
            // 1：拍照返回，2：相册返回
            switch (requestCode) {
                case requestCodePhoto:
                    // The camera result carries no usable data, so the image is read back from
                    // photoUri, which the base class holds.
                    obtainImageII(photoUri, flag);
                    break;
                case requestCodeStorage:
                    // The gallery result gives the picked image's content Uri through the returned
                    // Intent.
                    obtainImage(data, flag);
                    break;
            }
        }
    }

    /**
     * Ids for the eight slots each set flag from 1 to 8 before asking for permission. For example,
     * a tap on iv_car_number sets flag to 5, so the next result lands in carNumberPath.
     */
    @Override
    public void onClick(View v, int type) {
        switch (v.getId()) {
            case R.id.include_top_btn_back:
                finish();
                break;
            case R.id.rl_appearance_one:
            case R.id.iv_appearance_one:
            case R.id.tv_appearance_one_label:
                flag = 1;
                requestPermission();
                break;
            case R.id.rl_appearance_two:
            case R.id.iv_appearance_two:
            case R.id.tv_appearance_two_label:
                flag = 2;
                requestPermission();
                break;
            case R.id.rl_appearance_three:
            case R.id.iv_appearance_three:
            case R.id.tv_appearance_three_label:
                flag = 3;
                requestPermission();
                break;
            case R.id.iv_certificate:
                flag = 4;
                requestPermission();
                break;
            case R.id.iv_car_number:
                flag = 5;
                requestPermission();
                break;
            case R.id.iv_special_certificate:
                flag = 6;
                requestPermission();
                break;
            case R.id.iv_special_certificate_report:
                flag = 7;
                requestPermission();
                break;
            case R.id.iv_business_license:
                flag = 8;
                requestPermission();
                break;
            case R.id.bt_submit:
                // Reads the isLogin flag from SpUtils. If it is missing it counts as false, so the
                // user is sent to the login screen and nothing is checked or sent.
                if (!SpUtils.getInstance().getBoolean("isLogin", false)) {
                    ActivityUtil.start(this, LoginActivity2.class, false);
                    ToastUtils.showToast(this, "请先登录！");
                } else {
                    // The upload only starts when checkData passes. When it fails, checkData has
                    // already shown a toast naming the first missing image.
                    if (checkData()) {
                        submitInfo();
                    }
                }
                break;
        }
    }

    /**
     * Handles the answer to the system permission prompt and starts the camera or gallery step
     * only when all permissions in the matching array are now granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The explanation dialog is dismissed whatever the outcome, so it never stays on screen
        // behind a result.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        // The request code and the array checked must match. A camera grant under the storage
        // code, or the reverse, does not start anything.
        if (requestCode == requestCodePhoto && isGrantAll(cameraAndstorage)) {
            startCammerByReady();
        } else if (requestCode == requestCodeStorage && isGrantAll(storage)) {
            startStorageByReady();
        } else if (requestCode != 20001) {
            ToastUtils.showToast(getApplicationContext(), "您禁止授予必要权限，请在权限设置里打开才能正常使用该功能！");
        }
    }

    /**
     * Starts the camera or storage step at once when every permission in the array is already
     * held. Otherwise it asks the system and leaves the rest to onRequestPermissionsResult.
     */
    public void requestPermission(String[] permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isGrant = isGrantAll(permission);
            if (!isGrant) {
                requestPermissions(permission, requestCode);
            } else {
                // Chooses the camera path by reference equality with cameraAndstorage, not by
                // content. Any other array, including an equal copy, takes the storage path.
                if (permission == cameraAndstorage) {
                    startCammerByReady();
                } else {
                    startStorageByReady();
                }

            }
        } else {
            // Before Android 6.0, permissions are granted at install time, so there is nothing to
            // ask at runtime and the step starts directly.
            if (permission == cameraAndstorage) {
                startCammerByReady();
            } else {
                startStorageByReady();
            }
        }
    }

    /**
     * Gate before the picker dialog: the dialog opens only when camera and storage permissions are
     * both already held. Otherwise the system is asked with code 1 and the dialog does not open on
     * this tap.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isGrant = isGrantAll(cameraAndstorage);
            if (!isGrant) {
                requestPermissions(cameraAndstorage, 1);
            } else {
                showPhotoDialog();
            }
        } else {
            showPhotoDialog();
        }
    }

    /**
     * Gallery variant. It decodes the Uri, reads its file path from the media DATA column, loads
     * the image into the given view with Glide and returns the path. Any IOException or
     * RuntimeException, such as a null data Intent or a null cursor, is caught and gives the empty
     * string, which callers treat as no pick.
     */
    private String obtainImage(Intent data, int flag, ImageView imageView) {
        ContentResolver resolver = getContentResolver();
        Bitmap originalBitmap = null;
        try {
            Uri originalUri = data.getData();
            // getBitmap throws IOException when the content cannot be opened or decoded, which
            // sends control to the catch before any path is stored.
            originalBitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
            Cursor cursor = managedQuery(originalUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read. The query is for a single item Uri, so that row holds
            // the image's path.
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            RequestOptions options = new RequestOptions();
            options.centerCrop().placeholder(R.drawable.permitimg);
            Glide.with(this).load(originalUri).apply(options).into(imageView);
            if (!originalBitmap.isRecycled()) {
                originalBitmap.recycle();
            }
            return path;
        } catch (IOException | RuntimeException e) {
            // On failure the slot's view keeps what it showed before, and the returned empty path
            // clears the stored path.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Camera variant of the gallery reader, working from photoUri instead of an Intent. Only
     * IOException is caught here, so a runtime failure is not turned into an empty path.
     */
    private String obtainImageII(Uri originalUri, int flag, ImageView imageView) {
        ContentResolver resolver = getContentResolver();
        Bitmap originalBitmap = null;
        try {
            originalBitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
            Cursor cursor = managedQuery(originalUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            RequestOptions options = new RequestOptions();
            options.centerCrop().placeholder(R.drawable.permitimg);
            Glide.with(this).load(originalUri).apply(options).into(imageView);
            if (!originalBitmap.isRecycled()) {
                originalBitmap.recycle();
            }
            return path;
        } catch (IOException e) {
            // An unreadable camera file gives the empty string, so the slot counts as not picked.
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Sends a gallery result to the slot named by flag. Each stored path replaces the slot's
     * previous path, even with the empty string on failure. A flag outside 1 to 8 changes nothing.
     */
    private void obtainImage(Intent data, int flag) {
        if (flag == 1) {
            appearanceOnePath = obtainImage(data, flag, ivAppearanceOne);
            // Appearance labels are hidden once a path exists and shown again when the read
            // failed. For example, an empty return keeps tvAppearanceOneLabel VISIBLE over an
            // unpicked tile.
            tvAppearanceOneLabel.setVisibility(TextUtils.isEmpty(appearanceOnePath) ? View.VISIBLE : View.GONE);


        } else if (flag == 2) {
            appearanceTwoPath = obtainImage(data, flag, ivAppearanceTwo);
            tvAppearanceTwoLabel.setVisibility(TextUtils.isEmpty(appearanceTwoPath) ? View.VISIBLE : View.GONE);
        } else if (flag == 3) {
            appearanceThreePath = obtainImage(data, flag, ivAppearanceThree);
            tvAppearanceThreeLabel.setVisibility(TextUtils.isEmpty(appearanceThreePath) ? View.VISIBLE : View.GONE);
        } else if (flag == 4) {
            certificatePath = obtainImage(data, flag, ivCertificate);
        } else if (flag == 5) {
            carNumberPath = obtainImage(data, flag, ivCarNumber);
        } else if (flag == 6) {
            specialCertificatePath = obtainImage(data, flag, ivSpecialCertificate);
        } else if (flag == 7) {
            specialCertificateReportPath = obtainImage(data, flag, ivSpecialCertificateReport);
        } else if (flag == 8) {
            businessLicensePath = obtainImage(data, flag, ivBusinessLicense);
        }
    }

    /**
     * Same slot mapping as the gallery version, but each slot is read from the camera Uri. The two
     * methods must keep the same flag-to-slot table.
     */
    private void obtainImageII(Uri photoUri, int flag) {
        if (flag == 1) {
            appearanceOnePath = obtainImageII(photoUri, flag, ivAppearanceOne);
            tvAppearanceOneLabel.setVisibility(TextUtils.isEmpty(appearanceOnePath) ? View.VISIBLE : View.GONE);
        } else if (flag == 2) {
            appearanceTwoPath = obtainImageII(photoUri, flag, ivAppearanceTwo);
            tvAppearanceTwoLabel.setVisibility(TextUtils.isEmpty(appearanceTwoPath) ? View.VISIBLE : View.GONE);
        } else if (flag == 3) {
            appearanceThreePath = obtainImageII(photoUri, flag, ivAppearanceThree);
            tvAppearanceThreeLabel.setVisibility(TextUtils.isEmpty(appearanceThreePath) ? View.VISIBLE : View.GONE);
        } else if (flag == 4) {
            certificatePath = obtainImageII(photoUri, flag, ivCertificate);
        } else if (flag == 5) {
            carNumberPath = obtainImageII(photoUri, flag, ivCarNumber);
        } else if (flag == 6) {
            specialCertificatePath = obtainImageII(photoUri, flag, ivSpecialCertificate);
        } else if (flag == 7) {
            specialCertificateReportPath = obtainImageII(photoUri, flag, ivSpecialCertificateReport);
        } else if (flag == 8) {
            businessLicensePath = obtainImageII(photoUri, flag, ivBusinessLicense);
        }
    }

    /**
     * Builds the picker once, anchored on the root layout, and reuses it later. The listener is
     * replaced on every call, so each open uses a fresh callback bound to this activity.
     */
    private void showPhotoDialog() {
        if (popupManager == null) {
            popupManager = new PickPhotoDialogManager(this, allView);
            popupManager.setTitle("选择图片");
        }
        popupManager.setListener(new PickPhotoDialogManager.PickPhotoDialogManagerListener() {


            @Override
            public void phone() {
                // An explanation dialog is shown only when the permissions are missing. The
                // request then follows at once, so the dialog is on screen while the system prompt
                // is up.
                if (!AppUtils.checkPermission(ForkliftAddInsuranceInfoActivity.this, cameraAndstorage)) {
                    permissionDialog = PermissionDialog.newInstance("相机访问权限说明", "为确保您能使用摄像头拍照上传相片，顺达易需要获取相机访问权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    permissionDialog.showAllowingStateLoss(getSupportFragmentManager(), ForkliftAddInsuranceInfoActivity.this.getLocalClassName());
                }
                // Passes cameraAndstorage itself, not a copy, so the reference check in
                // requestPermission takes the camera branch.
                requestPermission(cameraAndstorage, 1);
            }

            @Override
            public void storage() {
                if (!AppUtils.checkPermission(ForkliftAddInsuranceInfoActivity.this, storage)) {
                    permissionDialog = PermissionDialog.newInstance("获取储存权限说明", "为确保您能从相片中选择本地图片，顺达易需要获取储存权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    // The tag adds 1 to the class name so this dialog's fragment tag differs from
                    // the camera dialog's tag.
                    permissionDialog.showAllowingStateLoss(getSupportFragmentManager(), ForkliftAddInsuranceInfoActivity.this.getLocalClassName() + 1);

                }
                // Any array other than cameraAndstorage reaches the storage branch of
                // requestPermission.
                requestPermission(storage, 2);
            }


        });
        popupManager.show();
    }

    /**
     * Checks slots in a fixed order and stops at the first missing one: all three appearance
     * images, then the certificate, then the business license. The plate, special certificate and
     * report images are optional. For example, with all appearances set but no certificate, only
     * the certificate toast shows and false is returned.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(appearanceOnePath) || TextUtils.isEmpty(appearanceTwoPath) || TextUtils.isEmpty(appearanceThreePath)) {
            ToastUtils.showToast(this, "请上传3张叉车外观图图片");
            return false;
        } else if (TextUtils.isEmpty(certificatePath)) {
            ToastUtils.showToast(this, "请上传叉车合格证图片");
            return false;
        } else if (TextUtils.isEmpty(businessLicensePath)) {
            ToastUtils.showToast(this, "请上传公司营业执照图片");
            return false;
        }
        return true;
    }

    /**
     * Collects the text fields on the main thread, then compresses and attaches each picked image
     * on the global pool so file work stays off the UI thread. The request itself is sent
     * asynchronously through OkHttpUtils.
     */
    private void submitInfo() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("token", SpUtils.getInstance().getString("token", ""));
        // Uses the payId extra this activity was started with, and the same value is forwarded to
        // the success screen. If the extra is missing, the value is null.
        params.put("parent_id", getIntent().getStringExtra("payId"));
        params.put("username", etContact.getText().toString().trim());
        params.put("mobile", etPhone.getText().toString().trim());
        params.put("email", etMail.getText().toString().trim());

        // Touches outside the dialog do not close it, which keeps the user on the page until a
        // callback or the catch dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在提交..");
        progressDialog.show();
        // Everything inside runs on a pool thread. Work that touches views from here must go
        // through runOnUiThread, as the catch block does.
        Global.getGlobalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PostFormBuilder builder = OkHttpUtils.post().url("https://www.freight-portal.example/index.php/Api/Snap/supplement").params(params);
                    // Only slots with a path get a file part, so optional images that were never
                    // picked are left out of the form.
                    if (!TextUtils.isEmpty(appearanceOnePath)) {
                        // Each slot writes to its own fixed name in the cache directory, so a
                        // later submission overwrites the earlier copy instead of filling the
                        // cache. The compressed file is what gets uploaded, not the original.
                        String appearanceOnePath1 = imageFactory.compressAndGenImage(appearanceOnePath, getCacheDir() + "/appearance_one_pic.jpg", 500, false);
                        builder.addFile("z_pic", "z_pic.jpg", new File(appearanceOnePath1));
                    }
                    if (!TextUtils.isEmpty(appearanceTwoPath)) {
                        String appearanceTwoPath1 = imageFactory.compressAndGenImage(appearanceTwoPath, getCacheDir() + "/appearance_two_pic.jpg", 500, false);
                        builder.addFile("y_pic", "y_pic.jpg", new File(appearanceTwoPath1));
                    }
                    if (!TextUtils.isEmpty(appearanceThreePath)) {
                        String appearanceThreePath1 = imageFactory.compressAndGenImage(appearanceThreePath, getCacheDir() + "/appearance_three_pic.jpg", 500, false);
                        builder.addFile("m_pic", "m_pic.jpg", new File(appearanceThreePath1));
                    }
                    if (!TextUtils.isEmpty(certificatePath)) {
                        String certificatePath1 = imageFactory.compressAndGenImage(certificatePath, getCacheDir() + "/certificate_pic.jpg", 500, false);
                        builder.addFile("qua", "qua.jpg", new File(certificatePath1));
                    }
                    if (!TextUtils.isEmpty(carNumberPath)) {
                        String carNumberPath1 = imageFactory.compressAndGenImage(carNumberPath, getCacheDir() + "/car_number_pic.jpg", 500, false);
                        builder.addFile("platenum", "platenum.jpg", new File(carNumberPath1));
                    }
                    if (!TextUtils.isEmpty(specialCertificatePath)) {
                        String specialCertificatePath1 = imageFactory.compressAndGenImage(specialCertificatePath, getCacheDir() + "/special_certificate_pic.jpg", 500, false);
                        builder.addFile("register", "register.jpg", new File(specialCertificatePath1));
                    }
                    if (!TextUtils.isEmpty(specialCertificateReportPath)) {
                        String specialCertificateReportPath1 = imageFactory.compressAndGenImage(specialCertificateReportPath, getCacheDir() + "/special_certificate_report_pic.jpg", 500, false);
                        builder.addFile("ai", "ai.jpg", new File(specialCertificateReportPath1));
                    }
                    if (!TextUtils.isEmpty(businessLicensePath)) {
                        String businessLicensePath1 = imageFactory.compressAndGenImage(businessLicensePath, getCacheDir() + "/business_license_pic.jpg", 500, false);
                        builder.addFile("license", "license.jpg", new File(businessLicensePath1));
                    }
                    // Building and executing the request here only queues it. The results come
                    // back through onError or onResponse below, so this try block does not see
                    // network failures.
                    builder.build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            progressDialog.dismiss();
                            ToastUtils.showToast(ForkliftAddInsuranceInfoActivity.this, "提交失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The dialog is closed before parsing, so it goes away on parse
                            // failure as well.
                            progressDialog.dismiss();
                            MyLog.e("tester", "投保信息完善返回" + response);
                            try {
                                PublishCarBackBean publishCarBackBean = gson.fromJson(response, PublishCarBackBean.class);
                                // Only status 1 counts as success. Any other status shows the
                                // server's message and keeps the page and its picked images for
                                // another try.
                                if (publishCarBackBean.getStatus() == 1) {
                                    ToastUtils.showToast(ForkliftAddInsuranceInfoActivity.this, publishCarBackBean.getMsg());

                                    //车辆认证成功并提交保险信息的界面
                                    Intent intent = new Intent(ForkliftAddInsuranceInfoActivity.this,SnapPaySuccessActivity.class);
                                    // Passes the same payId on, along with the isInsuranceInfo
                                    // flag. This page then finishes, so back navigation does not
                                    // return to the filled form.
                                    intent.putExtra("payId",getIntent().getStringExtra("payId"));
                                    intent.putExtra("isInsuranceInfo",true);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastUtils.showToast(ForkliftAddInsuranceInfoActivity.this, publishCarBackBean.getMsg());
                                }
                            } catch (Exception e) {
                                // Malformed JSON or a null bean lands here and gets the same
                                // failure toast as a network error.
                                e.printStackTrace();
                                ToastUtils.showToast(ForkliftAddInsuranceInfoActivity.this, "提交失败");
                            }

                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // Reached when compressing an image fails on the pool thread. The nothing has
                    // been sent at that point, and the UI work is posted back to the main thread.
                    runOnUiThread(() -> {
                        progressDialog.dismiss();
                        ToastUtils.showToast(ForkliftAddInsuranceInfoActivity.this, "图片处理失败");
                    });
                }
            }
        });
    }
}
