/*
 * Shows chat messages in a RecyclerView and plays one local audio file at a time for them. Each
 * bound row gets a MessageOperationListener that handles playback, seeking, speech requests, row
 * removal and media preview, and forwards some of these to the outer MessageActionListener.
 * Playback state is shared by all rows through currentPath, progressMap and the holders list. A
 * Handler tick counts the played seconds and pushes onPlayStart to every registered holder, so a
 * later play of the same file can resume where it stopped. Speech state for each message is packed
 * into one string that onSpeechRequested and updateSpeech rewrite.
 */
package com.allanex.ui.adapter

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.allanex.base.BaseActivity
import com.allanex.greendao.entry.MessageVO
import com.allanex.ui.viewHolder.ChatMessageViewHolder
import com.allanex.utils.FormatUtils
import com.allanex.widget.PositionCallback
import com.allanex.widget.customDialogBuilder.MediaPreviewDialogBuilder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger
import java.io.File
import java.io.FileInputStream

/**
 * 聊天列表适配器
 *
 */
class MessageAdapter(private val activity: BaseActivity, private val listener: MessageActionListener) : RecyclerView.Adapter<ChatMessageViewHolder>() {
    /**
     * Holders bound so far that get playback start and stop callbacks; every bind adds the holder
     * and recycling removes one entry.
     */
    private val holders = ArrayList<PlaybackCallback>()
    /**
     * Seconds played for each file path, used as the resume point in seekTo and reset to 0 when a
     * file plays to its end.
     */
    private val progressMap = HashMap<String,Int>()
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Path of the file now playing, or empty when nothing plays.
     */
    private var currentPath = ""
    // Ticks once a second while audio plays and counts the played seconds per path
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // While playing, each tick notifies all holders, posts the next tick a second later
            // and adds one second, so a stored 4 becomes 5; the ticks stop only through
            // removeMessages.
            if (msg.what == 123654) {
                for (item in holders) {
                    item.onPlayStart(currentPath)
                }
                sendEmptyMessageDelayed(123654, 1000)
                val duration = progressMap[currentPath]
                progressMap[currentPath] = (duration ?: 0) + 1
                Logger.debug("updateProgress $currentPath: ${progressMap[currentPath]}")
            }
        }
    }
    /**
     * 填充数据
     */
    private var messages: MutableList<MessageVO> = ArrayList()

    /** The position of the row last removed and reported through onItemUpdated. */
    private var selectedPosition = -1

    /**
     * Stays -1 until a row has been removed through onItemUpdated.
     */
    fun getSelectedPosition(): Int = selectedPosition

    /**
     * The given list is kept by reference, so later appends and removals also change the caller's
     * list.
     */
    fun setMessages(messages: MutableList<MessageVO>) {
        this.messages = messages
        notifyDataSetChanged()
    }

    /**
     * For example, with shown ids [1, 2] and new ids [2, 3], message 2 gets the new highlight and
     * content, and 3 is appended, giving [1, 2, 3].
     */
    fun appendMessages(newMessages: MutableList<MessageVO>) {
        if (newMessages.isNotEmpty()) {// 筛选新消息
            if (messages.isEmpty()) {
                setMessages(newMessages)
            } else {
                // Messages already in the list are updated in place; only the rest get appended
                val shown = ArrayList(messages)
                // Runs on the io thread and removes matched entries from newMessages itself, so
                // the caller's list is changed too.
                Observable.create<List<MessageVO>> { e ->
                    val iterator = newMessages.iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        for (vo in shown) {
                            if (item.id == vo.id) {
                                vo.highlightTarget = item.highlightTarget
                                vo.highlightText = item.highlightText
                                vo.content = item.content
                                iterator.remove()
                            }
                        }
                    }
                    // Only entries whose ids were not in the snapshot are emitted; the subscriber
                    // filters by id again against the live list, which may have changed since the
                    // snapshot.
                    e.onNext(newMessages)
                }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ it -> this.messages.addAll(it.filter { n -> this.messages.none { m -> m.id == n.id } })
                            notifyDataSetChanged()
                        }) {
                            // On error only a log is written and the list stays as it was.
                            LogUtils.w(it)
                        }
            }
        }
    }

    /**
     * The listener captures this row's message and position at bind time, so its callbacks act on
     * that message until the row is bound again.
     */
    override fun onBindViewHolder(holder: ChatMessageViewHolder, position: Int) {
        val message = messages[position]
        holder.bind(messages[position], position, currentPath, progressMap, object : MessageOperationListener {
            override fun onStopAll() {
                listener.onStopAll()
            }

            override fun onItemUpdated(position: Int, m: MessageVO) {
                // Positions past the end are ignored, so a stale position cannot remove a row.
                if (messages.isNotEmpty() && messages.size > position) {
                    messages.removeAt(position)
                    notifyDataSetChanged()
                    notifyItemRangeChanged(position, messages.size - position)
                    selectedPosition = position
                    listener.onItemUpdated(position, m)
                }
            }

            override fun onSpeechRequested(url: String, language: String, position: Int) {
                var s = StringBuilder()
                val speech = message.speech
                // speech holds entries split by the longer separator, each made of a url, the
                // shorter separator and a state. When the url is present, only that entry's state
                // becomes the loading marker.
                if (speech.contains(url)) {
                    // For example, with entries "a S2 ok" and "b" split by the longer separator S1
                    // and url b, the result is "a S2 ok S1 b S2 loading".
                    val strings = speech.split("<->:#@#@^@#@#:<->")
                    for (i in strings.indices) {
                        if (i != 0) {
                            s.append("<->:#@#@^@#@#:<->")
                        }
                        if (!strings[i].contains(url)) {
                            s.append(strings[i])
                        } else if (strings[i].contains("<->:#@#@#:<->")) {
                            s.append(strings[i].split("<->:#@#@#:<->")[0] + "<->:#@#@#:<->com.wagtailapp->loadingSpeech")
                        } else {
                            s.append(strings[i] + "<->:#@#@#:<->com.wagtailapp->loadingSpeech")
                        }
                    }

                } else {
                    // When the url is absent, the new text is just this url's loading entry, led
                    // by the longer separator if the old text was not empty.
                    s = if (FormatUtils.isEmptyText(message.speech)) {
                        StringBuilder(url + "<->:#@#@#:<->com.wagtailapp->loadingSpeech")
                    } else {
                        StringBuilder("<->:#@#@^@#@#:<->" + url + "<->:#@#@#:<->com.wagtailapp->loadingSpeech")
                    }
                }
                message.speech = s.toString()
                notifyItemChanged(position)

                // The row is marked as loading before the request goes out; updateSpeech later
                // swaps the marker for the result.
                listener.onSpeechRequested(url, language, position)
            }

            // Any current playback is stopped first; isPlay true starts the given file, and false
            // leaves it stopped with its progress kept for a later resume.
            override fun onOperation(path: String, isPlay: Boolean, position: Int) {
                LogUtils.i("OnOperationListener path $path")
                try {
                    stopPlayback()
                    if (isPlay) {
                        // Holders are told that the previous file stopped before currentPath moves
                        // to the new one.
                        if (!FormatUtils.isEmptyText(currentPath) && currentPath != path) {
                            for (i in holders) {
                                i.onPlayStop(currentPath)
                            }
                        }
                        currentPath = path
                        mediaPlayer = MediaPlayer()
                        mediaPlayer?.isLooping = false
                        mediaPlayer?.setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                        // The stream is closed as soon as its descriptor has been passed to the
                        // player.
                        FileInputStream(File(path)).use { fis ->
                            mediaPlayer?.setDataSource(fis.fd)
                        }
                        mediaPlayer?.setOnPreparedListener {
                            // Resume from the stored progress, kept in seconds
                            if ((progressMap[currentPath] ?: 0) != 0) {
                                val duration = progressMap[currentPath]!!
                                // The stored value is in seconds and seekTo takes milliseconds, so
                                // 5 seconds seeks to 5000.
                                mediaPlayer?.seekTo(duration * 1000)
                            }
                            mediaPlayer?.start()
                            // Starts the once-a-second tick.
                            handler.sendEmptyMessage(123654)
                        }
                        mediaPlayer?.setOnCompletionListener {
                            // Reaching the end resets the progress, so the next play of this file
                            // starts at 0.
                            progressMap[currentPath] = 0
                            for (callback in holders) {
                                callback.onPlayStop(currentPath)
                            }
                            currentPath = ""
                            handler.removeMessages(123654)
                        }

                        // prepare() runs synchronously on the calling thread.
                        mediaPlayer?.prepare()
                    } else {
                        // Stopping keeps progressMap, so the next play of this path resumes at the
                        // counted seconds.
                        currentPath = ""
                        handler.removeMessages(123654)
                    }
                } catch (e: Exception) {
                    // A failing file or player is logged and released; the row below is still refreshed.
                    Logger.error(e)
                    stopPlayback()
                    // stop throws before release when the player was never prepared.
                    runCatching { mediaPlayer?.release() }
                    currentPath = ""
                }

                // The row is refreshed after success and after failure alike.
                notifyItemChanged(position)

            }

            // process is in seconds; it is stored even when the file is not playing, so a later
            // play starts there.
            override fun onSeek(path: String, process: Int) {
                if (path == currentPath) {
                    mediaPlayer?.seekTo(process * 1000)
                }
                progressMap[path] = process
            }

            override fun onShowInfo(data: MessageVO) {
                LogUtils.w(data)
                LogUtils.w(messages)
                if (FormatUtils.isEmptyText(data.media)) {
                    return
                }
                // Only messages that have media go into the preview list, and the dialog opens at
                // the first media of the tapped message.
                val mediaList = messages.filterNot { FormatUtils.isEmptyText(it.media) } as ArrayList<MessageVO>
                val currentMedia = FormatUtils.getFirstMedia(data.media)
                MediaPreviewDialogBuilder(activity, currentMedia, mediaList).createDialog().show()
            }

        })
        // The holder joins the playback callbacks on each bind.
        holders.add(holder)
    }

    override fun onViewRecycled(holder: ChatMessageViewHolder) {
        super.onViewRecycled(holder)
        holders.remove(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatMessageViewHolder {
        // viewType is ignored; every row uses the same holder type.
        return ChatMessageViewHolder.create(activity)
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * 更新喇叭图标
     * @param text 加载内容
     * @param position messages中的位置
     */
    fun updateSpeech(text: String, url: String, position: Int) {
        // For example, with entries "a S2 loading" and "b" and url a, the result is "a S2 text"
        // and "b" is left as it was.
        val speech = messages[position].speech
        val array = speech.split("<->:#@#@^@#@#:<->")
        val s = StringBuilder()
        for (i in array.indices) {
            if (i != 0) {
                s.append("<->:#@#@^@#@#:<->")
            }
            if (array[i].contains(url)) {
                s.append(array[i].split("<->:#@#@#:<->")[0] + "<->:#@#@#:<->" + text)
            } else {
                s.append(array[i])
            }
        }
        messages[position].speech = s.toString()
        notifyItemChanged(position)
    }

    /**
     * Ticks are removed before the player stops; errors from stop or release are only logged.
     * onOperation calls this before every start and again when a start fails.
     */
    fun stopPlayback() {
        try {
            handler.removeMessages(123654)
            mediaPlayer?.stop()
            mediaPlayer?.release()
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /**
     * 播放动画变化
     */
    interface PlaybackCallback {
        /**
         * Called on every tick with the current path, not only once when playback starts.
         */
        fun onPlayStart(path: String)
        fun onPlayStop(path: String)
    }
    /**
     * Per-row listener; it extends MessageActionListener so it can forward those calls to the
     * adapter's listener.
     */
    interface MessageOperationListener : MessageActionListener {
        fun onOperation(path: String, isPlay: Boolean, position: Int)
        fun onSeek(path: String, process: Int)
        fun onShowInfo(data: MessageVO)
    }

    /**
     * Gets onItemUpdated from PositionCallback, which the adapter calls after it removes a row.
     */
    interface MessageActionListener : PositionCallback<MessageVO> {
        fun onStopAll()
        fun onSpeechRequested(url: String, language: String, position: Int)
    }
}
