/*
 * Opens or closes the soft keyboard for a given input field through InputMethodManager.
 */
package com.rendador.haoyunwang.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows or hides the soft keyboard for an input field.
 */
public class SearchInfoUtils {

    public static void showSystemKeyBoard(Context context, EditText editText) {
        // The field must be focusable and focused first, since showSoftInput only works for the
        // view that has focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a soft request that the system may decline.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSystemKeyBoard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so any view in the same window would do; flags 0 means no
        // extra hide options.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
