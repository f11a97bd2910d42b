/*
 * Serves as the abstract base for the app's screens. onCreate inflates the layout from
 * getLayoutRes, sends button clicks to onClick(View, int), caches the title, right image and right
 * button views and registers with EventBus, then calls initView, initListener, initData and
 * checkUpdate in that order. Shared helpers cover progress dialogs, location upload, and a dimming
 * photo-source popup that asks for camera or storage permission before opening the camera or
 * gallery. Another helper shares a web page through the WeChat SDK with a square JPEG thumbnail. A
 * main-thread handler shows a notification permission explanation on message 1, and permission
 * results and onStop remove that message.
 */
package com.rendador.haoyunwang.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.rendador.haoyunwang.MyApplication;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.invoice.PermissionDialog;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.bean.RealBean;
import com.rendador.haoyunwang.interfaces.IUIOperation;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.AppUtils;
import com.rendador.haoyunwang.utils.ClickUtils;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.PackageUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses supply the layout and the init hooks through IUIOperation; onClick(View) forwards
 * each click to onClick(View, int) with the view id.
 */
public abstract class BaseActivity extends AppCompatActivity implements
        IUIOperation {
    //用于申请相机及内存卡权限的请求Code
    public final int requestCodePhoto = 1;
    //用于申请内存卡 权限的请求Code
    public final int requestCodeStorage = 2;
    //头部文本
    public TextView titleView;
    //右侧分享的照片
    public ImageView rightImageView;
    //右侧的发送按钮
    public Button rightButton;

    /**
     * Holds only the latest dialog from showProgressDialog; dismissProgressDialog closes that one
     * and clears the field.
     */
    public ProgressDialog mPDialog;
    /**
     * Created on the first shareUrl call and then reused by share to send requests.
     */
    public IWXAPI api;

    public final String[] storage = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public final String[] camera = new String[]{Manifest.permission.CAMERA};
    /**
     * requestPermission compares by reference against this array to choose the camera branch, so
     * callers must pass this field itself, not an equal copy.
     */
    public final String[] cameraAndstorage = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public final String[] NOTIFICATIONS = new String[]{Manifest.permission.POST_NOTIFICATIONS};
    public String mCity = "";
    public Gson gson = new Gson();
    public String identifier;
    public double latitude;
    public double longitude;
    public Uri photoUri;
    public PopupWindow popupWindow;
    /**
     * Stays empty until checkLogin receives a login event.
     */
    public String isLongin = "";
    public String token;

    /**
     * g() checks this before changing the status bar; a subclass can return false to keep the
     * default bar.
     */
    public boolean isSupport() {
        return true;
    }
    /**
     * 弹出提示框Handler
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 1 opens the notification explanation; onStop and onRequestPermissionsResult
            // remove pending 1 messages, so it does not appear after the page stops or once the
            // user has answered.
            if (msg.what == 1) {
                showTips();
            }
        }
    };
    public PermissionDialog privacyDialog;
    public Random random = new Random();

    /**
     * 展示提示Dialog
     */
    private void showTips() {
        privacyDialog = PermissionDialog.newInstance("通知权限说明", "为及时通知您订单进展情况，示例应用需要获取通知权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
        // The tag appends a random number below 1000 to the class name, so repeated showings
        // usually get distinct fragment tags.
        privacyDialog.showAllowingStateLoss(getSupportFragmentManager(), getLocalClassName() + random.nextInt(1000) + "notice");

    }



    /**
     *  获取定位信息（转百度坐标--上报）
     * @param userX 纬度
     * @param userY 经度
     */
    public void Dingwei(String userX, String userY) {
        // Either value empty ends the call before parsing; a non-numeric string would still throw
        // NumberFormatException from parseDouble.
        if (TextUtils.isEmpty(userX) || TextUtils.isEmpty(userY)) {
            MyLog.e("bobo", "更新定位成功--定位信息为空");
            return;
        }
        //GCJ-02 转百度坐标
        LatLng s3 = MyUtils.GCJ2BD(new LatLng(Double.parseDouble(userX), Double.parseDouble(userY)));
        // The converted pair is saved as lat and lng strings even without a token; only the server
        // upload needs a login token.
        token = SpUtils.getInstance().getString("token","");
        SpUtils.getInstance().save("lat", s3.getLatitude() + "");
        SpUtils.getInstance().save("lng", s3.getLongitude() + "");
        if(!TextUtils.isEmpty(token)){
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("type", "1");
            params.put("lat", s3.getLatitude() + "");
            params.put("lng", s3.getLongitude() + "");
            // A null registrationID becomes the text "null" through string concatenation.
            params.put("identifier", MyApplication.registrationID + "");
            // The brand tag is the first AppUtils check that matches, tested in this order, with
            // "other" as the fallback.
            params.put("model",
                    AppUtils.isHuawei() ? "huawei" : AppUtils.isXiaomi() ? "xiaomi" :
                            AppUtils.isOPPO() ? "oppo" : AppUtils.isVIVO() ? "vivo" :
                                    AppUtils.isMeizu() ? "meizu" : AppUtils.isSamsung() ? "samsung" :
                                            AppUtils.isLeTV() ? "letv" : AppUtils.isSmartisan() ? "smartisan" : "other");
            MyLog.d("bobo", "更新定位成功--latitude = " + userX);
            MyLog.d("bobo", "更新定位成功--longitude = " + userY);
            // The post runs asynchronously, and failures reach onError, which does nothing with
            // them.
            OkHttpUtils
                    .post()
                    .url("https://www.app-server.example/index.php/Api/Login/setUserAdd")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // When isBack is false the response is parsed as RealBean and the car
                            // owner's real flag, if present, is stored under is_real; when true
                            // only a log line is written.
                            if(!isBack){
                                MyLog.e("bobo", "更新定位成功--关闭GPS服务");
                                RealBean resultData = JSON.parseObject(response, RealBean.class);
                                if(resultData != null){
                                    if(resultData.getCar_owner()!= null && resultData.getCar_owner().getReal() != null){
                                        SpUtils.getInstance().save("is_real", resultData.getCar_owner().getReal());
                                    }
                                }
                            }else{
                                MyLog.e("bobo", "更新定位成功");
                            }
                        }
                    });
        }

    }

    /**
     * 定位上报回调中用于区分处理逻辑的标记
     */
    public boolean isBack = false;

    /**
     * 从相册获取图片
     */
    public void startStorageByReady() {
        // The result comes back to onActivityResult with requestCodeStorage (2); below API 19 a
        // GET_CONTENT image chooser is used, otherwise a pick from external media images.
        Intent intent1 = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // 如果是4.4以下版本
            intent1 = new Intent(Intent.ACTION_GET_CONTENT);
            intent1.setType("image/*");
        } else {
            intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // 调用系统图库
        startActivityForResult(intent1, requestCodeStorage);
    }

    /**
     * 将Bitmap裁成正方形并转换为JPEG的byte数组
     *
     * @param bitmap
     * @param needRecycle 是否回收图片
     * @return
     */
    private byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {
        // The square side is the shorter edge: for a 300x200 bitmap the height is not greater, so
        // both sides become 200 and the top-left 200x200 region is copied.
        int width = 0;
        int height = 0;
        if (bitmap.getHeight() > bitmap.getWidth()) {
            width = bitmap.getWidth();
            height = bitmap.getWidth();
        } else {
            width = bitmap.getHeight();
            height = bitmap.getHeight();
        }
        // RGB_565 stores no alpha channel, so the thumbnail carries no transparency.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(b);
        while (true) {
            canvas.drawBitmap(bitmap, new Rect(0, 0, width, height),
                    new Rect(0, 0, width, height), null);
            // With needRecycle the source is recycled after drawing, so the caller must not use it
            // afterwards.
            if (needRecycle) {
                bitmap.recycle();
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Compressed at JPEG quality 100; the square bitmap is recycled once its bytes are
            // written.
            b.compress(Bitmap.CompressFormat.JPEG, 100, output);
            b.recycle();
            byte[] result = output.toByteArray();
            try {
                output.close();
                return result;
            } catch (Exception e) {
                width = bitmap.getHeight();
                height = bitmap.getHeight();
            }
        }
    }

    /**
     * 检查请求的权限是否全部通过 (内存卡读写、相机调用)
     *
     * @param permissions 请求的权限
     */
    public boolean isGrantAll(String[] permissions) {
        // Below API 23 the check is skipped and every permission counts as granted; an empty array
        // also returns true.
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                //并不是所有权限都已经通过
                return false;
            }
        }
        return true;
    }

    /**
     * 请求权限 (内存卡读写、相机调用)
     *
     * @param permissions 权限
     * @param code        请求的requestCode
     */

    private void requestPermission(String[] permissions, int code) {
        // If the permissions are held or the API is below 23, it launches at once: the camera set
        // opens a capture intent with code 4328, any other set opens the gallery with 4329.
        // Otherwise it only requests the permissions with the given code.
        Intent intent = null;
        //判断是否具有权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||  isGrantAll(permissions)) {
            if (permissions == cameraAndstorage) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, 4328);
            }else{
                if(Build.VERSION.SDK_INT < 19){
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                }else{
                    intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(intent, 4329);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //请求权限
                requestPermissions(permissions, code);
            }
        }
    }

    /**
     * 弹窗消失时恢复背景透明度
     */
    public class popupDismissListener implements PopupWindow.OnDismissListener {
        /**
         * Restores full window alpha after the 0.5 dimming set by initPopupWindow.
         */
        @Override
        public void onDismiss() {
            backgroundAlpha(BaseActivity.this, 1f);
        }
    }


    /**
     * 设置窗口背景透明度
     */
    public void backgroundAlpha(Activity activity, float alpha) {
        // Alpha applies to the whole window of the given activity, from 0.0 to 1.0.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha; // 0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The dialog is always built but shown only while the activity is not finishing, and an
     * outside touch does not cancel it.
     */
    public void showProgressDialog(String title) {
        mPDialog = new ProgressDialog(this);
        mPDialog.setMessage(title);
        mPDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            mPDialog.show();
        }
    }


    /**
     * A second call does nothing, because the field is cleared after dismiss.
     */
    public void dismissProgressDialog() {
        if (mPDialog != null) {
            mPDialog.dismiss();
            mPDialog = null;
        }
    }

    public void hideRightImage() {
        if (rightImageView != null) {
            rightImageView.setVisibility(View.GONE);
        }
    }

    public void showRightImage() {
        if (rightImageView != null) {
            rightImageView.setVisibility(View.VISIBLE);
        }
    }

    public void hideRightButton() {
        if (rightButton != null) {
            rightButton.setVisibility(View.GONE);
        }
    }

    public void showRightButton() {
        if (rightButton != null) {
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        onClick(v, v.getId());
    }


    /**
     * Unchecked cast to whatever type the caller assigns; a wrong type fails with
     * ClassCastException at that assignment.
     */
    public <T> T findView(int resId) {
        return (T) findViewById(resId);
    }

    public void hideHeaderView() {
        View headerView = findViewById(R.id.ll_header);
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }

    /**
     * Expects the layout to contain R.id.iv_share, because the view is used without a null check.
     */
    public void showShare(View.OnClickListener listener) {
        ImageView share = findViewById(R.id.iv_share);
        share.setVisibility(View.VISIBLE);
        share.setImageResource(R.drawable.shareimg);
        share.setOnClickListener(listener);
    }

    public void showToast(String msg) {
        Global.showToast(msg);
    }

    /**
     * 沉浸式状态栏设置：状态栏与页面同为白底，图标为深色
     */
    public void g() {
        // The light status bar flag needs API 23 (M), so older devices keep the default bar.
        if (isSupport() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void setPageTitle(String title) {

        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setRightTextBtn(String text, View.OnClickListener mClickListener) {
        if (rightButton != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(text);
            rightButton.setOnClickListener(mClickListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A zero layout id skips setContentView, leaving the subclass to set its own content.
        if (getLayoutRes() != 0) {
            setContentView(getLayoutRes());
        }

        Log.i(" onCreate  ", getClass().getSimpleName());

        // Runs after setContentView, so the content tree exists when buttons are found and bound
        // to this activity.
        ClickUtils.findButtonAndSetOnClickListener(findViewById(android.R.id.content), this);

        // These lookups return null when the layout lacks the ids, which is why the show and hide
        // helpers check for null.
        titleView = findView(R.id.tv_webactivity_title);
        rightImageView = (ImageView) findView(R.id.iv_webactivity_back_collet);
        rightButton = (Button) findView(R.id.btn_text);
        // Registered before the init hooks, so subscribers such as checkLogin are active during
        // initView, initListener and initData; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
        checkUpdate();
        // The stored privacyVersion defaults to "0", and Global.isBackground runs only when it
        // equals the current version name.
        String privacyVersion = PackageUtils.getVersionName(BaseActivity.this);

        SharedPreferences sp = getSharedPreferences("com.rendador.haoyunwang", Context.MODE_PRIVATE);
        //如果版本统一，则不弹出
        if (sp.getString("privacyVersion", "0").equals(privacyVersion)) {
            Global.isBackground(BaseActivity.this);
        }

    }

    /**
     * 供子类覆盖以检查更新
     */
    public void checkUpdate() {

    }

    @Override
    public Resources getResources() {
        // Any non-default font scale is replaced by a default Configuration on each resource
        // access, so text size ignores the system font setting.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1)//非默认值
        {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Reads the JPush registration id into identifier; Dingwei uses MyApplication.registrationID
     * instead.
     */
    public void getIdentifier() {
        identifier = JPushInterface.getRegistrationID(getApplicationContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Calling getResources applies the default configuration again after a font scale change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the user answers, any pending message 1 is dropped and the explanation dialog is
        // closed, whatever the result.
        handler.removeMessages(1);
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Keeps a queued notification explanation from appearing while the page is not visible.
        handler.removeMessages(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Passes id1 to WebViewActivity as the url extra, together with a fixed shop title.
     */
    public void openMini(String id1) {
        Intent intent = new Intent(BaseActivity.this, WebViewActivity.class);
        intent.putExtra("url", id1);
        intent.putExtra("title", "示例商城");
        startActivity(intent);
    }

    @Subscribe
    public void checkLogin(String islogin) {
        MyLog.e("bobo", "是否登录通知---" + islogin);
        // EventBus delivers posted String events here; only "login_success" changes isLongin, and
        // other values leave it as it was.
        if ("login_success".equals(islogin)) {
            isLongin = islogin;
        }
    }

    /**
     * Shows the photo-source popup centred over view and dims the window to 0.5 until dismiss. A
     * touch handled by the content view dismisses it and clears popupWindow.
     */
    public void initPopupWindow(View view) {
        final View contentView = getLayoutInflater().inflate(R.layout.pop_setcartimg, null);
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        //popupWindow背景半透明
        backgroundAlpha(this, 0.5f);
        popupWindow.setOnDismissListener(new popupDismissListener());
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });


        TextView takephoto = (TextView) contentView.findViewById(R.id.tv_pop_takephoto);
        TextView locolfile = (TextView) contentView.findViewById(R.id.tv_pop_locolfile);
        TextView cancle = (TextView) contentView.findViewById(R.id.tv_pop_cancle);
        takephoto.setOnClickListener(v -> {
            // When any camera or storage permission is missing, the explanation dialog shows
            // first; requestPermission then asks for them, or starts the capture if they are
            // already granted.
            if (!AppUtils.checkPermission(this, cameraAndstorage)) {
                privacyDialog = PermissionDialog.newInstance("相机访问权限说明", "为确保您能使用摄像头拍照上传相片，示例应用需要获取相机访问权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                privacyDialog.showAllowingStateLoss(getSupportFragmentManager(), getLocalClassName());

            }
            requestPermission(cameraAndstorage, requestCodePhoto);
            popupWindow.dismiss();
        });

        locolfile.setOnClickListener(v -> {
            if (!AppUtils.checkPermission(this, storage)) {
                privacyDialog = PermissionDialog.newInstance("获取储存权限说明", "为确保您能从相片中选择本地图片，示例应用需要获取储存权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                // The tag gets a 1 suffix so it differs from the camera dialog's tag.
                privacyDialog.showAllowingStateLoss(getSupportFragmentManager(), getLocalClassName()+1);

            }
            requestPermission(storage, requestCodeStorage);
            popupWindow.dismiss();
        });
        cancle.setOnClickListener(v -> {
            Toast.makeText(getApplicationContext(), "取消", Toast.LENGTH_SHORT).show();
            popupWindow.dismiss();
        });
    }

    /**
     * Inserts an empty MediaStore image row first and passes its Uri as EXTRA_OUTPUT. The camera
     * writes the photo there, so photoUri points to it when requestCodePhoto returns.
     */
    public void startCammerByReady() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, requestCodePhoto);
        } else {
            Toast.makeText(getApplicationContext(), "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }


    public void setRightButtonText(String str) {
        if (rightButton != null) {
            rightButton.setText(str);
        }
    }


    /**
     * Needs the layout to have the right image view, because the returned view is used without a
     * null check.
     */
    public void showCustomerService() {
        showRightImage();
        ImageView img = getRightImageView();
        img.setImageResource(R.drawable.ic_servce);
        img.setOnClickListener(view -> {
            ActivityUtil.startkefu(BaseActivity.this);
        });
    }

    public ImageView getRightImageView() {
        return rightImageView != null ? rightImageView : null;
    }

    public Button getRightButton() {
        return rightButton != null ? rightButton : null;
    }

    /**
     * Scales the thumbnail to 150x150 and recycles the original when a new bitmap was made, so the
     * caller's bitmap cannot be used afterwards; flag becomes the request scene.
     */
    public boolean shareUrl(String url, String title, Bitmap thumbBmp, String textContent, int flag) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        Bitmap bitmap1 = Bitmap.createScaledBitmap(thumbBmp, 150, 150, true);
        if (bitmap1 != thumbBmp) {
            thumbBmp.recycle();
        }
        return share(webpage, title, bitmap1, textContent, flag);
    }

    /**
     * Title and description are set only when non-null, and the thumbnail becomes a square JPEG
     * through bmpToByteArray, which recycles it. The transaction id is the current time in
     * milliseconds, and the return value is the result of sendReq.
     */
    private boolean share(WXMediaMessage.IMediaObject mediaObject, String title, Bitmap thumbBmp, String textContent, int flag) {
        WXMediaMessage msg = new WXMediaMessage(mediaObject);
        if (title != null) {
            msg.title = title;
        }
        if (textContent != null) {
            msg.description = textContent;
        }
        if (thumbBmp != null) {
            msg.thumbData = bmpToByteArray(thumbBmp, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag;
        return this.api.sendReq(req);
    }


}
