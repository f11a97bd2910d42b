/*
 * Wraps two image libraries: Glide loads round images into ordinary ImageViews, and Fresco loads
 * plain pictures into SimpleDraweeView.
 */
package com.rendador.haoyunwang.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Image loading shortcuts: round avatars through Glide, plain pictures into Fresco views.
 */
public class GlideUtil {

    /** A round image from a URL or path. */
    public static void setCircleImage(Context context, String url, ImageView imageView) {
        // circleCropTransform scales and crops to the largest centred circle, so a non-square
        // picture loses its edges.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** A round image from a drawable resource. */
    public static void setCircleImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * Only for Fresco's SimpleDraweeView; the context goes unused because Fresco loads from the
     * URI set on the view itself.
     */
    public static void setImage(Context context, String url, SimpleDraweeView view) {
        view.setImageURI(Uri.parse(url));
    }
}
