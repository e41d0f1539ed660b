/*
 * Full-screen dialog fragment that shows an arc loading indicator and is driven from the companion
 * object. showWithCancelable swaps any existing instance with the fixed tag for a new one, and
 * hide dismisses it. Both commit with state loss allowed, then run pending transactions at once so
 * the manager is up to date right away. Every entry point is synchronized on the companion and
 * does nothing to the fragments when the activity is not running.
 */
package com.allanex.widget

import android.app.Activity
import android.app.DialogFragment
import android.app.FragmentManager
import android.app.FragmentTransaction
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import app.binding.LoadingIndicatorBinding
import com.allanex.R
import com.allanex.utils.AppSystemUtils
import logging.Logger

/**
 * 加载进度对话框
 *
 * 该对话框用于显示加载进度，可以根据需要设置是否可取消。
 */
class LoadingProgressDialog : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = LoadingIndicatorBinding.inflate(inflater, container, false)
        binding.loadingIndicator.setIndicator(ArcIndicator())
        // Starts the animation as soon as the view is created, so the indicator runs for the whole
        // time the dialog is shown.
        binding.loadingIndicator.show()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val window: Window? = getDialog().getWindow()
        window?.setBackgroundDrawableResource(R.color.dialog_background)
        val params: WindowManager.LayoutParams? = window?.attributes
        // Both sizes are MATCH_PARENT, so the window covers the screen and the bottom gravity has
        // no visible effect.
        params?.gravity = Gravity.BOTTOM
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        // Clears the decor padding so the dialog background reaches the window edges.
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.attributes = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is created, which is required for it to
        // take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LoadingDialog)
    }

    companion object {
        private val CANCELABLE_KEY = "cancelable"
        val dialogTag = "progress_dialog"
        private fun newInstance(cancelable: Boolean): LoadingProgressDialog {
            val args = Bundle()
            args.putBoolean(CANCELABLE_KEY, cancelable)
            val fragment = LoadingProgressDialog()
            fragment.arguments = args
            // isCancelable is set on the fragment itself, and that field decides whether back or
            // outside taps dismiss the dialog.
            fragment.isCancelable = cancelable
            return fragment
        }

        /**
         * Each companion entry point locks the companion object, so show, hide and isShowing
         * never interleave.
         */
        @Synchronized
        fun show(activity: Activity) {
            showWithCancelable(activity, true)
        }

        @Synchronized
        fun showWithCancelable(activity: Activity, cancelable: Boolean) {
            if (AppSystemUtils.isActivityRunning(activity)) {
                val manager: FragmentManager = activity.getFragmentManager()
                val ft: FragmentTransaction = manager.beginTransaction()
                // The old instance is removed in the same transaction that adds the new one, so at
                // most one dialog carries dialogTag.
                if (manager.findFragmentByTag(dialogTag) != null) {
                    val prev: LoadingProgressDialog? = manager.findFragmentByTag(dialogTag) as LoadingProgressDialog?
                    if (prev != null) {
                        ft.remove(prev)
                    }
                }

                // Allowing state loss lets the commit run even after the activity saved its state,
                // at the cost of the dialog not surviving recreation.
                ft.add(newInstance(cancelable), dialogTag).commitAllowingStateLoss()
                try {
                    // Runs the commit now, so an isShowing or hide call right after this sees the
                    // new fragment. Any failure is only logged.
                    manager.executePendingTransactions()
                } catch (e: Exception) {
                    Logger.error(e)
                }
            }
        }

        @Synchronized
        fun hide(activity: Activity) {
            if (AppSystemUtils.isActivityRunning(activity)) {
                val manager: FragmentManager = activity.getFragmentManager()
                if (manager.findFragmentByTag(dialogTag) != null) {
                    val prev: LoadingProgressDialog = manager.findFragmentByTag(dialogTag) as LoadingProgressDialog
                    // Dismissing with state loss allowed works even after the activity has saved
                    // its state.
                    prev.dismissAllowingStateLoss()
                }
                try {
                    manager.executePendingTransactions()
                } catch (e: NullPointerException) {
                    Logger.error(e)
                } catch (e: RuntimeException) {
                    Logger.error(e)
                }
            } else {
                Logger.warn("""该 activity 没有正在运行""")
            }
        }

        @Synchronized
        fun isShowing(activity: Activity): Boolean {
            // True whenever a fragment with dialogTag is registered with the manager, not when its
            // window is actually drawn.
            return AppSystemUtils.isActivityRunning(activity) && activity.getFragmentManager()
                .findFragmentByTag(dialogTag) != null
        }
    }
}
