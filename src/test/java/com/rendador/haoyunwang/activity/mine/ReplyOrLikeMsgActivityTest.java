/*
 * Drives the reply and like message lists end to end against the backend rule. The logged-in user
 * posts an article through the API. A second account, created straight on the server with its own
 * token, sets a nickname, comments on the article and likes it. The test then goes from the main
 * screen through the message centre into both lists. Both lists are the same activity, told apart
 * only by the title it shows, and each is checked through its first row.
 */
package com.rendador.haoyunwang.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.industry_information.IndustryInformationDetailActivity;
import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Map;

/**
 * Another user comments on and likes the user's article; from the message centre the user reads the reply,
 * which opens the article, and the like.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyOrLikeMsgActivityTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets a fresh rule with
     * its own server and login.
     */
    @Rule
    public Backend backend = new Backend();

    /** The first row of the list once it has loaded. */
    private static View firstRow(ReplyOrLikeMsgActivity list) {
        RecyclerView rv = list.findViewById(R.id.rv);
        // Waits until the server's one message has reached the adapter, then idles a little more
        // so the row is bound and laid out. findViewHolderForAdapterPosition returns null for a
        // position that is not yet laid out.
        Backend.idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        Backend.idleFor(100);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aReplyOpensTheArticleAndALikeShowsWhatWasLiked() throws IOException {
        MainActivity main = backend.login("13800000075", "1").get();
        // The article id is read from data.article_id in the reply. The content is a JSON array of
        // typed blocks, sent as one string.
        String article = JsonParser.parseString(backend.post("Driver/addarticle", "token", SpUtils.getInstance().getString("token", ""),
                "title", "叉车电池保养", "content", "[{\"type\":\"TEXT\",\"content\":\"每周补水\"}]"))
                .getAsJsonObject().getAsJsonObject("data").get("article_id").getAsString();
        // The second account's token comes from the server, not from the app, so the app's stored
        // token stays the first user's.
        String other = backend.server.createUser("13800000076", "2");
        backend.post("User/editNickname", "token", other, "nickname", "老王");
        backend.post("Driver/addevaluate", "token", other, "article_id", article, "parent_id", "", "equal_id", "", "content", "很实用");
        // The comment and the like each put exactly one row into their own list.
        backend.post("Driver/editagree", "token", other, "article_id", article, "id", "");

        main.findViewById(R.id.img_message).performClick();
        MsgCenterNewActivity centre = Backend.follow(MsgCenterNewActivity.class);
        centre.findViewById(R.id.ll_reply).performClick();
        ReplyOrLikeMsgActivity replies = Backend.follow(ReplyOrLikeMsgActivity.class);
        assertEquals("回复", ((TextView) replies.findViewById(R.id.tv_webactivity_title)).getText().toString());
        View reply = firstRow(replies);
        assertEquals("老王回复了你", text(reply, R.id.tv_title));
        assertEquals("很实用", text(reply, R.id.tv_content));
        assertEquals(View.VISIBLE, reply.findViewById(R.id.tv_reply).getVisibility());
        // Opening the reply list marks only reply messages read: every stored message must have
        // is_read "1" if its kind is "reply" and "0" otherwise, so the like is still unread here.
        synchronized (backend.server.store) {
            for (Map<String, Object> m : backend.server.store.messages) {
                assertEquals("reply".equals(m.get("kind")) ? "1" : "0", m.get("is_read"));
            }
        }
        reply.performClick();
        // The detail screen is not followed; the started intent is read from Robolectric's record
        // to check its class and articleId extra.
        Intent open = shadowOf(replies).getNextStartedActivity();
        assertEquals(IndustryInformationDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(article, open.getStringExtra("articleId"));

        // The message centre is still alive, so the like list opens from it without any back
        // navigation.
        centre.findViewById(R.id.ll_like).performClick();
        ReplyOrLikeMsgActivity likes = Backend.follow(ReplyOrLikeMsgActivity.class);
        assertEquals("点赞", ((TextView) likes.findViewById(R.id.tv_webactivity_title)).getText().toString());
        View like = firstRow(likes);
        assertEquals("老王赞了", text(like, R.id.tv_title));
        assertEquals("【我的评论】叉车电池保养", text(like, R.id.tv_content));
        // Like rows hide the reply button, while the reply row above showed it.
        assertEquals(View.GONE, like.findViewById(R.id.tv_reply).getVisibility());
    }
}
