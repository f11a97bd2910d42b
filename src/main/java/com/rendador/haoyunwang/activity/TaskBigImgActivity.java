/*
 * Pages through a list of image URLs full screen. Each page is an ImageView created on demand and
 * loaded with Glide, a text indicator shows "n/total", and tapping any image finishes the screen.
 * The paths list is read once in initView and shared by the adapter and the indicator, so both
 * agree on the count.
 */
package com.rendador.haoyunwang.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.rendador.haoyunwang.R;

import java.util.ArrayList;

/**
 * 全屏大图浏览：extra "paths"（图片地址列表）从 "position" 开始，左右滑动切换，点击图片关闭。
 */
public class TaskBigImgActivity extends BaseActivity {
    public ViewPager viewPager;
    public TextView indicatorTv;
    public ArrayList<String> paths;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_task_big_img;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.view_pager);
        indicatorTv = findViewById(R.id.tv_indicator);
        paths = getIntent().getStringArrayListExtra("paths");
        // A missing extra becomes an empty list, which gives a pager with no pages.
        if (paths == null) {
            paths = new ArrayList<>();
        }
    }

    @Override
    public void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    @Override
    public void initData() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page is the ImageView that instantiateItem returned as its key, so an
                // identity comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(TaskBigImgActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                Glide.with(TaskBigImgActivity.this).load(paths.get(position)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages the pager drops are removed from the container. If a page is needed again,
                // instantiateItem builds a fresh view and reloads its image.
                container.removeView((View) object);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        // The start page is set without animation, and ViewPager clamps it to the valid range. The
        // indicator reads the actual current item back, so position 7 with 3 paths shows "3/3".
        viewPager.setCurrentItem(position, false);
        showIndicator(viewPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // Positions are 0-based and shown 1-based, so position 2 of 5 images reads "3/5".
        indicatorTv.setText((position + 1) + "/" + paths.size());
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onClick(View v, int id) {
    }
}
