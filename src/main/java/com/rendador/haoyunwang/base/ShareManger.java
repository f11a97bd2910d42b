/*
 * Builds WeChat messages and sends them to a chat through the OpenSDK API created with the
 * activity. Both web shares end in ShareWebBitmap, and the image share builds its own message. All
 * of them go through send, which checks that the app is installed, fills in the title and
 * description, attaches a JPEG thumbnail when a bitmap is given, and sends the request.
 */
package com.rendador.haoyunwang.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares a web page or a picture to a WeChat chat (the same message BaseActivity.shareUrl builds).
 * Without the WeChat app a share does nothing. The caller's bitmaps are left as they are.
 */
public class ShareManger {
    /**
     * Side, in pixels, of the square thumbnail.
     */
    private static final int THUMB_SIZE = 150;
    private final Activity activity;
    private final IWXAPI api;

    public ShareManger(Activity activity) {
        this.activity = activity;
        api = WXAPIFactory.createWXAPI(activity, Contance.APP_ID);
    }

    /** A web page card with thumb (may be null) as its picture. */
    public void ShareWebBitmap(Bitmap thumb, String title, String description, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        send(new WXMediaMessage(webpage), title, description, thumb);
    }

    /** A web page card whose picture is loaded from imageUrl first (no picture if that fails). */
    public void ShareWeb(String imageUrl, String title, String description, String url) {
        // Glide.with(activity) ties the load to the activity, so a load cleared when the activity
        // is destroyed ends in onLoadCleared, and nothing is shared.
        Glide.with(activity).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                ShareWebBitmap(resource, title, description, url);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed image load still shares the card, only without thumbData.
                ShareWebBitmap(null, title, description, url);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** A picture. */
    public void ShareImage(Bitmap bitmap) {
        // The same bitmap is both the shared image and the source of the thumbnail; title and
        // description stay null.
        send(new WXMediaMessage(new WXImageObject(bitmap)), null, null, bitmap);
    }

    private void send(WXMediaMessage msg, String title, String description, Bitmap thumb) {
        // Every share returns silently here when the app is missing, and the caller gets no result
        // either way.
        if (!api.isWXAppInstalled()) {
            return;
        }
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            msg.thumbData = toThumbData(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends to a single chat rather than to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /** A 150x150 JPEG of the bitmap, small enough for WeChat's 32 KB thumbnail limit. */
    private static byte[] toThumbData(Bitmap bitmap) {
        // Scaled to exactly 150x150 without keeping the aspect ratio, so a 300x150 image is
        // squeezed to half its width.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        // createScaledBitmap may return the input itself when the size already matches; only a new
        // copy is recycled, so the caller's bitmap stays usable.
        if (thumb != bitmap) {
            thumb.recycle();
        }
        return out.toByteArray();
    }
}
