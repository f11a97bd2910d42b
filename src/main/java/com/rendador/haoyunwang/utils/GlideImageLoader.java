/*
 * Bridges the banner library's image-loading hook to Glide, passing whatever path object the
 * banner holds straight to Glide.load.
 */
package com.rendador.haoyunwang.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads banner pages with Glide; a path is an image URL (String) or a drawable id (Integer).
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Glide ties the request to the context's lifecycle.
        Glide.with(context).load(path).into(imageView);
    }
}
