/*
 * Seeds the server with a user referred by the logged-in one and a distribution reward bill, then
 * walks the share flow. The QR screen's bitmap is decoded with ZXing and must hold exactly the
 * invite URL. The referrals screen must count and list the referred user and refuse an end date
 * before its start. The rewards screen must total and list the reward. rowText forces a layout so
 * list children exist before they are read, and firstPicker finds the year wheel inside the date
 * dialog.
 */
package com.rendador.haoyunwang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.mine.DistributionAwardActivity;
import com.rendador.haoyunwang.activity.mine.ShareRewardActivity;
import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Share and earn from the main screen's 分享有钱: the invite link as a QR code, the users who registered through
 * it, and the rewards their orders earned.
 */
@RunWith(RobolectricTestRunner.class)
public class MyQRCodeActivityTest {
    @Rule
    public Backend backend = new Backend();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Measuring and laying the list out at 1080×1920 makes it create its child views; before a
     * layout pass, getChildAt can return null.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void inviteLinkShowsAsQrCodeWithReferralsAndRewards() throws Exception {
        MainActivity main = backend.login("13800000073", "2").get();
        String userId = SpUtils.getInstance().getString("user_id", "");
        // Seconds since the epoch, stored as a string in reg_time and add_time.
        long now = System.currentTimeMillis() / 1000;
        synchronized (backend.server.store) {
            // registration through the invite page is the server's H5: a user it signed up with this referrer
            backend.server.createUser("13800000074", "1");
            Map<String, Object> invited = backend.server.store.user("mobile", "13800000074");
            // pid set to the logged-in user's id is what lists this user under that referrer.
            invited.put("pid", userId);
            invited.put("reg_time", String.valueOf(now));
            // and the reward the server books when that user pays for a car (orders are another area)
            Map<String, Object> reward = new LinkedHashMap<>();
            reward.put("user_id", userId);
            reward.put("type", "2");
            reward.put("label", "分销奖励");
            reward.put("money", "88.00");
            reward.put("add_time", String.valueOf(now));
            reward.put("nickname", "13800000074");
            reward.put("rebate_type", "2");
            backend.server.store.bills.add(reward);
            // The balance is set to the same 88.00 that the rewards screen shows as its total.
            backend.server.store.user("user_id", userId).put("balance", "88.00");
        }

        main.findViewById(R.id.ll_share_money).performClick();
        Backend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        MyQRCodeActivity qr = Backend.follow(MyQRCodeActivity.class);
        String link = qr.getIntent().getStringExtra("url");
        assertEquals(backend.server.baseUrl() + "/index.php/Api/Index/share/pid/" + userId, link);
        // The image's drawable is taken to be a BitmapDrawable. Its pixels are copied out as ARGB
        // ints for the luminance source.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.my_qr_codes_img)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        // PURE_BARCODE tells the reader the image holds only the code, so it need not search for
        // it. The decoded text must equal the intent's URL exactly.
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());

        qr.findViewById(R.id.btn_look).performClick();
        ShareRewardActivity referrals = Backend.follow(ShareRewardActivity.class);
        // The count 1人 shows that the server returned the seeded user.
        Backend.idleUntil(() -> text(referrals, R.id.tv_people_count).equals("1人"));
        RecyclerView invitedRows = referrals.findViewById(R.id.rv_share);
        assertEquals("13800000074", rowText(invitedRows, 0, R.id.tv_phone));

        // an end date before the start (2016/01/01): the year 2015 is picked
        referrals.findViewById(R.id.ll_choose_end_date).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker year = firstPicker(picker.getWindow().getDecorView());
        year.setValue(2015);
        // setValue does not notify the listener, so the listener is called by hand with 2016 as
        // the old value and 2015 as the new one.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, 2016, 2015);
        // The positive button applies the chosen date, which the screen compares with the start
        // date.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idleFor(10);
        assertEquals("开始时间不能大于结束时间！", ShadowToast.getTextOfLatestToast());

        referrals.findViewById(R.id.tv_look_share).performClick();
        DistributionAwardActivity rewards = Backend.follow(DistributionAwardActivity.class);
        // Waiting on the total confirms the bill list arrived: the ￥ prefix plus the bill's 88.00.
        Backend.idleUntil(() -> text(rewards, R.id.tv_sum_money).equals("￥88.00"));
        RecyclerView rewardRows = rewards.findViewById(R.id.rv_distribution_award);
        // The row is titled 特价车, not with the bill's label.
        assertEquals("特价车", rowText(rewardRows, 0, R.id.tv_title));
        assertEquals("￥88.00", rowText(rewardRows, 0, R.id.tv_price));
        assertEquals("13800000074", rowText(rewardRows, 0, R.id.tv_detail));
    }

    /** The first NumberPicker under the view: a date picker's year. */
    private static NumberPicker firstPicker(View view) {
        // Searches depth-first in child order and returns null when no picker exists, so the
        // caller would then fail on the null.
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = firstPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
