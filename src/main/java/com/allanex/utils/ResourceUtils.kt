/*
 * Gives app-wide access to resources through one Resources object, taken from
 * PingMeApplication.mApp when the companion is first used, so that object must exist by then.
 * Lookup helpers for strings, drawables, colours, dimensions and a dp conversion all go through
 * getRes. localImages queries the media store and hands its cursor to readImages, which builds one
 * ImageMediaVO per row. readLanguagesFromXls turns a spreadsheet resource into LanguageInfo
 * entries, and drawableToBitmap rasterises a drawable for getBitmapById.
 */
package com.allanex.utils

import android.annotation.SuppressLint
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Build
import android.provider.MediaStore
import com.blankj.utilcode.util.LogUtils
import com.allanex.been.ImageMediaVO
import com.allanex.been.LanguageInfo
import com.allanex.init.PingMeApplication
import android.text.TextUtils
import app.contacts.LocaleUtils
import com.allanex.utils.ErrorLogger
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import java.util.Locale

class ResourceUtils {

    companion object {

        private val resources: Resources = PingMeApplication.mApp.resources

        fun getStringById(strId: Int?): String {
            // A null id gives an empty string instead of a lookup.
            if (strId == null) {
                return ""
            }
            return getRes().getString(strId)
        }

        @SuppressLint("UseCompatLoadingForDrawables", "DEPRECATION")
        fun getDrawableById(drawableId: Int): Drawable {
            return getRes().getDrawable(drawableId, null)
        }

        fun getBitmapById(bitmapId: Int): Bitmap {
            return drawableToBitmap(getDrawableById(bitmapId))
        }

        fun getColorById(colorId: Int): Int {
            return getRes().getColor(colorId, null)
        }

        fun getDimenPixelSize(dimen: Int): Int {
            return getRes().getDimensionPixelSize(dimen)
        }

        fun getRes(): Resources {
            return resources
        }

        fun dpToPx(dpValue: Float): Float {
            val scale = getRes().displayMetrics.density
            // The 0.5f is added but the result stays a Float, so nothing is rounded: 10 dp at
            // density 3 gives 30.5.
            return dpValue * scale + 0.5f
        }

        /**
         * This is a getter, so every read runs a new query. Rows come newest-modified first, and a
         * null cursor, no rows or a failed query yields an empty list.
         */
        val localImages: List<ImageMediaVO> get() {
            val mList = ArrayList<ImageMediaVO>()
            val contentResolver = PingMeApplication.mApp.contentResolver
            var cursor: Cursor? = null
            try {
                cursor = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(
                        MediaStore.Images.Media.DATA,
                        "",
                        MediaStore.Images.Media.SIZE,
                        MediaStore.Images.Media.MIME_TYPE,
                        MediaStore.Images.Media.WIDTH,
                        MediaStore.Images.Media.HEIGHT
                    ),
                    null,
                    null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC"
                )
                if (cursor == null || !cursor.moveToFirst()) {
                    return mList
                }

                readImages(cursor, mList)
            } catch (error: Exception) {
                LogUtils.e(error)
            } finally {
                // This runs on the early return too, so the cursor is closed on every path out of
                // the try.
                cursor?.close()
            }
            return mList
        }

        // Reads every row from the cursor's current position on; a row that fails is logged and skipped.
        private fun readImages(cursor: Cursor, images: MutableList<ImageMediaVO>) {
            // A do-while is used because the caller has already moved to the first row, so reading
            // before moving avoids skipping it.
            do {
                try {
                    val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                    val value = cursor.getString(cursor.getColumnIndex(""))
                    var size = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE))

                    // A null size is turned into an empty string before it reaches the builder.
                    if (TextUtils.isEmpty(size)) {
                        size = ""
                        LogUtils.i("size 200")
                    }
                    val builder = ImageMediaVO.Companion.Builder(value, path)
                    builder
                        .setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)))
                        .setSize(size)
                        .setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)))
                        .setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)))
                    images.add(builder.build())
                } catch (error: Exception) {
                    LogUtils.e(error)
                }
            } while (cursor.moveToNext())
        }

        fun readLanguagesFromXls(xlsId: Int): List<LanguageInfo> {
            val infoList = mutableListOf<LanguageInfo>()
            try {
                val `is` = getRes().openRawResource(xlsId)
                val workbook = HSSFWorkbook(`is`)
                val sheet = workbook.getSheetAt(0)
                // Row 0 is treated as a header and skipped. Column 0 holds the code and column 1
                // the US name.
                for (i in 1 until sheet.physicalNumberOfRows) {
                    val row = sheet.getRow(i)
                    val code = row.getCell(0).stringCellValue
                    // Only consecutive rows with the same code are merged, keeping the first. The
                    // same code further down becomes a second entry.
                    if (infoList.isEmpty() || code != infoList[infoList.size - 1].code) {
                        val info = LanguageInfo()
                        info.code = code
                        info.usName = row.getCell(1).stringCellValue
                        LogUtils.i(LocaleUtils.getLocaleLanguage())
                        // With no app language set, the device's first locale picks the column. A
                        // tag such as zh-Hant-TW contains HANT once uppercased and reads column 3,
                        // while zh-CN reads column 2.
                        if (LocaleUtils.getLocaleLanguage().trim { it <= ' ' } == "") {
                            val s =
                                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) getRes().configuration.locales[0] else getRes().configuration.locale)
                                    .toLanguageTag()
                            LogUtils.i(s.uppercase(Locale.getDefault()))
                            val view =
                                s.uppercase(Locale.getDefault()).contains("Hant".uppercase(Locale.getDefault()))
                            if (view) {
                                info.zhName = row.getCell(3).stringCellValue
                            } else {
                                info.zhName = row.getCell(2).stringCellValue
                            }
                        } else {
                            // Any app language that is set means column 3 is used, whichever
                            // language it is.
                            info.zhName = row.getCell(3).stringCellValue
                        }
                        infoList.add(info)
                    }
                }
            } catch (error: Exception) {
                // A failing row ends the loop, and rows read before it remain in the list.
                ErrorLogger.e(error)
            } finally {
                // Whatever was read so far is returned, also after any other throwable.
                return infoList
            }
        }

        fun drawableToBitmap(drawable: Drawable): Bitmap {
            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight

            // Non-opaque drawables get ARGB_8888 to keep alpha. Opaque ones use the smaller
            // RGB_565, which has no alpha.
            val bitmap = if (drawable.opacity != PixelFormat.OPAQUE)
                Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
            else
                Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.RGB_565)

            val canvas = Canvas(bitmap)
            // draw paints into the bounds, so they are set to the intrinsic size to fill the
            // bitmap exactly. A drawable without an intrinsic size reports -1, and createBitmap
            // above then throws.
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            drawable.draw(canvas)
            return bitmap
        }

    }
}
