/*
 * Runs the app's start as one Robolectric test and prints the visible texts of each screen to
 * standard output. The launch Intent comes from the package manager, so the test follows whatever
 * the manifest names, but it then casts that activity to WelcomeActivity and expects a
 * privacyDialog fragment. After accepting the dialog, looper time lets the start picture load and
 * the countdown run. The next recorded start is then built into the following screen and printed.
 */
package com.rendador.haoyunwang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): launches the manifest's launcher activity under Robolectric with the backend
 * stand-in running, accepts the privacy dialog of a first start, lets the splash run through to the
 * next screen, and prints what each screen shows. Run with
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Lets the dialog fragment be added before it is looked up.
        Backend.idleFor(100);
        DialogFragment privacy = (DialogFragment) ((WelcomeActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("privacyDialog");
        show(screen.getClass().getSimpleName() + " with its privacy dialog", privacy.getDialog().getWindow().getDecorView());
        privacy.getDialog().findViewById(R.id.btn_confirm).performClick();
        // 1500 ms of looper time, then a real-time wait until downLayout is visible, the same
        // sequence the welcome tests use after accepting.
        Backend.idleFor(1500);
        Backend.idleUntil(() -> screen.findViewById(R.id.downLayout).getVisibility() == View.VISIBLE);
        show(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
        // Another 5000 ms of looper time lets the countdown finish and record the next start;
        // without it, next would be null.
        Backend.idleFor(5000);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Robolectric does not launch started activities itself, so the next screen is built from
        // the recorded Intent.
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Backend.idleFor(500);
        show(main.getClass().getSimpleName(), main.getWindow().getDecorView());
    }

    private static void show(String title, View root) {
        System.out.println("===== " + title + " =====");
        print(root);
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over the hint. An empty field with a hint prints the hint in brackets, so
            // a hint of Phone prints "  [Phone]".
            if (text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  [" + hint + "]");
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
