/*
 * Lays out children as a RelativeLayout whose background a RoundViewDelegate replaces with a
 * rounded GradientDrawable built from the XML attributes.
 */
package com.rendador.haoyunwang.view.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout with a rounded background; see RoundViewDelegate for its attributes.
 */
public class RoundRelativeLayout extends RelativeLayout {
    private final RoundViewDelegate delegate;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The delegate is built after super, so it can read the android:background that the
        // superclass constructor applied.
        delegate = new RoundViewDelegate(this, context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
