package com.rendador.haoyunwang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.rendador.haoyunwang.activity.login.LoginActivity2;
import com.rendador.haoyunwang.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs the backend stand-in in-process for a test and points the app's requests at it
 * (the haoyunwang.server setting).
 */
public class Backend extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = new BackendServer(0);
        server.start();
        System.setProperty(MyApplication.SERVER_PROPERTY, server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty(MyApplication.SERVER_PROPERTY);
        server.stop();
        // the screens of this test stay registered on the default EventBus, which outlives the test: drop it
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs in through the app as a user of this level that already exists at the server: the main screen's 登录,
     * the SMS code the stand-in sent. Returns the main screen, resumed again after the login.
     */
    public ActivityController<MainActivity> login(String mobile, String levelId) {
        server.createUser(mobile, levelId);
        MyApplication.getInstance().initAll();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.btn_login).performClick();
        LoginActivity2 login = follow(LoginActivity2.class);
        smsLogin(login, mobile);
        idleUntil(() -> login.isFinishing());
        main.pause().resume();
        idleFor(100);
        return main;
    }

    /** Types the phone, asks for the code, types the code the stand-in sent, ticks the terms and logs in. */
    public void smsLogin(LoginActivity2 login, String mobile) {
        ((EditText) login.findViewById(R.id.et_phone_num)).setText(mobile);
        login.findViewById(R.id.tv_get_code).performClick();
        idleUntil(() -> server.lastSmsCode(mobile) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(server.lastSmsCode(mobile));
        login.findViewById(R.id.iv).performClick();
        login.findViewById(R.id.btn_login).performClick();
        idleUntil(() -> SpUtils.getInstance().getBoolean("isLogin", false));
    }

    /**
     * Opens the next screen of this class that the app started (earlier starts of others skipped), set up with its
     * Intent; waits up to 10 s for a start that a reply makes.
     */
    public static <T extends Activity> T follow(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, nextStart(screen)).setup().get();
        idleFor(100);
        return activity;
    }

    /** The Intent of the next start of this screen (earlier starts of others skipped); waits up to 10 s for it. */
    public static Intent nextStart(Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        try {
            idleUntil(() -> {
                while ((next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (next[0].getComponent() != null && screen.getName().equals(next[0].getComponent().getClassName())) {
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError(screen.getSimpleName() + " was not started");
        }
        return next[0];
    }

    /** The view under root (a screen's or dialog's decor view) that shows exactly this text, else the first that contains it. */
    public static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            throw new AssertionError("no view shows " + text);
        }
        for (View view : found) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return view;
            }
        }
        return found.get(0);
    }

    /** A form post to the stand-in as another user's app sends it ("file:<path>" values are uploaded); returns the reply. */
    public String post(String path, String... params) throws IOException {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1].startsWith("file:")) {
                form.addFormDataPart(params[i], params[i] + ".jpg", RequestBody.create(
                        MediaType.parse("image/jpeg"), Files.readAllBytes(Paths.get(params[i + 1].substring(5)))));
            } else {
                form.addFormDataPart(params[i], params[i + 1]);
            }
        }
        try (Response reply = new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "/index.php/Api/" + path).post(form.build()).build()).execute()) {
            if (reply.code() != 200) {
                throw new AssertionError(path + " answered " + reply.code());
            }
            return reply.body().string();
        }
    }

    /** Runs these steps while the logged-in user's session has ended at the server, then gives it back. */
    public void withSessionEnded(Runnable steps) {
        String token = SpUtils.getInstance().getString("token", "");
        String userId;
        synchronized (server.store) {
            userId = server.store.tokens.remove(token);
        }
        steps.run();
        synchronized (server.store) {
            server.store.tokens.put(token, userId);
        }
    }

    /** What the app sends when the logged-in user unlocks the first published resume: RewardLookActivity's package
     *  order (goods_type, pay_way), paid at the payment service, then 打赏查看's Driver/driverBuy. */
    public void unlockFirstResume(String goodsType, String payWay) throws IOException {
        String token = SpUtils.getInstance().getString("token", "");
        String order = post("Pay/driverPay", "token", token, "goods_type", goodsType, "pay_way", payWay);
        if (!server.markDriverPackagePaid(JsonParser.parseString(order).getAsJsonObject().get("pay_id").getAsString())) {
            throw new AssertionError("no package order: " + order);
        }
        String rid;
        synchronized (server.store) {
            rid = (String) server.store.resumes.get(0).get("rid");
        }
        post("Driver/driverBuy", "token", token, "rid", rid);
    }

    /** withText, once a view under root shows this text (lists fill in as their replies arrive; timers run meanwhile). */
    public static View shownText(View root, String text) {
        idleUntil(() -> {
            if (shows(root, text)) {
                return true;
            }
            idleFor(100);
            return false;
        });
        return withText(root, text);
    }

    /** Whether a view under root shows this text now (withText would find it). */
    public static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Taps the row of a RecyclerView that holds this view; returns what the row's click returned. */
    public static boolean tapRow(View inRow) {
        while (!(inRow.getParent() instanceof RecyclerView)) {
            inRow = (View) inRow.getParent();
        }
        return inRow.performClick();
    }

    /** Runs the main looper until the condition holds (replies arrive on okhttp's threads), at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's timers run for the given time. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
