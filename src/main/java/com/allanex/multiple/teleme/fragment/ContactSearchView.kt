package com.allanex.multiple.teleme.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import app.binding.ListPageBinding3
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseFragment
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.SmsPresenter
import com.allanex.ui.activity.CreateNewNumberActivity
import com.allanex.ui.activity.RegisterActivity
import com.allanex.ui.activity.SendMessageActivity
import com.allanex.ui.activity.WebViewActivity
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.ui.adapter.SmsListAdapter
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.EmptyAnimatorListener
import com.allanex.widget.RegisterPromptDialog
import com.allanex.widget.TipConfig
import com.allanex.widget.TouchInterceptor
import com.allanex.widget.ViewCallback
import com.allanex.widget.WrapContentLinearLayoutManager
import com.allanex.widget.customDialogBuilder.ListDialogBuilder
import searchstrategy.SearchView

/**
 * Teleme view half of SmsListFragment, the tab version of MessageActivity: the conversation list
 * with its search box, a pop-up panel for writing a message or SMS, and a link banner. binding is
 * set only in bindViews, so no other method may run before it.
 */
class ContactSearchView(private val activity: BaseActivity) : SearchView<ListPageBinding3> {
    private lateinit var binding: ListPageBinding3

    override fun createBinding(layoutInflater: LayoutInflater): ListPageBinding3 = ListPageBinding3.inflate(layoutInflater)

    /**
     * The fragment gets the activity's touch events, so a touch outside the open panel closes it.
     */
    override fun attachView(view: BaseFragment) {
        if (view is TouchInterceptor) activity.addTouchListener(view)
    }

    override fun bindViews(binding: ListPageBinding3, adapter: SmsListAdapter) {
        this.binding = binding
        binding.recyclerView.layoutManager = WrapContentLinearLayoutManager(activity)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
        binding.operationHolder.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.ripple_color)))
        binding.operationHolder.setClickListener { animatePanel(binding.header.visibility == View.GONE) }
        binding.subtitleView.setTextColor(ResourceUtils.getColorById(R.color.panel_text_color))
        binding.titleView.setTextColor(ResourceUtils.getColorById(R.color.panel_text_color))
        binding.subtitleView.setOnClickListener { onMelteRexClick() }
        binding.titleView.setOnClickListener { onSendSmsClick() }
    }

    override fun getSearchInput(): EditText = binding.editInput

    override fun getSearchText(): String = binding.editInput.text.toString()

    /**
     * Nothing to add: the fragment itself asks the presenter for a refresh when shown.
     */
    override fun onShown(presenter: SmsPresenter?) {}

    /**
     * A registered account gets the panel button back and the list reloaded, keeping an active
     * search. Otherwise the button is disabled, the list cleared and registration offered.
     */
    override fun handleResult(result: Boolean, presenter: SmsPresenter?, adapter: SmsListAdapter) {
        binding.operationHolder.isEnabled = result
        if (result) {
            val text = getSearchText()
            if (FormatUtils.isEmptyText(text)) presenter?.loadLocateSmsOnStart() else presenter?.searchSms(text)
        } else {
            RegisterPromptDialog(activity, ResourceUtils.getStringById(R.string.message_title)).showDialog()
            adapter.resetSms()
        }
    }

    /**
     * This flavour shows no count.
     */
    override fun updateCount(count: Int) {}

    /**
     * An empty link hides the banner; otherwise a tap opens the link.
     */
    override fun onTextResult(result: String) {
        if (FormatUtils.isEmptyText(result)) {
            binding.emptyView.visibility = View.GONE
        } else {
            binding.emptyView.visibility = View.VISIBLE
            binding.emptyView.setOnClickListener {
                WebViewActivity.start(
                    activity,
                    result,
                    ResourceUtils.getStringById(R.string.link_title),
                    ResourceUtils.getStringById(R.string.message_title)
                )
            }
        }
    }

    /**
     * Nothing on this page depends on the handshake config.
     */
    override fun onHandShakingConfigStored() {}

    /**
     * While the panel is open, a touch inside it is left alone, a touch on the panel button closes
     * it and is consumed, and any other touch closes it without being consumed.
     */
    override fun dispatchTouch(motionEvent: MotionEvent, window: View?): Boolean {
        if (!this::binding.isInitialized || binding.header.visibility != View.VISIBLE) return false
        if (isInside(binding.header, motionEvent)) return false
        animatePanel(false)
        return isInside(binding.operationHolder, motionEvent)
    }

    private fun isInside(view: View, ev: MotionEvent): Boolean {
        val location = intArrayOf(0, 0)
        view.getLocationInWindow(location)
        return location[0] < ev.rawX && location[0] + view.measuredWidth > ev.rawX &&
                location[1] < ev.rawY && location[1] + view.measuredHeight > ev.rawY
    }

    private fun onMelteRexClick() {
        animatePanel(false)
        if (PingMeApplication.instance.cacheDaoManager.getUserInfo().melteRexList.isEmpty()) {
            ListDialogBuilder(activity).setTitleRes(R.string.create_number_tip)
                .addItem(TipConfig(R.string.create_number, object : ViewCallback {
                    override fun onViewClick(view: View) {
                        CreateNewNumberActivity.start(activity, ResourceUtils.getStringById(R.string.message_title))
                    }
                })).create().show()
        } else {
            SendMessageActivity.start(activity, false)
        }
    }

    private fun onSendSmsClick() {
        animatePanel(false)
        if (FormatUtils.isEmptyText(PingMeApplication.instance.cacheDaoManager.getUserInfo().phone)) {
            ListDialogBuilder(activity).setTitleRes(R.string.register_tip)
                .addItem(TipConfig(R.string.register, object : ViewCallback {
                    override fun onViewClick(view: View) {
                        RegisterActivity.start(activity, ResourceUtils.getStringById(R.string.message_title))
                    }
                })).create().show()
        } else {
            SendMessageActivity.start(activity, true)
        }
    }

    /**
     * Scales the panel in or out over 170 ms; it becomes visible before growing and gone after
     * shrinking.
     */
    private fun animatePanel(show: Boolean) {
        val header = binding.header
        if (show) header.visibility = View.VISIBLE
        header.pivotX = ResourceUtils.getDimenPixelSize(R.dimen.panel_pivot_x).toFloat()
        header.pivotY = ResourceUtils.getDimenPixelSize(R.dimen.panel_pivot_y).toFloat()
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener {
            val fraction = it.animatedValue as Float
            val scale = if (show) fraction else 1.0f - fraction
            header.scaleX = scale
            header.scaleY = scale
        }
        animator.duration = 170
        animator.addListener(object : EmptyAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (!show) header.visibility = View.GONE
            }
        })
        animator.start()
    }
}
