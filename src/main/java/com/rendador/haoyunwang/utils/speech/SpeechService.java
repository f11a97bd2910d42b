/*
 * Wraps one shared Android TextToSpeech engine behind static methods, gated by an on/off flag.
 * init reads the flag from the stored "voicebloon" setting and then builds the engine, speakText
 * checks the flag and the engine before queuing text, and release shuts the engine down so a later
 * initTTS can build a new one.
 */
package com.rendador.haoyunwang.utils.speech;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.rendador.haoyunwang.MyApplication;
import com.rendador.haoyunwang.utils.SpUtils;

import java.util.Locale;

public class SpeechService {
    public static String TAG = "SpeechService";

    public static boolean able = true;

    public static TextToSpeech textToSpeech;

    public static boolean getAble() {
        return able;
    }

    public static void init() {

        // Any stored value other than "1" turns speech off; with nothing stored, the default "1"
        // leaves it on.
        able = SpUtils.getInstance().getString("voicebloon", "1").equals("1");
        Log.e(TAG, "SpeechService init");
        initTTS();
    }

    public static void initTTS() {
        // Builds an engine only when none exists, so repeated init calls reuse the current one.
        if (textToSpeech == null) {
            //实例化自带语音对像
            textToSpeech = new TextToSpeech(MyApplication.getInstance(), new TextToSpeech.OnInitListener() {
                // Called once the engine finishes starting; on failure the field is cleared, so
                // later speak calls only log.
                @Override
                public void onInit(int arg0) {
                    //判断是否初始化成功
                    if (arg0 == TextToSpeech.SUCCESS) {
                        textToSpeech.setLanguage(Locale.ENGLISH);
                    } else
                        textToSpeech = null;

                }
            });
        }
    }

    public static void release() {
        // 释放掉资源
        releaseTTS();
    }

    public static void releaseTTS() {
        Log.e(TAG, "releaseTTS");
        if (textToSpeech != null) {
            // 释放掉资源
            textToSpeech.stop();
            textToSpeech.shutdown();
            // Clearing the field lets initTTS build a fresh engine next time.
            textToSpeech = null;
        }
    }

    /**
     * Changes only the in-memory flag; the stored setting read by init stays as it was.
     */
    public static void setAble(boolean able) {
        SpeechService.able = able;
    }

    public static void speakTTSText(String str) {
        if (textToSpeech != null)
            textToSpeech.speak(str, TextToSpeech.QUEUE_ADD, null);
        else
            Log.e(TAG, "语音还未初始化");
    }

    public static void speakText(String str) {
        Log.e(TAG, " able = " + able);
        if (!able) return;

        Log.e(TAG, " textToSpeech = " + textToSpeech);
        if (textToSpeech != null)
            speakTTSText(str);
    }

    public static void speakText(int resId) {
        speakText(MyApplication.getInstance().getString(resId));
    }
}
