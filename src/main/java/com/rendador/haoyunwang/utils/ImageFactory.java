/*
 * Shrinks a picture in two passes, first by pixels and then by bytes. Before any full decode it
 * reads only the size and picks a power-of-two sample factor. It then encodes JPEG in memory,
 * stepping quality down until the size limit is met, writes the bytes, and only then optionally
 * deletes the source.
 */
package com.rendador.haoyunwang.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture for upload: scaled down to at most MAX_SIDE pixels on its longer side, then
 * written as a JPEG whose quality is lowered until it fits the size limit.
 */
public class ImageFactory {
    private static final int MAX_SIDE = 1280;

    /**
     * Writes the compressed picture to outPath and returns that path. If srcPath cannot be read as
     * a picture, srcPath is returned unchanged; an output that cannot be written throws.
     */
    public String compressAndGenImage(String srcPath, String outPath, int maxKb, boolean deleteSrc) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: fills outWidth and outHeight without loading pixels, so even a very
        // large picture costs no memory here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // The factor doubles until the longer side fits; a 4000x3000 picture gives 4000, then
        // 2000, then 1000, so sample is 4. Unreadable input leaves the sizes at -1 and sample at
        // 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality goes 90, 80, down to 10 at most; if the picture is still over maxKb at 10, it is
        // written anyway.
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            // Each try must start from an empty buffer, or the old bytes would count toward the
            // new size.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Recycled only after the last compress, since every retry reads from this bitmap.
        bitmap.recycle();
        // Try-with-resources closes the file even if writing fails; the IOException still reaches
        // the caller, and the source is then not deleted.
        try (FileOutputStream fos = new FileOutputStream(outPath)) {
            out.writeTo(fos);
        }
        if (deleteSrc) {
            // The source is removed only after the output is fully written; a failed delete is
            // ignored.
            new File(srcPath).delete();
        }
        return outPath;
    }
}
