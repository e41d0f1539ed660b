/*
 * Supplies invitation data as RxJava Observables: a GIF setting read from UserSettingsPrefs,
 * invite info and codes fetched through the application's domain, and a share intent for a
 * generated image. shareInvitation composes a 2716 by 5482 image in one pass, writes it as a PNG
 * and then wraps the file in a share intent. The image is built from a filled background, four
 * corner assets, a snapshot of the given SuperTextView and a QR asset, followed by title and bonus
 * text placed relative to the snapshot. The class holds no state, so its methods can be called in
 * any order. Any exception thrown inside a create block, including a missing asset, reaches
 * subscribers as onError.
 */
package com.allanex.mvpframework.model

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.LogUtils
import com.coorchice.library.SuperTextView
import com.allanex.R
import com.allanex.been.InviteCodeVO
import com.allanex.been.InviteInfoVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.utils.ScreenUtils
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream

class InviteModel2 {

    fun getInviteGif(): Observable<String> {
        // Emits the stored value once and completes, so each subscription reads the preference as
        // it is at that moment.
        return Observable.create { e -> e.onNext(UserSettingsPrefs.get().INVITE_GIF); e.onComplete() }
    }

    fun getInviteInfo(): Observable<InviteInfoVO> {
        return PingMeApplication.mApp.domain.getInviteInfo()
    }

    fun getInviteCode(): Observable<InviteCodeVO> {
        // Rewrites inviteCode in place before subscribers see it, putting one space between
        // consecutive characters: AB12 becomes A B 1 2, and an empty code stays empty.
        return PingMeApplication.mApp.domain.getInviteCodes().doOnNext {
            //设置邀请格式
            var isFirstChar = true
            val sb = StringBuffer()
            for (s in it.inviteCode) {
                if (!isFirstChar) sb.append(" ")
                isFirstChar = false
                sb.append(s)
            }
            it.inviteCode = sb.toString()
        }
    }

    fun shareInvitation(view: SuperTextView, bonus: String): Observable<Intent> {
        return Observable.create<Intent> {
            // 第一步生成图片
            //<editor-fold desc="图片生成">
            val mult = 2f
            // Every coordinate below is in this 2716 by 5482 canvas; ARGB_4444 uses two bytes per
            // pixel.
            val bitmapA3 = Bitmap.createBitmap(2716, 5482, Bitmap.Config.ARGB_4444)
            val bitmapCanvas = Canvas(bitmapA3)//画布
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)//画笔
            val src = Rect() //素材区域
            val dst = Rect() //绘制区域
            val appName = ResourceUtils.getStringById(R.string.app_title)
            val tempPath = appName + "ShareImage"
            val assets = ResourceUtils.getRes().assets //assets图片源
            //画笔默认设置
            paint.style = Paint.Style.FILL//填充
            paint.color = ResourceUtils.getColorById(R.color.share_image_background)
            //背景
            src[0, 0, 2716] = 5482
            bitmapCanvas.drawRect(src, paint) //先画背景图
            //左上角
            val drawableLeftTop = assets.open("$tempPath/left_top.png").use { s ->
                Drawable.createFromStream(s, tempPath)
            }!!
            val bitmapLeftTop =
                ResourceUtils.drawableToBitmap(drawableLeftTop)
            // src takes this image's full size while dst sets where it lands, so the image is
            // stretched to fit dst. The top corners span x 0 to 1026 and 1690 to 2716 and are 1828
            // pixels tall, which leaves a 664-pixel gap between them.
            src[0, 0, bitmapLeftTop.width] = bitmapLeftTop.height //获取图片素材大小
            dst[0, 0, 1026] = 1828//画到画布的指定地方
            bitmapCanvas.drawBitmap(
                bitmapLeftTop,
                src,
                dst, paint
            )
            //右上角
            val drawableRightTop = assets.open("$tempPath/right_top.png").use { s ->
                Drawable.createFromStream(s, tempPath)
            }!!
            val bitmapRightTop =
                ResourceUtils.drawableToBitmap(drawableRightTop)
            dst[1690, 0, 2716] =
                1828
            bitmapCanvas.drawBitmap(
                bitmapRightTop,
                src,
                dst,
                paint
            )
            //左下角
            val drawableLeftBottom = assets.open("$tempPath/left_bottom.png").use { s ->
                Drawable.createFromStream(s, tempPath)
            }!!
            val bitmapLeftBottom =
                ResourceUtils.drawableToBitmap(drawableLeftBottom)
            // The bottom corners take the last 1828 pixels of height, from 3654 to 5482, mirroring
            // the top ones.
            dst[0, 3654, 1026] =
                5482
            bitmapCanvas.drawBitmap(
                bitmapLeftBottom,
                src,
                dst,
                paint
            )
            //右下角
            val drawableRightBottom = assets.open("$tempPath/right_bottom.png").use { s ->
                Drawable.createFromStream(s, tempPath)
            }!!
            val bitmapRightBottom =
                ResourceUtils.drawableToBitmap(drawableRightBottom)
            dst[1690, 3654, 2716] =
                5482
            bitmapCanvas.drawBitmap(
                bitmapRightBottom,
                src,
                dst,
                paint
            )
            //middle draw superTextView

            //绘制 superTextView
            view.isDrawingCacheEnabled = true
            // The drawing cache must be enabled and built before drawingCache returns the view's
            // rendered bitmap. It is turned off only after that bitmap has been drawn onto the
            // canvas.
            view.buildDrawingCache(true)
            val bitmapSrc = view.drawingCache
            src[0, 0, bitmapSrc.width] = bitmapSrc.height
            // Scales the snapshot to a target width of 1298 times mult while keeping its aspect
            // ratio; for a 600 by 300 view, dstHeight is 300/600 * 1298 * 2 = 1298.
            val dstHeight = (bitmapSrc.height * 1.0f / bitmapSrc.width
                    * 1298 * mult).toInt()
            val qrcodeCenterHeight = 2740
            // Centres the snapshot vertically on y 2740, so with dstHeight 1298 it spans 2091 to
            // 3389. Both edges anchor the text blocks drawn later.
            val bitmapTempTop = qrcodeCenterHeight - dstHeight / 2
            val bitmapTempBottom = qrcodeCenterHeight + dstHeight / 2
            // Horizontally the snapshot runs from 60 to 2656, exactly 1298 * mult wide, which
            // matches the width used for dstHeight.
            dst[60, bitmapTempTop, 2656] =
                bitmapTempBottom
            bitmapCanvas.drawBitmap(
                bitmapSrc,
                src,
                dst,
                paint
            )
            view.isDrawingCacheEnabled = false

            //绘制二维码
            val drawableQrcode =
                assets.open("$tempPath/qrcode.png").use { s -> Drawable.createFromStream(s, tempPath) }!!
            val bitmapQrcode = ResourceUtils.drawableToBitmap(drawableQrcode)
            src[0, 0, bitmapQrcode.width] = bitmapQrcode.height
            // The QR asset fills the gap between the two top corners, x 1026 to 1690 and y 1164 to
            // 1828, a 664-pixel square.
            dst[1026, 1164, 1690] =
                1828
            bitmapCanvas.drawBitmap(
                bitmapQrcode,
                src,
                dst,
                paint
            )
            //绘制文字
            paint.textSize = 67.5f * mult
            paint.color = ResourceUtils.getColorById(R.color.share_title_text)
            paint.typeface = Typeface.DEFAULT_BOLD //加粗
            var topText = ResourceUtils.getStringById(R.string.invite_share_title)
            // Both text templates carry placeholders that are replaced before drawing: {AppName}
            // in the title, and {bonus} and {AppName} in the bonus text.
            topText = topText.replace("{AppName}", appName)
            val topLines = topText.split("\n")
            // Lines are laid out upward: index 0 is the last line, placed just above the snapshot,
            // and each earlier line moves one measured line height higher. Every line is centred
            // horizontally, so a 1000-pixel-wide line starts at x 858.
            for (index in topLines.indices) {
                // 从最后一行开始向上绘制
                val text = topLines[topLines.size - index - 1]
                // dst is reused here to receive the text's bounds, overwriting the last drawing
                // rectangle.
                ScreenUtils.getTextBounds(text, paint, dst)
                val left = (2716 - dst.width()).toFloat() / 2
                val top =
                    bitmapTempTop - 80f * mult - dst.bottom - dst.height() * index
                bitmapCanvas.drawText(text, left, top, paint)
            }

            //绘制文字basic
            val bonusTextSize = mult * 60f
            paint.textSize = bonusTextSize
            paint.color = ResourceUtils.getColorById(R.color.share_bonus_text)
            var bottomText = ResourceUtils.getStringById(R.string.invite_share_bonus)
            bottomText = bottomText.replace("{bonus}", bonus)
            bottomText = bottomText.replace("{AppName}", appName)
            for ((index, text) in bottomText.split("\n").withIndex()) {
                ScreenUtils.getTextBounds(text, paint, dst)
                val left = (2716 - dst.width()).toFloat() / 2
                // Bonus lines run downward below the snapshot, starting one text size (120) under
                // its bottom edge and spaced 1.5 measured line heights apart.
                val top =
                    bitmapTempBottom + bonusTextSize - dst.top + dst.height() * index * 1.5f
                bitmapCanvas.drawText(text, left, top, paint)
            }
            //</editor-fold>

            //二，保存

            //再保存到本地
            val share = File(FormatUtils.getExternalFilesDirectory(), "share")
            if (!share.exists()) {
                share.mkdirs()
            }
            val f = File(share, "$appName" + "_Invitation.png")
            f.createNewFile()
            val out = FileOutputStream(f)
            // PNG is lossless, so the quality value 100 has no effect; the stream is flushed and
            // closed before the file is handed on.
            bitmapA3.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()

            LogUtils.i("path " + f.getPath())

            //送入分享链接
            it.onNext(
                AppSystemUtils.createShareIntent(
                    "image/png",
                    f, appName + " " + ResourceUtils.getStringById(R.string.share_invitation)
                )
            )
            it.onComplete()
        }
    }
}
