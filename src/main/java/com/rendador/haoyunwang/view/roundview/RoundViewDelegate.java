/*
 * Builds one GradientDrawable for each view and installs it as that view's background. The
 * constructor fills the drawable from the view's current plain colour and from the RoundView
 * styled attributes. The setters then change the drawable in place. The four corner radii are kept
 * in fields and all of them are pushed on every call, so changing one corner keeps the other
 * three.
 */
package com.rendador.haoyunwang.view.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.rendador.haoyunwang.R;

/**
 * Draws the rounded background of a Round* view with one GradientDrawable. The colour comes from
 * rv_backgroundColor, or else from a plain colour android:background; rv_cornerRadius,
 * rv_strokeWidth and rv_strokeColor give the corners and the border. Radii are in px.
 */
public class RoundViewDelegate {
    /**
     * The view keeps a reference to this drawable, so the later setters change what the view shows
     * without calling setBackground again.
     */
    private final GradientDrawable background = new GradientDrawable();
    private int cornerRadius_TL;
    private int cornerRadius_TR;
    private int cornerRadius_BR;
    private int cornerRadius_BL;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        // Read before setBackground below replaces it. A ColorDrawable background keeps its colour
        // as the default fill; any other background, or none, defaults to transparent.
        int plainColor = view.getBackground() instanceof ColorDrawable
                ? ((ColorDrawable) view.getBackground()).getColor() : Color.TRANSPARENT;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        background.setColor(ta.getColor(R.styleable.RoundView_rv_backgroundColor, plainColor));
        // The stroke width defaults to 0 px, which draws no border whatever the stroke colour is.
        background.setStroke(ta.getDimensionPixelSize(R.styleable.RoundView_rv_strokeWidth, 0),
                ta.getColor(R.styleable.RoundView_rv_strokeColor, Color.TRANSPARENT));
        setCornerRadius(ta.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius, 0));
        // Recycled only after every value has been read; the TypedArray must not be used after
        // this.
        ta.recycle();
        view.setBackground(background);
    }

    public void setBackgroundColor(int color) {
        background.setColor(color);
    }

    /** 四个角设成同一个半径 */
    public void setCornerRadius(int radius) {
        cornerRadius_TL = cornerRadius_TR = cornerRadius_BR = cornerRadius_BL = radius;
        updateCorners();
    }

    public void setCornerRadius_TL(int radius) {
        cornerRadius_TL = radius;
        updateCorners();
    }

    public void setCornerRadius_TR(int radius) {
        cornerRadius_TR = radius;
        updateCorners();
    }

    public void setCornerRadius_BL(int radius) {
        cornerRadius_BL = radius;
        updateCorners();
    }

    public void setCornerRadius_BR(int radius) {
        cornerRadius_BR = radius;
        updateCorners();
    }

    /**
     * Each corner gets the same x and y radius, so its arc is circular. For example, TL=8 with the
     * others at 0 gives {8,8,0,0,0,0,0,0}, which rounds only the top-left corner.
     */
    private void updateCorners() {
        // GradientDrawable 的顺序：左上、右上、右下、左下，每个角 x、y 两个值
        background.setCornerRadii(new float[]{cornerRadius_TL, cornerRadius_TL, cornerRadius_TR, cornerRadius_TR,
                cornerRadius_BR, cornerRadius_BR, cornerRadius_BL, cornerRadius_BL});
    }
}
