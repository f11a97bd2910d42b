/*
 * Lets the user rate a company, write a review and attach up to four photos, then posts them as a
 * multipart form. Tapping a photo slot records which slot is active in flag, opens a picker
 * dialog, runs the permission flow and starts the camera or gallery. onActivityResult then uses
 * flag to store the chosen file path in one of the four path fields and show the image in that
 * slot's view. goto_publish checks the rating and text, compresses each non-empty path on the
 * global thread pool, and uploads it all with the token and company id, closing with RESULT_OK one
 * second after a status 1 reply.
 */
package com.rendador.haoyunwang.activity.store;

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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.invoice.PermissionDialog;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.base.PickPhotoDialogManager;
import com.rendador.haoyunwang.bean.PublishCarBackBean;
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
 * 评价页
 */
public class AddEvaluateActivity extends BaseActivity {
    /**
     * Slot codes stored in flag; rl_photo_3 maps to NB (4) and rl_photo_4 to CZT (3), so the
     * numbers don't follow the on-screen order.
     */
    public static int ZM = 1,CM = 2,NB = 4,CZT = 3;
    public RelativeLayout rl_photo_1,rl_photo_2,rl_photo_3,rl_photo_4;
    public TextView iv_1,iv_2,iv_3,iv_4;
    public SimpleDraweeView sv_mp,sv_cm,sv_zm,sv_czt;
    public ImageButton backimg;
    /**
     * Slot chosen by the last photo tap; onActivityResult reads it to decide which slot receives
     * the picture, so a new tap before a result returns redirects that picture.
     */
    public int flag;


    /**
     * Created lazily on the first photo tap and reused afterwards.
     */
    public PickPhotoDialogManager popupManager;
    /**
     * Rationale dialog shown before a permission request, kept so onRequestPermissionsResult can
     * dismiss it.
     */
    public PermissionDialog permissionDialog;

    /**
     * Each path stays empty until a pick yields one; goto_publish uploads only non-empty paths,
     * and a failed lookup writes an empty string back so the slot's hint text reappears.
     */
    public String zm_pic = "";    //正面照片
    public String cm_pic = "";    //侧门照片
    public String nb_pic = "";    //内部照片
    public String czt_pic = "";    //车载通照片

    public EditText mEvaluate;
    public RatingBar mRatingbar;
    public ImageFactory imageFactory;
    public TextView mCompanyName;
    public String companyName;
    public String companyId;
    /**
     * Read in initView, but goto_publish reads the token from SpUtils again at submit time.
     */
    public String token;
    @Override
    public void initListener() {
        // initClick dereferences backimg, so initView must have run before this.
        initClick();
        findViewById(R.id.rl_goto_publish).setOnClickListener(this);
        rl_photo_1.setOnClickListener(this);
        rl_photo_2.setOnClickListener(this);
        rl_photo_3.setOnClickListener(this);
        rl_photo_4.setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_add_evaluate;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setPageTitle("我要评价");
        imageFactory = new ImageFactory();
        // getStringExtra returns null when the caller omits an extra; companyId is later sent as
        // the review target and passed to the list screen.
        companyName = getIntent().getStringExtra("companyName");
        companyId = getIntent().getStringExtra("companyId");
        token = SpUtils.getInstance().getString("token","");
        backimg = findViewById(R.id.tv_back);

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

        mCompanyName = findViewById(R.id.tv_company_name);
        mCompanyName.setText(companyName);

        mRatingbar = findViewById(R.id.my_ratingbar);
        mEvaluate = findViewById(R.id.et_company_evaluate);
        // Opens the user's own reviews, passing the same companyId under the key id.
        setRightTextBtn("我的评价",v->{
            Intent intent = new Intent(this, MyEvaluateListActivity.class);
            intent.putExtra("id",companyId);
            startActivity(intent);
        });
    }

    @Override
    public void refresh() {

    }

    private void goto_publish(){
        // Validates input and builds the parameters on the UI thread, then hands image compression
        // and the upload to the global thread pool; the progress dialog stays up until a callback
        // or the compression failure handler dismisses it.
        HashMap<String,String> params = new HashMap<>();

            float number = mRatingbar.getRating();
            // RatingBar returns a float, so any value under one star is rejected; e.g. 0.5 fails
            // and 1.0 passes.
            if (number < 1){
                ToastUtils.showToast(this,"请给商家评分");
                return;
            }
            String evaluate = mEvaluate.getText().toString();
            // Only zero-length text is rejected; text made only of spaces passes.
            if (evaluate.isEmpty()) {
                ToastUtils.showToast(this, "请输入评价内容");
                return;
            }

            params.put("token", SpUtils.getInstance().getString("token", ""));
            // The float is sent in its Java string form, e.g. a four-star rating goes out as
            // "4.0".
            params.put("number",String.valueOf(number));
            params.put("evaluate",evaluate);
            params.put("id",companyId);

            final ProgressDialog dialog = new ProgressDialog(this);
            // Touches outside don't close it; each callback path below calls dismiss.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("正在提交...");
            dialog.show();
            // 图片压缩在后台线程进行
            Global.getGlobalThreadPool().execute(() -> {
                try {
                    PostFormBuilder builder = OkHttpUtils.post()
                            .url("https://api.example//index.php/Api/Network/addevaluate")
                            .params(params);
                    // Each chosen image is recompressed into a fixed file name in the cache
                    // directory, so every submit overwrites the previous copies. Form fields are
                    // pic1 for zm_pic, pic2 for cm_pic, pic3 for czt_pic and pic4 for nb_pic, an
                    // order that differs from the on-screen slots.
                    if (!TextUtils.isEmpty(zm_pic)){
                        String urlString = imageFactory.compressAndGenImage(zm_pic, getCacheDir()+"/pic1.jpg", 500, false);
                        builder.addFile("pic1","pic1.jpg",new File(urlString));
                    }

                    if (!TextUtils.isEmpty(cm_pic)){
                        String urlString = imageFactory.compressAndGenImage(cm_pic, getCacheDir()+"/pic2.jpg", 500, false);
                        builder.addFile("pic2","pic2.jpg",new File(urlString));
                    }
                    if (!TextUtils.isEmpty(czt_pic)){
                        String urlString = imageFactory.compressAndGenImage(czt_pic, getCacheDir()+"/pic3.jpg", 500, false);
                        builder.addFile("pic3","pic3.jpg",new File(urlString));
                    }
                    if (!TextUtils.isEmpty(nb_pic)){
                        String urlString = imageFactory.compressAndGenImage(nb_pic, getCacheDir()+"/pic4.jpg", 500, false);
                        builder.addFile("pic4","pic4.jpg",new File(urlString));
                    }
                    // The request is started from the pool thread; its outcome arrives through the
                    // StringCallback below.
                    builder.build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    dialog.dismiss();
                                    ToastUtils.showToast(AddEvaluateActivity.this,"提交失败");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    dialog.dismiss();
                                    MyLog.e("bobo", "发布评价返回" + response);
                                    try {
                                        PublishCarBackBean publishCarBackBean = gson.fromJson(response, PublishCarBackBean.class);
                                        // Only status 1 counts as success; any other status shows
                                        // the server's msg text.
                                        if (publishCarBackBean.getStatus() == 1) {
                                            ToastUtils.showToast(getApplicationContext(), "提交成功！");
                                            // Returns RESULT_OK to the caller and closes 1000 ms
                                            // after the toast; iv_1 only serves as the view whose
                                            // handler runs the delay.
                                            iv_1.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }
                                            },1000);
                                        }else{
                                            ToastUtils.showToast(AddEvaluateActivity.this,publishCarBackBean.getMsg());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtils.showToast(AddEvaluateActivity.this, "提交失败");
                                    }
                                }
                            });
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        dialog.dismiss();
                        ToastUtils.showToast(AddEvaluateActivity.this, "图片处理失败");
                    });
                }
            });
    }

    private void initClick() {
        // Closes the page without setting a result.
        backimg.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts RESULT_OK or a custom 200 code; any other result, such as a cancelled picker,
        // leaves the slot unchanged.
        if (resultCode == RESULT_OK || resultCode==200) {
            switch (requestCode) {
                case requestCodePhoto:
                    // Camera results are read from photoUri, while gallery results come from the
                    // returned intent's URI.
                    obtainImageII(photoUri,flag);
                    break ;
                case requestCodeStorage:
                    obtainImage(data,flag);
                break ;
            }
        }
    }

    /**
     * Routes a gallery result to the slot named by flag, storing its path and hiding that slot's
     * hint text when a path was found; e.g. flag NB fills sv_zm and toggles iv_3.
     */
    private void obtainImage(Intent data,int flag) {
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
     * Same routing as obtainImage, but for the camera's URI.
     */
    private void obtainImageII(Uri uri,int flag){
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

    @Override
    public void onClick(View view,int id) {
        switch (id) {
            case R.id.tv_back://返回
                finish();
            break ;
            case R.id.rl_photo_1:  //车辆正面照片
                flag = ZM;
                showPhotoDialog();
            break ;
            case R.id.rl_photo_2:  //车侧门照片
                flag = CM;
                showPhotoDialog();
            break ;
            case R.id.rl_photo_3:  //车辆内部照片
                flag = NB;
                showPhotoDialog();
            break ;
            case R.id.rl_photo_4:   //车辆车载通照片
                flag = CZT;
                showPhotoDialog();
                break;
            case R.id.rl_goto_publish://点击提交进入判断
                goto_publish();
            break ;
        }
    }

    /**
     * The manager is built once, while the listener is replaced on each call; both choices go
     * through requestPermission, which starts the camera or gallery directly when access is
     * already granted.
     */
    private void showPhotoDialog(){
        if (popupManager == null){
            popupManager = new PickPhotoDialogManager(this, iv_1);
            popupManager.setTitle("选择图片");
        }
        popupManager.setListener(new PickPhotoDialogManager.PickPhotoDialogManagerListener() {
            @Override
            public void phone() {
                // The rationale dialog appears only when permission is missing, but
                // requestPermission runs either way and triggers the system prompt if needed.
                if (!AppUtils.checkPermission(AddEvaluateActivity.this, cameraAndstorage)){
                    permissionDialog = PermissionDialog.newInstance("相机访问权限说明","为确保您能使用摄像头拍照上传相片，好运旺需要获取相机访问权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    permissionDialog.showAllowingStateLoss(getSupportFragmentManager(), getLocalClassName());
                }
                requestPermission(cameraAndstorage, 1);
            }

            @Override
            public void storage() {
                if (!AppUtils.checkPermission(AddEvaluateActivity.this, storage)){
                    permissionDialog = PermissionDialog.newInstance("获取储存权限说明","为确保您能从相片中选择本地图片，好运旺需要获取储存权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    permissionDialog.showAllowingStateLoss(getSupportFragmentManager(), getLocalClassName());
                }
                requestPermission(storage, 2);
            }
        });
        popupManager.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Closes any rationale dialog whatever the outcome.
        if (permissionDialog != null){
            permissionDialog.dismiss();
        }
        // Proceeds only when every requested permission was granted; otherwise a warning toast
        // shows unless the request code is 20001.
        if (requestCode == requestCodePhoto && isGrantAll(cameraAndstorage)){
            startCammerByReady();
        }else if (requestCode == requestCodeStorage && isGrantAll(storage)){
            startStorageByReady();
        }else if (requestCode != 20001){
            ToastUtils.showToast(getApplicationContext(), "您禁止授予必要权限，请在权限设置里打开才能正常使用该功能！");
        }
    }

    public void requestPermission(String[] permissions , int quest){
        // Below Android 6.0 there are no runtime permissions, so the action starts at once. The
        // check compares array identity, so only the cameraAndstorage array itself starts the
        // camera and any other array opens storage.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || isGrantAll(permissions)){
            if (permissions == cameraAndstorage){
                startCammerByReady();
            }else{
                startStorageByReady();
            }
        }else{
            // quest becomes the request code that onRequestPermissionsResult compares with
            // requestCodePhoto and requestCodeStorage.
            requestPermissions(permissions, quest);
        }
    }


    /**
     * Resolves the picked URI to a file path through the MediaStore DATA column, then shows the
     * image with Glide using center crop and a placeholder. Any IOException or RuntimeException,
     * such as a null cursor, is caught, and the method returns whatever path was read before the
     * failure, which is empty if the query didn't finish.
     */
    private String obtainImage(Intent data, int requestCode, SimpleDraweeView imageView){
        String imageAbsolutePath = "";
        ContentResolver resolver = this.getContentResolver();
        // 将Uri图片转换为Bitmap
        Bitmap mBitmap ;
        try {
            Uri originalUri = data.getData();
            // An unreadable URI throws IOException here, which skips the lookup and leaves the
            // slot without a path.
            mBitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
            String[] proj = {MediaStore.Images.Media.DATA};
            // 获取游标
            Cursor cursor = managedQuery(originalUri, proj, null, null,null);
            // 获得用户选择的图片的索引值
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // 将光标移至开头 ，这个很重要，不小心很容易引起越界
            cursor.moveToFirst();
            // 最后根据索引值获取图片路径
            imageAbsolutePath = cursor.getString(column_index);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.centerCrop();
            requestOptions.placeholder(R.drawable.permitimg);
            Glide.with(this).load(originalUri).apply(requestOptions).into(imageView);
            // The decoded bitmap is never displayed, because Glide loads from the URI itself, so
            // it is recycled right away.
            if (!mBitmap.isRecycled()){
                mBitmap.recycle();
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return imageAbsolutePath;
    }

    /**
     * Same lookup as obtainImage for the camera URI, but only IOException is caught here, so a
     * RuntimeException such as a null cursor propagates to onActivityResult.
     */
    private String obtainImageII(Uri data, int requestCode, SimpleDraweeView imageView){
        String imageAbsolutePath = "";
        ContentResolver resolver = this.getContentResolver();
        // 将Uri图片转换为Bitmap
        Bitmap mBitmap ;
        try {
            Uri originalUri = data;
            mBitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
            String[] proj = {MediaStore.Images.Media.DATA};
            // 获取游标
            Cursor cursor = managedQuery(originalUri, proj, null, null,null);
            // 获得用户选择的图片的索引值
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // 将光标移至开头 ，这个很重要，不小心很容易引起越界
            cursor.moveToFirst();
            // 最后根据索引值获取图片路径
            imageAbsolutePath = cursor.getString(column_index);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.centerCrop();
            requestOptions.placeholder(R.drawable.permitimg);
            Glide.with(this).load(data).apply(requestOptions).into(imageView);
            if (!mBitmap.isRecycled()){
                mBitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageAbsolutePath;
    }

}
