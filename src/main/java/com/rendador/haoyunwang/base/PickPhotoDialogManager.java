/*
 * Builds a bottom popup over an activity that offers camera or album, and turns the choice into a
 * camera or album start on a BaseActivity. pickOne wires the usual flow. Camera permissions are
 * checked first; if any are missing, a dialog explains them and they are requested under
 * requestCodePhoto. The activity's permission callback must then call onPermissionsResult to
 * finish that path. savePicked turns the picked image into a compressed file in the cache.
 */
package com.rendador.haoyunwang.base;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.invoice.PermissionDialog;
import com.rendador.haoyunwang.utils.ImageFactory;
import com.rendador.haoyunwang.view.PickPhotoPopWindow;

import java.io.File;
import java.io.IOException;

/**
 * The "take a photo / choose from the album" chooser (view.PickPhotoPopWindow) over an Activity.
 * A choice closes it and is passed to the listener: phone() for the camera, storage() for the
 * album.
 */
public class PickPhotoDialogManager {
    private final Activity activity;
    private final View anchor;
    private String title;
    /**
     * Must be set before show, since both choices call it with no null check.
     */
    private PickPhotoDialogManagerListener listener;
    /**
     * Kept in a field so the click callbacks built in show can dismiss this popup.
     */
    private PickPhotoPopWindow popup;

    public interface PickPhotoDialogManagerListener {
        void phone();

        void storage();
    }

    public PickPhotoDialogManager(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setListener(PickPhotoDialogManagerListener listener) {
        this.listener = listener;
    }

    public void show() {
        popup = new PickPhotoPopWindow(activity, anchor, new PickPhotoPopWindow.onPickPhotoPopWindowItemClickListener() {
            @Override
            public void pickTakePhoto() {
                // Dismissed before the listener runs, so the popup is closed before the camera or
                // album is started.
                popup.dismiss();
                listener.phone();
            }

            @Override
            public void pickSelectPhoto() {
                popup.dismiss();
                listener.storage();
            }

            // Cancel calls neither listener method.
            @Override
            public void pickCancel() {
            }
        });
        // Without a title, title_text keeps the text from the popup's layout.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) popup.getContentView().findViewById(R.id.title_text)).setText(title);
        }
        // Shown at the bottom of the window the anchor belongs to, with zero offsets.
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 选一张图（头像、证照）：拍照（缺相机权限时先说明再申请）或相册选图。结果回到 activity 的
     * onActivityResult：requestCodePhoto 时图在 photoUri，requestCodeStorage 时在 data。
     */
    public static void pickOne(BaseActivity activity, View anchor, String title) {
        PickPhotoDialogManager manager = new PickPhotoDialogManager(activity, anchor);
        manager.setTitle(title);
        manager.setListener(new PickPhotoDialogManagerListener() {
            @Override
            public void phone() {
                // When already granted, the camera starts at once and no explanation is shown.
                if (activity.isGrantAll(cameraPermissions(activity))) {
                    activity.startCammerByReady();
                } else {
                    // The explanation dialog is stored in activity.privacyDialog, replacing any
                    // earlier one, and is shown while the system request below runs.
                    activity.privacyDialog = PermissionDialog.newInstance("相机访问权限说明", "为确保您能使用摄像头拍照上传相片，示例应用需要获取相机访问权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    activity.privacyDialog.showAllowingStateLoss(activity.getSupportFragmentManager(), activity.getLocalClassName());
                    // The answer reaches the activity's onRequestPermissionsResult with
                    // requestCodePhoto, which must pass it to onPermissionsResult for the camera
                    // to start.
                    activity.requestPermissions(cameraPermissions(activity), activity.requestCodePhoto);
                }
            }

            @Override
            public void storage() {
                // The album path requests no permission.
                activity.startStorageByReady();
            }
        });
        manager.show();
    }

    /**
     * pickOne 申请权限的结果（activity 的 onRequestPermissionsResult 里调用）：给了就拍照
     */
    public static void onPermissionsResult(BaseActivity activity, int requestCode) {
        // Other request codes are ignored, so the activity can pass every permission result here.
        if (requestCode == activity.requestCodePhoto) {
            // Checks the current grants again instead of the callback's results, using the same
            // API-dependent set that pickOne requested.
            if (activity.isGrantAll(cameraPermissions(activity))) {
                activity.startCammerByReady();
            } else {
                activity.showToast("您禁止授予必要权限，请在权限设置里打开才能正常使用该功能！");
            }
        }
    }

    /** 拍照存入相册：Android 10 以下还需要存储权限；相册选图不需要权限 */
    private static String[] cameraPermissions(BaseActivity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? activity.cameraAndstorage : activity.camera;
    }

    /**
     * 把选中的图片复制到缓存（name_src）并压缩到 maxKb 以内（name.jpg），返回压缩后的文件路径；读不了时提示并返回 null
     */
    public static String savePicked(BaseActivity activity, Uri uri, String name, int maxKb) {
        try {
            // File names come only from name, so a second pick with the same name overwrites both
            // cache files.
            File src = new File(activity.getCacheDir(), name + "_src");
            Global.writeBytesToFile(activity.getContentResolver().openInputStream(uri), src);
            return new ImageFactory().compressAndGenImage(src.getPath(), activity.getCacheDir() + "/" + name + ".jpg", maxKb, true);
        } catch (IOException | RuntimeException e) {
            activity.showToast("图片读取失败");
            return null;
        }
    }
}
