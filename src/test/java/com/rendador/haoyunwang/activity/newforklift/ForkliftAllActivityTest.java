/*
 * Checks the all-models search on a 1600dp-high screen. The keyword typed on
 * NewForkliftHomeActivity opens ForkliftAllActivity, whose count line reports two matching series.
 * After the three price chips load, the second band cuts the count to one, and tapping that
 * model's row opens its detail with goodsId "103".
 */
package com.rendador.haoyunwang.activity.newforklift;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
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
 * The home's search opens all models with the keyword (SpecialCart/getnewpinpai); a price band narrows the list and
 * a row opens the model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ForkliftAllActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void searchAndFilterTheModels() {
        // The home screen is built directly with an empty Intent; no login is needed for the
        // search.
        NewForkliftHomeActivity home = Robolectric.buildActivity(NewForkliftHomeActivity.class, new Intent()).setup().get();
        ((EditText) home.findViewById(R.id.et_search)).setText("合力");
        home.findViewById(R.id.tv_search).performClick();
        ForkliftAllActivity all = Backend.follow(ForkliftAllActivity.class);
        TextView count = all.findViewById(R.id.tv_car_count);
        // The count line is the sign that the search reply has arrived.
        Backend.idleUntil(() -> count.getText().toString().equals("共2款车系符合条件"));
        RecyclerView list = all.findViewById(R.id.recycle_view);
        // Looks up a row by this model's name among the results.
        Backend.withText(list, "合力K2系列3吨柴油叉车");

        RecyclerView prices = all.findViewById(R.id.rcy_car_price);
        // All three chips must be loaded before one is scrolled to and tapped.
        Backend.idleUntil(() -> prices.getAdapter().getItemCount() == 3);
        Backend.idleFor(100);
        // the chips are a screen wide: the band is the second
        prices.scrollToPosition(1);
        // Lets the scroll settle so the second chip is on screen before it is tapped by text.
        Backend.idleFor(100);
        NewForkliftHomeActivityTest.tap(prices, "10-20万");
        // Only one of the two series is priced within 10-20万.
        Backend.idleUntil(() -> count.getText().toString().equals("共1款车系符合条件"));
        Backend.idleFor(100);
        // tap is shared with NewForkliftHomeActivityTest and finds the row by its text.
        NewForkliftHomeActivityTest.tap(list, "合力G系列3吨平衡重式电车");
        assertEquals("103", Backend.follow(ForkliftDetailActivity.class).getIntent().getStringExtra("goodsId"));
    }
}
