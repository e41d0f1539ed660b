/*
 * Saves a Drawable to the shared image collection as a JPEG. save builds a file name from a
 * path-like string, and saveImage takes the bitmap, inserts a MediaStore record through
 * createImageUri and compresses the bitmap into that record's output stream. On success it sends a
 * scan intent and shows a toast. Every failure is logged and swallowed, and a record whose write
 * failed is deleted.
 */
package com.allanex.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.init.PingMeApplication
import java.io.File
import java.io.IOException
import java.io.OutputStream

class ImageSaver {

    companion object {

        /**
         * 在系统图片库中创建一条图片记录并返回其Uri。
         */
        private fun createImageUri(fileName: String): Uri? {
            LogUtils.w(fileName)
            val contentValues = ContentValues()
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            val now = System.currentTimeMillis()
            LogUtils.i("now $now")
            // DATE_MODIFIED is stored in seconds, so the millisecond clock is divided by 1000.
            contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, now / 1000)

            // Android 10及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    File(Environment.DIRECTORY_PICTURES).path
                )
            } else {
                contentValues.put(
                    MediaStore.Images.Media.DATA,
                    File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        "$fileName.jpeg"
                    ).path
                )
            }

            return PingMeApplication.instance.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )

        }

        fun save(d: Drawable, m: String, context: Context) {
            LogUtils.w(m)
            // Example: "a/b/photo.png" gives the last segment "photo.png", then "photo" followed
            // by the current milliseconds. A segment with no dot is used whole.
            val uid = m.split("/")
            val name = uid[uid.size - 1].split(".")[0]+System.currentTimeMillis()
            saveImage(d,name , context)
        }

        fun saveImage(d: Drawable, fileName: String, context: Context) {
            LogUtils.w(fileName)
            var outputStream: OutputStream? = null
            try {
                // A drawable that is not a BitmapDrawable throws here, before any record is
                // created, and the outer catch logs it.
                val drawableClone = (d as BitmapDrawable).bitmap

                val createdURI = createImageUri(fileName)

                if (createdURI != null) {
                    try {
                        outputStream = context.contentResolver.openOutputStream(createdURI)
                        if (outputStream != null) {
                            // JPEG quality is 90 on the 0 to 100 scale.
                            drawableClone.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                            outputStream.flush()
                            outputStream.close()
                        } else {
                            throw IOException("Cannot open output stream")
                        }
                    } catch (e: Exception) {
                        // Deleting the record keeps an empty entry out of the gallery, and the
                        // rethrow sends the error to the outer catch, which logs it and skips the
                        // scan and the toast.
                        context.contentResolver.delete(createdURI, null, null)
                        throw e
                    }

                    // 发送媒体扫描广播
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    intent.data = createdURI
                    intent.setPackage(PingMeApplication.instance.packageName)
                    // LocalBroadcastManager delivers only to receivers registered in this process.
                    LocalBroadcastManager.getInstance(PingMeApplication.instance).sendBroadcast(intent)
                    // The toast shows once the image was written to the record.
                    AppSystemUtils.showToast(R.string.W5)
                }
            } catch (e: Exception) {
                LogUtils.e(e)
            } finally {
                try {
                    // This close runs on every path, so the stream is also closed when an
                    // exception comes before the explicit close above.
                    outputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
