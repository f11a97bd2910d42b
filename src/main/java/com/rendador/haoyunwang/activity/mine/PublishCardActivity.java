/*
 * Lets a signed-in user see the review state of their forklift certificate and submit up to three
 * photos of it. On start, loading posts the stored token, then uses the returned status and
 * picture URLs to set the status text, the submit button and the three photo slots; a failed
 * request shows an error page that retries when tapped. Tapping a slot either opens an already
 * uploaded picture in a viewer or, after a permission check, lets the user take or pick a photo.
 * onActivityResult then stores the photo's file path in one of three fields, chosen by the flag
 * set at tap time. Submitting compresses the chosen files on a worker thread, uploads them as a
 * multipart form and reloads the state on success.
 */
package com.rendador.haoyunwang.activity.mine;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.PhotoViewActivity;
import com.rendador.haoyunwang.activity.invoice.PermissionDialog;
import com.rendador.haoyunwang.activity.login.LoginActivity2;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.base.PickPhotoDialogManager;
import com.rendador.haoyunwang.bean.CarBackBean;
import com.rendador.haoyunwang.bean.PublishCarBackBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.AppUtils;
import com.rendador.haoyunwang.utils.GlideUtil;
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

public class PublishCardActivity extends BaseActivity {
    public RelativeLayout rl_photo_1, rl_photo_2, rl_photo_3;
    public SimpleDraweeView sv_mp, sv_cm, sv_zm, sv_czt;
    public ImageView iv_1, iv_2, iv_3;
    public TextView tv_status;
    public LinearLayout allView, error_page,page_content;
    public ImageButton img_back;
    public TextView rl_goto_publish;
    public PickPhotoDialogManager popupManager;
    public PermissionDialog permissionDialog;
    /**
     * Slot identifiers stored in flag; the shown code only compares them with ==, so the values
     * just need to differ.
     */
    public static int ZM = 1, CM = 2, NB = 4;
    /**
     * Slot targeted by the pending photo pick; onClick sets it before the picker opens and
     * onActivityResult reads it, so a result lands in the slot tapped last.
     */
    public int flag;
    /**
     * Local file paths of photos picked in this session, one per slot; null or empty means none,
     * and at least one must be set before submit. forkliftStatus holds the server's review code
     * and stays "0" until a load returns one.
     */
    public String zm_pic, cm_pic, nb_pic,forkliftStatus="0";
    public ImageFactory imageFactory;
    /**
     * Remote URLs from the last load; a non-empty one makes its slot open the viewer instead of
     * the picker.
     */
    public String serverPic1;
    public String serverPic2;
    public String serverPic3;

    /**
     * Opens the full-screen viewer for a remote picture, passing the URL as the "url" extra.
     */
    private void ShowImgDetailPopuView(String url) {
        Intent intent = new Intent(PublishCardActivity.this, PhotoViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_publish_card;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void initData() {
        // Also called from the error page's click handler, so a failed load can be retried.
        loading();
    }

    @Override
    public void initListener() {
        rl_goto_publish.setOnClickListener(this);
        error_page.setOnClickListener(this);
        rl_photo_1.setOnClickListener(this);
        rl_photo_2.setOnClickListener(this);
        rl_photo_3.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setPageTitle("上传叉车证");
        imageFactory = new ImageFactory();
        rl_photo_1 = (RelativeLayout) findViewById(R.id.rl_photo_1);
        rl_photo_2 = (RelativeLayout) findViewById(R.id.rl_photo_2);
        rl_photo_3 = (RelativeLayout) findViewById(R.id.rl_photo_3);
        sv_mp = (SimpleDraweeView) findViewById(R.id.sv_mp);
        sv_cm = (SimpleDraweeView) findViewById(R.id.sv_cm);
        sv_zm = (SimpleDraweeView) findViewById(R.id.sv_zm);
        sv_czt = (SimpleDraweeView) findViewById(R.id.sv_czt);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        tv_status = (TextView) findViewById(R.id.tv_status);
        allView = (LinearLayout) findViewById(R.id.parent);
        img_back = (ImageButton) findViewById(R.id.back);
        error_page = (LinearLayout) findViewById(R.id.error_page);
        page_content = (LinearLayout) findViewById(R.id.page_content);
        rl_goto_publish = (TextView) findViewById(R.id.rl_goto_publish);
        // The submit button starts visible and enabled; loading later disables it for pending or
        // verified certificates.
        rl_goto_publish.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Besides RESULT_OK, a result code of 200 is also accepted. Gallery results carry the
        // image Uri in the intent, while camera results are read from the photoUri field instead.
        if (resultCode == RESULT_OK || resultCode == 200) {
            if (requestCode == requestCodeStorage) {
                obtainImage(intent, flag);
            }else if (requestCode==requestCodePhoto){
                obtainImageII(photoUri,flag);
            }
        }
    }

    @Override
    public void onClick(View v, int vId) {
        switch (vId) {
            case R.id.rl_photo_1:
                // A slot that already has a server picture only previews it; the picker is reached
                // only when serverPic1 is null or empty.
                if (!TextUtils.isEmpty(serverPic1)) {
                    ShowImgDetailPopuView(serverPic1);
                    return;
                }
                // The slot is remembered before the dialog opens because its result arrives later,
                // in onActivityResult.
                flag = ZM;
                showPhotoDialog();
                break;
            case R.id.rl_photo_2:
                if (!TextUtils.isEmpty(serverPic2)) {
                    ShowImgDetailPopuView(serverPic2);
                    return;
                }
                flag = CM;
                showPhotoDialog();
                break;
            case R.id.rl_photo_3:
                if (!TextUtils.isEmpty(serverPic3)) {
                    ShowImgDetailPopuView(serverPic3);
                    return;
                }
                flag = NB;
                showPhotoDialog();
                break;
            case R.id.rl_goto_publish:
                if (!SpUtils.getInstance().getBoolean("isLogin", false)) {
                    ActivityUtil.start(PublishCardActivity.this,
                            LoginActivity2.class, false);
                    ToastUtils.showToast(this, "请先登录！");
                } else {
                    // Any one photo is enough; for example, with only cm_pic set this check passes
                    // and only pic2 is uploaded.
                    if (TextUtils.isEmpty(zm_pic) && TextUtils.isEmpty(cm_pic) && TextUtils.isEmpty(nb_pic)) {
                        ToastUtils.showToast(this,"必须上传1张照片");
                        return;
                    }
                    goto_publish();
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.error_page:
                initData();
                break;
        }
    }

    private void goto_publish() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("token", SpUtils.getInstance().getString("token", ""));
        final ProgressDialog progressDialog = new ProgressDialog(PublishCardActivity.this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在发布..");
        progressDialog.show();
        // Compression does file I/O, so it runs on the shared thread pool rather than the UI
        // thread; the dialog stays up until a callback or the catch block dismisses it.
        Global.getGlobalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PostFormBuilder builder = OkHttpUtils.post()
                            .url("https://www.api-host.example/index.php/Api/User/forklift")
                            .params(params);
                    // Each chosen photo is compressed into a fixed file name in the cache
                    // directory and attached under its own form field. Slots without a path are
                    // skipped, so the request carries one to three files, and each submit
                    // overwrites the previous submit's cache files.
                    if (!TextUtils.isEmpty(zm_pic)) {
                        String zm_path =imageFactory.compressAndGenImage(zm_pic, getCacheDir()+"/zm_pic1.jpg", 500, false);
                        builder.addFile("pic1", "zm_pic.jpg", new File(zm_path));
                    }
                    if (!TextUtils.isEmpty(cm_pic)) {
                        String zm_path = imageFactory.compressAndGenImage(cm_pic, getCacheDir()+"/cm_pic1.jpg", 500, false);
                        builder.addFile("pic2", "cm_pic.jpg", new File(zm_path));
                    }
                    if (!TextUtils.isEmpty(nb_pic)) {
                        String zm_path = imageFactory.compressAndGenImage(nb_pic, getCacheDir()+"/czt_pic1.jpg", 500, false);
                        builder.addFile("pic3", "czt_pic.jpg", new File(zm_path));
                    }
                    builder.build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            progressDialog.dismiss();
                            ToastUtils.showToast(PublishCardActivity.this, "发布失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            progressDialog.dismiss();
                            MyLog.e("debug", "发布特价车返回" + response);
                            try {
                                PublishCarBackBean bean = gson.fromJson(response, PublishCarBackBean.class);
                                // Status 1 means accepted, and reloading then shows the new review
                                // state; any other status shows the server's message. A response
                                // that gson cannot parse, or one that parses to null, falls to the
                                // catch and shows the generic failure toast.
                                if (bean.getStatus() == 1) {
                                    ToastUtils.showToast(PublishCardActivity.this, "提交成功");
                                    loading();
                                } else {
                                    ToastUtils.showToast(PublishCardActivity.this, bean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast(PublishCardActivity.this, "发布失败");
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // Compression failed before any request was sent; this code is on a pool
                    // thread, so the dialog and toast are handled through runOnUiThread.
                    runOnUiThread(() -> {
                        progressDialog.dismiss();
                        ToastUtils.showToast(PublishCardActivity.this, "图片处理失败");
                    });
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Closes the explanation dialog shown before the system prompt, whatever the user chose.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        // Proceeds only when every permission in the matching set is granted; a partial grant
        // falls through to the warning toast. Request code 20001 never shows the toast.
        if (requestCode == requestCodePhoto && isGrantAll(cameraAndstorage)) {
            startCammerByReady();
        } else if (requestCode == requestCodeStorage && isGrantAll(storage)) {
            startStorageByReady();
        } else if (requestCode != 20001) {
            ToastUtils.showToast(getApplicationContext(), "您禁止授予必要权限，请在权限设置里打开才能正常使用该功能！");
        }
    }

    public void requestPermission(String[] permiss, int requestCode) {
        // Before API 23 permissions are granted at install, so the request is skipped. The else
        // branch compares array references, so only the cameraAndstorage array itself starts the
        // camera and any other array opens storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isGrantAll(permiss)) {
            requestPermissions(permiss, requestCode);
        } else {
            if (permiss == cameraAndstorage) {
                startCammerByReady();
            } else {
                startStorageByReady();
            }
        }
    }

    private void showPhotoDialog() {
        // The dialog manager is created once and reused, while the listener is replaced on every
        // call.
        if (popupManager == null) {
            popupManager = new PickPhotoDialogManager(this, allView);
            popupManager.setTitle("选择图片");
        }
        popupManager.setListener(new PickPhotoDialogManager.PickPhotoDialogManagerListener() {
            @Override
            public void phone() {
                // The explanation is shown only when a permission is missing. requestPermission
                // runs in both cases and starts the camera directly if everything is already
                // granted.
                if (!AppUtils.checkPermission(PublishCardActivity.this, cameraAndstorage)) {
                    permissionDialog = PermissionDialog.newInstance("相机访问权限说明", "为确保您能使用摄像头拍照上传相片，示例应用需要获取相机访问权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    permissionDialog.showAllowingStateLoss(getSupportFragmentManager(), getLocalClassName());
                }
                requestPermission(cameraAndstorage, 1);
            }

            @Override
            public void storage() {
                if (!AppUtils.checkPermission(PublishCardActivity.this, storage)) {
                    permissionDialog = PermissionDialog.newInstance("获取储存权限说明", "为确保您能从相片中选择本地图片，示例应用需要获取储存权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    // Appending 1 to the class name gives this dialog a different fragment tag
                    // from the camera one.
                    permissionDialog.showAllowingStateLoss(getSupportFragmentManager(), getLocalClassName() + 1);
                }
                requestPermission(storage, 2);
            }
        });
        popupManager.show();
    }

    /**
     * Resolves a picked content Uri to a file path through the MediaStore DATA column and previews
     * the Uri in sv with center crop and a placeholder. An IOException from decoding the bitmap,
     * or a RuntimeException such as one from a null intent or cursor, makes it return "". The
     * caller turns that into a visible placeholder icon.
     */
    private String obtainImage(Intent data, int flag, SimpleDraweeView sv) {
        ContentResolver resolver = this.getContentResolver();
        try {
            Uri imageUri = data.getData();
            Bitmap bm = MediaStore.Images.Media.getBitmap(resolver, imageUri);//显得到bitmap图片
            Cursor cursor = this.managedQuery(imageUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // The moveToFirst result is not checked; on an empty cursor getString throws, and the
            // catch below turns that into "".
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            options.placeholder(R.drawable.permitimg);
            Glide.with(this).load(imageUri).apply(options).into(sv);
            if (!bm.isRecycled()) {
                bm.recycle();
            }
            return path;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Same steps for the camera Uri, but only IOException is caught, so runtime errors from the
     * query or cursor propagate to onActivityResult.
     */
    private String obtainImageII(Uri imageUri, int flag, SimpleDraweeView sv) {
        ContentResolver resolver = this.getContentResolver();
        try {
            Bitmap bm = MediaStore.Images.Media.getBitmap(resolver, imageUri);//显得到bitmap图片
            Cursor cursor = this.managedQuery(imageUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            options.placeholder(R.drawable.permitimg);
            Glide.with(this).load(imageUri).apply(options).into(sv);
            if (!bm.isRecycled()) {
                bm.recycle();
            }
            return path;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends a gallery result to the slot in flag: ZM fills zm_pic and sv_mp, CM fills cm_pic and
     * sv_cm, NB fills nb_pic and sv_zm. The slot's placeholder icon stays visible only when no
     * path was found, and any other flag value changes nothing.
     */
    private void obtainImage(Intent data, int flag) {
        if (flag == ZM) {
            zm_pic = obtainImage(data, flag, sv_mp);
            iv_1.setVisibility(TextUtils.isEmpty(zm_pic) ? View.VISIBLE : View.GONE);
        } else if (flag == CM) {
            cm_pic = obtainImage(data, flag, sv_cm);
            iv_2.setVisibility(TextUtils.isEmpty(cm_pic) ? View.VISIBLE : View.GONE);
        } else if (flag == NB) {
            nb_pic = obtainImage(data, flag, sv_zm);
            iv_3.setVisibility(TextUtils.isEmpty(nb_pic) ? View.VISIBLE : View.GONE);
        }
    }  private void obtainImageII(Uri photoUri, int flag) {
        // Camera counterpart of the method above, with the same slot mapping and placeholder rule.
        if (flag == ZM) {
            zm_pic = obtainImageII(photoUri, flag, sv_mp);
            iv_1.setVisibility(TextUtils.isEmpty(zm_pic) ? View.VISIBLE : View.GONE);
        } else if (flag == CM) {
            cm_pic = obtainImageII(photoUri, flag, sv_cm);
            iv_2.setVisibility(TextUtils.isEmpty(cm_pic) ? View.VISIBLE : View.GONE);
        } else if (flag == NB) {
            nb_pic = obtainImageII(photoUri, flag, sv_zm);
            iv_3.setVisibility(TextUtils.isEmpty(nb_pic) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fetches the certificate record for the stored token and rebuilds the screen from it. It runs
     * on start, after a successful submit and from the error page.
     */
    private void loading() {
        showProgressDialog("加载中...");
        final HashMap<String, String> params = new HashMap<>();
        params.put("token", SpUtils.getInstance().getString("token", ""));

        PostFormBuilder builder = OkHttpUtils.post()
                .url("https://www.api-host.example/index.php/Api/User/getforklift")
                .params(params);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure hides the form and shows the error page, which retries when
                // tapped.
                dismissProgressDialog();
                page_content.setVisibility(View.GONE);
                error_page.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                dismissProgressDialog();
                MyLog.e("debug", "特价车支付宝支付请求结果-" + response);
                try {
                    CarBackBean bean = gson.fromJson(response, CarBackBean.class);
                    // An outer status of 1 means the record was returned; any other value leaves
                    // the widgets as they were, except for the finally block.
                    if (bean.getStatus() == 1) {
                        // A null status throws at equals below; the generic catch swallows it and
                        // the finally block still shows the form.
                        forkliftStatus=bean.getForklift().getStatus();
                        //1未审核，2审核通过，3审核未通过
                        if (forkliftStatus.equals("1")) {
                            tv_status.setText("叉车证书审核中，请您耐心等后审核结果！");
                            rl_goto_publish.setEnabled(false);
                            rl_goto_publish.setTextColor(getResources().getColor(R.color.black));
                            tv_status.setVisibility(View.VISIBLE);
                        } else if (forkliftStatus.equals("2")) {
                            rl_goto_publish.setText("已认证！");
                            rl_goto_publish.setEnabled(false);
                            rl_goto_publish.setTextColor(getResources().getColor(R.color.black));
                        } else if (forkliftStatus.equals("3")) {
                            // Rejected: submit is re-enabled, the cause is shown, and the method
                            // returns before the serverPic fields are updated. Slots keep their
                            // earlier URLs; on a first load these are null, so tapping a slot
                            // opens the picker. The finally block still runs on this return.
                            rl_goto_publish.setEnabled(true);
                            tv_status.setVisibility(View.VISIBLE);
                            String cause = bean.getForklift().getCause();
                            String text = "您的叉车证审核未通过，原因是：" + cause + "请您重新拍照上传";
                            tv_status.setText(text);
                            return;
                        }
                        // Reached for every status except 3. A non-empty URL shows the server
                        // picture and makes the slot a viewer. An empty one shows the placeholder
                        // icon and sets the slot's enabled state from the status.
                        serverPic1 = bean.getForklift().getPic1();
                        serverPic2 = bean.getForklift().getPic2();
                        serverPic3 = bean.getForklift().getPic3();
                        if (serverPic1 != null && !serverPic1.isEmpty()) {
                            GlideUtil.setImage(getApplicationContext(), serverPic1, sv_mp);
                            iv_1.setVisibility(View.GONE);
                            sv_cm.setVisibility(View.VISIBLE);
                        } else {
                            sv_cm.setVisibility(View.GONE);
                            iv_1.setVisibility(View.VISIBLE);
                            if (forkliftStatus.equals("3")) {
                                rl_photo_1.setEnabled(true);
                            } else {
                                rl_photo_1.setEnabled(false);
                            }
                        }
                        if (serverPic2 != null && !serverPic2.isEmpty()) {
                            GlideUtil.setImage(getApplicationContext(), serverPic2, sv_cm);
                            iv_2.setVisibility(View.GONE);
                            sv_cm.setVisibility(View.VISIBLE);
                        } else {
                            iv_2.setVisibility(View.VISIBLE);
                            sv_cm.setVisibility(View.GONE);
                            if (forkliftStatus.equals("3")) {
                                rl_photo_2.setEnabled(true);
                            } else {
                                rl_photo_2.setEnabled(false);
                            }
                        }

                        if (serverPic3 != null && !serverPic3.isEmpty()) {
                            GlideUtil.setImage(getApplicationContext(), serverPic3, sv_zm);
                            iv_3.setVisibility(View.GONE);
                            sv_zm.setVisibility(View.VISIBLE);
                        } else {
                            iv_3.setVisibility(View.VISIBLE);
                            sv_zm.setVisibility(View.GONE);
                            if (forkliftStatus.equals("3")) {
                                rl_photo_3.setEnabled(true);
                            } else {
                                rl_photo_3.setEnabled(false);
                            }
                        }
                    }
                } catch (JsonSyntaxException jsonSyntaxException) {
                    jsonSyntaxException.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every response, including parse errors and the early return for
                    // status 3, so the error page is hidden whenever the server answered.
                    page_content.setVisibility(View.VISIBLE);
                    error_page.setVisibility(View.GONE);
                }
            }
        });
    }


}
