/*
 * Creates an order of category-2 goods through the backend, marks it paid, and opens the insurance
 * form by its pay id. The submit checks are walked in the order the form reports them: three
 * appearance photos, then the certificate, then the business license. Each photo goes in through
 * pick, which drives the slot's popup and the gallery result. After a full submit the test follows
 * to the success page and checks that the store holds the contact fields and a file for every
 * photo key. It then opens the order detail from the success page.
 */
package com.rendador.haoyunwang.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.PickedPictures;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.sale.MyShopDetailActivity;
import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The insurance info of a paid flash-sale order of goods with insurance (category 2), opened as the payment result
 * opens it (payId): the photo checks, the photos and contact sent (Snap/supplement), the success page and the order's
 * detail (Snap/myInfo).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ForkliftAddInsuranceInfoActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void completeTheInsuranceInfo() throws Exception {
        backend.login("13800000068", "1");
        // the order as the flash sale's 立即抢购 sends it, paid at the payment service
        backend.post("snap/snapOrder", "token", SpUtils.getInstance().getString("token", ""), "snap_order_id", "24",
                "money", "30050.0", "condition", "1", "sid", "241", "num", "1", "type", "1");
        String payId;
        synchronized (backend.server.store) {
            payId = (String) backend.server.store.snapOrders.get(0).get("pay_id");
        }
        // The form is opened only after the server side marks the order paid, as the payment
        // service would.
        backend.server.markSnapOrderPaid(payId);
        Application app = RuntimeEnvironment.getApplication();
        // Camera and storage permissions are granted before the form starts, so a slot's tap goes
        // straight to the photo popup.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ForkliftAddInsuranceInfoActivity form = Robolectric.buildActivity(ForkliftAddInsuranceInfoActivity.class,
                new Intent().putExtra("payId", payId)).setup().get();
        form.findViewById(R.id.bt_submit).performClick();
        // Each submit reports only the first missing item. The checks must therefore be met one at
        // a time, in this order.
        assertEquals("请上传3张叉车外观图图片", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.iv_appearance_one, "z.jpg");
        pick(form, R.id.iv_appearance_two, "y.jpg");
        pick(form, R.id.iv_appearance_three, "m.jpg");
        form.findViewById(R.id.bt_submit).performClick();
        assertEquals("请上传叉车合格证图片", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.iv_certificate, "qua.jpg");
        form.findViewById(R.id.bt_submit).performClick();
        assertEquals("请上传公司营业执照图片", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.iv_business_license, "license.jpg");
        ((EditText) form.findViewById(R.id.et_contact)).setText("赵六");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000069");
        ((EditText) form.findViewById(R.id.et_mail)).setText("zhao@example.com");
        // Contact, phone and mail are filled only before this final submit, so their checks are
        // never reached by the earlier ones.
        form.findViewById(R.id.bt_submit).performClick();

        // follow picks up the success screen that the accepted submit started.
        SnapPaySuccessActivity done = Backend.follow(SnapPaySuccessActivity.class);
        synchronized (backend.server.store) {
            Map<String, Object> order = backend.server.store.snapOrders.get(0);
            assertEquals("赵六 13800000069 zhao@example.com", order.get("username") + " " + order.get("mobile") + " " + order.get("email"));
            // Each photo key of the order must name an entry of the store's files map, which shows
            // the upload reached the server. The key is also the assertion's message, so a failure
            // names the slot.
            for (String photo : new String[]{"z_pic", "y_pic", "m_pic", "qua", "license"}) {
                assertEquals(photo, true, backend.server.store.files.containsKey((String) order.get(photo)));
            }
        }
        done.findViewById(R.id.tv_order_detail).performClick();
        MyShopDetailActivity detail = Backend.follow(MyShopDetailActivity.class);
        Backend.idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_goods_name)).getText().toString().equals("合力二手3吨柴油叉车（含保险）"));
        // The detail shows ￥30000元 here, not the posted money of 30050.0.
        assertEquals("￥30000元", ((TextView) detail.findViewById(R.id.tv_monthly)).getText().toString());
    }

    /**
     * Fills one photo slot. Tapping the slot shows a popup, and its local-file entry starts the
     * gallery for a result. That result is answered with the picture PickedPictures builds for
     * name.
     */
    private void pick(Activity form, int slot, String name) {
        form.findViewById(slot).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_locolfile).performClick();
        // getNextStartedActivityForResult takes the start off the queue, so each pick answers only
        // the gallery its own tap started.
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, PickedPictures.pick(name));
    }
}
