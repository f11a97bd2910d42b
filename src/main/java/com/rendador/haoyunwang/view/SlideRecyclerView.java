/*
 * Forwards all three RecyclerView constructors unchanged, so the view can be created in code or
 * inflated from XML, with or without a default style attribute.
 */
package com.rendador.haoyunwang.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView of the city list (CitySelectActivity). Its rows have no side menu, so it adds
 * nothing to RecyclerView.
 */
public class SlideRecyclerView extends RecyclerView {
    public SlideRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
