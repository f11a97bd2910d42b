/*
 * Walks from the new-forklift home into its two ranking screens and checks what each one lists and
 * opens. The sales ranking is checked for its default year and again after choosing 2025. A brand
 * chip nested inside a row opens the brand page. The reputation ranking's top row opens the model
 * detail with its goodsId. The home activity stays alive throughout, so its second entry is
 * clicked after the first screen has been followed.
 */
package com.rendador.haoyunwang.activity.newforklift;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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

/**
 * The home's 销量榜 (SpecialCart/getlist by year; a brand opens its page) and 口碑榜 (SpecialCart/getscore, best
 * first; a row opens the model).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SalesRankActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void salesByYearAndTheReputationRanking() {
        NewForkliftHomeActivity home = Robolectric.buildActivity(NewForkliftHomeActivity.class, new Intent()).setup().get();
        home.findViewById(R.id.ll_sales_rank).performClick();
        SalesRankActivity sales = Backend.follow(SalesRankActivity.class);
        RecyclerView list = sales.findViewById(R.id.rcy_sales_rank);
        // The first year that loads has two ranked makers on the backend, and 安徽合力 leads.
        Backend.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("安徽合力", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        RecyclerView years = sales.findViewById(R.id.rcy_year);
        // Scrolls the year strip so the 2025 item is laid out; tap can only find rows that exist
        // as child views.
        years.scrollToPosition(1);
        Backend.idleFor(100);
        NewForkliftHomeActivityTest.tap(years, "2025");
        // Waits until the list has reloaded for 2025, which the new leader shows.
        Backend.idleUntil(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString().equals("杭叉集团"));
        Backend.idleFor(100);
        // The brand chips are a RecyclerView nested in each row, and the chip's text carries a
        // trailing ">".
        NewForkliftHomeActivityTest.tap(list.getChildAt(0).findViewById(R.id.rcy_sales), "杭叉>");
        // The brand page receives the name without the ">", as its "name" extra.
        assertEquals("杭叉", Backend.follow(ForkliftInfoActivity.class).getIntent().getStringExtra("name"));

        home.findViewById(R.id.ll_opinions_rank).performClick();
        OpinionsRankActivity opinions = Backend.follow(OpinionsRankActivity.class);
        RecyclerView ranked = opinions.findViewById(R.id.rcy_opinions_rank);
        // Three rated models are expected, with the best score first.
        Backend.idleUntil(() -> ranked.getChildCount() == 3);
        Backend.idleFor(100);
        assertEquals("合力G系列3吨平衡重式电车", ((TextView) ranked.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        ranked.getChildAt(0).performClick();
        // Tapping a row passes the model's id as the goodsId extra, the same key
        // ForkliftDetailActivity is opened with elsewhere.
        assertEquals("103", Backend.follow(ForkliftDetailActivity.class).getIntent().getStringExtra("goodsId"));
    }
}
