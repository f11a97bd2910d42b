/*
 * Attaches one click listener to every Button and ImageButton inside a layout by walking the view
 * tree depth-first from a root view.
 */
package com.rendador.haoyunwang.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

/**
 * Gives every button under a view the same click listener.
 */
public class ClickUtils {

    /** Walks the tree under root and sets listener on each Button and ImageButton. */
    public static void findButtonAndSetOnClickListener(View root, View.OnClickListener listener) {
        // ImageButton is not a Button subclass, so it needs its own check; a button found here is
        // not searched further, and a plain view that is neither is skipped.
        if (root instanceof Button || root instanceof ImageButton) {
            root.setOnClickListener(listener);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Only children present at call time get the listener; views added later are not
                // covered.
                findButtonAndSetOnClickListener(group.getChildAt(i), listener);
            }
        }
    }
}
