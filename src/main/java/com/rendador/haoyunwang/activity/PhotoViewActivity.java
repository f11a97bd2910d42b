/*
 * Shows one image full screen and closes when the image is tapped. initData picks the image source
 * from the launch intent.
 */
package com.rendador.haoyunwang.activity;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rendador.haoyunwang.R;

/**
 * 全屏查看一张图片：extra "id"（drawable 资源）或 "url"（网络图片）。点击图片关闭。
 */
public class PhotoViewActivity extends BaseActivity {
    public ImageView photoView;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_photo_view;
    }

    @Override
    public void initView() {
        photoView = findViewById(R.id.iv_photo);
    }

    @Override
    public void initListener() {
        photoView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A resource id of 0 means the "id" extra is absent, so the "url" extra is loaded through
        // Glide instead. When both extras are given, the resource id wins.
        int resId = getIntent().getIntExtra("id", 0);
        if (resId != 0) {
            photoView.setImageResource(resId);
        } else {
            Glide.with(this).load(getIntent().getStringExtra("url")).into(photoView);
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onClick(View v, int id) {
        if (id == R.id.iv_photo) {
            finish();
        }
    }
}
