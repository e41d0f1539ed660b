/*
 * Screen and layout helpers built on the application's resources and system services: screen size
 * class, real display size, status and navigation bar sizes, gesture-navigation detection and a
 * frame-by-frame text shrinker. Several lookups read framework values by name through
 * Resources.getIdentifier or reflection, and fall back to false or 0 when those values are absent.
 * The navigation helpers chain together: getNavigationBarSpace returns 0 when gesture navigation
 * is on. Otherwise it returns the framework navigation_bar_height, but only while the activity's
 * navigation bar background view is visible. Fixed resource ids for icons and backgrounds are
 * exposed as well.
 */
package com.allanex.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.provider.Settings
import android.view.Choreographer
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.allanex.R
import com.allanex.init.PingMeApplication

import com.allanex.utils.ErrorLogger

class ScreenUtils {
    companion object {
        /**
         * Whether the screen is at least the large size class (a tablet).
         */
        fun isLargeScreen(): Boolean {
            val screenLayout = PingMeApplication.mApp.resources.configuration.screenLayout
            // Masks out the size bits, so both the large and the xlarge size classes return true.
            return (screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        }

        // Shrinks the text size frame by frame until the text fits into maxLine lines
        private fun shrinkTextToMaxLines(textView: TextView, maxLine: Int, tryTime: Int) {
            // Only retryShrinkTextFrame increments tryTime, so the cap of 20 limits the waits for
            // layout, not the number of shrink steps.
            if (tryTime > 20) {
                return
            }
            // A view that is not laid out yet has no width or line count, so the check is repeated
            // about 10 ms later on a later frame.
            if (textView.getMeasuredWidth() == 0 || textView.getLineCount() == 0) {
                Choreographer.getInstance().postFrameCallbackDelayed({
                    retryShrinkTextFrame(
                        textView,
                        maxLine,
                        tryTime
                    )
                }, 10L)
            }
            // Shrinking is skipped when the text has as many explicit newlines as maxLine, because
            // smaller text cannot remove those breaks; for example, "a\nb" with maxLine 1 never
            // shrinks. Unit 0 is pixels, so each frame takes off 0.5 px: 16 px text that wraps
            // becomes 15.5 px and is checked again.
            if (textView.getLineCount() > maxLine && textView.getText().count { it == '\n' } < maxLine) {
                textView.setTextSize(0, textView.getTextSize() - 0.5f)
                Choreographer.getInstance().postFrameCallbackDelayed({
                    shrinkTextFrame(
                        textView,
                        maxLine,
                        tryTime
                    )
                }, 10L)
            }
        }

        /**
         * Used for the not-yet-laid-out case; it counts one attempt toward the cap of 20.
         */
        private fun retryShrinkTextFrame(textView: TextView, maxLine: Int, tryTime: Int) {
            shrinkTextToMaxLines(textView, maxLine, tryTime + 1)
        }

        /**
         * Used after a shrink step; it repeats the check without counting toward the cap.
         */
        private fun shrinkTextFrame(textView: TextView, maxLine: Int, tryTime: Int) {
            shrinkTextToMaxLines(textView, maxLine, tryTime)
        }

        fun shrinkTextToFit(textView: TextView) {
            limitToMaxLines(textView, 1)
        }


        fun limitToMaxLines(textView: TextView, maxLine: Int) {
            shrinkTextToMaxLines(textView, maxLine, 0)
        }

        fun hasNavigationBar(): Boolean {
            var hasNavigationBar = false
            // Reads the framework's config_showNavigationBar flag; getIdentifier returns 0 when
            // that resource does not exist.
            val id: Int = ResourceUtils.getRes()
                .getIdentifier("config_showNavigationBar", "bool", "android")
            if (id > 0) {
                hasNavigationBar = ResourceUtils.getRes().getBoolean(id)
            }
            // The qemu.hw.mainkeys system property overrides the resource value when set
            try {
                val systemPropertiesClass = Class.forName("android.os.SystemProperties")
                val m = systemPropertiesClass.getMethod("get", String::class.java)
                val navBarOverride = m.invoke(systemPropertiesClass, "qemu.hw.mainkeys") as String
                // When the system property is "1" there is no navigation bar, and when it is "0"
                // there is one. Any other value, an unset property or a reflection failure leaves
                // the resource value in place.
                if ("1" == navBarOverride) {
                    hasNavigationBar = false
                } else if ("0" == navBarOverride) {
                    hasNavigationBar = true
                }
            } catch (e: Exception) {
            }
            return hasNavigationBar
        }


        fun getBlankImageResId(): Int {
            return R.mipmap.L2
        }

        fun getPlaceholderDrawableResId(): Int {
            return R.drawable.a
        }

        /** The icon beside a contact or number that can be reached by chat in the app. */
        fun getChatIcon(): Int {
            return R.mipmap.ic_chat
        }

        fun getChatDrawable(): Drawable {
            return ResourceUtils.getDrawableById(getChatIcon())
        }

        /** The background of a selected number in a number list. */
        fun getSelectedBackgroundRes(): Int {
            return R.drawable.bg_number_selected
        }

        /**
         * Returns the framework bar height only when the activity's bar view is visible, and 0
         * otherwise.
         */
        fun getNavigationBarHeight(activity: Activity): Int {
            if (isNavigationBarVisible(activity))
                return getNavigationBarHeightFromResources(activity)
            return 0
        }

        /**
         * Maps Build.BRAND, ignoring case, to the Settings.Global key that
         * isGestureNavigationEnabled reads. An empty or unlisted brand falls back to
         * navigationbar_is_min.
         */
        fun getNavigationBarSettingKey(): String {
            val brand = Build.BRAND
            if (FormatUtils.isEmptyText(brand)) {
                return "navigationbar_is_min"
            }
            return if (brand.equals("HUAWEI", ignoreCase = true)) {
                "navigationbar_is_min"
            } else if (brand.equals("XIAOMI", ignoreCase = true)) {
                "force_fsg_nav_bar"
            } else if (brand.equals("VIVO", ignoreCase = true) || brand.equals(
                    "OPPO",
                    ignoreCase = true
                )
            ) {
                "navigation_gesture_on"
            } else {
                "navigationbar_is_min"
            }
        }

        /**
         * Returns 0 when the framework has no navigation_bar_height dimension.
         */
        fun getNavigationBarHeightFromResources(context: Context): Int {
            val resourceId =
                context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                return context.resources.getDimensionPixelSize(resourceId)
            }
            return 0
        }


        /**
         * The context must be an Activity when gesture navigation is off, or the cast throws
         * ClassCastException.
         */
        fun getNavigationBarSpace(context: Context): Int {
            return if (isGestureNavigationEnabled(context)) 0 else
                getNavigationBarHeight(context as Activity)
        }

        /**
         * Get the real screen size
         *
         * @return An integer array with screen width at index 0 and screen height at index 1
         */
        fun getScreenSize(): IntArray {
            val windowManager = PingMeApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val defaultDisplay = windowManager.defaultDisplay
            val res = IntArray(2)
            val point = Point()
            // getRealSize reports the full display, including areas that system bars cover, so the
            // result can be larger than the app window.
            defaultDisplay.getRealSize(point)
            res[0] = point.x
            res[1] = point.y
            return res
        }


        /**
         * The reflective fallback is used only when the framework resource exists but resolves to
         * 0 pixels; a missing resource gives 0 directly.
         */
        fun getStatusBarHeight(): Int {
            var statusBarHeight = 0
            val resourceId =
                ResourceUtils.getRes().getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                statusBarHeight = ResourceUtils.getDimenPixelSize(resourceId)
                if (statusBarHeight == 0) {
                    statusBarHeight = getStatusBarHeightFromSystem()
                }
            }
            return statusBarHeight
        }

        @SuppressLint("PrivateApi")
        fun getStatusBarHeightFromSystem(): Int {
            try {
                try {
                    // Reads the integer resource id from the internal R.dimen field by reflection
                    // and converts it to pixels. An Exception is logged through ErrorLogger, the
                    // outer catch absorbs any other Throwable, and both cases return 0.
                    val clazz = Class.forName("com.android.internal.R\$dimen")
                    val `object` = clazz.newInstance()
                    val height = clazz.getField("status_bar_height")[`object`].toString()
                        .toInt()
                    return ResourceUtils.getDimenPixelSize(height)
                } catch (e: Exception) {
                    ErrorLogger.e(e)
                }
            } catch (ec: Throwable) {
            }
            return 0
        }


        /**
         * Measures the whole string with the paint's current settings and writes the bounds into
         * out.
         */
        fun getTextBounds(`val`: String, paint: Paint, out: Rect) {
            paint.getTextBounds(`val`, 0, `val`.length, out)
        }


        /**
         * Check if the navigation bar is showing
         *
         * @param activity Activity that hosts the navigation bar
         * @return Does the activity show navigation bar
         */
        fun isNavigationBarVisible(activity: Activity): Boolean {
            // Returns false when the activity's window has no navigation bar background view.
            val navigationBar = activity.findViewById<View>(
                android.R.id.navigationBarBackground
            ) ?: return false
            val visibility = navigationBar.visibility
            return if (visibility == View.GONE || visibility == View.INVISIBLE) false else true
        }

        /**
         * Check if user enabled full screen gesture
         *
         * @param context Context for getting system service
         * @return Is user enabled full screen gesture
         */
        fun isGestureNavigationEnabled(context: Context): Boolean {
            // A setting that does not exist reads as 0, meaning no gestures; any nonzero value
            // counts as gesture navigation being on.
            val mode = Settings.Global.getInt(
                context.contentResolver,
                getNavigationBarSettingKey(), 0
            )
            return mode != 0
        }

    }
}
