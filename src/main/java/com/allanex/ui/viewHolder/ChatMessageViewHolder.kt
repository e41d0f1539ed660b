package com.allanex.ui.viewHolder

import android.view.View
import android.widget.TextView
import app.binding.LoadingFormBinding
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.greendao.entry.MessageVO
import com.allanex.ui.adapter.MessageAdapter
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.OperationHolder
import com.allanex.widget.TipConfig
import com.allanex.widget.ViewCallback
import com.allanex.widget.customDialogBuilder.PopupMenuBuilder
import java.util.Locale

/**
 * One chat message. The other party's messages use the top bubble (holderTop, with time textOne
 * and note textTwo), the user's own use the bottom one (holderBottom, with time labelOne, note
 * labelTwo, the sending indicator and the failed icon); the layout's views are siblings. A tap
 * plays or stops a voicemail, or previews a message's pictures; a long press offers delete and,
 * for a voicemail, its transcript.
 */
class ChatMessageViewHolder(activity: BaseActivity, view: LoadingFormBinding) :
    BaseViewHolder<LoadingFormBinding>(activity, view), MessageAdapter.PlaybackCallback {

    /**
     * The local voicemail file of the bound message, or "" for other messages.
     */
    private var voicePath = ""
    private var progressMap: Map<String, Int> = emptyMap()
    private lateinit var noteView: TextView
    /**
     * True while the note shows the played time rather than a transcript.
     */
    private var showsTime = false

    fun bind(
        message: MessageVO,
        position: Int,
        currentPath: String,
        progressMap: HashMap<String, Int>,
        listener: MessageAdapter.MessageOperationListener
    ) {
        val binding = getItemView()
        val mine = message.isMySelf
        for (v in listOf(binding.holderTop, binding.textOne, binding.textTwo)) v.visibility = if (mine) View.GONE else View.VISIBLE
        for (v in listOf(binding.holderBottom, binding.labelOne, binding.labelTwo)) v.visibility = if (mine) View.VISIBLE else View.GONE
        val bubble: OperationHolder = if (mine) binding.holderBottom else binding.holderTop
        (if (mine) binding.labelOne else binding.textOne).text = FormatUtils.formatRelativeTime(message.timeStamp)
        noteView = if (mine) binding.labelTwo else binding.textTwo
        binding.loadingIndicator.visibility = if (mine && message.status == STATUS_SENDING) View.VISIBLE else View.GONE
        binding.iconView.visibility = if (mine && message.status == STATUS_FAILED) View.VISIBLE else View.GONE
        bubble.text = when {
            message.isVoiceMail -> "[${ResourceUtils.getStringById(R.string.e8)}]"
            !FormatUtils.isEmptyText(message.content) -> message.content
            !message.isFree -> "[${ResourceUtils.getStringById(R.string.T2)}]"
            else -> "[${ResourceUtils.getStringById(R.string.R4)}]"
        }
        this.progressMap = progressMap
        voicePath = if (message.isVoiceMail) FormatUtils.getFirstMedia(message.voiceLocal) else ""
        showNote(message)
        bubble.setOnClickListener {
            if (voicePath.isNotEmpty()) {
                listener.onOperation(voicePath, currentPath != voicePath, position)
            } else if (!FormatUtils.isEmptyText(message.media)) {
                listener.onShowInfo(message)
            }
        }
        bubble.setLongClickListener { showMenu(bubble, message, position, listener) }
    }

    /**
     * A voicemail's note shows its transcript once requested, otherwise the seconds played.
     */
    private fun showNote(message: MessageVO) {
        showsTime = false
        if (!message.isVoiceMail) {
            noteView.visibility = View.GONE
            return
        }
        noteView.visibility = View.VISIBLE
        val url = FormatUtils.getFirstMedia(message.voice)
        val entry = message.speech.split(SPEECH_SEPARATOR).firstOrNull { url.isNotEmpty() && it.startsWith(url + STATE_SEPARATOR) }
        val state = entry?.substringAfter(STATE_SEPARATOR)
        showsTime = state == null
        noteView.text = when {
            state == null -> playedTime()
            state == LOADING_SPEECH -> "…"
            else -> state.removePrefix(ERROR_PREFIX)
        }
    }

    private fun playedTime(): String = FormatUtils.formatClock((progressMap[voicePath] ?: 0) * 1000L)

    private fun showMenu(
        bubble: OperationHolder,
        message: MessageVO,
        position: Int,
        listener: MessageAdapter.MessageOperationListener
    ): Boolean {
        val location = intArrayOf(0, 0)
        bubble.getLocationInWindow(location)
        val menu = PopupMenuBuilder(getActivity()).setLocation(
            intArrayOf(
                location[0], location[1],
                location[0] + bubble.measuredWidth, location[1] + bubble.measuredHeight,
                bubble.touchX, bubble.touchY
            )
        ).addItem(TipConfig(R.string.z7, object : ViewCallback {
            override fun onViewClick(view: View) {
                listener.onItemUpdated(position, message)
            }
        }, true))
        val url = FormatUtils.getFirstMedia(message.voice)
        if (message.isVoiceMail && url.isNotEmpty()) {
            menu.addItem(TipConfig(R.string.speech_to_text, object : ViewCallback {
                override fun onViewClick(view: View) {
                    listener.onSpeechRequested(url, Locale.getDefault().language, position)
                }
            }))
        }
        menu.build().show()
        return true
    }

    override fun onPlayStart(path: String) {
        if (path == voicePath && showsTime) noteView.text = playedTime()
    }

    override fun onPlayStop(path: String) {
        onPlayStart(path)
    }

    companion object {
        private const val STATUS_FAILED = 16
        private const val STATUS_SENDING = 17
        private const val SPEECH_SEPARATOR = "<->:#@#@^@#@#:<->"
        private const val STATE_SEPARATOR = "<->:#@#@#:<->"
        private const val LOADING_SPEECH = "com.wagtailapp->loadingSpeech"
        private const val ERROR_PREFIX = "#Error-Notice#"

        fun create(activity: BaseActivity): ChatMessageViewHolder =
            ChatMessageViewHolder(activity, LoadingFormBinding.inflate(activity.layoutInflater))
    }
}
