package com.rendador.haoyunwang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.login.LoginActivity2;
import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The partnership page from the main screen's 合作经营: the page (which loads nothing here) asks the app for the
 * token through androidObject.getStatus(), and its js://webview link opens the invite QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessWebViewActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Shared by both tests: taps the entry, follows to the started screen, and checks the title
     * and the URL the shadow WebView recorded as loaded. That URL is a fixed host, not the test
     * server's.
     */
    private static BusinessWebViewActivity open(MainActivity main) {
        main.findViewById(R.id.ll_business).performClick();
        BusinessWebViewActivity page = Backend.follow(BusinessWebViewActivity.class);
        assertEquals("合伙经营", ((TextView) page.findViewById(R.id.activity_web_title)).getText().toString());
        assertEquals("http://www.carapp.example/index.php/Api/Index/join.html", shadowOf(page.web_view).getLastLoadedUrl());
        return page;
    }

    /** What the page's script does: androidObject.getStatus(). */
    private static void getStatus(BusinessWebViewActivity page) {
        ((BusinessWebViewActivity.WebAppInterface) shadowOf(page.web_view).getJavascriptInterface("androidObject")).getStatus();
        // A short idle lets any work the bridge call queued run before the WebView is checked.
        Backend.idleFor(10);
    }

    @Test
    public void partnershipPageGetsTheTokenAndOpensTheInviteCode() {
        MainActivity main = backend.login("13800000075", "1").get();
        BusinessWebViewActivity page = open(main);
        getStatus(page);
        ShadowWebView web = shadowOf(page.web_view);
        // The expected script wraps the token that login saved in double quotes inside
        // ajaxToken(...).
        assertEquals("javascript:ajaxToken(\"" + SpUtils.getInstance().getString("token", "") + "\")", web.getLastEvaluatedJavascript());

        WebView view = page.web_view;
        // The WebViewClient is called directly with the custom scheme, as a tap on the page's link
        // would call it. The QR screen is started only after queued work runs, hence the wait for
        // a started activity.
        web.getWebViewClient().shouldOverrideUrlLoading(view, "js://webview");
        Backend.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        MyQRCodeActivity qr = Backend.follow(MyQRCodeActivity.class);
        // Unlike the join page, the share URL is built on the test server's base URL, followed by
        // pid and the logged-in user id.
        assertEquals(backend.server.baseUrl() + "/index.php/Api/Index/share/pid/" + SpUtils.getInstance().getString("user_id", ""),
                qr.getIntent().getStringExtra("url"));
    }

    @Test
    public void loggedOutThePageAsksToLogIn() {
        // No login here: MainActivity is built directly, so SpUtils holds no token.
        BusinessWebViewActivity page = open(Robolectric.buildActivity(MainActivity.class).setup().get());
        getStatus(page);
        assertEquals("请您先登录，再提交申请！", ShadowToast.getTextOfLatestToast());
        Backend.follow(LoginActivity2.class);
        // Null means the bridge evaluated no script at all.
        assertEquals(null, shadowOf(page.web_view).getLastEvaluatedJavascript());
    }
}
