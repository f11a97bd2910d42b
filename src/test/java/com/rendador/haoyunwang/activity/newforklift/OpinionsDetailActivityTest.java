/*
 * Covers a forklift model's review screens end to end against the test backend. One test seeds
 * another user's review through the API, then logs in as someone else to like, unlike and re-like
 * it and to reply to it. It checks the counts on screen and the messages and agree records in the
 * server store. The other test fills in the review form one rating at a time and checks its
 * toasts, the read-only state after publishing, and the stored review. Both tests reach the model
 * through `detail`, which waits for the model to load before any click.
 */
package com.rendador.haoyunwang.activity.newforklift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * A model's reviews. Another user's review (sent as his app sends it) shows under 口碑; a like counts once and is
 * taken back by the second tap; a reply (empty: its toast) shows under 全部评论 and reaches the author's messages. 写评价
 * checks the four ratings and publishes the review, which then shows read-only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OpinionsDetailActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void likeAndReplyToAReview() throws Exception {
        // The value createUser returns is sent as the token field, so the review is posted as this
        // user, not as the one logged in later.
        String author = backend.server.createUser("13800000064", "1");
        backend.post("SpecialCart/addevaluate", "token", author, "goods_id", "101", "performance", "4.0", "feel", "5.0",
                "cost", "3.0", "overall", "4.0", "content", "动力足，油耗低");
        // A second account does the liking and replying, so the author receives the messages
        // checked at the end.
        backend.login("13800000063", "1");
        ForkliftDetailActivity detail = detail();
        detail.findViewById(R.id.tv_look_score).performClick();
        OpinionsDetailActivity opinions = Backend.follow(OpinionsDetailActivity.class);
        RecyclerView list = opinions.findViewById(R.id.recycle_view);
        // The backend holds only the review seeded above, so exactly one row is expected.
        Backend.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("总体评价：4.0分", ((TextView) opinions.findViewById(R.id.tv_overall)).getText().toString());
        View row = list.getChildAt(0);
        assertEquals("动力足，油耗低", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        row.findViewById(R.id.iv_like_flag).performClick();
        // Each later step fetches row 0 again instead of reusing `row`, because the list can
        // rebind or replace its child views after a like refreshes the count.
        Backend.idleUntil(() -> "1".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_like_count)).getText()));
        list.getChildAt(0).findViewById(R.id.iv_like_flag).performClick();
        // The second tap takes the like back and the count drops to 0; the third tap brings it
        // back to 1.
        Backend.idleUntil(() -> "0".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_like_count)).getText()));
        list.getChildAt(0).findViewById(R.id.iv_like_flag).performClick();
        Backend.idleUntil(() -> "1".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_like_count)).getText()));

        list.getChildAt(0).findViewById(R.id.tv_reply).performClick();
        AllCommentActivity comments = Backend.follow(AllCommentActivity.class);
        Backend.shownText(comments.getWindow().getDecorView(), "动力足，油耗低");
        // Saving with the reply box empty must show the toast and send nothing.
        comments.findViewById(R.id.tv_save).performClick();
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.et_reply)).setText("请问是哪一年买的？");
        comments.findViewById(R.id.tv_save).performClick();
        RecyclerView replies = comments.findViewById(R.id.recycle_view);
        // Waits for a second item: the new reply alongside what the list already showed. The extra
        // 100 ms lets it lay out before its text is searched.
        Backend.idleUntil(() -> replies.getAdapter().getItemCount() == 2);
        Backend.idleFor(100);
        Backend.withText(replies, "请问是哪一年买的？");

        // Holds the store's monitor while reading its lists, so no request handled at the same
        // moment changes them mid-read.
        synchronized (backend.server.store) {
            StringBuilder got = new StringBuilder();
            for (Map<String, Object> m : backend.server.store.messages) {
                // Each message becomes "kind msg_type content;", so the order and count of every
                // message sent are compared in one string.
                got.append(m.get("kind")).append(' ').append(m.get("msg_type")).append(' ').append(m.get("content")).append(';');
            }
            // the second like was taken back; the author was told of the first and of the reply
            assertEquals("agree 4 动力足，油耗低;agree 4 动力足，油耗低;reply 3 请问是哪一年买的？;", got.toString());
            // Three taps leave one agree record, because the second tap removed the one the first
            // tap made.
            assertEquals(1, backend.server.store.modelReviewAgrees.size());
        }
    }

    @Test
    public void writeAReview() {
        backend.login("13800000065", "1");
        ForkliftDetailActivity detail = detail();
        detail.findViewById(R.id.tv_evaluate).performClick();
        ForkliftAddEvaluateActivity form = Backend.follow(ForkliftAddEvaluateActivity.class);
        // With no rating set, submitting reports the first missing rating.
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("整车性能评分不能为空", ShadowToast.getTextOfLatestToast());
        ((RatingBar) form.findViewById(R.id.r_bar_one)).setRating(4);
        ((RatingBar) form.findViewById(R.id.r_bar_two)).setRating(5);
        ((RatingBar) form.findViewById(R.id.r_bar_three)).setRating(3);
        // Three ratings are set but r_bar_four is not, so submitting still fails, this time on
        // that rating's message.
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("总体感受评分不能为空", ShadowToast.getTextOfLatestToast());
        synchronized (backend.server.store) {
            // A failed check must not reach the server, so no review is stored yet.
            assertTrue(backend.server.store.modelReviews.isEmpty());
        }
        ((RatingBar) form.findViewById(R.id.r_bar_four)).setRating(4);
        ((EditText) form.findViewById(R.id.et_note)).setText("很好用");
        form.findViewById(R.id.tv_submit).performClick();
        TextView submit = form.findViewById(R.id.tv_submit);
        // The submit button's text turns to 已评价 once publishing succeeds; the test waits on that
        // rather than on the toast.
        Backend.idleUntil(() -> submit.getText().toString().equals("已评价"));
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        synchronized (backend.server.store) {
            Map<String, Object> review = backend.server.store.modelReviews.get(0);
            // The whole-number ratings set above are stored with one decimal (4 becomes "4.0"),
            // and goods_id comes from the "101" extra that `detail` sends.
            assertEquals("101 4.0 5.0 3.0 4.0 很好用", review.get("goods_id") + " " + review.get("performance") + " "
                    + review.get("feel") + " " + review.get("cost") + " " + review.get("overall") + " " + review.get("content"));
        }
    }

    /** The model as the rankings and the model list open it. */
    private static ForkliftDetailActivity detail() {
        // Opens the model the way the rankings and model list do, with only a goodsId extra.
        ForkliftDetailActivity detail = Robolectric.buildActivity(ForkliftDetailActivity.class,
                new Intent().putExtra("goodsId", "101")).setup().get();
        // A non-empty title shows that the model's data has arrived, so the buttons clicked next
        // act on a loaded model.
        Backend.idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_title)).getText().length() > 0);
        return detail;
    }
}
