/*
 * Starts the mall screen with a bare Intent and waits for its banner pager to fill. It clicks
 * every page, and each click must start WebViewActivity; the title and the URL path are recorded.
 * The recorded set must equal exactly the two expected pages, so an extra or a missing banner
 * fails. Last, the sort bar's popup must have a height above zero.
 */
package com.rendador.haoyunwang.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * The mall's banners (styles 2 and 10 from the server's banner catalogue) open the mall product and the mall home.
 * ForkliftPerimeterActivity, which nothing in the app opens, is started as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class ForkliftPerimeterActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void bannersOpenTheMallProductAndHome() {
        ForkliftPerimeterActivity mall = Robolectric.buildActivity(ForkliftPerimeterActivity.class, new Intent()).setup().get();
        // banner_new's first child is the pager that holds one view per page.
        ViewGroup pager = (ViewGroup) ((ViewGroup) mall.findViewById(R.id.banner_new)).getChildAt(0);
        Backend.idleUntil(() -> pager.getChildCount() > 0);

        // A TreeSet makes the comparison ignore click order and merges pages that repeat.
        Set<String> opened = new TreeSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            // Every click must start something. A click that starts nothing leaves page null, and
            // the test fails at getComponent.
            Intent page = shadowOf(mall).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            opened.add(page.getStringExtra("title") + " " + page.getStringExtra("url").replaceFirst("^https://[^/]+", ""));
        }
        assertEquals(new TreeSet<>(Arrays.asList(
                "优品市集 /wap/1/pages/index/index",
                "示例商城 /wap/1/pagesGoods/detail/index?goods_id=21&showWorkDiscount=0&showRxyWorkDiscount=0")), opened);

        // 排序 shows its choices in the space below the bar
        mall.findViewById(R.id.rl_sort).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getHeight() > 0);
    }
}
