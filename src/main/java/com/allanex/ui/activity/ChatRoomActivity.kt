package com.allanex.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.MainPageBinding
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.ImageMediaVO
import com.allanex.been.ProfileVO
import com.allanex.been.SpeechToTextVO
import com.allanex.been.ZipVO
import com.allanex.greendao.entry.MessageVO
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.ChatRoomPresenter
import com.allanex.ui.adapter.MessageAdapter
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.FormatUtils
import com.allanex.widget.WrapContentLinearLayoutManager
import events.ChatListRefreshEvent
import mvpview.ChatRoomView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One conversation: an SMS room of a virtual number or a free app-to-app room, or the read-only
 * room of the service's notices. The newest page loads first; pulling down reads older messages.
 */
class ChatRoomActivity : BaseMvpActivity<ChatRoomPresenter, MainPageBinding>(), ChatRoomView {

    private val messageAdapter: MessageAdapter =
        MessageAdapter(this, object : MessageAdapter.MessageActionListener {
            override fun onStopAll() {
                presenter?.loadProfile()
            }

            override fun onSpeechRequested(url: String, language: String, position: Int) {
                presenter?.speechToText(url, language, position)
            }

            override fun onItemUpdated(position: Int, item: MessageVO) {
                presenter?.deleteChatHistoryItem(position, item)
                presenter?.deleteMessage(item)
            }
        })

    override fun requiresBundle(): Boolean = true

    override fun createPresenter(): ChatRoomPresenter {
        val extras = requireBundle()
        return ChatRoomPresenter(
            this, extras.getString(FROM_TEL_CODE, ""), extras.getString(FROM_NUMBER, ""),
            extras.getString(OTHER_FULL_NUMBER, ""), extras.getString(TO_TEL_CODE, ""),
            extras.getString(TO_NUMBER, ""), extras.getString(OWN_FULL_NUMBER, ""),
            extras.getBoolean(FREE), extras.getBoolean(SYSTEM_NOTICE)
        ).also { it.attachView(this) }
    }

    override fun createBinding(layoutInflater: LayoutInflater): MainPageBinding =
        MainPageBinding.inflate(layoutInflater)

    override fun initViews() {
        super.initViews()
        EventBus.getDefault().register(this)
        presenter?.registerReceiver()
        binding.recyclerView.layoutManager = WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, true)
        binding.recyclerView.adapter = messageAdapter
        binding.myTextView.setDrawable(R.mipmap.V1)
        // The service's notices are read only.
        if (presenter?.systemNotice == true) {
            listOf(binding.inputEdit, binding.myTextView, binding.fourthSuperText).forEach { it.visibility = View.GONE }
        }
    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        binding.myTextView.setOnClickListener {
            val content = binding.inputEdit.text.toString().trim()
            if (FormatUtils.isEmptyText(content)) {
                AppSystemUtils.showToast(R.string.Oa)
                return@setOnClickListener
            }
            presenter?.sendSms(content)
            binding.inputEdit.setText("")
        }
        binding.fourthSuperText.setOnClickListener { SelectPhotoActivity.start(this, presenter?.free == true) }
        binding.swipeRefresh.setOnRefreshListener { presenter?.loadDialogList() }
    }

    override fun initData() {
        presenter?.initChatRoomInfo()
        presenter?.loadMessages(-2, false)
    }

    override fun onNewMessagesLoaded(messages: List<MessageVO>) {
        messageAdapter.setMessages(messages.toMutableList())
        binding.recyclerView.post { binding.recyclerView.scrollToPosition(0) }
    }

    override fun onMoreMessagesLoaded(messages: List<MessageVO>, position: Int) {
        if (position == 0) onNewMessagesLoaded(messages) else messageAdapter.appendMessages(messages.toMutableList())
    }

    override fun onMessageReceived(message: MessageVO) {
        messageAdapter.appendMessages(mutableListOf(message))
    }

    override fun onSpeechToTextResult(result: SpeechToTextVO, position: Int) {
        messageAdapter.updateSpeech(result.text, result.url, position)
    }

    /** After the server history is read into the local store, the whole room is shown again. */
    override fun onMessagesRefreshed(success: Boolean, messages: List<MessageVO>) {
        resetLoading()
        presenter?.loadMessages(-1, false)
    }

    override fun resetLoading() {
        binding.swipeRefresh.isRefreshing = false
    }

    override fun onProfileReceived(profile: ProfileVO) {
        UpdateYourProfileActivity.startFromActivity(this)
    }

    override fun showAccountInfo(info: ZipVO, free: Boolean, systemNotice: Boolean) {
        binding.titleView.text = info.tag1
        binding.firstTextView.text = info.tag2
        binding.secondTextView.text = info.tag3
    }

    /**
     * The message list is read again when a send starts (its row is stored, and read as it is so
     * that it shows as sending) and when it ends, as SendMessageActivity does.
     */
    override fun setSending(sending: Boolean) {
        presenter?.loadMessages(0, sending)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyNewMessageEvent(event: MessageVO) {
        if (event.roomId == presenter?.roomId) presenter?.loadMessages(0, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 254 && resultCode == 263 && data != null) {
            data.extras?.getParcelableArrayList<ImageMediaVO>("photos")?.forEach { presenter?.sendImage(it) }
        }
    }

    override fun onBackPressed() {
        // The conversation list refreshes to show this room's latest message.
        EventBus.getDefault().post(ChatListRefreshEvent())
        super.onBackPressed()
    }

    override fun onDestroy() {
        messageAdapter.stopPlayback()
        EventBus.getDefault().unregister(this)
        presenter?.stopService()
        super.onDestroy()
    }

    companion object {
        private const val FROM_NUMBER = "-FROM_NUMBER-"
        private const val FROM_TEL_CODE = "-FROM_TEL_CODE-"
        private const val OTHER_FULL_NUMBER = "-OTHER_FULL_NUMBER-"
        private const val TO_NUMBER = "-TO_NUMBER-"
        private const val TO_TEL_CODE = "-TO_TEL_CODE-"
        private const val OWN_FULL_NUMBER = "-OWN_FULL_NUMBER-"
        private const val FREE = "-FREE_TAG-"
        private const val SYSTEM_NOTICE = "-SYSTEM_NOTICE-"

        /** Built on the application context, so it carries NEW_TASK (notifications use it). */
        fun createIntent(
            fromNumber: String, fromTelCode: String, otherFullNumber: String, toNumber: String,
            toTelCode: String, ownFullNumber: String, isFree: Boolean, isFromSystem: Boolean
        ): Intent = Intent(PingMeApplication.getInstance(), ChatRoomActivity::class.java)
            .putExtra(FROM_NUMBER, fromNumber).putExtra(FROM_TEL_CODE, fromTelCode)
            .putExtra(OTHER_FULL_NUMBER, otherFullNumber).putExtra(TO_NUMBER, toNumber)
            .putExtra(TO_TEL_CODE, toTelCode).putExtra(OWN_FULL_NUMBER, ownFullNumber)
            .putExtra(FREE, isFree).putExtra(SYSTEM_NOTICE, isFromSystem)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        fun start(
            activity: Activity, fromPhone: String, fromTelCode: String, otherFullNumber: String, toPhone: String,
            toTelCode: String, ownFullNumber: String, isFree: Boolean, isSystemNotice: Boolean
        ) = activity.startActivity(
            createIntent(fromPhone, fromTelCode, otherFullNumber, toPhone, toTelCode, ownFullNumber, isFree, isSystemNotice)
                .setFlags(0)
        )

        fun startChat(
            activity: Activity, fromPhone: String, fromTelCode: String, otherFullNumber: String, toPhone: String,
            toTelCode: String, ownFullNumber: String, isFree: Boolean, isSystemNotice: Boolean
        ) = start(activity, fromPhone, fromTelCode, otherFullNumber, toPhone, toTelCode, ownFullNumber, isFree, isSystemNotice)
    }
}
