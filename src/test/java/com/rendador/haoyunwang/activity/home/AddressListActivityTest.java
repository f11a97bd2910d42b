/*
 * Walks one address through add, edit and pick on AddressListActivity, which is opened with
 * get_address "1", the mode in which tapping a row returns that address. The results of the add
 * and edit screens are handed back by hand. row waits until the list holds exactly the expected
 * address before returning it.
 */
package com.rendador.haoyunwang.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Shipping addresses, opened to pick one as the flash-sale and pay screens open it: add, edit, pick.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {
    @Rule
    public Backend backend = new Backend();

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Polls until the RecyclerView holds exactly one row whose address text matches, so it also
     * waits out the reload after an add or edit; the shown address joins province, city and street
     * with no spaces.
     */
    private static View row(AddressListActivity list, String address) {
        RecyclerView rows = list.findViewById(R.id.rv_address_list);
        Backend.idleUntil(() -> rows.getChildCount() == 1
                && ((TextView) rows.getChildAt(0).findViewById(R.id.tv_user_address)).getText().toString().equals(address));
        return rows.getChildAt(0);
    }

    @Test
    public void addEditAndPickAnAddress() {
        backend.login("13800000091", "1");
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class,
                new Intent().putExtra("get_address", "1")).setup().get();
        // A new user has no addresses, so the empty view shows first.
        Backend.idleUntil(() -> list.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.btn_add_new_address).performClick();
        NewAddressActivity add = Backend.follow(NewAddressActivity.class);
        // Saving an empty form fails on the first check, the consignee.
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_consignee, "王五");
        type(add, R.id.et_mobile, "13800000092");
        add.findViewById(R.id.tv_city).performClick();
        // The city button starts a picker whose result is injected, and the chosen province and
        // city later prefix the street.
        Intent picker = shadowOf(add).getNextStartedActivity();
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("province", "上海市").putExtra("city", "浦东新区"));
        type(add, R.id.et_address, "张江路1号");
        add.findViewById(R.id.btn_save).performClick();
        // The add screen finishes once the server accepts the save.
        Backend.idleUntil(add::isFinishing);
        // The list reloads on this result, which carries no data.
        shadowOf(list).receiveResult(add.getIntent(), Activity.RESULT_OK, null);

        row(list, "上海市浦东新区张江路1号").findViewById(R.id.iv_change_address).performClick();
        EditAddressActivity edit = Backend.follow(EditAddressActivity.class);
        type(edit, R.id.et_address, "张江路2号");
        edit.findViewById(R.id.btn_save).performClick();
        Backend.idleUntil(edit::isFinishing);
        shadowOf(list).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);

        // In pick mode, tapping the row finishes the list with the address as JSON text in the
        // "address" extra.
        row(list, "上海市浦东新区张江路2号").performClick();
        assertTrue(list.isFinishing());
        String picked = shadowOf(list).getResultIntent().getStringExtra("address");
        synchronized (backend.server.store) {
            // Editing changed the one stored address rather than adding another, and the picked
            // JSON carries that address's id.
            assertEquals(1, backend.server.store.addresses.size());
            assertTrue(picked.contains("\"id\":\"" + backend.server.store.addresses.get(0).get("id") + "\""));
        }
    }
}
