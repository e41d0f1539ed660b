/*
 * Shows device contacts grouped by account, with search filtering, a letter index bar, sticky
 * section headers and an account picker, and passes the contact list to the presenter for upload.
 * The presenter fills contactGroups through onContactsLoaded. The adapter then shows the
 * "all_contact_list" group, a chosen account's group, or the search results that arrive through
 * onSearchResult. The adapter's selection callback, the select-all toggle and account switching
 * all set whether the confirm badge is clickable. A ContactChangeEvent clears the search and
 * reloads. The bus registration made in initViews is removed in onDestroy, which also stops the
 * ContactSyncService started by onSyncRequested.
 */
package com.allanex.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import app.binding.SearchPanelBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseFragment
import com.allanex.base.BaseMvpActivity
import com.allanex.greendao.entry.ContactVO
import com.allanex.mvpframework.presenter.ContactUploadPresenter
import com.allanex.service.ContactSyncService
import com.allanex.ui.adapter.ContactIndexAdapter
import com.allanex.ui.adapter.KeyListAdapter
import com.allanex.utils.ContactNameLocalizer
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.BarIndexView
import com.allanex.widget.SimpleTextWatcher
import com.allanex.widget.StickyHeaderDecoration
import com.allanex.widget.WrapContentLinearLayoutManager
import events.ContactChangeEvent
import holder.AccountPresenter
import mvpview.ContactView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

@SuppressLint("DefaultLocale")
class UploadCloudActivity: BaseMvpActivity<ContactUploadPresenter, SearchPanelBinding>(), ContactView {

    private lateinit var mAdapter: ContactIndexAdapter
    private var accountPopup: PopupWindow? = null
    /**
     * Keyed by stored account name plus the "all_contact_list" key, in presenter order. The map is
     * empty until onContactsLoaded replaces it, so searching or confirming before that finds no
     * contacts.
     */
    private var contactGroups = linkedMapOf<String, List<ContactVO>>()
    /**
     * One instance serves both the recycler view and index-bar jumps, so
     * scrollToPositionWithOffset acts on the visible list.
     */
    private val layoutManager = WrapContentLinearLayoutManager(this)
    /**
     * Both labels are read once at construction, and onSelectAllClick compares hintText against
     * them to decide which way to toggle.
     */
    private val selectAllText = ResourceUtils.getStringById(R.string.select_all)
    private val deselectAllText = ResourceUtils.getStringById(R.string.unselect_all)

    override fun createBinding(layoutInflater: LayoutInflater): SearchPanelBinding {
        return SearchPanelBinding.inflate(layoutInflater)
    }

    override fun createPresenter(): ContactUploadPresenter {
        return ContactUploadPresenter(this).apply {
            attachView(this@UploadCloudActivity)
        }
    }

    override fun initViews() {
        super.initViews()
        EventBus.getDefault().register(this)
        binding.searchInput.clearFocus()
        mAdapter = ContactIndexAdapter(this, false)
        mAdapter.setOnItemClickListener(object : ContactIndexAdapter.OnItemSelectListener {
            override fun onSelectChanged(select: Boolean) {
                LogUtils.i("select $select")
                // The badge accepts taps only while the adapter reports a selection, and its
                // background shows the same state.
                binding.badge.isClickable = select
                if (select) {
                    binding.badge.background = ResourceUtils.getDrawableById(R.drawable.bg_confirm_enabled)
                } else {
                    binding.badge.background = ResourceUtils.getDrawableById(R.drawable.bg_confirm_disabled)
                }
            }
        })
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = mAdapter
    }

    @SuppressLint("InflateParams")
    override fun setupClickListeners() {
        binding.searchInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val key = s?.toString()
                // countText shows the localized account name, so it is converted back to get the
                // map key. An unknown key falls back to an empty list, so the search then shows
                // nothing.
                val accountName = ContactNameLocalizer.toStoredName(binding.countText.text.toString())
                val contactList = contactGroups[accountName] ?: ArrayList()
                // Empty text restores the current group directly. Any other text goes to the
                // presenter, which answers through onSearchResult.
                if (FormatUtils.isEmptyText(key)) {
                    mAdapter.setContacts(contactList)
                } else {
                    presenter?.searchAndUpload(key!!, contactList)
                }
            }
        })
        binding.title.setOnClickListener { v -> onBackClick(v) }
        binding.hintText.setOnClickListener { v -> onSelectAllClick(v) }
        binding.badge.setOnClickListener { v -> onConfirmClick(v) }
        binding.countText.setOnClickListener { v -> onAccountClick(v) }
        binding.recyclerView.addItemDecoration(StickyHeaderDecoration(object : StickyHeaderDecoration.HeaderProvider {
            override fun getHeaderText(position: Int): String? {
                return mAdapter.getSectionHeader(position)
            }

            override fun getStickyHeaderText(position: Int): String {
                return mAdapter.getIndexLetter(position)
            }

            override fun shouldOffsetTop(position: Int): Boolean {
                return mAdapter.isSameSectionAsNext(position)
            }
        }))
        binding.indexBar.setOnLetterChangeListener(object : BarIndexView.LetterChangeListener {
            override fun onLetterChanged(letter: String) {
                // A result of -1 means no contact sits under that letter, so the list stays where
                // it is. Otherwise offset 0 puts the section's first row at the top.
                val pos = mAdapter.findPositionByLetter(letter)
                if (pos != -1) {
                    layoutManager.scrollToPositionWithOffset(pos, 0)
                }
            }
        })
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onSelectAllClick(view: View?) {
        // If the label reads select-all, everything is selected and the label flips to
        // deselect-all. Any other label clears the selection and disables the badge.
        if (binding.hintText.text == selectAllText) {
            binding.hintText.text = deselectAllText
            mAdapter.selectAll(true)
            binding.badge.isClickable = true
            binding.badge.background = ResourceUtils.getDrawableById(R.drawable.bg_confirm_enabled)
        } else {
            binding.hintText.text = selectAllText
            mAdapter.selectAll(false)
            binding.badge.isClickable = false
            binding.badge.background = ResourceUtils.getDrawableById(R.drawable.bg_confirm_disabled)
        }
    }

    private fun onConfirmClick(view: View?) {
        // The whole "all_contact_list" group is sent, whichever account or search is currently
        // shown. Before contacts load, the tap does nothing.
        val contactList = contactGroups["all_contact_list"] ?: return
        presenter?.uploadContacts(contactList)
    }

    private fun onAccountClick(view: View) {
        // The popup lists every group key, including "all_contact_list", in the map's insertion
        // order.
        val accountList = ArrayList(contactGroups.keys)
        val inflate = LayoutInflater.from(this).inflate(R.layout.popup_account_list, null)
        val listView = inflate.findViewById<RecyclerView>(R.id.account_recycler_view)
        listView.layoutManager = WrapContentLinearLayoutManager(this)
        listView.adapter = KeyListAdapter(this,accountList,
            object : AccountPresenter.OnAccountClickListener {
                override fun onAccountClick(account: String) {
                    LogUtils.i("account $account")
                    // The current query is lowercased and trimmed, so the newly chosen account's
                    // list is filtered the same way as the old one. The select-all label is reset
                    // because the list changes.
                    val key = binding.searchInput.text.toString().lowercase(Locale.getDefault())
                    val pattern = key.trim()
                    binding.countText.text = ContactNameLocalizer.toLocalizedName(account)
                    presenter?.selectContactsFromAccount(contactGroups, account, pattern)
                    binding.hintText.text = selectAllText
                    accountPopup?.dismiss()
                }
            },binding.countText.text.toString())

        // The popup is focusable and touchable outside, so tapping elsewhere closes it. It drops
        // down below startText.
        accountPopup = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        accountPopup?.setOutsideTouchable(true)
        accountPopup?.setFocusable(true)
        accountPopup?.showAsDropDown(binding.startText)
    }

    override fun onContactsLoaded(result: LinkedHashMap<String, List<ContactVO>>) {
        LogUtils.i("result $result")
        // The whole map is replaced. The list falls back to the all-contacts group, but countText
        // keeps whatever account label it showed before.
        contactGroups = result
        val contactList = contactGroups["all_contact_list"] ?: return
        mAdapter.setContacts(contactList)
    }

    override fun onSearchResult(result: List<ContactVO>) {
        mAdapter.setContacts(result)
    }

    /**
     * Each return to the foreground reloads every contact group, replacing any filtered view.
     */
    override fun onReturnToForeground() {
        presenter?.loadAllContacts()
    }

    override fun onUploadSuccess() {
        // The original intent is returned with RESULT_OK, so the fragment that called start
        // receives it under request code 0xFA.
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onSyncRequested() {
        startService(Intent(this, ContactSyncService::class.java))
    }

    /**
     * Delivery on the main thread lets the handler touch views. Clearing the text fires the text
     * watcher, which resets the list before the reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(contactEvent: ContactChangeEvent) {
        LogUtils.i("ContactChangeEvent")
        binding.searchInput.text.clear()
        presenter?.loadAllContacts()
    }

    override fun onDestroy() {
        // The check skips unregistering when registration never happened, for example when
        // initViews did not run.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // The sync service only runs while this screen exists.
        stopService(Intent(this, ContactSyncService::class.java))
        super.onDestroy()
    }

    companion object Launcher{
        /**
         * The activity is started from the fragment so that the fragment, not its host activity,
         * receives the result.
         */
        fun start(f: BaseFragment) {
            val intent = Intent(f.activity, UploadCloudActivity::class.java)
            intent.putExtras(Bundle())
            f.startActivityForResult(intent, 0xFA)
        }
    }
}
