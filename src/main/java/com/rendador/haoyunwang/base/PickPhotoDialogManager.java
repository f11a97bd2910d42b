package com.rendador.haoyunwang.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.view.PickPhotoPopWindow;

/**
 * The "take a photo / choose from the album" chooser (view.PickPhotoPopWindow) over an Activity.
 * A choice closes it and is passed to the listener: phone() for the camera, storage() for the
 * album.
 */
public class PickPhotoDialogManager {
    private final Activity activity;
    private final View anchor;
    private String title;
    private PickPhotoDialogManagerListener listener;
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
                popup.dismiss();
                listener.phone();
            }

            @Override
            public void pickSelectPhoto() {
                popup.dismiss();
                listener.storage();
            }

            @Override
            public void pickCancel() {
            }
        });
        if (!TextUtils.isEmpty(title)) {
            ((TextView) popup.getContentView().findViewById(R.id.title_text)).setText(title);
        }
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
