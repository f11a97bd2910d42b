/*
 * Walks from MainActivity to the About screen and its entries using plain Robolectric intents,
 * with no Backend rule. After each click the started intent is checked for its target class and
 * then used to build the next activity. The test checks the version label, the titles of the
 * introduction and business-licence screens, and that back finishes the introduction. It also
 * checks that the ICP entry starts an intent carrying a web address.
 */
package com.rendador.haoyunwang.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * From the main screen's 关于我们, the About screen shows the version and opens the app introduction
 * and the business licence.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAppActivityTest {

    @Test
    public void aboutEntriesOpenAppInfoAndBusinessLicence() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_about).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only
        // starts made after it.
        Intent aboutIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutAppActivity.class.getName(), aboutIntent.getComponent().getClassName());
        // The activity is built from the captured intent, so any extras the click put on it reach
        // the new screen.
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class, aboutIntent).setup().get();
        assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());

        about.findViewById(R.id.tv_app_info).performClick();
        Intent info = shadowOf(about).getNextStartedActivity();
        assertEquals(AppInfoActivity.class.getName(), info.getComponent().getClassName());
        AppInfoActivity infoScreen = Robolectric.buildActivity(AppInfoActivity.class, info).setup().get();
        assertEquals("软件介绍", ((TextView) infoScreen.findViewById(R.id.tv_webactivity_title)).getText().toString());
        infoScreen.findViewById(R.id.img_back).performClick();
        // The back button only finishes the screen; no other screen is started.
        assertTrue(infoScreen.isFinishing());

        about.findViewById(R.id.tv_business).performClick();
        Intent business = shadowOf(about).getNextStartedActivity();
        assertEquals(AppBusinessActivity.class.getName(), business.getComponent().getClassName());
        AppBusinessActivity businessScreen = Robolectric.buildActivity(AppBusinessActivity.class, business).setup().get();
        assertEquals("营业执照", ((TextView) businessScreen.findViewById(R.id.tv_webactivity_title)).getText().toString());

        ArrayList<View> beian = new ArrayList<>();
        // The entry is found by its visible text. get(0) throws if that text is missing.
        about.getWindow().getDecorView().findViewsWithText(beian, "ICP备案查询", View.FIND_VIEWS_WITH_TEXT);
        beian.get(0).performClick();
        // The entry starts an intent whose data string is the filing site's address.
        assertEquals("https://beian.miit.gov.cn", shadowOf(about).getNextStartedActivity().getDataString());
    }
}
