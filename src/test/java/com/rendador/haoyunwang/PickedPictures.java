/*
 * Serves pictures to the screens that resolve a picked image. pick() registers this provider under
 * the authority "picked", copies a fixed PNG into the app's cache directory under the given name,
 * and returns an Intent whose data URI names that file. query and openFile map a URI's last path
 * segment back to that cache file, so a screen can read either the DATA path or the stream. Writes
 * are not supported: insert returns null, and delete and update report 0 rows.
 */
package com.rendador.haoyunwang;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * The gallery as the screens that read a picked picture's path query it: content://picked/<name> answers the
 * DATA column with the file's path and opens the file. The picture is a copy of the stand-in's start.png.
 */
public class PickedPictures extends ContentProvider {
    /** A picture in the gallery, as the result Intent of ACTION_PICK carries it. */
    public static Intent pick(String name) {
        // Registered again on each pick; Robolectric creates the provider and attaches it to the
        // authority.
        Robolectric.setupContentProvider(PickedPictures.class, "picked");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try {
            // The source path is relative to the working directory, so the tests must run from the
            // project root. REPLACE_EXISTING lets the same name be picked twice.
            Files.copy(Paths.get("stubs", "server", "files", "start.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return new Intent().setData(Uri.parse("content://picked/" + name));
    }

    private File file(Uri uri) {
        return new File(getContext().getCacheDir(), uri.getLastPathSegment());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Always one row with one DATA column, whatever projection, selection or order is asked
        // for.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{file(uri).getPath()});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Opened read-only whatever mode is requested; a name that was never picked throws
        // FileNotFoundException.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Always PNG, matching the copied file.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
