/*
 * Shows and sends messages for the phone number typed in the number field, with that number's
 * history in a reversed list. The presenter, built with the free flag from the launch bundle,
 * loads and sends; it reports back through the SendMessageView callbacks, which this activity
 * draws into the binding and the adapter. Each edit of the number field reloads the history, and
 * EventBus MessageVO events either reload it or raise a notification. Free mode locks the number
 * field, hides the host-phone picker and changes labels and hints. initViews registers the event
 * bus and receiver, and onDestroy undoes both.
 */
package com.allanex.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.coorchice.library.SuperTextView
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseMvpActivity
import com.allanex.been.AccountInfo
import com.allanex.been.CountryInfo
import com.allanex.been.ImageMediaVO
import com.allanex.been.ProfileVO
import com.allanex.been.SpeechToTextVO
import com.allanex.greendao.entry.MessageVO
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.SendMessagePresenter
import com.allanex.ui.adapter.MessageAdapter
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.FormatUtils
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.KeyboardHeightObserver
import com.allanex.utils.NotificationHelper
import com.allanex.utils.ResourceUtils
import com.allanex.widget.CustomPopupWindow
import com.allanex.widget.PhoneSelectDialog
import com.allanex.widget.SimpleTextWatcher
import com.allanex.widget.ValueCallback2
import com.allanex.widget.WrapContentLinearLayoutManager
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import app.binding.SearchPageBinding
import app.binding.ToolbarHeaderBinding
import events.ChatListRefreshEvent
import mvpview.SendMessageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import logging.Logger
import textutils.TextUtils2

@SuppressLint("SetTextI18n")
class SendMessageActivity : BaseMvpActivity<SendMessagePresenter, SearchPageBinding>(),
    SendMessageView {
    private lateinit var mToolbarMainTitleBar: ToolbarHeaderBinding

    /**
     * Both contact flags are read once, from the cached config, when the activity is constructed.
     * Together they decide firstSuperText's visibility and the number hint.
     */
    private val enableContacts: Boolean =
        PingMeApplication.mApp.cacheDaoManager.queryConfig().enableContacts
    private val enablePhoneContacts: Boolean =
        PingMeApplication.mApp.cacheDaoManager.queryConfig().enablePhoneContacts
    private lateinit var mLinearLayoutManager: WrapContentLinearLayoutManager

    /**
     * The adapter is built while the fields are set up, before the presenter exists. Its callbacks
     * use presenter?. so a request is skipped while presenter is null.
     */
    private val messageAdapter: MessageAdapter =
        MessageAdapter(this, object : MessageAdapter.MessageActionListener {
            override fun onStopAll() {
                presenter?.fetchProfile()
            }

            override fun onSpeechRequested(s: String, language: String, listPosition: Int) {
                presenter?.speechToText(s, language, listPosition)
            }

            override fun onItemUpdated(index: Int, messageVO: MessageVO) {
                sendMessage(messageVO)
            }
        })

    /**
     * Passes the adapter's selected position, the given message and the trimmed number to
     * deleteChatHistoryItem. Only then does it call deleteMessage for the same message.
     */
    private fun sendMessage(messageVO: MessageVO) {
        presenter?.deleteChatHistoryItem(
            messageAdapter.getSelectedPosition(),
            messageVO,
            mBinding.inputEdit.text.toString().trim())
        presenter?.deleteMessage(messageVO)
    }

    /**
     * Reads the free flag under "-FREE_TAG-", the key Launcher.start writes, defaulting to false.
     * The view is attached at once so the presenter's callbacks reach this activity.
     */
    override fun createPresenter(): SendMessagePresenter {
        return SendMessagePresenter(this, requireBundle().getBoolean("-FREE_TAG-", false))
            .also { it.attachView(this) }
    }

    override fun createBinding(li: LayoutInflater): SearchPageBinding {
        return SearchPageBinding.inflate(li)
    }

    /**
     * The event bus and presenter receiver registered here are released in onDestroy.
     */
    override fun initViews() {
        super.initViews()

        EventBus.getDefault().register(this)

        presenter?.registerReceiver()

        backButton?.setText(ResourceUtils.getStringById(R.string.sa))
        mToolbarMainTitleBar = mBinding.toolbarMainTitleBar

        mToolbarMainTitleBar.menuButton.visibility = View.VISIBLE
        // Shown unless the presenter reports free mode; a null presenter counts as not free.
        mBinding.secondSuperText.setShowState(!(presenter?.isFree() == true))

        val adjuster: SuperTextView.Adjuster = RippleRevealAdjuster(R.color.w)
        mBinding.firstSuperText.addAdjuster(adjuster)

        // With reverse layout, position 0 sits at the bottom, so the scroll in onMessagesLoaded
        // lands at the bottom edge.
        mLinearLayoutManager = WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, true)
        mBinding.recyclerView.layoutManager = mLinearLayoutManager
        mBinding.recyclerView.setHasFixedSize(true)
        mBinding.recyclerView.adapter = messageAdapter
        mBinding.firstSuperText.setDrawable(ResourceUtils.getDrawableById(R.mipmap.p0))
        val callPin: String =
            PingMeApplication.mApp.userSessionManager.queryUser().callpin

        LogUtils.i("enablePhoneContacts $enablePhoneContacts")
        // Visible only when a contacts flag is on and the stored user has a non-empty call pin.
        // INVISIBLE keeps the view's space in the layout.
        if ((enableContacts || enablePhoneContacts) && TextUtils2.isNotEmpty(callPin)) {
            mBinding.firstSuperText.visibility = View.VISIBLE
        } else {
            mBinding.firstSuperText.visibility = View.INVISIBLE
        }
    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        // With no number entered it shows the free or paid dialog. Otherwise it opens the photo
        // picker, whose result arrives in onActivityResult as result code 263.
        mBinding.thirdSuperText.setOnClickListener {
            if (FormatUtils.isEmptyText(mBinding.inputEdit.text.toString())) {
                val builder = CustomDialogBuilder(this)
                    .setImageRes(R.mipmap.D1)
                builder.setMessageRes(if (presenter?.isFree() == true) R.string.m4 else R.string.l4)
                    .setPositiveListener(null)
                    .build()
                    .show()
            } else {
                SelectPhotoActivity.start(this, presenter?.isFree() == true)
            }
        }
        mBinding.inputEdit.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // Every change reloads page 0 of the trimmed number's history with the flag false.
                presenter?.fetchChatHistory(s.toString().trim(), 0, false)
            }
        })
        mBinding.firstSuperText.setOnClickListener {
            // The shown code loses its plus sign, so "+123" is passed as "123".
            ContactListActivity.start(
                this@SendMessageActivity,
                presenter?.isFree() == true,
                mBinding.secondSuperText.text.toString().replace("+", "")
            )
        }
        // Only outside free mode does this open the host-phone picker; the chosen value goes
        // through PresenterTextCallback to selectHostPhone.
        mBinding.secondSuperText.setOnClickListener {
            LogUtils.w(presenter!!.currentPhoneList())
            if (!presenter!!.isFree()) {
                CustomPopupWindow.show(
                    PhoneSelectDialog(
                        this,
                        PresenterTextCallback(this),
                        presenter!!.currentPhoneList(),
                        presenter!!.currentHostPhone()
                    )
                )
            }
        }

        mBinding.myTextView.setOnClickListener {
            val content = mBinding.secondInputEdit.text.toString().trim()
            val phone = mBinding.inputEdit.text.toString().trim()
            // The message text is checked first, so an empty message only shows a toast and the
            // number is never checked.
            if (FormatUtils.isEmptyText(content)) {
                AppSystemUtils.showToast(R.string.Oa)
                return@setOnClickListener
            }
            if (FormatUtils.isEmptyText(phone)) {
                val builder = CustomDialogBuilder(this)
                    .setImageRes(R.mipmap.D1)
                builder.setMessageRes(if (presenter?.isFree() == true) R.string.m4 else R.string.l4)
                    .setPositiveListener(null)
                    .build()
                    .show()
            } else {
                presenter?.sendText(phone, content)
                // Only the message field is cleared; the number stays, so the shown history still
                // matches it.
                mBinding.secondInputEdit.setText("")
            }
        }

        val window = findViewById<View>(android.R.id.content)
        // When the keyboard appears every child of mBinding.layout is removed. The hidden callback
        // does nothing, so those views are not put back here.
        KeyboardHeightObserver.attachWithListener(
            window,
            object : KeyboardHeightObserver.KeyboardListener {
                override fun onKeyboardShown() {
                    mBinding.layout.removeAllViews()
                }

                override fun onKeyboardHidden() {
                }
            })
    }

    override fun onSpeechToTextResult(speechToTextVO: SpeechToTextVO, currPosition: Int) {
        // currPosition is the listPosition the adapter passed through onSpeechRequested, so the
        // text and url land on the item that asked for them.
        messageAdapter.updateSpeech(speechToTextVO.text, speechToTextVO.url, currPosition)
    }


    override fun onReturnToForeground() {
        presenter?.fetchHostPhones()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyNewMessageEvent(event: MessageVO) {
        val roomId = event.roomId
        // The event's room is compared with the room the presenter composes from the current
        // number. On a match the history is reloaded with the flag true; otherwise only a
        // notification is shown.
        val currRoomId = presenter?.composeNumber(
            mBinding.inputEdit.text.toString().trim())

        if (currRoomId == roomId) {
            presenter?.fetchChatHistory(
                mBinding.inputEdit.text.toString().trim(),
                0,
                true
            )
        } else {
            NotificationHelper.showMessageNotification(event)
        }
    }

    override fun onViewReady() {
        // Free mode disables the number field, so the number can only come from setPhoneNumber or
        // a contact picked through dividerView.
        if (presenter?.isFree() == true) {
            mToolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.N3)
            mBinding.inputEdit.setHint(R.string.e6)
            mBinding.inputEdit.isFocusable = false
            mBinding.inputEdit.isEnabled = false
            mBinding.myTextView.setDrawable(R.mipmap.V1)
            if (presenter?.isFree() == true) {
                mBinding.dividerView.setOnClickListener {
                    ContactListActivity.start(
                        this, true,
                        mBinding.secondSuperText.text.toString().replace("+", "")
                    )
                }
            }
        } else {
            mToolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.O3)
            if (enablePhoneContacts) {
                mBinding.inputEdit.setHint(R.string.d6)
            } else {
                mBinding.inputEdit.setHint(R.string.k2)
            }
            mBinding.myTextView.setDrawable(R.mipmap.V1)
        }
    }

    override fun onMessagesLoaded(messageVOS: List<MessageVO>) {
        messageAdapter.setMessages(messageVOS.toMutableList())
        // The scroll is posted so it runs after the RecyclerView has taken in the new list.
        mBinding.recyclerView.post {
            mBinding.recyclerView.scrollToPosition(
                0
            )
        }
    }

    override fun onMessageAdded(messageVOS: MessageVO) {
        // The single message is wrapped in a one-element list for the adapter.
        messageAdapter.appendMessages(mutableListOf(messageVOS))
    }

    override fun setPhoneNumber(phone: String) {
        mBinding.inputEdit.setText(phone)
    }

    override fun showContactInfo(phone: String, tel: String, canSelectCountry: Boolean) {
        mBinding.secondSuperText.text = "+$phone"
        // The history is reloaded for the current number each time contact info arrives.
        presenter?.fetchChatHistory(mBinding.inputEdit.text.toString().trim(), 0, false)
        mBinding.fourthSuperText.text = "+$tel"
        // When country selection is not allowed, the listener is cleared so an earlier one set by
        // this method stops working.
        if (canSelectCountry) {
            mBinding.fourthSuperText.setOnClickListener {
                SelectCountryActivity.startWithCodes(
                    this,
                    ResourceUtils.getStringById(R.string.n3), presenter!!.getSmsTelCodes()
                )
            }
        } else {
            mBinding.fourthSuperText.setOnClickListener(null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request 254 is matched first. Because result 262 with data is tested before the bare 262
        // branch, finish runs only when 262 arrives with no data.
        if (requestCode == 254) {
            if (resultCode == 262 && data != null) {
                val content = data.extras!!.getSerializable("&SELECT_NUMBER$") as AccountInfo
                LogUtils.w(content)
                // The picked account's tel code is applied only in free mode, and before
                // normalizePhone runs.
                if (presenter?.isFree() == true && TextUtils2.isNotEmpty(content.telCode)) {
                    presenter?.selectTelCode(content.telCode)
                }
                presenter?.normalizePhone(content)
            } else if (resultCode == 263 && data != null) {
                // Photos are dropped when no number is entered.
                if (FormatUtils.isEmptyText(mBinding.inputEdit.text.toString())) {
                    return
                }
                val arrayList = data.extras!!.getParcelableArrayList<ImageMediaVO>("photos")
                // Sends the picked photos one after another, 100 ms apart.
                for (i in 0..<arrayList!!.size) {
                    Choreographer.getInstance().postFrameCallbackDelayed({
                        // The number is read when each callback fires, not when it is scheduled.
                        // With three photos they go at 0, 100 and 200 ms, so a number edited in
                        // between changes where the later ones go.
                        presenter?.sendImage(
                            mBinding.inputEdit.text.toString().trim(),
                            arrayList[i]
                        )
                    }, (i * 100L))
                }
            } else if (resultCode == 264) {
                presenter?.fetchCountryInfo()
            } else if (resultCode == 262) {
                finish()
            }
        }
    }

    override fun onOriginalChanged(isOriginal: Boolean) {
        // Page 0 is reloaded with the flag set from isOriginal.
        presenter?.fetchChatHistory(
            mBinding.inputEdit.text.toString().trim(),
            0,
            isOriginal
        )
    }

    override fun onCountrySelected(countryInfo: CountryInfo) {
        mBinding.fourthSuperText.text = "+" + countryInfo.telCode
    }

    override fun onBackPressed() {
        // The refresh event is posted before the activity is closed, so chat-list subscribers are
        // told first.
        EventBus.getDefault().post(ChatListRefreshEvent())
        super.onBackPressed()
    }

    override fun onProfileLoaded(profileVO: ProfileVO) {
        LogUtils.w(profileVO)
        // Whenever the presenter reports a profile, this opens the profile update screen; the
        // adapter's onStopAll is one path that asks for it.
        UpdateYourProfileActivity.startFromActivity(
            this@SendMessageActivity
        )
    }


    override fun handleError(throwable: Throwable, returnCode: Int, msg: String) {
        // Errors are only logged; no message is shown to the user.
        Logger.e(throwable)
    }

    /**
     * Routes the value picked in PhoneSelectDialog to the presenter of the activity it holds.
     */
    class PresenterTextCallback(private val activity: SendMessageActivity) : ValueCallback2<String> {
        override fun onValue(content: String) {
            activity.presenter?.selectHostPhone(content)
        }
    }

    override fun onDestroy() {
        // Playback is stopped and both registrations are released before the base class is
        // destroyed.
        messageAdapter.stopPlayback()
        EventBus.getDefault().unregister(this)
        presenter?.unregisterReceiver2()
        super.onDestroy()
    }

    /**
     * Returning true goes with createPresenter, which reads its flag from requireBundle().
     */
    override fun requiresBundle(): Boolean = true

    override val focusHideMode: BaseActivity.FocusMode
        get() = BaseActivity.FocusMode.Above

    companion object Launcher {
        /**
         * Puts the free flag in the bundle under "-FREE_TAG-" and starts this screen for a result
         * with request code 254.
         */
        fun start(activity: Activity, isFree: Boolean) {
            val intent =
                Intent(activity, SendMessageActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("-FREE_TAG-", isFree)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }
}
