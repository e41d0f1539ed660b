/*
 * Turns an image from the device's media into a JPEG file of at most about 300 KB where quality
 * allows. compressToFile first decodes the image. It decodes full size when the recorded size is
 * under 600 KB, and otherwise downsamples toward 1080 pixels through decodeSampledBitmap and
 * calculateInSampleSize. It then rotates the image upright from its EXIF orientation, steps JPEG
 * quality down, and writes the bytes to a new timestamp-named file. The helpers keep no state.
 */
package com.allanex.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import com.blankj.utilcode.util.LogUtils
import com.allanex.been.ImageMediaVO
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ImageCompressor {

    companion object {
        private fun decodeSampledBitmap(
            pathName: String,
            reqWidth: Int,
            reqHeight: Int
        ): Bitmap? {
            // First decode with inJustDecodeBounds=true to check dimensions
            return BitmapFactory.Options().run {
                // Bounds-only pass: the decoder just fills outWidth and outHeight, so this call's
                // return value is ignored.
                inJustDecodeBounds = true
                BitmapFactory.decodeFile(pathName, this)
                // Calculate inSampleSize
                inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)
                // Decode bitmap with inSampleSize set
                inJustDecodeBounds = false
                // As the last expression of run, this decode's bitmap, or null on failure, is the
                // method's result.
                BitmapFactory.decodeFile(pathName, this)
            }
        }

        private fun calculateInSampleSize(
            options: BitmapFactory.Options,
            reqWidth: Int,
            reqHeight: Int
        ): Int {
            // Raw height and width of image
            val (height: Int, width: Int) = options.run { outHeight to outWidth }
            var inSampleSize = 1

            if (height > reqHeight || width > reqWidth) {

                val rateH = height / reqHeight.toFloat()
                // Each ratio is rounded to the nearest whole number and the larger wins: 4000x3000
                // against 1080 gives 3.70 -> 4 and 2.78 -> 3, so 4. At least one ratio exceeds 1
                // inside this branch, so the result is never below 1.
                val h: Int = Math.rint(rateH.toDouble()).toFloat().toInt()

                val rateW = width / reqWidth.toFloat()
                val w: Int = Math.rint(rateW.toDouble()).toFloat().toInt()

                inSampleSize = if (h > w) {
                    h
                } else {
                    w
                }
            }

            LogUtils.i(inSampleSize.toString())

            return inSampleSize
        }


        // 读取图片属性：旋转的角度
        private fun readExifDegree(path: String): Int {
            // Mirrored or other orientations, and an unreadable file, leave 0, meaning no
            // rotation.
            var degree = 0
            try {
                val exifInterface = ExifInterface(path)
                //获取图片的旋转信息
                val orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )

                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return degree
        }

        private fun rotateBitmap(angle: Int, bitmap: Bitmap): Bitmap {
            //旋转图片
            val m = Matrix()
            m.postRotate(angle.toFloat())
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
        }

        fun compressToFile(imageMediaVO: ImageMediaVO): File {
            val file = FormatUtils.getExternalFilesDirectory()
            val path = File(file, "downloads")
            if (!path.exists()) {
                path.mkdir()
            }
            val targetFilePath = File(
                path.path,
                "${System.currentTimeMillis()}.jpeg"
            )

            LogUtils.i("========target ${targetFilePath.path}")

            // 600 * 1024 is 614400 bytes. A null size throws here, and a failed decode in either
            // branch becomes an IOException.
            val bitmap = if (imageMediaVO.size!! < 600 * 1024) {
                BitmapFactory.decodeFile(imageMediaVO.path)
            } else {
                decodeSampledBitmap(imageMediaVO.path!!, 1080, 1080)
            } ?: throw IOException("Cannot decode ${imageMediaVO.path}")

            val degree = readExifDegree(imageMediaVO.path ?: "")
            LogUtils.i("========degree $degree")

            val rotateBitmap = if (degree != 0) rotateBitmap(degree, bitmap) else bitmap

            val baos = ByteArrayOutputStream()
            // This quality-100 encode is kept when it is already 300 KB (307200 bytes) or less.
            rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            LogUtils.i("==source size ${baos.toByteArray().size}")

            var options = 97
            // Each pass re-encodes the bitmap at 97, 94 and so on down to 70, at most ten passes.
            // After 70 the loop stops even if the data is still larger.
            while ((baos.size() > 300 * 1024) && options >= 70) {
                baos.reset()
                rotateBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
                LogUtils.i("==compress size ${baos.size()}")
                options -= 3
            }

            var fos: FileOutputStream? = null

            // Write errors are only printed, so the returned file may be empty or absent.
            try {
                if (!targetFilePath.exists())
                    targetFilePath.createNewFile()
                fos = FileOutputStream(targetFilePath)
                fos.write(baos.toByteArray())
                fos.flush()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    fos?.close()
                    baos.close()
                    // With no rotation this is the decoded bitmap itself.
                    rotateBitmap.recycle()
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }
            }
            return targetFilePath
        }
    }

}
