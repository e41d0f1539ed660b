/*
 * Loads a room's recordings into a RecordListView and drives one MediaPlayer that plays a single
 * recording at a time. prepareRecording replaces the player with a fresh one for the chosen file,
 * togglePlayback starts or pauses it, and a Handler ticks once a second while playing so the view
 * can redraw progress. The playing flag, the player and the pending tick message are shared by all
 * playback methods. stopPlayback cancels the tick, stops and releases the player, and resets the
 * flag.
 */
package com.allanex.mvpframework.presenter

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.greendao.entry.RecordVO
import com.allanex.mvpframework.model.ChatHistoryModel
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import mvpview.RecordListView
import logging.Logger
import java.io.File
import java.io.FileInputStream

class AudioPlayerPresenter(activity: BaseActivity, private val roomId: String) : Presenter<RecordListView>(activity) {
    private var player: MediaPlayer? = null
    /**
     * Whether playback should be running; togglePlayback flips it, while prepareMediaPlayer and
     * stopPlayback force it to false.
     */
    private var playing = false
    private val model = ChatHistoryModel()

    // Message 1 re-posts itself every second while playing to refresh the progress
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                if (!isViewAttached) return
                // Re-posting before the view call keeps the one-second chain going; the attachment
                // check ends it once the view detaches, and togglePlayback or stopPlayback end it
                // by removing message 1.
                sendEmptyMessageDelayed(1, 1000L)
                view?.updateProgress()
            }
        }
    }

    fun loadRecordings() {
        if (!isViewAttached) return
        val disposable = model.getChatHistory(roomId)
        // Results go to showRecordings; failures are only logged and the view is not told.
        activity.subscribeDefault("getRecordings", disposable, { list: List<RecordVO> ->
            handleRecordingsLoaded(list)
        }, { e: Throwable ->
            handleRecordingsError(e)
        })
    }

    private fun handleRecordingsLoaded(list: List<RecordVO>) {
        view?.showRecordings(list)
    }

    private fun handleRecordingsError(e: Throwable) {
        Logger.error(e)
    }

    fun togglePlayback(): Boolean {
        // Flipping first makes the return value the new state: false to true starts the player and
        // ticking, true to false pauses it and cancels pending ticks.
        playing = !playing
        if (playing) {
            player?.start()
            // The first tick comes a second after start, so there is no progress update at the
            // moment playback begins.
            handler.sendEmptyMessageDelayed(1, 1000L)
        } else {
            player?.pause()
            handler.removeMessages(1)
        }
        return playing
    }

    fun prepareRecording(vo: RecordVO) {
        val disposable = Observable.create { e: ObservableEmitter<Boolean> ->
            prepareMediaPlayer(vo, e)
        }
        activity.subscribeDefault("prepareRecord", disposable, { o: Any? ->
            handlePrepareRecordingSuccess(vo, o)
        }, { e: Throwable ->
            handlePrepareRecordingError(e)
        })
    }

    private fun prepareMediaPlayer(vo: RecordVO, emitter: ObservableEmitter<Boolean>) {
        // A newly prepared recording starts paused, so the next togglePlayback turns playback on.
        playing = false
        // The previous recording's player is released before it is replaced, so only one player
        // holds audio resources.
        player?.release()
        player = MediaPlayer().apply {
            setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
        }
        // MediaPlayer lets the descriptor be closed once setDataSource returns, so use closes the
        // stream right after.
        FileInputStream(File(vo.fileName)).use { stream ->
            player?.setDataSource(stream.fd)
        }
        player?.setOnPreparedListener { mediaPlayer -> handlePlayerPrepared(vo, mediaPlayer) }
        // This runs inside Observable.create, so an exception from opening the file or preparing
        // is routed to handlePrepareRecordingError instead of escaping.
        player?.prepare()
        player?.isLooping = false
        // Emits false, since playing was reset above; the value only triggers the success log.
        emitter.onNext(playing)
    }

    private fun handlePlayerPrepared(vo: RecordVO, player: MediaPlayer) {
        Logger.info(vo.fileName + " 准备完毕")
    }

    private fun handlePrepareRecordingSuccess(vo: RecordVO, o: Any?) {
        Logger.info("prepareRecord " + vo.fileName)
    }

    private fun handlePrepareRecordingError(e: Throwable) {
        Logger.error(e)
    }

    // progress is given in seconds
    fun seekTo(progress: Int) {
        // MediaPlayer.seekTo takes milliseconds, so a progress of 90 seconds becomes 90000.
        player?.seekTo(progress * 1000)
    }

    fun stopPlayback() {
        // Pending ticks are removed first, so no progress update runs against the player being
        // torn down.
        handler.removeMessages(1)
        // stop or release can throw on a player in an unsuitable state; catching the exception
        // still lets playing be reset below.
        try {
            player?.stop()
            player?.release()
        } catch (e: Exception) {
            Logger.error(e)
        }
        playing = false
    }
}
