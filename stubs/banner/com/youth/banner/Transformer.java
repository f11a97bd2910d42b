/* Stand-in for Banner 1.4.10 (com.youth.banner:banner), which no registry here serves:
 * the page transformers a banner can be given, by class. */
package com.youth.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Only these two are defined; the library's Transformer also offers others, such as Accordion,
 * DepthPage and ZoomOut.
 */
public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> CubeOut = CubeOutTransformer.class;

    /** Plain sliding pages. */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(@NonNull View page, float position) {
            page.setRotationY(0);
            page.setAlpha(1);
        }
    }

    /** Pages turn like the outer faces of a cube about their shared edge. */
    public static class CubeOutTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(@NonNull View page, float position) {
            page.setPivotX(position < 0 ? page.getWidth() : 0);
            page.setPivotY(page.getHeight() * 0.5f);
            page.setRotationY(90f * position);
            page.setAlpha(position <= -1 || position >= 1 ? 0 : 1);
        }
    }
}
