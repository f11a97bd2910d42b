/*
 * Converts images between forms and saves them to shared storage. It decodes Base64 text into a
 * Bitmap, re-encodes a Bitmap as JPEG at lower and lower quality until it fits a size limit, and
 * draws a WebView onto a new Bitmap. It also writes bitmaps into the system image collection
 * through the content resolver and then broadcasts a media-scanner intent. The methods share no
 * state, so each can be called on its own in any order.
 */
package com.rendador.haoyunwang.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.webkit.WebView

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.OutputStream

object FileUtils {
    /**
     * base64转bitmap
     */
    fun baseToBitmap(string: String?): Bitmap? {
        // Stays null when decoding throws, so callers must handle a null result as well as
        // whatever BitmapFactory returns for bytes it cannot decode.
        var bitmap: Bitmap? = null
        try {
            val bytes = Base64.decode(string, Base64.DEFAULT)
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes!!.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    fun compressBitmap(bitmap: Bitmap, size: Long): Bitmap? {
        val outputStream = ByteArrayOutputStream()
        // Starts at JPEG quality 100, and the loop below steps it down by 10, so at most ten extra
        // encodings follow, at 90, 80 and so on down to 0.
        var options = 100
        //quality为100则不压缩，把压缩后的数据存放到outputStream中
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, outputStream)
        var bytes = outputStream.toByteArray() //字节流大小
        // size is in KB and the division truncates, so 2047 bytes count as 1 KB. Each pass lowers
        // the JPEG quality by 10 until the output fits or the quality reaches 0.
        while (bytes.size / 1024 > size && options > 0) {
            outputStream.reset()
            options -= 10
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, outputStream)
            bytes = outputStream.toByteArray()
        }
        // Decodes the last JPEG attempt back into a Bitmap, so the result keeps the original pixel
        // size even though its encoded bytes shrank.
        return BitmapFactory.decodeStream(ByteArrayInputStream(bytes), null, null)
    }

    /**
     * 将webview截图转换为bitmap
     */
    fun convertViewToBitmap(layout: WebView): Bitmap {
        // Sizes the bitmap from the WebView's current width and height, so it must be called after
        // layout, because createBitmap rejects a zero size. RGB_565 keeps no alpha and uses half
        // the memory of ARGB_8888.
        val bitmap = Bitmap.createBitmap(layout.width, layout.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        layout.draw(canvas)
        return bitmap
    }

    fun getSaveFile(context: Context?): File {
        return File(Environment.getExternalStorageDirectory(), "pic.jpg")
    }

    /**
     * Inserts a MediaStore row first, then writes the JPEG at quality 100 through the returned
     * Uri. From Android Q on, the image goes under DCIM/ plus the package name. Before that, the
     * DATA column carries a path built from the app's external files directory. Returns false when
     * opening or writing the stream throws.
     */
    fun savePicture(context: Context, bitmap: Bitmap, filename: String, hasToast: Boolean = true): Boolean {
        var fos: OutputStream? = null
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename)
        values.put(MediaStore.Images.Media.DESCRIPTION, filename)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/" + context.packageName)
        } else {
            values.put(MediaStore.Images.Media.DATA, context.getExternalFilesDir("")?.absolutePath + filename + ".jpg")
        }
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        val uri = context.contentResolver
            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        if (uri != null) {
            try {
                // 获取 Uri 对应的输出流
                fos = context.contentResolver.openOutputStream(uri)
                // 将 Bitmap 对象写入输出流
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                // 刷新并关闭输出流
                fos?.flush()
                fos?.close()
                if (hasToast) ToastUtils.show("保存成功")
            } catch (e: Exception) {
                e.printStackTrace()
                if (hasToast) ToastUtils.show("保存失败")
                return false
            }
            // 通知媒体库更新文件夹
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = uri
            context.sendBroadcast(intent)
        }
        return true
    }

    /**
     * Shows a toast and returns when the bitmap is null. Otherwise insertImage stores the bitmap
     * through the content resolver with fileName as its title. The weeklyReport folder and
     * pictureFile built here serve only as the path in the scan broadcast.
     */
    fun savePicture(context: Context, bitmap: Bitmap?, fileName: String) {
        if (bitmap == null) {
            ToastUtils.showShort("图片为空!")
            return
        }
        val appPicDir = File(Environment.getExternalStorageDirectory(), "weeklyReport")
        if (!appPicDir.exists()) {
            appPicDir.mkdirs()
        }
        val pictureFile = File(appPicDir, fileName)
        try {
            MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, fileName, null)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        //发一个广播，通知系统图库更新
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + pictureFile.path)))
        ToastUtils.showShort("保存成功!")
    }
}
