/*
 * Builds the content view for a popup: show() inflates the subclass binding through inflateView,
 * then wraps its root in one of three containers picked by getOrientation and stores the outer
 * view in selfView. Subclasses steer the vertical layout through open hooks for a header view,
 * wrapping, fill-parent sizing, the title bar and touch interception. view and selfView are
 * lateinit, so show() must run before either is read. setPresenter is a separate step that links
 * the CustomPopupWindow and attaches the subclass's dismiss listener.
 */
package com.allanex.widget.customDialogBuilder

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.viewbinding.ViewBinding
import com.allanex.base.BaseActivity
import com.allanex.utils.ScreenUtils
import com.allanex.widget.CustomPopupWindow
import app.binding.DetailScrollBinding
import app.binding.NestedScrollLayoutBinding

abstract class BasePopupView<V : ViewBinding>(protected val activity: BaseActivity) {

    lateinit var view: V
    /**
     * Set only through setPresenter and null until then, so getPresenter can return null.
     */
    private var presenter: CustomPopupWindow<V>? = null
    val decorView: View
        get() = activity.window.decorView
    lateinit var selfView: View
        private set

    open fun getCustomView(): View? = null

    protected open fun getDismissListener(): PopupWindow.OnDismissListener? = null

    open fun getOrientation() = CustomPopupWindow.PopupType.Vertical

    protected open fun shouldInterceptTouch() = true

    /**
     * Rebuilds view and selfView on every call, so a second call replaces both with fresh
     * inflations.
     */
    fun show() {
        view = inflateView(activity.layoutInflater)
        when {
            getOrientation() == CustomPopupWindow.PopupType.Vertical -> {
                val binding = NestedScrollLayoutBinding.inflate(LayoutInflater.from(activity))
                selfView = binding.root
                // Keep the panel clear of the navigation bar
                val navHeight = ScreenUtils.getNavigationBarHeight(activity)
                // Skipped when the bar height is zero. The cast assumes rightPanel sits in a
                // LinearLayout.
                if (navHeight != 0) {
                    binding.rightPanel.layoutParams =
                        (binding.rightPanel.layoutParams as LinearLayout.LayoutParams).apply {
                            setMargins(0, 0, 0, navHeight)
                        }
                    binding.rightPanel.requestLayout()
                }
                if (isBarVisible()) binding.title.visibility = View.VISIBLE else binding.title.visibility = View.GONE
                // Index 0 puts the custom view at the top of leftPanel, above content added later
                // in this branch. -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                getCustomView()?.run {
                    binding.leftPanel.addView(
                        this,
                        0,
                        LinearLayout.LayoutParams(-1, -2)
                    )
                }
                // There are three cases. Wrapping without fill puts the content in the scroll view
                // at wrap height. Wrapping with fill stretches frame and leftPanel and places the
                // content in leftPanel, outside the scroll view. No wrapping hides the scroll view
                // and stacks the content in leftPanel.
                if (shouldWrapContent()) {
                    if (isFillParent()) {
                        binding.frame.layoutParams = LinearLayout.LayoutParams(-1, -1)
                        binding.leftPanel.layoutParams = FrameLayout.LayoutParams(-1, -1)
                        binding.leftPanel.addView(
                            view.root,
                            LinearLayout.LayoutParams(-1, -1)
                        )
                    } else binding.scrollView.addView(view.root, FrameLayout.LayoutParams(-1, -2))
                } else {
                    binding.scrollView.visibility = View.GONE
                    binding.leftPanel.addView(view.root, LinearLayout.LayoutParams(-1, -2))
                }
                binding.scrollView.setInterceptTouchEvent(shouldInterceptTouch())
            }

            getOrientation() == CustomPopupWindow.PopupType.Horizontal -> {
                val binding = DetailScrollBinding.inflate(LayoutInflater.from(activity))
                selfView = binding.root
                if (isBarVisible()) binding.summaryView.visibility = View.VISIBLE else binding.summaryView.visibility = View.GONE
                binding.scrollView.addView(view.root, FrameLayout.LayoutParams(-1, -2))
                binding.scrollView.setInterceptTouchEvent(shouldInterceptTouch())
            }

            else -> {
                selfView = LinearLayout(activity).apply {
                    layoutParams = LinearLayout.LayoutParams(-1, -1)
                }
                (selfView as LinearLayout).addView(
                    view.root,
                    LinearLayout.LayoutParams(
                        -1,
                        -1
                    )
                )
            }
        }
    }

    abstract fun inflateView(inflater: LayoutInflater): V

    protected open fun shouldWrapContent() = true

    protected open fun isFillParent() = false

    protected open fun isBarVisible() = true

    abstract fun initView()

    protected fun getPresenter() = presenter

    /**
     * Attaches the dismiss listener only when the subclass supplies one.
     */
    fun setPresenter(p: CustomPopupWindow<V>) {
        this.presenter = p
        if (getDismissListener() != null) {
            presenter?.setOnDismissListener(getDismissListener())
        }
    }
}
