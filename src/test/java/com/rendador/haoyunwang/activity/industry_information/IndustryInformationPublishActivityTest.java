/*
 * Covers industry articles from writing to deletion. publish walks 我的动态 → 发布 through the title and
 * content checks, and list waits for a RecyclerView to reach a given row count before its children
 * are read. Articles appear in the news list only after backend.server.approveArticle, and
 * articleId reads the first stored article under the store's lock. A reader's like and comment
 * update the detail's counters, the author's delete empties the store, and a long press on a saved
 * draft is checked to show a dialog without closing the screen.
 */
package com.rendador.haoyunwang.activity.industry_information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.newforklift.ForkliftDetailGetBasePriceResultActivity;
import com.rendador.haoyunwang.bean.IndustryInformationDraftEntity;
import com.rendador.haoyunwang.fragment.MyDynamicListActivity;
import com.rendador.haoyunwang.utils.SpEntityUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Industry news: my dynamics from the main screen's 我的动态, publishing, the news list once the staff approve
 * the article, an article: like, comment, and the author's delete.
 */
@RunWith(RobolectricTestRunner.class)
public class IndustryInformationPublishActivityTest {
    /**
     * Provides the local server, logins and the idle, follow and text-search helpers.
     */
    @Rule
    public Backend backend = new Backend();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the adapter reaches the row count and then idles 100 ms so the rows are laid out
     * before getChildAt; a count of 0 doubles as a check that the list is empty.
     */
    private static RecyclerView list(android.app.Activity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.recycle_view);
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == rows);
        Backend.idleFor(100);
        return list;
    }

    /** Publishes an article through 我的动态 → 发布 and returns my dynamics list. */
    private MyDynamicListActivity publish(MainActivity main, String title, String text) {
        main.findViewById(R.id.ll_dynamic).performClick();
        MyDynamicListActivity mine = Backend.follow(MyDynamicListActivity.class);
        mine.findViewById(R.id.tv_publish).performClick();
        IndustryInformationPublishActivity publish = Backend.follow(IndustryInformationPublishActivity.class);
        publish.findViewById(R.id.tv_publish).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_title)).setText(title);
        publish.findViewById(R.id.tv_publish).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        RecyclerView blocks = publish.findViewById(R.id.rcy_edit);
        ((EditText) blocks.getChildAt(0).findViewById(R.id.et_text_storeProductTextAndImageItem)).setText(text);
        publish.findViewById(R.id.tv_publish).performClick();
        Backend.follow(ForkliftDetailGetBasePriceResultActivity.class);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        return mine;
    }

    private String articleId() {
        synchronized (backend.server.store) {
            // Each test publishes a single article, so index 0 is that article.
            return (String) backend.server.store.articles.get(0).get("article_id");
        }
    }

    @Test
    public void publishedArticleShowsInMyDynamicsAndInTheNewsOnceApproved() {
        MyDynamicListActivity mine = publish(backend.login("13800000101", "1").get(), "叉车电池保养", "每月检查一次电解液");
        RecyclerView rows = list(mine, 1);
        assertEquals("叉车电池保养", text(rows.getChildAt(0), R.id.title));

        IndustryInformationListActivity news = Robolectric.buildActivity(IndustryInformationListActivity.class, new Intent()).setup().get();
        // Before approval the news list is empty.
        list(news, 0);
        backend.server.approveArticle(articleId());
        // A new list screen is built after approval instead of reusing the first one.
        IndustryInformationListActivity approved = Robolectric.buildActivity(IndustryInformationListActivity.class, new Intent()).setup().get();
        list(approved, 1).getChildAt(0).performClick();
        IndustryInformationDetailActivity detail = Backend.follow(IndustryInformationDetailActivity.class);
        // A like count of "0" proves the detail has loaded; shownText then finds the body text.
        Backend.idleUntil(() -> text(detail.getWindow().getDecorView(), R.id.tv_all_like_count).equals("0"));
        Backend.shownText(detail.getWindow().getDecorView(), "每月检查一次电解液");
        // The author is logged in, yet the detail opened from the news list hides the edit bar.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_edit).getVisibility());
    }

    @Test
    public void readersLikeAndCommentAndTheAuthorDeletes() {
        publish(backend.login("13800000102", "1").get(), "叉车年检须知", "每年一次");
        String articleId = articleId();
        backend.server.approveArticle(articleId);

        backend.login("13800000103", "2");
        // Opened directly with isCanEdit false, as a reader's detail.
        IndustryInformationDetailActivity reader = Robolectric.buildActivity(IndustryInformationDetailActivity.class,
                new Intent().putExtra("articleId", articleId).putExtra("isCanEdit", false)).setup().get();
        Backend.shownText(reader.getWindow().getDecorView(), "叉车年检须知");
        Backend.idleUntil(() -> text(reader.getWindow().getDecorView(), R.id.tv_all_like_count).equals("0"));
        // One tap raises the like count from 0 to 1.
        reader.findViewById(R.id.ll_all_like_count).performClick();
        Backend.idleUntil(() -> text(reader.getWindow().getDecorView(), R.id.tv_all_like_count).equals("1"));
        // An empty reply is refused before anything is sent.
        reader.findViewById(R.id.tv_publish).performClick();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        ((EditText) reader.findViewById(R.id.et_reply)).setText("很实用");
        reader.findViewById(R.id.tv_publish).performClick();
        Backend.idleUntil(() -> text(reader.getWindow().getDecorView(), R.id.tv_all_comment_count).equals("1"));
        RecyclerView comments = reader.findViewById(R.id.recycle_view);
        Backend.idleUntil(() -> comments.getAdapter().getItemCount() >= 1);
        Backend.withText(comments, "很实用");
        synchronized (backend.server.store) {
            // After the like and the comment the store holds two messages.
            assertEquals(2, backend.server.store.messages.size());
        }

        // The author logs in again and opens the article from 我的动态, where the edit bar is shown.
        backend.login("13800000102", "1").get().findViewById(R.id.ll_dynamic).performClick();
        MyDynamicListActivity mine = Backend.follow(MyDynamicListActivity.class);
        list(mine, 1).getChildAt(0).performClick();
        IndustryInformationDetailActivity own = Backend.follow(IndustryInformationDetailActivity.class);
        assertEquals(View.VISIBLE, own.findViewById(R.id.ll_edit).getVisibility());
        own.findViewById(R.id.tv_delete).performClick();
        // Delete asks for confirmation; the positive button removes the article and closes the
        // detail.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        Backend.idleUntil(own::isFinishing);
        synchronized (backend.server.store) {
            assertTrue(backend.server.store.articles.isEmpty());
        }
        // The dynamics screen behind must drop the row after the deletion.
        list(mine, 0);
    }

    @Test
    public void aLongPressOnADraftOnlyOffersToDeleteIt() {
        // The draft is saved to preferences before the list screen is built, so the screen reads
        // one draft.
        IndustryInformationDraftEntity draft = new IndustryInformationDraftEntity();   // as the publish screen saves it
        draft.setTitle("叉车电池保养");
        SpEntityUtil.INSTANCE.setIndustryInformationDraftList(new ArrayList<>(Collections.singletonList(draft)));
        IndustryInformationDraftListActivity drafts = Robolectric.buildActivity(IndustryInformationDraftListActivity.class, new Intent()).setup().get();
        View row = list(drafts, 1).getChildAt(0);
        // A press held for 1000 ms of idle time, released at event time 1000, makes a long press;
        // afterwards a dialog must be showing and the list screen must still be open.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Backend.idleFor(1000);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        Backend.idleFor(100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(drafts.isFinishing());
    }
}
