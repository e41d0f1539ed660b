/*
 * Shows a searchable list of SMS entries, with data from an SmsPresenter and the view binding,
 * search box and touch handling supplied by a search strategy object. The strategy is created in
 * onBeforeViewCreated, read by createBinding, and then bound to the adapter in initView. Search
 * input is debounced through a Handler: each text change cancels the pending runnable and
 * afterTextChanged reposts it 100 ms later. EventBus subscribers run on the main thread to reload,
 * trim or re-evaluate the list; registration happens in onInit and is undone in onDestroy.
 */
package com.allanex.ui.fragment

import android.os.Handler
import android.text.Editable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.allanex.base.BaseMvpFragment
import com.allanex.been.SmsVO
import com.allanex.multiple.teleme.fragment.ContactSearchView
import com.allanex.mvpframework.presenter.SmsPresenter
import com.allanex.ui.activity.MainActivity
import com.allanex.ui.adapter.SmsListAdapter
import com.allanex.utils.FormatUtils
import com.allanex.widget.EditableItemListener
import com.allanex.widget.SimpleTextWatcher
import com.allanex.widget.TouchInterceptor
import exceptions.ApiException3 as AppException
import events.ClearChatRoomEvent
import events.CloudStateEvent
import events.HandShakingConfigEvent
import events.ReCheckMessageEvent
import mvpview.MessageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.viewbinding.ViewBinding
import searchstrategy.SearchView

class SmsListFragment<B : ViewBinding> : BaseMvpFragment<SmsPresenter, B>(), MessageView, TouchInterceptor {
    /**
     * Only the adapter row is removed; the presenter is not told about it.
     */
    override fun onItemSelected(position: Int) {
        adapter.removeSmsAt(position)
    }

    override fun updateCount(count: Int) {
        strategy.updateCount(count)
    }

    override fun onTextResult(result: String) {
        strategy.onTextResult(result)
    }

    override fun onInit() {
        super.onInit()
        EventBus.getDefault().register(this)
        strategy.attachView(this)
        presenter?.refresh()
    }

    override fun onShown() {
        super.onShown()
        // Skips the strategy and presenter calls until the fragment has been initialized.
        if (isInitialized) {
            strategy.onShown(presenter)
            presenter?.refresh()
            presenter?.checkWebChatGuide()
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): B = strategy.createBinding(layoutInflater)

    override fun onBeforeViewCreated() {
        // Must run before createBinding, which reads the lateinit strategy; the unchecked cast
        // ties this search view to the fragment's binding type B.
        strategy = ContactSearchView(baseActivity) as SearchView<B>
    }

    override fun initView() {
        super.initView()
        adapter = SmsListAdapter(baseActivity, object : EditableItemListener<SmsVO> {
            override fun onItemUpdated(pos: Int, m: SmsVO) {
                // The last argument tags the deletion as free or regular according to the SMS's
                // isFree flag.
                presenter?.deleteSms(pos, m.from, m.to, if (m.isFree) "_Free_" else "_SMS_")
            }

            // Adapter insert and remove callbacks are turned into unblacklisting and blacklisting
            // of the sender address m.from.
            override fun onItemInserted(pos: Int, m: SmsVO) {
                LogUtils.w(m)
                presenter?.removeFromBlacklist(m.from)
            }

            override fun onItemRemoved(pos: Int, m: SmsVO) {
                LogUtils.w(m)
                presenter?.addToBlacklist(m.from)
            }
        })
        strategy.bindViews(binding, adapter)
        strategy.getSearchInput().addTextChangedListener(object: SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                query = s.toString()
                // onTextChanged has already removed any queued search, so typing "ab" quickly runs
                // a single search for "ab", 100 ms after the last keystroke.
                handler.postDelayed(searchRunnable, 100L)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                handler.removeCallbacks(searchRunnable)
            }
        })
    }

    /**
     * The presenter gets this fragment as its view as soon as it is created.
     */
    override fun createPresenter(): SmsPresenter = SmsPresenter(baseActivity).apply { attachView(this@SmsListFragment) }

    fun hasNoListener(): Boolean {
        return listener == null
    }

    @Throws(AppException::class)
    override fun onResultReceived(resultCode: Boolean) {
        // After the strategy handles the result, a true result also shows the SMS stored in the
        // database.
        strategy.handleResult(resultCode, presenter, adapter)
        if (resultCode)presenter?.showDatabaseSms()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyReCheckMessageEvent(event: ReCheckMessageEvent) {
        // Repeats whatever the list currently shows: a search for the current text, or the local
        // list when the box is empty.
        val text = strategy.getSearchText()
        if (FormatUtils.isEmptyText(text)) {
            presenter?.loadLocateSmsList()
        } else {
            presenter?.searchSms(text)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearChatRoomEvent(event: ClearChatRoomEvent) {
        adapter.removeSms(event.getChatRoom())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegisterEvent(event: CloudStateEvent) {
        strategy.handleResult(event.isRegistered(), presenter, adapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoreHandShakingConfig(event: HandShakingConfigEvent) {
        strategy.onHandShakingConfigStored()
    }

    override fun onSmsListLoaded(smsVOs: List<SmsVO>, clear: Boolean) {
        // When clear is true, smsVOs replace the current rows; otherwise they are appended.
        if (clear) adapter.clearSms()
        adapter.loadSms(smsVOs)
    }

    override fun dispatchTouch(
        motionEvent: MotionEvent,
        window: View?
    ): Boolean = strategy.dispatchTouch(motionEvent, window)

    override fun bindEvents() {}

    private var listener: MainActivity.EmptyMarker? = null

    fun setListener(listener: MainActivity.EmptyMarker) {
        this.listener = listener
    }

    lateinit var adapter: SmsListAdapter

    private lateinit var strategy: SearchView<B>

    override fun onDestroy() {
        super.onDestroy()
        // Drops a queued search so runSearch cannot call the presenter after destruction.
        handler.removeCallbacks(searchRunnable)
        EventBus.getDefault().unregister(this)
    }

    /**
     * A Handler built without a Looper uses the looper of the thread that creates the fragment.
     */
    private val handler: Handler = Handler()

    private val searchRunnable: Runnable = Runnable { runSearch() }

    /**
     * Latest search text; afterTextChanged writes it and the debounced runnable reads it when it
     * fires.
     */
    var query = ""

    private fun runSearch() {
        if (!FormatUtils.isEmptyText(query)) {
            presenter?.searchSms(query)
        } else {
            presenter?.loadLocateSmsList()
        }
    }
}
