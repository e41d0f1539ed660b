/*
 * Lists the recordings for the id passed in the launching intent and plays the one the user
 * selects. The presenter is built from that id and reloads the list each time the screen returns
 * to the foreground. It answers through showRecords, which fills the header and hands the list to
 * the adapter. Selecting a row stops playback, prepares the item and sizes the slider in whole
 * seconds. The presenter's advanceProgress calls move the slider one step at a time; at the end
 * the slider wraps to zero and the play button is clicked again. Playback is stopped before the
 * screen is destroyed.
 */
package com.allanex.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseMvpActivity
import com.allanex.greendao.entry.RecordVO
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.AudioPlayerPresenter
import com.allanex.ui.adapter.RecordAdapter
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.WrapContentLinearLayoutManager
import app.binding.PlayerSettingsBinding
import mvpview.RecordListView

class RecordListActivity : BaseMvpActivity<AudioPlayerPresenter, PlayerSettingsBinding>(), RecordListView {

    companion object RecordListLauncher {
        /**
         * The id is stored under "-RECORD-ID-", which createPresenter reads back, and the result
         * comes back with request code 254.
         */
        fun start(activity: BaseActivity, roomId: String) {
            Intent(activity, RecordListActivity::class.java).apply {
                Bundle().let {
                    it.putString("-RECORD-ID-", roomId)
                    putExtras(it)
                }
            }.let { activity.startActivityForResult(it, 254) }
        }
    }

    /**
     * A null item clears the player state instead of preparing a recording.
     */
    private val adapter = RecordAdapter(this, object : RecordAdapter.OnRecordSelectListener {
        override fun onRecordSelected(item: RecordVO?) {
            presenter?.stopPlayback()
            item?.let {
                presenter?.prepareRecording(it)
                // recordLong is in milliseconds, and the slider counts whole seconds; for 65500
                // the label is formatted from 65500 ms and the max becomes 65, because integer
                // division drops the partial second.
                binding.volumeLabel.text = FormatUtils.formatClock(it.recordLong.toLong())
                binding.volumeSlider.max = (it.recordLong / 1000).toInt()
                binding.qualityText.isEnabled = true
            } ?: let {
                binding.volumeLabel.text = FormatUtils.formatClock(0.toLong())
                binding.volumeSlider.max = 0
                binding.qualityText.isEnabled = false
            }
            // Every selection stops playback first, so the slider goes back to the start and the
            // icon shows play.
            binding.volumeSlider.progress = 0
            binding.qualityText.setDrawable(R.mipmap.ic_record_play)
        }
    })

    private fun togglePlayback(v: View?) {
        // A true result means playback is now running; if the slider had been dragged while
        // paused, the player seeks to that second.
        if (presenter?.togglePlayback() == true) {
            binding.qualityText.setDrawable(R.mipmap.ic_record_pause)
            if (0 != binding.volumeSlider.progress) presenter?.seekTo(binding.volumeSlider.progress)
        } else {
            binding.qualityText.setDrawable(R.mipmap.ic_record_play)
        }
    }

    override fun requiresBundle(): Boolean {
        return true
    }

    override fun createPresenter(): AudioPlayerPresenter {
        // The !! throws if the activity is started without extras; start always adds them.
        val mUid = this.intent.extras!!.getString("-RECORD-ID-", "")
        return AudioPlayerPresenter(this@RecordListActivity, mUid)
            .apply { attachView(this@RecordListActivity) }
    }

    override fun createBinding(layoutInflater: LayoutInflater) = PlayerSettingsBinding.inflate(layoutInflater)

    override fun initViews() {
        super.initViews()
        backButton?.text = ""
        binding.trackList.apply {
            layoutManager = WrapContentLinearLayoutManager(this@RecordListActivity)
            setHasFixedSize(true)
            adapter = this@RecordListActivity.adapter
        }
        binding.qualityText.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.record_play_ripple)))
    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        binding.qualityText.setOnClickListener { v -> togglePlayback(v) }
        binding.volumeSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek the player; progress set by advanceProgress just updates
                // the label, so the player is not told to jump to the position it is already
                // playing.
                if (fromUser) presenter?.seekTo(progress)
                // Progress is in seconds, so it is turned back into milliseconds for the clock
                // label.
                binding.progressLabel.text = FormatUtils.formatClock(progress * 1000L)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    override fun onReturnToForeground() {
        super.onReturnToForeground()
        presenter?.loadRecordings()
    }

    override fun showRecords(result: MutableList<RecordVO>) {
        LogUtils.w(result)
        // Show the first recording whose number belongs to a saved contact
        var matched = false
        for (item: RecordVO in result.iterator()) {
            // The contact name is written onto each item checked up to the first match; items
            // after the break keep whatever toName they already had.
            item.toName = PingMeApplication.instance.contactManager.findNameByPhone(item.toTelCode, item.toNumber)
            if (FormatUtils.isEmptyText(item.toName)) continue
            // An empty tag, or one whose first character fails the XML check, falls back to the
            // default avatar.
            if (FormatUtils.isEmptyText(item.tag) || FormatUtils.isInvalidXmlChar(item.tag[0])) {
                binding.titleBrief.text = ""
                AppSystemUtils.setDefaultAvatar(binding.titleBrief)
            } else {
                binding.titleBrief.text = item.tag
                binding.titleBrief.setDrawable(R.drawable.bg_record_tag)
            }
            binding.durationText.text = item.toName
            if (FormatUtils.isEmptyText(item.toTelCode)) binding.elapsedText.text = item.toNumber
            else binding.elapsedText.text = "(+" + item.toTelCode + ")" + item.toNumber
            matched = true
            break
        }
        // No contact found: fall back to the first recording's number
        if (!matched) {
            binding.titleBrief.apply {
                text = ""
                AppSystemUtils.setDefaultAvatar(this)
            }
            binding.durationText.visibility = View.GONE
            // This branch reads result[0], so it expects at least one record.
            if (FormatUtils.isEmptyText(result[0].toTelCode)) binding.elapsedText.text = result[0].toNumber
            else binding.elapsedText.text = "(+" + result[0].toTelCode + ")" + result[0].toNumber
        }
        adapter.setData(result)
    }

    override fun advanceProgress() {
        // With a max of 65 and a progress of 64, one call moves the slider to 65; the next call
        // finds progress equal to max, resets it to 0 and clicks the button, which runs
        // togglePlayback just as a tap would.
        if (binding.volumeSlider.max > binding.volumeSlider.progress) {
            // The animated setProgress overload exists only from API 24; older versions set the
            // value directly.
            if (Build.VERSION.SDK_INT >= 24) binding.volumeSlider.setProgress((binding.volumeSlider.progress + 1), true)
            else binding.volumeSlider.progress += 1
        } else {
            if (Build.VERSION.SDK_INT >= 24) binding.volumeSlider.setProgress(0, true)
            else binding.volumeSlider.progress = 0
            binding.qualityText.performClick()
        }
    }

    override fun onDestroy() {
        // Playback is stopped while the presenter is still reachable, before the base class tears
        // the screen down.
        presenter?.stopPlayback()
        super.onDestroy()
    }
}
