/*
 * Contract for an item holder: createView builds its view, and UpdateUI fills that view with the
 * data for a position.
 */
package com.rendador.haoyunwang.view.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);
    void UpdateUI(Context context, int position, T data);
}
