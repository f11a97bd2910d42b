/*
 * Passes the Context to NewDateSelectionDialog and adds nothing, so all of its behaviour comes
 * from that superclass.
 */
package com.rendador.haoyunwang.view;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The use-time picker of ShortRentActivity: the same day list and half-hour start/end wheels as
 * NewDateSelectionDialog, with the same getDate()/sendToback() results.
 */
public class DateSelectionDialog extends NewDateSelectionDialog {
    public DateSelectionDialog(@NonNull Context context) {
        super(context);
    }
}
