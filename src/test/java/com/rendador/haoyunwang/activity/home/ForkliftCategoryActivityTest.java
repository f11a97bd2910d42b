/*
 * Starts the mall category screen with a bare Intent and waits for its right-hand grid to hold two
 * categories. Tapping 货叉 follows into the goods list, which must show two goods, fill its banners
 * and offer two type choices in its sort popup. The test then searches from the category screen:
 * the new list has one match, and tapping it must start a web page with the mall title and the
 * product URL. tap joins the backend's text lookup and row tap.
 */
package com.rendador.haoyunwang.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The native mall's categories (Snap/snapCondition; ForkliftCategoryActivity, which nothing in the app opens, is
 * started as Android would): a category and a search list the goods (Snap/snapList); a row opens the mall product.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ForkliftCategoryActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void categoryAndSearchListTheGoods() {
        ForkliftCategoryActivity mall = Robolectric.buildActivity(ForkliftCategoryActivity.class, new Intent()).setup().get();
        RecyclerView categories = mall.findViewById(R.id.rcy_right);
        // getChildCount counts attached row views, so waiting for 2 relies on both rows fitting
        // the tall screen configured above.
        Backend.idleUntil(() -> categories.getChildCount() == 2);
        Backend.withText(mall.findViewById(R.id.rcy_left), "叉车属具");
        tap(categories, "货叉");
        ForkliftListActivity forks = Backend.follow(ForkliftListActivity.class);
        RecyclerView list = forks.findViewById(R.id.rv);
        Backend.idleUntil(() -> list.getChildCount() == 2);
        Backend.withText(list, "杭叉加长货叉");
        Backend.withText(list, "合力货叉护套");
        // the list's banners and its 类型 choices (Snap/snapCondition)
        ViewGroup banners = (ViewGroup) ((ViewGroup) forks.findViewById(R.id.banner_new)).getChildAt(0);
        Backend.idleUntil(() -> banners.getChildCount() > 0);
        forks.findViewById(R.id.rl_sort).performClick();
        // The latest popup is the one rl_sort just showed, and its content holds the type lists.
        View types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, ((RecyclerView) types.findViewById(R.id.rcy_left)).getAdapter().getItemCount()); // 叉车配件, 叉车属具

        EditText search = mall.findViewById(R.id.searchEdit);
        search.setText("轮胎");
        // Calling onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key; it
        // starts a second list screen.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ForkliftListActivity tyres = Backend.follow(ForkliftListActivity.class);
        RecyclerView found = tyres.findViewById(R.id.rv);
        Backend.idleUntil(() -> found.getChildCount() == 1);
        tap(found, "合力3吨叉车实心轮胎");
        // The started intent is read from tyres, because the tapped row belongs to that list
        // screen, not to the mall.
        Intent page = shadowOf(tyres).getNextStartedActivity();
        assertEquals("示例商城", page.getStringExtra("title"));
        // The URL must match exactly, query flags included.
        assertEquals("https://shop.store.example/wap/1/pagesGoods/detail/index?goods_id=21&showWorkDiscount=0&showRxyWorkDiscount=0",
                page.getStringExtra("url"));
    }

    /** Taps the row of the list that shows this text. */
    private static void tap(View list, String text) {
        Backend.tapRow(Backend.withText(list, text));
    }
}
