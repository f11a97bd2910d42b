/*
 * Drives the new-forklift home screen with an empty Intent against the test backend, then checks
 * its hot, type and price lists and the indexed brand list, and follows a hot brand to its page.
 * The test waits on the two RecyclerViews before reading any text. `shown` and `texts` flatten the
 * brand list's rows into one space-separated string for a single assertion. `tap` is
 * package-visible because SalesRankActivityTest reuses it.
 */
package com.rendador.haoyunwang.activity.newforklift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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
 * The new-forklift home (opened by a banner of style 16, which sends no extras) shows the hot brands, types and
 * price bands of SpecialCart/getnewcon and the A–Z brand list of Long/LongParam; a hot brand opens the brand page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class NewForkliftHomeActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void homeShowsTheCatalogueAndOpensABrand() {
        // setup() takes the activity through create, start and resume, so its requests to the
        // backend are already under way when the lists are looked up.
        NewForkliftHomeActivity home = Robolectric.buildActivity(NewForkliftHomeActivity.class, new Intent()).setup().get();
        RecyclerView hot = home.findViewById(R.id.rcy_forklift_hv);
        RecyclerView brands = home.findViewById(R.id.rv);
        // getChildCount counts only laid-out rows, so the tall h1600dp screen lets both hot rows
        // appear. The brand adapter needs more than one item because its first item is the header
        // that `shown` skips.
        Backend.idleUntil(() -> hot.getChildCount() == 2 && brands.getAdapter().getItemCount() > 1);
        Backend.idleFor(100);
        // The view withText returns is discarded, so these three calls only check that each text
        // is present in its list.
        Backend.withText(home.findViewById(R.id.rcy_car_type), "平衡重式电车");
        Backend.withText(home.findViewById(R.id.rcy_car_price), "10-20万");
        Backend.withText(home.findViewById(R.id.rcy_car_price), "更多");
        // the brand list without 不限, under its index letters: F 丰田, H 杭叉 合力 (by pinyin)
        assertEquals("F 丰田 H 杭叉 合力", shown(brands));

        tap(hot, "杭叉");
        ForkliftInfoActivity brand = Backend.follow(ForkliftInfoActivity.class);
        Backend.idleUntil(() -> ((TextView) brand.findViewById(R.id.tv_model_count)).getText().toString().equals("共1款车系"));
        assertEquals("杭叉", ((TextView) brand.findViewById(R.id.tv_brand_name)).getText().toString());
    }

    /** The texts of the list's rows after its header, in order. */
    private static String shown(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        // Starts at 1 to skip the header row. The result depends on how many rows fit on the
        // screen, since only laid-out children are read.
        for (int i = 1; i < list.getChildCount(); i++) {
            texts(list.getChildAt(i), sb);
        }
        // Every text is appended with a leading space, so trim drops only the first one; for
        // example " F 丰田 H 杭叉 合力" becomes "F 丰田 H 杭叉 合力".
        return sb.toString().trim();
    }

    private static void texts(View v, StringBuilder sb) {
        // A TextView that is hidden or empty falls to the else branch, which skips it because it
        // is not a ViewGroup. Only the TextView's own visibility is checked, so a visible TextView
        // inside a hidden group is still collected.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            sb.append(' ').append(((TextView) v).getText());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                texts(((android.view.ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /**
     * Fails the test unless tapRow reports that it found and tapped a row holding the text.
     */
    static void tap(View list, String text) {
        assertTrue(Backend.tapRow(Backend.withText(list, text)));
    }
}
