/*
 * Each keystroke cancels the pending filter task and reposts it 150 ms later on one HandlerThread
 * that every instance shares, so a burst of typing runs the filter only once. The filter listener
 * returns the item to keep, or a replacement, or null to drop it. searchText is written on the
 * main thread and read by the worker task.
 */
package com.allanex.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.allanex.widget.SimpleTextWatcher
import app.binding.InputRowBinding as SearchBarBinding

/**
 * Filters the items on a background thread while the search text changes and
 * hands the matches to the callback on the main thread.
 */
class SearchFilterController<T>(
    detail: String,
    searchBarBinding: SearchBarBinding,
    private val items: List<T>,
    private val filterListener: SearchFilterListener<T>,
    method: (List<T>) -> Unit
) {
    private var searchView: EditText
    private var closeButton: ImageView
    private var detailView: TextView
    private var searchText: String = ""

    private var mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * The shared thread is started lazily on first use and never quit, so it lives for the whole
     * process and all instances queue on it.
     */
    private val workerThread = sharedWorkerThread

    private val workerHandler = Handler(workerThread.looper)
    /**
     * Each run builds a new list in item order, which is empty when nothing matches or the item
     * list is empty.
     */
    private val filterTask = Runnable {
        val list = mutableListOf<T>()
        items.forEach {
            filterListener.filter(it, searchText)?.let { data -> list.add(data) }
        }
        mainHandler.post { method(list) }
    }

    init {
        searchView = searchBarBinding.input
        closeButton = searchBarBinding.icon
        detailView = searchBarBinding.textView
        detailView.text = detail
        // The watcher is kept in the view's tag, so binding the same EditText again replaces the
        // old watcher instead of stacking a second one.
        if (searchView.tag != null) {
            searchView.removeTextChangedListener(searchView.tag as TextWatcher)
        }
        val watcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                searchText = s.toString()
                closeButton.visibility = if (TextUtils.isEmpty(searchText)) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                workerHandler.postDelayed(filterTask, 150L) // 延迟 150ms 执行
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // onTextChanged fires before afterTextChanged, so each change cancels the earlier
                // delay. For example, keys typed 100 ms apart run the filter once, 150 ms after
                // the last key.
                workerHandler.removeCallbacks(filterTask) // 重置延迟任务
            }


        }
        searchView.tag = watcher
        searchView.addTextChangedListener(watcher)

        closeButton.setOnClickListener {
            // Clearing the text goes through the watcher, which hides the button and schedules a
            // filter run with the empty text.
            searchView.setText("")
            searchText = ""
        }
    }

    interface SearchFilterListener<T> {
        fun filter(vo: T, searchText: String): T?
    }

    fun triggerSearch() {
        searchText = searchView.text.toString()
        // A debounced run that is still pending is not removed, so the filter can run once now and
        // once more when the delay ends.
        workerHandler.post(filterTask) // 立即触发
    }

    companion object {
        private val sharedWorkerThread: HandlerThread by lazy {
            HandlerThread("MyHandlerThread").apply {
                start()
            }
        }
    }

}
