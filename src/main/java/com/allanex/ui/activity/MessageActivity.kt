/*
 * Runs the SMS list screen: the presenter fills SmsListAdapter with either the local message list
 * or search results, chosen by whether the search box is empty. Adapter edit callbacks are
 * forwarded to the presenter as blacklist or delete requests, and the presenter reports back
 * through the MessageView methods. EventBus events for registration state, re-checks and cleared
 * chat rooms are received only between registration in onReturnToForeground and unregistration in
 * onDestroy. A header panel opens and closes with a scale animation; operationHolder toggles it,
 * and dispatchTouch closes it on touches outside it.
 */
package com.allanex.ui.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.text.Editable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import app.binding.ListPageBinding3
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.SmsVO
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.SmsPresenter
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.ui.adapter.SmsListAdapter
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.EditableItemListener
import com.allanex.widget.EmptyAnimatorListener
import com.allanex.widget.RegisterPromptDialog
import com.allanex.widget.SimpleTextWatcher
import com.allanex.widget.TipConfig
import com.allanex.widget.TouchInterceptor
import com.allanex.widget.ViewCallback
import com.allanex.widget.WrapContentLinearLayoutManager
import com.allanex.widget.customDialogBuilder.ListDialogBuilder
import events.ClearChatRoomEvent
import events.ReCheckMessageEvent
import events.CloudStateEvent
import exceptions.ApiException3
import mvpview.MessageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageActivity : BaseMvpActivity<SmsPresenter, ListPageBinding3>(), MessageView, TouchInterceptor {

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onRegisterEvent(event: CloudStateEvent) {
		// A registered state reuses the onRegisterResult(true) path. Otherwise the holder is
		// disabled and the list is emptied without the prompt dialog that onRegisterResult(false)
		// shows.
		if (event.isRegistered())
			onRegisterResult(true)
		else {
			binding.operationHolder.isEnabled = false
			mAdapter.resetSms()
		}
	}

	lateinit var mAdapter: SmsListAdapter
	lateinit var mLinearLayoutManager: WrapContentLinearLayoutManager

	override fun onRegisterResult(result: Boolean) {
		if (result) {
			binding.operationHolder.isEnabled = true
			// An empty search box loads the local messages; otherwise the search is repeated so
			// the list still matches the text in the box.
			if (FormatUtils.isEmptyText(binding.editInput.text.toString())) {
				presenter?.loadLocateSmsOnStart()
			} else {
				presenter?.searchSms(binding.editInput.text.toString())
			}
		} else {
			RegisterPromptDialog(
				this,
				ResourceUtils.getStringById(R.string.message_title)
			).showDialog()
			binding.operationHolder.isEnabled = false
			mAdapter.resetSms()
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun notifyReCheckMessageEvent(event: ReCheckMessageEvent) {
		// Makes the same choice as onRegisterResult, but the empty case calls loadLocateSmsList
		// instead of loadLocateSmsOnStart.
		if (FormatUtils.isEmptyText(binding.editInput.text.toString())) {
			presenter?.loadLocateSmsList()
		} else {
			presenter?.searchSms(binding.editInput.text.toString())
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onClearChatRoomEvent(event: ClearChatRoomEvent) {
		mAdapter.removeSms(event.getRoomId())
	}

	override fun onDestroy() {
		// Unregisters here to pair with the registration done in onReturnToForeground.
		EventBus.getDefault().unregister(this)
		super.onDestroy()
	}

	override fun updateMissCallCount(count: Int) {
		// This screen does not handle missed-call counts; any call here throws ApiException3.
		throw ApiException3("updateMissCallCount")
	}

	private fun togglePanel(view: View) {
		// A GONE header opens the panel; any other state closes it, so each click flips it.
		animatePanel(binding.header.visibility == View.GONE)
	}

	private fun onMelteRexClick(view: View) {
		animatePanel(false)
		// With an empty melteRexList, a dialog offers to create a number; otherwise
		// SendMessageActivity opens with false.
		if (PingMeApplication.instance.cacheDaoManager.getUserInfo().melteRexList.isEmpty()) {
			ListDialogBuilder(this).setTitleRes(R.string.create_number_tip)
				.addItem(TipConfig(R.string.create_number, object : ViewCallback {
					override fun onViewClick(v: View) {
						CreateNewNumberActivity.start(
							this@MessageActivity,
							ResourceUtils.getStringById(R.string.message_title)
						)
					}
				})).create().show()
		} else {
			SendMessageActivity.start(this, false)
		}
	}

	private fun onSendSmsClick(view: View) {
		animatePanel(false)
		// Without a stored phone number, a dialog offers registration; otherwise
		// SendMessageActivity opens with true.
		if (FormatUtils.isEmptyText(PingMeApplication.instance.cacheDaoManager.getUserInfo().phone)) {
			ListDialogBuilder(this).setTitleRes(R.string.register_tip)
				.addItem(TipConfig(R.string.register, object : ViewCallback {
					override fun onViewClick(v: View) {
						RegisterActivity.start(
							this@MessageActivity,
							ResourceUtils.getStringById(R.string.message_title)
						)
					}
				})).create().show()
		} else {
			SendMessageActivity.start(this, true)
		}
	}

	private fun openWebLink(result: String, view: View) {
		WebViewActivity.start(
			this,
			result,
			ResourceUtils.getStringById(R.string.link_title),
			ResourceUtils.getStringById(R.string.message_title)
		)
	}

	private fun animatePanel(show: Boolean) {
		if (show)
			// The header is shown before scaling up so growth is visible; when hiding, it is set
			// to GONE only in onAnimationEnd so the shrink stays visible.
			binding.header.visibility = View.VISIBLE
		// The pivot comes from dimension resources, so scaling grows from and shrinks toward that
		// point.
		binding.header.pivotX = ResourceUtils.getDimenPixelSize(R.dimen.panel_pivot_x).toFloat()
		binding.header.pivotY = ResourceUtils.getDimenPixelSize(R.dimen.panel_pivot_y).toFloat()
		// Drives a 0-to-1 value over 170 ms; applyAnimationScale turns each frame into a scale.
		val animator = ValueAnimator.ofFloat(0f, 1f)
		animator.addUpdateListener { applyAnimationScale(show, it) }
		animator.duration = 170
		animator.addListener(object : EmptyAnimatorListener() {
			override fun onAnimationEnd(animation: Animator) {
				super.onAnimationEnd(animation)
				if (!show)
					binding.header.visibility = View.GONE
			}
		})
		animator.start()
	}

	private fun applyAnimationScale(show: Boolean, animation: ValueAnimator) {
		val floatValue =
			if (show) animation.animatedValue as Float else 1.0f - animation.animatedValue as Float
		binding.header.scaleX = floatValue
		binding.header.scaleY = floatValue
	}

	// Closes the open panel on an outside touch; a touch on the toggle button is consumed
	override fun dispatchTouch(ev: MotionEvent, view: View?): Boolean {
		if (binding.header != null && binding.header.visibility == View.VISIBLE) {
			val location = intArrayOf(0, 0)
			binding.header.getLocationInWindow(location)
			// Bounds are strict, in window coordinates against raw touch coordinates; with the
			// header at x=100 and width 200, rawX 150 is inside but rawX 100 is not. Touches
			// inside return false so the header handles them.
			if (location[0] < ev.rawX && location[0] + binding.header.measuredWidth > ev.rawX && location[1] < ev.rawY && location[1] + binding.header.measuredHeight > ev.rawY) {
				return false
			} else {
				binding.operationHolder.getLocationInWindow(location)
				// A touch on operationHolder closes the panel and is consumed, so the holder's
				// click does not also run togglePanel.
				if (location[0] < ev.rawX && location[0] + binding.operationHolder.measuredWidth > ev.rawX && location[1] < ev.rawY && location[1] + binding.operationHolder.measuredHeight > ev.rawY) {
					animatePanel(false)
					return true
				}
				// Any other touch closes the panel but returns false, so it still reaches its
				// target.
				animatePanel(false)
			}
		}
		return false
	}

	override fun createPresenter(): SmsPresenter {
		val smsPresenter = SmsPresenter(this)
		smsPresenter.attachView(this)
		return smsPresenter
	}

	override fun createBinding(layoutInflater: LayoutInflater): ListPageBinding3 {
		return ListPageBinding3.inflate(layoutInflater)
	}

	override fun setupClickListeners() {
		binding.operationHolder.setClickListener { togglePanel(it) }
		binding.subtitleView.setOnClickListener { onMelteRexClick(it) }
		binding.titleView.setOnClickListener { onSendSmsClick(it) }
		// Each text change reloads the list: non-empty text searches, empty text loads the local
		// list.
		binding.editInput.addTextChangedListener(object : SimpleTextWatcher() {
			override fun afterTextChanged(s: Editable) {
				if (!FormatUtils.isEmptyText(s.toString())) {
					presenter?.searchSms(s.toString())
				} else {
					presenter?.loadLocateSmsList()
				}
			}
		})
	}

	override fun showSmsList(result: List<SmsVO>, search: Boolean) {
		// Search results replace the list; other results are passed to loadSms without clearing
		// first.
		if (search)
			mAdapter.clearSms()
		mAdapter.loadSms(result)
	}

	override fun initViews() {
		super.initViews()
		binding.operationHolder.addAdjuster(
			RippleRevealAdjuster(
				ResourceUtils.getColorById(R.color.ripple_color)
			)
		)
		// Removing an item blacklists its sender, updating it deletes the message, and inserting
		// it removes the sender from the blacklist.
		mAdapter = SmsListAdapter(this, object : EditableItemListener<SmsVO> {
			override fun onItemRemoved(position: Int, it: SmsVO) {
				LogUtils.i("from ${it.from}")
				presenter?.addToBlacklist(it.from)
			}

			override fun onItemUpdated(position: Int, sms: SmsVO) {
				// The type tag is "_Free_" for free messages and "_SMS_" otherwise, the same tags
				// MipushActivity stores.
				presenter?.deleteSms(
					position,
					sms.from,
					sms.to,
					if (sms.isFree()) "_Free_" else "_SMS_"
				)
			}

			override fun onItemInserted(position: Int, it: SmsVO) {
				presenter?.removeFromBlacklist(it.from)
			}
		})
		mLinearLayoutManager = WrapContentLinearLayoutManager(this)
		binding.recyclerView.layoutManager = mLinearLayoutManager
		binding.recyclerView.setHasFixedSize(true)
		binding.recyclerView.adapter = mAdapter
		binding.subtitleView.setTextColor(ResourceUtils.getColorById(R.color.panel_text_color))
		binding.titleView.setTextColor(ResourceUtils.getColorById(R.color.panel_text_color))
	}

	override fun onItemDeleted(index: Int) {
		// The presenter reports the index of a deleted message, and the adapter drops the row at
		// that index.
		mAdapter.removeSmsAt(index)
	}

	override fun onReturnToForeground() {
		super.onReturnToForeground()
		// Registers for events and touch callbacks each time the screen returns to the foreground.
		EventBus.getDefault().register(this)
		addTouchListener(this)
	}

	override fun showLinkBanner(result: String) {
		// An empty link hides the banner; otherwise the banner is shown and a click opens the link
		// in WebViewActivity.
		if (FormatUtils.isEmptyText(result))
			binding.emptyView.visibility = View.GONE
		else {
			binding.emptyView.visibility = View.VISIBLE
			binding.emptyView.setOnClickListener { openWebLink(result, it) }
		}
	}

	companion object {
	}

	override fun onResume() {
		super.onResume()
		// Every resume refreshes the presenter and checks the web chat guide.
		presenter?.refresh()
		presenter?.checkWebChatGuide()
	}

}
