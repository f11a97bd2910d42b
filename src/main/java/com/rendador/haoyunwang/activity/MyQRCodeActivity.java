/*
 * Renders a QR code for the url extra, shows it next to the stored avatar, and lets the user share
 * or save the whole qr_code frame as an image. onCreate encodes the bitmap and onResume puts it
 * into the image view. Sharing and saving both capture the frame through its drawing cache. A long
 * press saves a JPEG named after the stored phone number to external storage, unless that file
 * already exists.
 */
package com.rendador.haoyunwang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.mine.ShareRewardActivity;
import com.rendador.haoyunwang.base.ShareManger;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.SpUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 邀好友
 */

public class MyQRCodeActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {

    public Bitmap mBitmap;
    public Button btn_look;
    public ImageView img_head;
    public ImageView iv_head;
    public FrameLayout qr_code;
    /**
     * Read once when the activity object is constructed and used as the file name by getPath; for
     * example, "123" gives path + "/123.jpg".
     */
    public String name = SpUtils.getInstance().getString("phonenumber","");
    public String path = Environment.getExternalStorageDirectory().getAbsolutePath();
    public String headimg;
    /**
     * 二维码
     */
    private Bitmap createQRCode(String content) {
        try {
            // Encodes at a requested 500 by 500, with width and height read back from the matrix.
            // Any encoding exception is swallowed, and the method then returns null.
            BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 500, 500);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules become opaque black and unset ones opaque white, stored row by
                    // row at index y * width + x. For example, x = 3, y = 2 in a 500-wide matrix
                    // lands at 1003.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;
        } catch (Exception e) {
        }

        return null;
    }

    private String getPath() {
        return path + "/" + name + ".jpg";
    }
    public Toast toast;
    private void save(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        FileOutputStream fos;
        try {
            // Writes a quality-100 JPEG; when compress returns false, nothing more happens and no
            // toast is shown.
            fos = new FileOutputStream(getPath());
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                // The bitmap is recycled once it is written, before the stream is flushed and
                // closed.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                fos.flush();
                fos.close();
                Uri uri = Uri.fromFile(new File(getPath()));
                // The media-scan broadcast asks the system to index the new file so it shows up in
                // galleries.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                showToast("成功保存到 : \n" + this.getPath());
            }
        } catch (Exception e) {
            showToast("保存失败 : " + e.getMessage());
        }
    }
    private void showToast(String msg) {
        // Cancelling the previous toast lets a new message replace it at once instead of queueing
        // behind it.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr_code);
        qr_code = findViewById(R.id.qr_code);
        btn_look = (Button) findViewById(R.id.btn_look);

        headimg = SpUtils.getInstance().getString("headimg","");
        // Enabling the frame's drawing cache lets share and long-press read everything drawn in it
        // as one bitmap.
        qr_code.setDrawingCacheEnabled(true);
        findViewById(R.id.my_qr_codes_back).setOnClickListener(this);
        findViewById(R.id.my_qr_codes_share).setOnClickListener(this);
        img_head = findViewById(R.id.my_qr_codes_img);
        iv_head = findViewById(R.id.iv_head);
        String url =  getIntent().getStringExtra("url");
        mBitmap = createQRCode(url);
        img_head.setOnLongClickListener(this);

        btn_look.setOnClickListener(this);
        if(!TextUtils.isEmpty(headimg)){
            Glide.with(this).load(headimg).into(iv_head);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on each resume. A null bitmap from a failed encode leaves the image view as
        // laid out.
        if (mBitmap != null) {
            ((ImageView) findViewById(R.id.my_qr_codes_img)).setImageBitmap(mBitmap);
        }
        // Drops any cached capture so the next share or save builds a fresh one.
        qr_code.destroyDrawingCache();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_qr_codes_back:
                super.onBackPressed();
                break;
            case R.id.my_qr_codes_share:
                // Builds the cache and shares it; a null cache shows a failure toast instead.
                qr_code.buildDrawingCache();
                Bitmap bitmap = qr_code.getDrawingCache();
                if (bitmap != null) {
                    new ShareManger(MyQRCodeActivity.this).ShareImage(bitmap);
                } else {
                    showToast("操作失败,二维码不存在");
                }
                break;
            case R.id.btn_look:
                ActivityUtil.start(MyQRCodeActivity.this, ShareRewardActivity.class, false);
                break;
        }
    }
    @Override
    public boolean onLongClick(View v) {

        if (new File(getPath()).exists()) {
            showToast("图片已存在");
        } else {
            qr_code.buildDrawingCache();
            Bitmap bitmap = qr_code.getDrawingCache();
            save(bitmap);
            qr_code.destroyDrawingCache();
        }
        // Returning false leaves the long press unconsumed.
        return false;

    }

}
