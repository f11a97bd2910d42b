/*
 * Drives the JPushReceiver that the manifest registers for JPush's receive-message action by
 * calling its callbacks directly with hand-built messages. For each push type in the extras JSON,
 * it checks which activity was started and with which extras. next() takes started activities one
 * at a time in start order, so every push that opens a screen must be followed by exactly one
 * next(). The type 14 arrival is checked through EventBus instead. The last push runs with
 * vibration off in SpUtils.
 */
package com.rendador.haoyunwang.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.activity.LongGrapActivity;
import com.rendador.haoyunwang.activity.industry_information.IndustryInformationDetailActivity;
import com.rendador.haoyunwang.activity.mine.LongRentOrderDetailActivity;
import com.rendador.haoyunwang.activity.mine.RentCarOrderDetailActivity;
import com.rendador.haoyunwang.activity.shortgrap.ShortGrap2Activity;
import com.rendador.haoyunwang.activity.shortrent.OrderFragment;
import com.rendador.haoyunwang.activity.shortrent.ShortRent2Activity;
import com.rendador.haoyunwang.bean.ReceiverEvent;
import com.rendador.haoyunwang.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * The JPush SDK calls the app's registered JPushReceiver with each kind of push (a custom message, a
 * notification arriving, opened, or one of its buttons); each opens its screen, with the alerts the settings allow.
 */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
    /**
     * JUnit applies this rule around the test; login and the server the app talks to come from it.
     */
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent only while this test is registered with EventBus, so it holds just what
     * the type 14 arrival posted.
     */
    public final List<ReceiverEvent> events = new ArrayList<>();

    /**
     * In EventBus's default POSTING mode, an event posted on the test thread is added here before
     * post returns.
     */
    @Subscribe
    public void onEvent(ReceiverEvent event) {
        events.add(event);
    }

    /**
     * Takes the oldest activity start Robolectric recorded and fails unless it is of the given
     * class; with none left, getNextStartedActivity gives null and the test fails with a
     * NullPointerException.
     */
    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Only the extras JSON is set; the receiver reads custom messages from extra and notifications
     * from notificationExtras.
     */
    private static CustomMessage custom(String extra) {
        CustomMessage message = new CustomMessage();
        message.extra = extra;
        return message;
    }

    private static NotificationMessage notification(String extras) {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = extras;
        return message;
    }

    @Test
    public void eachPushOpensItsScreen() {
        backend.login("13800000081", "2");
        // If no registered receiver is a JPushReceiver, this stays null and the first call below
        // throws.
        JPushReceiver receiver = null;
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE))) {
            if (r instanceof JPushReceiver) {
                receiver = (JPushReceiver) r;
            }
        }
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));

        receiver.onMessage(app, custom("{\"type\":7,\"order_id\":31}"));
        // Type 7 opens the long-rent order detail; the numeric order_id 31 from the JSON arrives
        // as the string extra "31".
        assertEquals("31", next(LongRentOrderDetailActivity.class).getStringExtra("order_id"));
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("136548"));
        assertArrayEquals(new long[]{0, 180, 80, 120}, vibrator.getPattern());
        receiver.onMessage(app, custom("{\"type\":9,\"temp_id\":32}"));
        // Type 9 in a custom message opens ShortRent2Activity and also stores temp_id in the
        // static OrderFragment.temp_id.
        Intent shortRent = next(ShortRent2Activity.class);
        assertEquals("2", shortRent.getStringExtra("type"));
        assertEquals("32", shortRent.getStringExtra("temp_id"));
        assertEquals("32", OrderFragment.temp_id);

        // Registered only around this call. The next next() expects the article screen, so this
        // arrival must start no activity.
        EventBus.getDefault().register(this);
        receiver.onNotifyMessageArrived(app, notification("{\"type\":14}"));
        EventBus.getDefault().unregister(this);
        assertTrue(events.get(0).isLocation());

        receiver.onNotifyMessageOpened(app, notification("{\"type\":8,\"article_id\":33}"));
        assertEquals("33", next(IndustryInformationDetailActivity.class).getStringExtra("articleId"));
        receiver.onNotifyMessageOpened(app, notification("{\"type\":12,\"order_id\":34}"));
        // order_id travels as an int extra here; a missing or string extra would give the default
        // 0 and fail.
        assertEquals(34, next(LongGrapActivity.class).getIntExtra("order_id", 0));
        receiver.onNotifyMessageOpened(app, notification("{\"type\":13}"));
        next(ShortGrap2Activity.class);
        // Button clicks carry the JSON in the "cn.jpush.android.EXTRA" extra. Type 9 opens
        // RentCarOrderDetailActivity here, not ShortRent2Activity as in the custom message above.
        receiver.onMultiActionClicked(app, new Intent().putExtra("cn.jpush.android.EXTRA", "{\"type\":9,\"temp_id\":\"35\"}"));
        Intent order = next(RentCarOrderDetailActivity.class);
        assertEquals("35", order.getStringExtra("temp_id"));
        assertEquals("2", order.getStringExtra("type"));

        // vibration switched off on the settings screen
        SpUtils.getInstance().save("vibratebloon", "2");
        // Clears what the vibrator shadow recorded from earlier pushes, so isVibrating below
        // reflects only the next push.
        ShadowVibrator.reset();
        receiver.onMessage(app, custom("{\"type\":7,\"order_id\":36}"));
        next(LongRentOrderDetailActivity.class);
        // With the setting off, the screen still opens but nothing vibrates.
        assertFalse(vibrator.isVibrating());
    }
}
