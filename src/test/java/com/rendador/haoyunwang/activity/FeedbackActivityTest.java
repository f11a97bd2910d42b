/*
 * Logs in, opens feedback from the main screen and checks both outcomes of the commit button. With
 * no text it shows a toast. With text it submits, finishes the screen and shows a success toast.
 * The content is then the first feedback record in the server's store.
 */
package com.rendador.haoyunwang.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback from the main screen's 意见反馈: an empty one is refused, a written one reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void feedbackIsKeptByTheServer() {
        backend.login("13800000071", "1").get().findViewById(R.id.relat_set_idea).performClick();
        FeedbackActivity feedback = Backend.follow(FeedbackActivity.class);
        feedback.findViewById(R.id.btn_commit).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加夜间租车");
        feedback.findViewById(R.id.btn_commit).performClick();
        // The submit is asynchronous; the screen finishing shows that the reply has been handled.
        Backend.idleUntil(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        synchronized (backend.server.store) {
            assertEquals("希望增加夜间租车", backend.server.store.feedback.get(0).get("content"));
        }
    }
}
