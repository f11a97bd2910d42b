/*
 * Drives the invoice-title list opened from MainActivity through the add and edit screens. Each
 * result screen is followed until it finishes. returnTo then hands that screen's intent back to
 * the list as RESULT_OK so the list reloads. row waits until the first row shows the expected
 * name. The test ends once the server store holds no invoices and the empty view shows again.
 */
package com.rendador.haoyunwang.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Invoice helper from the main screen's 发票助手: add, edit and delete an invoice title, and the tax-number check.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceManagerActivityTest {
    @Rule
    public Backend backend = new Backend();

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits until the result screen has finished and hands its result back to the list, which reloads. */
    private static void returnTo(InvoiceManagerActivity list, Activity result) {
        // The result screen finishes only after its save completes; reloading the list earlier
        // could show the old rows.
        Backend.idleUntil(result::isFinishing);
        // receiveResult finds the request code by the intent the list started, so the result
        // screen's own intent is passed.
        shadowOf(list).receiveResult(result.getIntent(), Activity.RESULT_OK, null);
    }

    private static View row(InvoiceManagerActivity list, String accountName) {
        RecyclerView rows = list.findViewById(R.id.rv_invoice);
        // Only the first row is checked, because at most one title exists at any point in this
        // test.
        Backend.idleUntil(() -> rows.getChildCount() > 0
                && ((TextView) rows.getChildAt(0).findViewById(R.id.tv_account_name)).getText().toString().equals(accountName));
        return rows.getChildAt(0);
    }

    @Test
    public void addEditAndDeleteAnInvoiceTitle() {
        MainActivity main = backend.login("13800000061", "1").get();
        main.findViewById(R.id.ll_invoice_helper).performClick();
        InvoiceManagerActivity list = Backend.follow(InvoiceManagerActivity.class);
        Backend.idleUntil(() -> list.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.btn_add_invoice).performClick();
        AddInvoiceHelperActivity add = Backend.follow(AddInvoiceHelperActivity.class);
        type(add, R.id.et_account_name, "好运叉车行");
        // Eighteen characters, but with lowercase letters, so the uppercase-and-digits check
        // rejects it.
        type(add, R.id.et_duty, "91310115mA1k4abc1x");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入18位税号(数字和大写字母)", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_duty, "91310115MA1K4ABC1X");
        add.findViewById(R.id.btn_save).performClick();
        returnTo(list, add);
        // A title saved with a tax number is listed as 公司.
        assertEquals("公司", ((TextView) row(list, "好运叉车行").findViewById(R.id.tv_type)).getText().toString());

        row(list, "好运叉车行").findViewById(R.id.iv_edit).performClick();
        EditInvoiceHelperActivity edit = Backend.follow(EditInvoiceHelperActivity.class);
        // The edit screen is filled with the stored tax number.
        assertEquals("91310115MA1K4ABC1X", ((EditText) edit.findViewById(R.id.et_duty)).getText().toString());
        type(edit, R.id.et_account_name, "好运叉车租赁有限公司");
        edit.findViewById(R.id.btn_save).performClick();
        returnTo(list, edit);
        row(list, "好运叉车租赁有限公司").findViewById(R.id.iv_edit).performClick();

        EditInvoiceHelperActivity delete = Backend.follow(EditInvoiceHelperActivity.class);
        // On the edit screen btn_text deletes the title rather than saving it.
        delete.findViewById(R.id.btn_text).performClick();
        returnTo(list, delete);
        Backend.idleUntil(() -> list.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        synchronized (backend.server.store) {
            // Deletion removes the record from the server, not only from the list.
            assertEquals(0, backend.server.store.invoices.size());
        }
    }
}
