/*
 * Shows text as a TextView whose background a RoundViewDelegate replaces with a rounded
 * GradientDrawable built from the XML attributes.
 */
package com.rendador.haoyunwang.view.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with a rounded background; see RoundViewDelegate for its attributes.
 */
public class RoundTextView extends TextView {
    private final RoundViewDelegate delegate;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The delegate is built after super, so it can read the android:background that the
        // superclass constructor applied.
        delegate = new RoundViewDelegate(this, context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }

    /**
     * Changes only the fill colour; the stroke and corner radii stay as they were set.
     */
    public void setRvBackgroundColor(int color) {
        delegate.setBackgroundColor(color);
    }
}
