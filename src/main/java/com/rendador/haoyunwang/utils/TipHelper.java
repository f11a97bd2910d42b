/*
 * Gives sound and vibration alerts through the application context, so it needs no Activity. Both
 * sounds go through play, which creates a MediaPlayer on each call and frees it when it ends, so
 * calls close together can overlap.
 */
package com.rendador.haoyunwang.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.rendador.haoyunwang.MyApplication;
import com.rendador.haoyunwang.R;

/**
 * Order alerts: the app's bell, the phone's notification sound, vibration.
 */
public class TipHelper {

    /** Plays the app's new-order bell (res/raw/bell). */
    public static void playvoid() {
        Context context = MyApplication.getContext();
        // An android.resource URI with the raw id lets MediaPlayer open the bundled sound the same
        // way as any other URI.
        play(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.bell));
    }

    /** Plays the phone's default notification sound. */
    public static void myPlay() {
        play(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }

    private static void play(Uri uri) {
        // MediaPlayer.create answers null when the sound cannot be opened.
        MediaPlayer player = MediaPlayer.create(MyApplication.getContext(), uri);
        // A missing or unplayable sound is skipped quietly.
        if (player != null) {
            // Release on completion frees the player when the sound ends; no reference is kept, so
            // it cannot be stopped early.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }

    /**
     * Vibrates with pattern (off/on durations in ms, starting with a delay); repeat loops it from
     * the start until the app stops it.
     */
    public static void Vibrate(long[] pattern, boolean repeat) {
        Vibrator vibrator = (Vibrator) MyApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Repeat index 0 loops from the first entry and -1 plays once: {0, 500, 200, 500} vibrates
        // at once for 500 ms, pauses 200, then vibrates 500 more. Needs the VIBRATE permission.
        vibrator.vibrate(pattern, repeat ? 0 : -1);
    }
}
