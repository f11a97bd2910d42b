/*
 * Seeds messages for a logged-in user and then opens the message centre from MainActivity. A
 * second account posts to the article, comment and like endpoints, and a system message is added
 * to the server store directly. The first test checks each category's unread count and latest
 * text, and that the order category stays hidden because no order was created. The second checks
 * that the same icon leads to LoginActivity2 when no one is logged in.
 */
package com.rendador.haoyunwang.activity.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.MyApplication;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.login.LoginActivity2;
import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * The main screen's ✉ opens the message centre with the unread counts and latest texts of what was sent to
 * the user: another user's comment and like on the user's article, and a system message from the staff.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterNewActivityTest {
    @Rule
    public Backend backend = new Backend();

    private static String text(MsgCenterNewActivity centre, int id) {
        return ((TextView) centre.findViewById(id)).getText().toString();
    }

    @Test
    public void centreCountsTheRepliesLikesAndSystemMessagesSentToTheUser() throws IOException {
        MainActivity main = backend.login("13800000071", "1").get();
        // The article id comes back under data.article_id, and the content is a JSON array of text
        // blocks.
        String article = JsonParser.parseString(backend.post("Driver/addarticle", "token", SpUtils.getInstance().getString("token", ""),
                "title", "新手如何选叉车", "content", "[{\"type\":\"TEXT\",\"content\":\"先看吨位\"}]"))
                .getAsJsonObject().getAsJsonObject("data").get("article_id").getAsString();
        String other = backend.server.createUser("13800000072", "2");
        // The nickname is set first, so the message texts name the commenter 老王.
        backend.post("User/editNickname", "token", other, "nickname", "老王");
        // Posted with empty parent_id and equal_id; the centre counts it as one reply.
        backend.post("Driver/addevaluate", "token", other, "article_id", article, "parent_id", "", "equal_id", "", "content", "写得好");
        backend.post("Driver/editagree", "token", other, "article_id", article, "id", "");
        synchronized (backend.server.store) {
            // The message is addressed by the user_id that the login saved in SpUtils.
            backend.server.store.newMessage(SpUtils.getInstance().getString("user_id", ""), "system", "平台将于今晚升级维护");
        }

        main.findViewById(R.id.img_message).performClick();
        MsgCenterNewActivity centre = Backend.follow(MsgCenterNewActivity.class);
        // The reply badge becomes visible only once the counts have loaded, so the assertions wait
        // for it.
        Backend.idleUntil(() -> centre.findViewById(R.id.tv_reply_message_tip).getVisibility() == View.VISIBLE);
        assertEquals("消息中心", text(centre, R.id.tv_webactivity_title));
        assertEquals("1", text(centre, R.id.tv_reply_message_tip));
        assertEquals("老王回复了你的评论", text(centre, R.id.tv_reply_msg));
        assertEquals("1", text(centre, R.id.tv_like_message_tip));
        assertEquals("老王赞了你的评论", text(centre, R.id.tv_like_msg));
        assertEquals("1", text(centre, R.id.tv_system_message_tip));
        assertEquals("平台将于今晚升级维护", text(centre, R.id.tv_system_msg));
        // Nothing created an order, so both the order badge and its text stay gone.
        assertEquals(View.GONE, centre.findViewById(R.id.tv_order_message_tip).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.tv_order_msg).getVisibility());
    }

    @Test
    public void loggedOutTheMessageIconOpensLogin() {
        // With no login in this test, the application must be initialised by hand before
        // MainActivity is built.
        MyApplication.getInstance().initAll();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_message).performClick();
        // Following LoginActivity2 is the whole check; no assertion follows it.
        Backend.follow(LoginActivity2.class);
    }
}
