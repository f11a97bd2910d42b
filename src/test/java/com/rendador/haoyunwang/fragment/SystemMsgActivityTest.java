/*
 * Tests the message centre under Robolectric. Messages are placed straight into the server's store
 * with newMessage, and order_type sets how each one is labelled. The tests then follow the app
 * from the main screen's badge through MsgCenterNewActivity to SystemMsgActivity and
 * MyMessageDetailActivity. Reading a message sets its is_read on the server, and the badge and
 * tips clear once the screens reload. Deleting works from the list and from the detail, and the
 * detail's result is handed back to the list by hand.
 */
package com.rendador.haoyunwang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.MyMessageDetailActivity;
import com.rendador.haoyunwang.activity.mine.MsgCenterNewActivity;
import com.rendador.haoyunwang.activity.mine.RentCarOrderDetailActivity;
import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Order and system messages from the message centre: reading one opens its detail and from there its order,
 * the counts follow; deleting from the list or from the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMsgActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Both text helpers cast to TextView, so they suit only ids known to be text views.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The list's row at this position, once it is laid out. */
    private static View row(SystemMsgActivity list, int position) {
        // The idle time lets the RecyclerView lay out first. findViewHolderForAdapterPosition
        // returns null for a row not laid out, which would throw here.
        RecyclerView rv = list.findViewById(R.id.rv);
        Backend.idleFor(100);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void readingAnOrderMessageOpensItsOrder() {
        // login returns the main screen's controller, so the test can pause and resume it to make
        // it reload its message state.
        ActivityController<MainActivity> main = backend.login("13800000073", "1");
        Map<String, Object> message;
        synchronized (backend.server.store) {
            // as the server leaves it when a car owner takes the user's short-term order 25
            message = backend.server.store.newMessage(SpUtils.getInstance().getString("user_id", ""), "order", "您的临时租订单已有车主接单");
            // order_type "2" is shown as 临时租. order_id "25" later becomes the temp_id extra of the
            // order intent.
            message.put("order_type", "2");
            message.put("order_id", "25");
        }
        // The message was added after the main screen loaded, so a pause and resume is needed
        // before the badge can appear.
        main.pause().resume();
        Backend.idleUntil(() -> main.get().findViewById(R.id.news_status).getVisibility() == View.VISIBLE);

        main.get().findViewById(R.id.img_message).performClick();
        MsgCenterNewActivity centre = Backend.follow(MsgCenterNewActivity.class);
        Backend.idleUntil(() -> centre.findViewById(R.id.tv_order_message_tip).getVisibility() == View.VISIBLE);
        centre.findViewById(R.id.ll_order_message).performClick();
        SystemMsgActivity list = Backend.follow(SystemMsgActivity.class);
        assertEquals("订单消息", text(list, R.id.tv_webactivity_title));
        Backend.idleUntil(() -> ((RecyclerView) list.findViewById(R.id.rv)).getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("临时租", text(row, R.id.tv_type));
        assertEquals("您的临时租订单已有车主接单", text(row, R.id.tv_content));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_is_read).getVisibility());

        row.performClick();
        // Opening the row makes the server mark the message read. The map returned by newMessage
        // is the stored one, so its is_read change is visible here.
        Backend.idleUntil(() -> "1".equals(message.get("is_read")));
        MyMessageDetailActivity detail = Backend.follow(MyMessageDetailActivity.class);
        assertEquals("消息详情", text(detail, R.id.tv_webactivity_title));
        assertEquals("临时租", text(detail, R.id.tv_msg_type));
        assertEquals("您的临时租订单已有车主接单", text(detail, R.id.tv_content));
        assertTrue(text(detail, R.id.tv_push_time).startsWith("发送时间："));
        // The centre's order tip clears once the message is read, while the detail screen is still
        // open.
        Backend.idleUntil(() -> centre.findViewById(R.id.tv_order_message_tip).getVisibility() == View.GONE);

        detail.findViewById(R.id.tv_content).performClick();
        // Tapping the content starts RentCarOrderDetailActivity for the message's order. The
        // intent is only checked, not followed.
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(RentCarOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("25", order.getStringExtra("temp_id"));
        // Resuming the main screen again makes it reload, and with nothing unread the badge hides.
        main.pause().resume();
        Backend.idleUntil(() -> main.get().findViewById(R.id.news_status).getVisibility() == View.GONE);
    }

    @Test
    public void systemMessagesAreDeletedFromTheListAndFromTheDetail() {
        MainActivity main = backend.login("13800000074", "2").get();
        Map<String, Object> first;
        synchronized (backend.server.store) {
            String user = SpUtils.getInstance().getString("user_id", "");
            first = backend.server.store.newMessage(user, "system", "实名认证已通过");
            first.put("order_type", "3");
            // The second message is created last and is shown first, at row 0.
            backend.server.store.newMessage(user, "system", "平台将于今晚升级维护").put("order_type", "3");
        }
        main.findViewById(R.id.img_message).performClick();
        Backend.follow(MsgCenterNewActivity.class).findViewById(R.id.ll_system_message).performClick();
        SystemMsgActivity list = Backend.follow(SystemMsgActivity.class);
        assertEquals("系统消息", text(list, R.id.tv_webactivity_title));
        Backend.idleUntil(() -> ((RecyclerView) list.findViewById(R.id.rv)).getAdapter().getItemCount() == 2);
        assertEquals("平台将于今晚升级维护", text(row(list, 0), R.id.tv_content));

        row(list, 0).findViewById(R.id.iv_delete).performClick();
        // Both deletes ask for confirmation through a dialog whose tv_positive button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        Backend.idleUntil(() -> ((RecyclerView) list.findViewById(R.id.rv)).getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("实名认证已通过", text(row(list, 0), R.id.tv_content));

        row(list, 0).performClick();
        Backend.idleUntil(() -> "1".equals(first.get("is_read")));
        MyMessageDetailActivity detail = Backend.follow(MyMessageDetailActivity.class);
        assertEquals("系统消息", text(detail, R.id.tv_msg_type));
        detail.findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        Backend.idleUntil(detail::isFinishing);
        synchronized (backend.server.store) {
            // After the list delete and the detail delete, no messages are left on the server.
            assertTrue(backend.server.store.messages.isEmpty());
        }
        // The detail's result is passed back to the list by hand, using the detail's own intent
        // and result code. The list then reloads and shows its empty state.
        shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        Backend.idleFor(100);
        Backend.idleUntil(() -> list.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv)).getAdapter().getItemCount());
    }
}
