/*
 * Shows a splash screen that asks for privacy consent when needed, then loads a start picture from
 * the server and counts down five seconds before moving on. Consent is requested when the stored
 * privacyVersion differs from the app's version name, or when the privacynew flag is set.
 * Accepting records the consent, initializes the application and calls showNew. The picture
 * callback always ends in startMain, which starts the DownTime timer. The timer's onFinish, or the
 * skip label, picks the next screen from the launch intent's data or from the stored login state.
 */
package com.rendador.haoyunwang;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rendador.haoyunwang.activity.BargainPriceDetailNewActivity;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.ChooseStatusActivity;
import com.rendador.haoyunwang.bean.WelcomeBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.PackageUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.view.PrivacyDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Call;

public class WelcomeActivity extends BaseActivity {
    public ImageView img;
    public TextView tv_downTime;
    /**
     * Stays null until startMain runs; onDestroy checks for null before cancelling it.
     */
    public DownTime downTime;
    /**
     * The app's internal files directory; downloadFile saves pictures into it.
     */
    public String path;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
        initStatus();
        img = findViewById(R.id.img);
        tv_downTime = findViewById(R.id.downTime);
        path = getFilesDir().getAbsolutePath();
        WindowManager wm = getWindowManager();
        // Read only for the log line below.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        MyLog.e("bobo", "width = " + width + "  |height = " + height);

        final String versionName = PackageUtils.getVersionName(this);
        final SharedPreferences sharedPreferences = getSharedPreferences("com.rendador.haoyunwang", MODE_PRIVATE);
        // With the default "0", a first install always sees the dialog, and so does each update
        // that changes the version name.
        if (!sharedPreferences.getString("privacyVersion", "0").equals(versionName)) {
            final PrivacyDialog privacyDialog = PrivacyDialog.newInstance();
            // isNot true means the user declined, and the activity closes without initializing
            // anything. Accepting stores the version so the check above passes on the next launch,
            // then runs app initialization before the splash continues.
            privacyDialog.setOnClickListener(isNot -> {
                if (isNot) {
                    WelcomeActivity.this.finish();
                } else {
                    sharedPreferences.edit().putString("privacyVersion", versionName).apply();
                    MyApplication.getInstance().initAll();
                    showNew();
                }
            });
            privacyDialog.showAllowingStateLoss(getSupportFragmentManager(), "privacyDialog");
        } else if (SpUtils.getInstance().getBoolean("privacynew", false)) {
            final PrivacyDialog privacyDialog = PrivacyDialog.newInstance();
            privacyDialog.setOnClickListener(isNot -> {
                if (isNot) {
                    WelcomeActivity.this.finish();
                } else {
                    SpUtils.getInstance().save("privacynew", false);
                    MyApplication.getInstance().initAll();
                    showNew();
                }
            });
            privacyDialog.showAllowingStateLoss(getSupportFragmentManager(), "privacyDialog");
        } else {
            // Consent for this version is already stored, so the splash flow starts directly.
            showNew();
        }

    }

    private void showNew() {
        // Waits 1.5 s before requesting the picture with 3-second timeouts. The skip listener is
        // attached at the same moment, so the skip label does nothing during that delay.
        new Handler().postDelayed(() -> {
            OkHttpUtils.post().url("https://www.appserver.example/Api/index/getAppStartPic").build()
                    .connTimeOut(3000)
                    .readTimeOut(3000)
                    .writeTimeOut(3000)
                    .execute(new StartPictureCallback(this));
            tv_downTime.setOnClickListener(new SkipClickListener(this));
        }, 1500);
    }

    /**
     * Handles the start picture response; every branch ends in startMain so the countdown always
     * starts.
     */
    private static class StartPictureCallback extends StringCallback {
        /**
         * The callback holds the activity for its whole lifetime and uses its gson, its img and
         * its helper methods.
         */
        public final WelcomeActivity welcomeActivity;

        public StartPictureCallback(WelcomeActivity welcomeActivity) {
            this.welcomeActivity = welcomeActivity;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network failure, shows the last cached picture URL if there is one, then starts
            // the countdown.
            welcomeActivity.defaultImage();
            welcomeActivity.startMain();
        }

        @Override
        public void onResponse(String response, int id) {
            MyLog.e("bobo", "welcomeactivity--response" + response);
            try {
                WelcomeBean welcomeBean = welcomeActivity.gson.fromJson(response, WelcomeBean.class);
                // Status 1 with a non-empty URL means there is a new picture to show. Any other
                // status uses the cached image. A response that parses to null throws here and
                // lands in the catch block.
                if (welcomeBean.getStatus() == 1 && !TextUtils.isEmpty(welcomeBean.getUrl())) {
                    // Glide refuses a destroyed activity, so the load is skipped once the activity
                    // is finishing or destroyed. The URL is still cached for the next launch.
                    if (!WelcomeActivity.isDestroy(welcomeActivity)) {
                        Glide.with(welcomeActivity).load(welcomeBean.getUrl()).into(welcomeActivity.img);
                    }
                    SpUtils.getInstance().save("welcomePic", welcomeBean.getUrl());
                    welcomeActivity.startMain();
                } else {
                    welcomeActivity.defaultImage();
                    welcomeActivity.startMain();
                }
            } catch (Exception e) {
                Log.e(welcomeActivity.getLocalClassName(), e.toString());
                welcomeActivity.defaultImage();
                welcomeActivity.startMain();
            }
        }
    }

    private static class SkipClickListener implements View.OnClickListener {
        public final WelcomeActivity welcomeActivity;

        public SkipClickListener(WelcomeActivity welcomeActivity) {
            this.welcomeActivity = welcomeActivity;
        }

        @Override
        public void onClick(View v) {
            // Calls onFinish directly to navigate now, then cancels the timer so onFinish does not
            // fire a second time.
            welcomeActivity.downTime.onFinish();
            welcomeActivity.downTime.cancel();
        }
    }

    private void checkLogin() {
        // Sessions with level_id 1 or 4 expire after 30 days. The first check after login stamps
        // loginTime, and a check more than 30 days later clears isLogin. Other levels are never
        // expired here.
        long loginTime = SpUtils.getInstance().getLong("loginTime", 0);
        boolean isLogin = SpUtils.getInstance().getBoolean("isLogin", false);
        if (isLogin) {
            String levelId = SpUtils.getInstance().getString("level_id", "");
            if ("1".equals(levelId) || "4".equals(levelId)) {
                long datetime = System.currentTimeMillis() - loginTime;
                if (loginTime == 0) {
                    SpUtils.getInstance().save("loginTime", System.currentTimeMillis());
                } else if (datetime > 30L * 24 * 60 * 60 * 1000) {
                    SpUtils.getInstance().save("isLogin", false);
                }
            }
        }
    }

    /**
     * 从网上得到图片
     */
    private void downloadFile(String url, final String picPath) {
        // Saves the picture as picPath inside the files directory. The identity encoding header
        // requests an uncompressed transfer. Either branch below starts the countdown and then
        // caches picPath as welcomePic.
        OkHttpUtils.get().url(url)
                .addHeader("Accept-Encoding", "identity")
                .build()
                .execute(new FileCallBack(path, picPath) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        defaultImage();
                        startMain();
                    }

                    @Override
                    public void onResponse(File entity, int id) {
                        // Files above 1,048,576 bytes are recompressed before display; smaller
                        // ones are shown straight from disk.
                        if (entity.length() > 1024 * 1024) {
                            try {
                                Bitmap bitmap = compressBitmap(entity, 100);
                                img.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                defaultImage();
                                Log.e(getLocalClassName(), e.toString());
                            }
                            startMain();
                        } else {
                            img.setImageURI(Uri.parse(entity.getAbsolutePath()));
                            startMain();
                        }
                        SpUtils.getInstance().save("welcomePic", picPath);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {

                    }
                });

    }

    private Bitmap compressBitmap(File localPath, int quality) throws Exception {
        // The first decode reads only the bounds. The sample size is the smaller of the rounded
        // width and height ratios. For example, a 3000x2000 image on a 1080x1920 screen gives
        // ratios 3 and 1, so the scale is 1 and the image is decoded at full size.
        int REQUIRED_WIDTH = getResources().getDisplayMetrics().widthPixels;
        int REQUIRED_HEIGHT = getResources().getDisplayMetrics().heightPixels;
        BitmapFactory.Options out = new BitmapFactory.Options();
        out.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath.getAbsolutePath(), out);
        int outWidth = out.outWidth;
        int outHeight = out.outHeight;
        int scale = 1;
        // The image is subsampled only when it exceeds the screen on at least one axis.
        if (outWidth > REQUIRED_WIDTH || outHeight > REQUIRED_HEIGHT) {
            int widthScale = Math.round((float) outWidth / (float) REQUIRED_WIDTH);
            int heightScale = Math.round((float) outHeight / (float) REQUIRED_HEIGHT);
            scale = widthScale > heightScale ? heightScale : widthScale;
        }
        out.inJustDecodeBounds = false;
        out.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(localPath.getAbsolutePath(), out);
        //* 保存压缩后的图片
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // Opening the stream truncates the downloaded file, so the compressed bytes written
            // below replace it.
            fos = new FileOutputStream(localPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // Lowers JPEG quality by 10 on each pass, from 100 to 90 to 80 and so on, until the
            // output drops under 1025 KB. Integer division lets anything below 1,049,600 bytes
            // pass.
            while (baos.toByteArray().length / 1024 > 1024) {
                quality -= 10;// 每次都减少10
                baos.reset();// 重置baos即清空baos
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 这里压缩quality%，把压缩后的数据存放到baos中
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            } else {
                bitmap = null;
            }
            // The returned bitmap is decoded from the compressed bytes, because the subsampled one
            // was recycled above.
            bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            Log.e(getLocalClassName(), e.toString());
        } finally {
            if (fos != null) {
                fos.close();
            }
            if (baos != null) {
                baos.close();
            }
        }
        return bitmap;
    }


    public class DownTime extends CountDownTimer {

        public DownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds, truncated, so 4,999 ms remaining displays as 4.
            tv_downTime.setText(String.format("跳过(%s)", (int) (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            Intent intent = getIntent();
            // Launch data chooses the destination by its type query. Type 1 or 12 opens the
            // bargain detail screen in mode "1" or "2", and type 2 opens the goods page through
            // openMini with the id. Any other type, or no data at all, falls back to startAc.
            Uri data = intent.getData();
            if (data != null) {
                String type = data.getQueryParameter("type");
               if ("1".equals(type)){
                   String id = data.getQueryParameter("id");
                   BargainPriceDetailNewActivity.Companion.start(WelcomeActivity.this,"1",id,"0", false,
                           null,null);
                }else if ("2".equals(type)){
                    String id = data.getQueryParameter("id");
                    openMini(String.format("https://shop.appserver.example/wap/1/pagesGoods/detail/index?goods_id=%s&showWorkDiscount=0&showRxyWorkDiscount=0", id));
                }else if ("12".equals(type)){//砍价
                    String id = data.getQueryParameter("id");
                    BargainPriceDetailNewActivity.Companion.start(WelcomeActivity.this,"2",id,"0", false,
                            null,null);
                }else {
                    startAc();
                }
            } else {
                startAc();
            }
        }
    }

    private void startMain() {
        // checkLogin runs first, so an expired session is already cleared by the time startAc
        // reads isLogin.
        checkLogin();
        findViewById(R.id.downLayout).setVisibility(View.VISIBLE);
        //设置5秒定时器
        downTime = new DownTime(5000, 1000);//5秒
        downTime.start();
    }

    private void startAc() {
        // A logged-in user with level_id 1, 2 or 4 goes to MainActivity, and any other logged-in
        // user goes to ChooseStatusActivity to pick a role. A logged-out user goes to
        // MainActivity. The splash finishes in every case, so pressing back does not return to it.
        boolean isLogin = SpUtils.getInstance().getBoolean("isLogin", false);
        if (isLogin) {
            if ("1".equals(SpUtils.getInstance().getString("level_id", "")) || "2".equals(SpUtils.getInstance().getString("level_id", ""))
                    || "4".equals(SpUtils.getInstance().getString("level_id", ""))) {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            } else {
                //选择身份
                startActivity(new Intent(WelcomeActivity.this, ChooseStatusActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            finish();
        }
    }

    private void defaultImage() {
        // Loads the last picture URL cached by a successful response, if there is one and the
        // activity is still alive; otherwise img is left unchanged.
        String welcomePic = SpUtils.getInstance().getString("welcomePic", "");
        if (!TextUtils.isEmpty(welcomePic) && !isDestroy(this)) {
            Glide.with(this).load(welcomePic).into(img);
        }
    }

    private void initStatus() {
        // Lollipop and later lay the content out under a transparent status bar; older versions
        // only add the translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }

    public static boolean isDestroy(Activity mActivity) {
        // isDestroyed exists only from API 17 on, so older versions rely on the null and
        // isFinishing checks alone.
        return mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed());
    }

    @Override
    public void onDestroy() {
        // Cancelling keeps a pending onFinish from starting another activity after this one is
        // gone.
        if (downTime != null) {
            downTime.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean isSupport() {
        return false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void refresh() {

    }


    @Override
    public void onClick(View view, int id) {

    }

}
