/*
 * Sends JPush's notification broadcasts to the app's own package, so the receiver declared in the
 * manifest handles them through the normal broadcast path, and checks which activity each type
 * starts. next() takes started activities one by one in start order, so each push that opens a
 * screen needs exactly one next(). The article case first publishes an article through the test
 * server as another user. It then opens that article's notification and reads the title and body
 * the WebActivity shows.
 */
package com.rendador.haoyunwang.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.LongGrapActivity;
import com.rendador.haoyunwang.activity.WebActivity;
import com.rendador.haoyunwang.activity.mine.LongRentOrderDetailActivity;
import com.rendador.haoyunwang.activity.mine.RentCarOrderDetailActivity;
import com.rendador.haoyunwang.activity.shortgrap.ShortGrap2Activity;
import com.rendador.haoyunwang.activity.shortrent.ShortRent2Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * JPush's notification broadcasts to MyReceiver, arriving and opened, for each type it handles; a news
 * notification (type 8) opens the article's text from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The broadcast JPush sends for a notification, with its extras JSON. */
    private void push(String action, String extra) {
        // setPackage limits delivery to this app's receivers; the action is the prefix plus
        // NOTIFICATION_RECEIVED or NOTIFICATION_OPENED.
        app.sendBroadcast(new Intent("cn.jpush.android.intent." + action).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extra));
        // The broadcast is delivered from the main looper, so the test idles before looking for
        // started activities.
        Backend.idleFor(100);
    }

    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachNotificationOpensItsScreen() throws IOException {
        backend.login("13800000082", "1");
        // An arrived notification already opens its screen, not only an opened one.
        push("NOTIFICATION_RECEIVED", "{\"type\":7,\"order_id\":41}");
        assertEquals("41", next(LongRentOrderDetailActivity.class).getStringExtra("order_id"));
        push("NOTIFICATION_RECEIVED", "{\"type\":9,\"temp_id\":42}");
        Intent shortRent = next(ShortRent2Activity.class);
        assertEquals("2", shortRent.getStringExtra("type"));
        assertEquals("42", shortRent.getStringExtra("temp_id"));

        push("NOTIFICATION_OPENED", "{\"type\":7,\"order_id\":43}");
        assertEquals("43", next(LongRentOrderDetailActivity.class).getStringExtra("order_id"));
        push("NOTIFICATION_OPENED", "{\"type\":9,\"temp_id\":44}");
        // On opening, type 9 goes to RentCarOrderDetailActivity, while on arrival above it went to
        // ShortRent2Activity.
        assertEquals("44", next(RentCarOrderDetailActivity.class).getStringExtra("temp_id"));
        push("NOTIFICATION_OPENED", "{\"type\":12,\"order_id\":45}");
        assertEquals(45, next(LongGrapActivity.class).getIntExtra("order_id", 0));
        push("NOTIFICATION_OPENED", "{\"type\":13}");
        next(ShortGrap2Activity.class);

        // news: an article another user's app published
        String author = backend.server.createUser("13800000083", "2");
        Request publish = new Request.Builder().url(backend.server.baseUrl() + "/index.php/Api/Driver/addarticle")
                .post(new FormBody.Builder().add("token", author).add("title", "叉车年检须知")
                        .add("content", "[{\"type\":\"TEXT\",\"content\":\"每年一次\"}]").build()).build();
        // The new article's id is read from data.article_id in the reply.
        String article = JsonParser.parseString(new OkHttpClient().newCall(publish).execute().body().string())
                .getAsJsonObject().getAsJsonObject("data").get("article_id").getAsString();
        // The id goes in unquoted, as a JSON number, beside the title.
        push("NOTIFICATION_OPENED", "{\"type\":8,\"article_id\":" + article + ",\"title\":\"叉车年检须知\"}");
        // This type takes longer than a fixed idle to reach its screen, so the test waits until an
        // activity start is queued.
        Backend.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        WebActivity page = Backend.follow(WebActivity.class);
        assertEquals("叉车年检须知", ((TextView) page.findViewById(R.id.tv_webactivity_title)).getText().toString());
        // The single TEXT block published above is shown as one HTML paragraph passed to
        // loadDataWithBaseURL.
        assertEquals("<p>每年一次</p>", shadowOf(page.webView).getLastLoadDataWithBaseURL().data);
    }
}
