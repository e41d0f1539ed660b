/*
 * Shows a list of recording summaries read from the application's record DAO. The query is wrapped
 * in an Observable that is built fresh in every onResume. It is handed to subscribeDefault under a
 * tag, so the list is reloaded each time the screen becomes visible. Results are copied into a
 * mutable list for the adapter, and errors are only logged.
 */
package com.allanex.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.allanex.R
import com.allanex.base.BaseViewBindingActivity
import com.allanex.been.RecordBriefVO
import com.allanex.init.PingMeApplication
import com.allanex.ui.adapter.RecordBriefAdapter
import com.allanex.utils.ResourceUtils
import com.allanex.widget.WrapContentLinearLayoutManager
import app.binding.RecyclerBinding
import app.binding.ToolbarHeaderBinding
import io.reactivex.Observable
import logging.Logger

class RecordingsActivity : BaseViewBindingActivity<RecyclerBinding>() {

    companion object RecordingsLauncher {
        fun start(activity: Activity) {
            // This uses the same request code, 254, as the recording list screen, and no extras
            // are sent.
            Intent(activity, RecordingsActivity::class.java)
                .let { activity.startActivityForResult(it, 254) }
        }
    }

    private lateinit var mToolbarMainTitleBar: ToolbarHeaderBinding

    /**
     * The layout manager is built when the field is initialised, with the activity as its context.
     */
    private val layoutManager = WrapContentLinearLayoutManager(this)
    private val adapter = RecordBriefAdapter(this)

    override fun createBinding(layoutInflater: LayoutInflater) = RecyclerBinding.inflate(layoutInflater)

    override fun initViews() {
        super.initViews()
        backButton?.text = ResourceUtils.getStringById(R.string.recordings_title)
        mToolbarMainTitleBar = binding.toolbarMainTitleBar
        mToolbarMainTitleBar.menuButton.visibility = View.VISIBLE
        mToolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.recordings_action)
        binding.recyclerView.apply {
            layoutManager = this@RecordingsActivity.layoutManager
            setHasFixedSize(true)
            adapter = this@RecordingsActivity.adapter
        }
    }

    override fun onResume() {
        super.onResume()
        // The emitter only calls onNext and never completes; an exception thrown by the query
        // inside create is sent to the onError callback by RxJava.
        Observable.create<List<RecordBriefVO>> { emitter ->
            val recHistories = PingMeApplication.instance.recordDaoManager.queryRecordBriefs()
            emitter.onNext(recHistories)
        }.also { observer ->
            val onNext: (List<RecordBriefVO>) -> Unit = { adapter.setRecords(it.toMutableList()) }
            val onError: (Throwable) -> Unit = { error -> Logger.e(error) }
            // The untyped item is cast back to the summary list before it goes to the adapter.
            subscribeDefault("getRecordingsHistory", observer, { onNext(it as List<RecordBriefVO>) }, onError)
        }
    }
}
