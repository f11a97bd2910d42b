/*
 * Loads a whole asset file into a String, reading it in chunks and decoding only at the end.
 */
package com.rendador.haoyunwang.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text file from assets (for example "province_data.json").
 */
public class JsonFileReader {

    /** The whole file as UTF-8 text, or "" when it cannot be read. */
    public static String getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream; each chunk copies only the n bytes actually read.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once all bytes are in keeps a multi-byte character intact even when it
            // spans two chunks.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Callers get an empty string instead of an exception, so they must handle "" before
            // parsing it.
            return "";
        }
    }
}
