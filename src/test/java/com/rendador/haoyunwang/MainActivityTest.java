package com.rendador.haoyunwang;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/**
 * The main screen: MineFragment for a logged-in user, with the message red dot from the unread counts.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void unreadMessagesShowTheRedDotUntilRead() {
        String token = backend.server.createUser("13800000002", "1");
        SpUtils.getInstance().save("isLogin", true);
        SpUtils.getInstance().save("token", token);
        SpUtils.getInstance().save("level_id", "1");
        SpUtils.getInstance().save("phonenumber", "13800000002");
        Map<String, Object> message = new HashMap<>();
        synchronized (backend.server.store) {
            message.put("user_id", backend.server.store.userByToken(token).get("user_id"));
            message.put("kind", "system");
            message.put("content", "欢迎使用");
            message.put("public_time", "1700000000");
            message.put("is_read", "0");
            backend.server.store.messages.add(message);
        }
        MyApplication.getInstance().initAll();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View dot = main.findViewById(R.id.news_status);
        Backend.idleUntil(() -> dot.getVisibility() == View.VISIBLE);
        TextView loginTime = main.findViewById(R.id.tv_mine_logintime);
        Backend.idleUntil(() -> loginTime.getText().toString().equals("已累计登录 1 天"));
        assertEquals("13800000002", ((TextView) main.findViewById(R.id.tv_mine_id)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.btn_login).getVisibility());

        synchronized (backend.server.store) {
            message.put("is_read", "1");
        }
        controller.pause().resume();
        Backend.idleUntil(() -> dot.getVisibility() == View.GONE);
    }
}
