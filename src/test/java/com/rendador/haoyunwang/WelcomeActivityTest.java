/*
 * Robolectric tests of WelcomeActivity's start flow against the server that the Backend rule runs.
 * Each test builds the screen from an Intent and drives the privacy dialog. It then advances
 * looper time so the picture fetch and the countdown run, and reads the next recorded start to see
 * where the app went. The branch under test is chosen by the SpUtils values saved before launch,
 * or by stopping the server: logged out, no role, deep link, no server, or an expired login.
 */
package com.rendador.haoyunwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.rendador.haoyunwang.activity.BargainPriceDetailNewActivity;
import com.rendador.haoyunwang.activity.ChooseStatusActivity;
import com.rendador.haoyunwang.activity.WebViewActivity;
import com.rendador.haoyunwang.base.Contance;
import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start, from the launcher through the privacy dialog and the start picture to the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @Rule
    public Backend backend = new Backend();

    private WelcomeActivity launch(Intent intent) {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        // 100 ms of looper time lets the privacy dialog fragment attach before the tests look it
        // up.
        Backend.idleFor(100);
        return controller.get();
    }

    /** A link to the app's web host, which Android hands to the activity the manifest names for it. */
    private static Intent link(String query) {
        // Marked browsable, as a browser would send it. The assertion checks that the manifest's
        // intent filter routes this link to WelcomeActivity, so a manifest change fails here
        // first.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(Contance.IP_PATH + query)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(WelcomeActivity.class.getName(), target.activityInfo.name);
        return link;
    }

    private static DialogFragment privacyDialog(WelcomeActivity welcome) {
        // Null until the fragment has been added, hence the idle in launch.
        return (DialogFragment) welcome.getSupportFragmentManager().findFragmentByTag("privacyDialog");
    }

    /** Accepts the privacy dialog and waits until the start picture has been fetched. */
    private void acceptAndLoadPicture(WelcomeActivity welcome) {
        privacyDialog(welcome).getDialog().findViewById(R.id.btn_confirm).performClick();
        Backend.idleFor(1500);
        // welcomePic being non-empty marks the saved picture URL. A test that saves welcomePic
        // beforehand would pass this wait at once, which is why the no-server test waits on
        // downLayout instead.
        Backend.idleUntil(() -> !SpUtils.getInstance().getString("welcomePic", "").isEmpty());
    }

    private static String nextScreen(WelcomeActivity welcome) {
        // Consumes the recorded start; returns null when nothing was started.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void acceptingPrivacyShowsStartPictureThenMainScreenLoggedOut() {
        WelcomeActivity welcome = launch(new Intent());
        assertTrue(privacyDialog(welcome).getDialog().isShowing());

        acceptAndLoadPicture(welcome);
        // Accepting stores privacy version "1.0" in this preferences file; "0" is the default read
        // back when nothing was stored.
        assertEquals("1.0", welcome.getSharedPreferences("com.rendador.haoyunwang", Context.MODE_PRIVATE)
                .getString("privacyVersion", "0"));
        assertEquals(backend.server.fileUrl("start.png"), SpUtils.getInstance().getString("welcomePic", ""));
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.downLayout).getVisibility());

        // 5000 ms of looper time runs the countdown out; the welcome screen must then start
        // MainActivity and finish.
        Backend.idleFor(5000);
        assertEquals(MainActivity.class.getName(), nextScreen(welcome));
        assertTrue(welcome.isFinishing());
        // Robolectric does not launch started activities itself, so the main screen is built
        // separately.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.idleFor(100);
        TextView login = main.findViewById(R.id.btn_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals("登录", login.getText().toString());
    }

    @Test
    public void refusingPrivacyClosesTheApp() {
        WelcomeActivity welcome = launch(new Intent());
        privacyDialog(welcome).getDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(welcome.isFinishing());
        assertEquals("0", welcome.getSharedPreferences("com.rendador.haoyunwang", Context.MODE_PRIVATE)
                .getString("privacyVersion", "0"));
    }

    @Test
    public void loggedInUserWithoutRoleGoesToIdentityChoiceOnSkip() {
        // Level "0" with a valid token means logged in without a role; tapping downTime skips the
        // countdown straight to the role choice.
        String token = backend.server.createUser("13800000001", "0");
        SpUtils.getInstance().save("isLogin", true);
        SpUtils.getInstance().save("token", token);
        SpUtils.getInstance().save("level_id", "0");
        WelcomeActivity welcome = launch(new Intent());
        acceptAndLoadPicture(welcome);

        welcome.findViewById(R.id.downTime).performClick();
        assertEquals(ChooseStatusActivity.class.getName(), nextScreen(welcome));
    }

    @Test
    public void deepLinkOpensUsedForkliftDetail() {
        WelcomeActivity welcome = launch(link("?type=1&id=7"));
        acceptAndLoadPicture(welcome);

        Backend.idleFor(5000);
        Intent detail = shadowOf(welcome).getNextStartedActivity();
        assertEquals(BargainPriceDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("goodsId"));
        assertEquals("1", detail.getStringExtra("mType"));
        // Unlike the plain start, the welcome screen stays open after opening a deep-linked
        // screen.
        assertFalse(welcome.isFinishing());
    }

    /** A mall product link opens the mall's product page. */
    @Test
    public void deepLinkOpensMallProduct() {
        WelcomeActivity welcome = launch(link("?type=2&id=9"));
        acceptAndLoadPicture(welcome);

        Backend.idleFor(5000);
        Intent mall = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), mall.getComponent().getClassName());
        // Only part of the URL is checked. The trailing "&" keeps id 9 from matching 90, and the
        // rest of the query is left open.
        assertTrue(mall.getStringExtra("url").contains("/wap/1/pagesGoods/detail/index?goods_id=9&"));
        assertEquals("示例商城", mall.getStringExtra("title"));
    }

    @Test
    public void withoutTheServerTheCachedPictureShowsAndTheCountdownStillRuns() {
        SpUtils.getInstance().save("welcomePic", "cached.png");
        // The server is stopped after a cached picture name is saved: the fetch fails, the cached
        // value must survive, and the countdown must still hand over.
        backend.server.stop();
        WelcomeActivity welcome = launch(new Intent());
        privacyDialog(welcome).getDialog().findViewById(R.id.btn_confirm).performClick();
        Backend.idleFor(1500);
        // Waits on downLayout instead of welcomePic, because welcomePic is already non-empty from
        // the line above.
        Backend.idleUntil(() -> welcome.findViewById(R.id.downLayout).getVisibility() == View.VISIBLE);
        assertEquals("cached.png", SpUtils.getInstance().getString("welcomePic", ""));

        Backend.idleFor(5000);
        assertEquals(MainActivity.class.getName(), nextScreen(welcome));
    }

    @Test
    public void shipperLoginExpiresAfterThirtyDays() {
        SpUtils.getInstance().save("isLogin", true);
        SpUtils.getInstance().save("level_id", "1");
        // The login time is set 31 days back. The 31L keeps the product in long arithmetic,
        // because 31*24*60*60*1000 = 2,678,400,000 would overflow an int.
        SpUtils.getInstance().save("loginTime", System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000);
        WelcomeActivity welcome = launch(new Intent());
        acceptAndLoadPicture(welcome);

        // Read with a default of true, so a false result proves that the expired login was saved
        // as false rather than left unset.
        assertFalse(SpUtils.getInstance().getBoolean("isLogin", true));
        Backend.idleFor(5000);
        assertEquals(MainActivity.class.getName(), nextScreen(welcome));
    }
}
