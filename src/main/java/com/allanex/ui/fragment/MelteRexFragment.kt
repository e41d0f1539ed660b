/*
 * Shows the user's phone numbers in a searchable list and forwards call, add-number, voicemail and
 * forwarding actions from the list adapter to the presenter. The presenter answers through
 * onPhoneListLoaded, which may move the caller-id number to the top on an IO thread before handing
 * the list to showSearchFilter. That filter keeps the full list in tempVirtualPhones and writes
 * each filtered result into virtualPhones, then updateSearchState passes it to mAdapter. EventBus
 * events and settings callbacks trigger reloads or adapter refreshes. When a guide is pending,
 * showAddGuide, scrollToGuide and showItemGuide run in that order as a two-step popup tour.
 */
package com.allanex.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseMvpFragment
import com.allanex.base.BaseView
import com.allanex.been.AreaCodeTreeVO
import com.allanex.been.VerificationVO
import com.allanex.been.MelteRex
import com.allanex.been.MelteRexListVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.MelteRexPresenter
import com.allanex.ui.activity.CreateNewNumberActivity
import com.allanex.ui.activity.ManagerNumberActivity
import com.allanex.ui.adapter.MelteRexListAdapter
import com.allanex.utils.PopupUtils
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.ResourceUtils
import com.allanex.utils.ScreenUtils
import com.allanex.utils.SearchFilterController
import com.allanex.widget.GuideView
import com.allanex.widget.RegisterPromptDialog
import com.allanex.widget.WrapContentLinearLayoutManager
import app.binding.ListPageBinding2
import app.binding.ToolbarHeaderBinding
import io.reactivex.schedulers.Schedulers
import events.BannerEvent
import events.HandShakingConfigEvent
import events.ShowMoreEvent
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import mvpview.ManagerNumberView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger

@SuppressLint("NotifyDataSetChanged")
class MelteRexFragment : BaseMvpFragment<MelteRexPresenter<ManagerNumberView>, ListPageBinding2>(),
    ManagerNumberView {
    /**
     * Last list passed to showSearchFilter; updateSearchState does nothing while it is null.
     */
    private var phoneList: MelteRexListVO? = null
    private lateinit var mAdapter: MelteRexListAdapter
    private lateinit var layoutManager: WrapContentLinearLayoutManager
    private lateinit var mToolbarMainTitleBar: ToolbarHeaderBinding
    /**
     * Rebuilt on every loaded list, so it always filters the most recent tempVirtualPhones.
     */
    private var searchFilter: SearchFilterController<MelteRex>? = null
    private var guideView: GuideView? = null
    /**
     * Stays -2 until a request-252 result supplies PROFILE_STATUS; it is then passed to
     * handleMelteRexMode in onSettingChanged.
     */
    private var profileStatus = -2
    /**
     * Set by the profile-check callbacks. Value 0 opens CreateNewNumberActivity at once, while
     * value 3 waits for onActivityResult to report profile status 2; -1 means no pending action.
     */
    private var mode = -1

    private fun showAddGuide() {
        val tipView =
            PopupUtils.createTipView(context, ResourceUtils.getStringById(R.string.ra), Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        val recyclerLocation = intArrayOf(-1, -1)
        binding.itemList.getLocationInWindow(recyclerLocation)
        val ownPhoneCount = mAdapter.getOwnPhoneCount()
        val melteRexCount = mAdapter.getMelteRexCount()
        val itemCount = ownPhoneCount + melteRexCount + mAdapter.getAnonymousCount()
        // Caps the guide target at 4 rows, e.g. 6 items gives 4 and 2 items gives 2; with no items
        // at all no guide is shown.
        val addPosition = if (itemCount < 4) itemCount else 4
        if (addPosition == 0) {
            return
        }
        val addView = binding.itemList.getChildAt(0)
        val addLocation = intArrayOf(-1, -1)
        addView.getLocationInWindow(addLocation)
        val builder = PopupUtils.createGuideBuilder(context, addView, tipView)
        builder.direction(GuideView.Direction.BOTTOM)
        // Dismisses any guide already on screen first, so two popups never overlap.
        guideView?.dismiss()
        guideView = null
        guideView = builder.onClickListener {
            scrollToGuide(itemCount, addPosition)
        }.build()
        guideView?.show()
    }

    private fun scrollToGuide(itemCount: Int, addPosition: Int) {
        guideView?.dismiss()
        // Turns the capped row count into an adapter position by adding the adapter's presenter
        // item count.
        val index = addPosition + mAdapter.getPresenterItemCount()
        if (ScreenUtils.isLargeScreen()) {
            // Large screens scroll one row further than other screens. Both branches wait 300 ms
            // so the smooth scroll can settle before the second guide looks up its child view.
            layoutManager.smoothScrollToPosition(binding.itemList, null, itemCount + 1)
            binding.itemList.postDelayed({
                showItemGuide(index)
            }, 300)
        } else {
            layoutManager.smoothScrollToPosition(binding.itemList, null, itemCount)
            binding.itemList.postDelayed({
                showItemGuide(index)
            }, 300)
        }
        // Clears the pending flag when the first guide is tapped, so onPhoneListLoaded does not
        // start the tour again.
        UserSettingsPrefs.setGuidePending(false)
    }

    private fun showItemGuide(index: Int) {
        // RecyclerView only holds children for visible rows, so the adapter position is made
        // relative to the first visible one. For example, index 5 with first visible 3 gives child
        // 2; if no child exists there, no guide is shown.
        val iv = (index - layoutManager.findFirstVisibleItemPosition())
        var itemView = binding.itemList.getChildAt(iv) ?: return
        // The popup anchors to the v7 view inside the row rather than to the whole row.
        itemView = itemView.findViewById(R.id.v7)
        val tipView = PopupUtils.createTipView(
            context,
            ResourceUtils.getStringById(R.string.xa),
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        )
        val builder = PopupUtils.createGuideBuilder(context, itemView, tipView)
        builder.direction(GuideView.Direction.TOP)
        guideView = builder.onClickListener {
            guideView?.dismiss()
        }.build()
        guideView?.show()
    }

    class MelteRexFragmentPhoneMatcher :
        SearchFilterController.SearchFilterListener<MelteRex> {
        override fun filter(vo: MelteRex, searchText: String): MelteRex? {
            // Keeps every entry when the search text is empty. Otherwise it keeps only entries
            // whose phone string contains the text; returning null removes the entry from the
            // filtered list.
            return if (!TextUtils.isEmpty(searchText) && !vo.phone.contains(searchText)) null else vo
        }
    }

    private fun onSearchClick(view: View) {
        val bundle = Bundle()
        // The current search text goes to ManagerNumberActivity under "SearchKey", the same key
        // that onActivityResult reads back on result code 255.
        bundle.putString("SearchKey", binding.searchBar.input.text.toString())
        ManagerNumberActivity.LAUNCHER.launch(this, bundle)
    }

    private fun updateSearchState() {
        phoneList?.let {
            val searchText = binding.searchBar.input.text
            // The searchBar text view appears only when nothing matches: no virtual phone passed
            // the filter, the own number is empty or doesn't contain the text, and the text is
            // non-empty. Any filtered virtual phone hides it.
            if (it.virtualPhones.size == 0) {
                if (!TextUtils.isEmpty(it.myOwnPhone) && it.myOwnPhone.contains(searchText)) {
                    binding.searchBar.textView.visibility = View.GONE
                } else if (!TextUtils.isEmpty(searchText)) {
                    binding.searchBar.textView.visibility = View.VISIBLE
                } else {
                    binding.searchBar.textView.visibility = View.GONE
                }
            } else {
                binding.searchBar.textView.visibility = View.GONE
            }

            LogUtils.i("canAnonymous " + PingMeApplication.Companion.instance.cacheDaoManager.settings.canAnonymous)
            val ownPhoneMatches =
                !TextUtils.isEmpty(it.myOwnPhone) && it.myOwnPhone.contains(searchText)
            // This double negation reduces to "search text is empty and canAnonymous is set", so
            // any typed search hides the anonymous entry.
            val showAnonymous =
                !(!TextUtils.isEmpty(searchText) || !PingMeApplication.Companion.instance.cacheDaoManager.settings.canAnonymous)
            mAdapter.setDataWithAnonymous(it, ownPhoneMatches, showAnonymous)
        }
    }

    private fun showSearchFilter(result: MelteRexListVO) {
        phoneList = result
        // Filters the full copy in tempVirtualPhones. Each filter pass replaces the contents of
        // virtualPhones, so the unfiltered list survives repeated searches.
        searchFilter = SearchFilterController(
            "",
            binding.searchBar,
            result.tempVirtualPhones,
            MelteRexFragmentPhoneMatcher()
        ) { data ->
            LogUtils.w(data)
            result.virtualPhones.clear()
            result.virtualPhones.addAll(data)
            updateSearchState()
            // Attaches the adapter only if none is set. bindEvents normally attaches it already,
            // so this covers a list that has lost its adapter.
            if (binding.itemList.getAdapter() == null) {
                binding.itemList.setAdapter(mAdapter)
            }
        }
        // Runs the first filter pass immediately, so the list shows without waiting for the user
        // to type.
        searchFilter?.triggerSearch()
    }

    override fun onVerificationSuccess(result: VerificationVO) {
        presenter?.loadVirtualPhones(true)
    }

    override fun onAreaCodesLoaded(result: AreaCodeTreeVO) {

    }

    override fun initView() {
        super.initView()
        // Paired with the unregister in onDestroy; while registered, the three @Subscribe methods
        // receive events on the main thread.
        EventBus.getDefault().register(this)
        binding.run {
            mToolbarMainTitleBar = toolbarMainTitleBar
            mToolbarMainTitleBar.menuButton.run {
                text = ResourceUtils.getStringById(R.string.e3)
            }
            mToolbarMainTitleBar.titleView.visibility = View.GONE
            mToolbarMainTitleBar.menuButton.visibility = View.VISIBLE
            mToolbarMainTitleBar.subtitleView.visibility = View.VISIBLE
            mToolbarMainTitleBar.subtitleView.text = ResourceUtils.getStringById(R.string.fa)
            searchBar.run {
                textView.text = ResourceUtils.getStringById(R.string.b4)
                input.background = ResourceUtils.getDrawableById(R.drawable.y)
            }
        }
        mAdapter = MelteRexListAdapter(
            baseActivity,
            object : MelteRexListAdapter.MelteRexListener {
                override fun onPhoneCallRequested(telCode: String, phone: String) {
                    presenter?.requestCall(telCode, phone)
                }

                override fun onAddPhone() {
                    // Logged-out users get the register prompt instead. Logged-in users go through
                    // an area-code fetch and a profile check, and the resulting mode decides
                    // whether the number-creation screen opens now (0) or after a profile result.
                    if (PingMeApplication.Companion.instance.userSessionManager.isLoggedIn()) {
                        ProfileDialogHelper.fetchAreaCodes(
                            baseActivity,
                            baseActivity as BaseView
                        ) { areaCode ->
                            ProfileDialogHelper.checkProfileForFragment(
                                areaCode.profileStatus, areaCode.needSetPhone, this@MelteRexFragment
                            ) { mode ->
                                this@MelteRexFragment.mode = mode
                                if (this@MelteRexFragment.mode == 0) {
                                    CreateNewNumberActivity.start(baseActivity, ResourceUtils.getStringById(R.string.sa))
                                }
                            }
                        }
                    } else {
                        RegisterPromptDialog(baseActivity, ResourceUtils.getStringById(R.string.sa)).showDialog()
                    }
                }

                override fun onVoiceMailChanged(voiceMail: Boolean) {
                    presenter?.switchVoiceMail(voiceMail)
                }

                override fun onForwardChanged(forward: Boolean) {
                    presenter?.switchNotify(forward)
                }
            }
        )
    }

    override fun onSettingsRefreshed(result: Boolean) {
        mAdapter.notifyDataSetChanged()
    }

    override fun onShown() {
        super.onShown()
        presenter?.checkRegister()
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        Logger.e(throwable)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: BannerEvent) {
        LogUtils.i("BannerEvent")
        refreshList()
    }

    override fun onSettingChanged(result: Boolean) {
        if (result) {
            // Asks for a reload, passing whether the adapter is currently empty. When result is
            // false, the list is cleared and the register prompt is shown.
            presenter?.loadVirtualPhones(mAdapter.isEmpty())
        } else {
            mAdapter.clearData()
            RegisterPromptDialog(baseActivity, ResourceUtils.getStringById(R.string.sa)).showDialog()
        }
        // Runs whatever the stored mode and profileStatus call for after each settings change; the
        // first callback writes the mode it settles on back into the field.
        ProfileDialogHelper.handleMelteRexMode(
            null, baseActivity, mode, profileStatus,
            { m -> mode = m },
            {},
            {},
            {},
            {},
        )
    }

    /**
     * The presenter gets this fragment as its view right away, so its callbacks can reach the
     * ManagerNumberView methods here.
     */
    override fun createPresenter() = MelteRexPresenter<ManagerNumberView>(baseActivity).apply {
        attachView(this@MelteRexFragment)
    }

    override fun createBinding(layoutInflater: LayoutInflater): ListPageBinding2 {
        return ListPageBinding2.inflate(layoutInflater)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: ShowMoreEvent) {
        presenter?.loadVirtualPhones(true)
    }

    override fun bindEvents() {
        // layoutManager is lateinit and is first assigned here, so the guide methods that scroll
        // or query visible rows need bindEvents to have run. This method also reads
        // mToolbarMainTitleBar, which initView assigns.
        layoutManager = WrapContentLinearLayoutManager(baseActivity)
        binding.itemList.setHasFixedSize(true)
        binding.itemList.layoutManager = layoutManager
        binding.itemList.adapter = mAdapter
        mToolbarMainTitleBar.subtitleView.setOnClickListener { view ->
            onSearchClick(view)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.i("=====requestCode $requestCode resultCode $resultCode")
        // Request 252 carries the profile result. Mode 3 together with status 2 completes a
        // deferred add-number action, then resets the mode to -1 so it fires only once.
        if (requestCode == 252) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtils.w(data)
                data?.run {
                    if (extras != null) {
                        profileStatus = getIntExtra("PROFILE_STATUS", 0)
                        LogUtils.i("=====mProfileStatus $profileStatus mMode $mode")
                        if (mode == 3 && profileStatus == 2) {
                            CreateNewNumberActivity.start(baseActivity, ResourceUtils.getStringById(R.string.sa))
                            mode = -1
                        }
                    }
                }
            }
        } else if (resultCode == 255) {
            data?.run {
                if (extras != null) {
                    binding.searchBar.input.setText(extras!!.getString("SearchKey", ""))
                    binding.searchBar.input.setSelection(binding.searchBar.input.text.length)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPhoneListLoaded(result: MelteRexListVO) {
        LogUtils.w(result)
        // The list inherits the adapter's current load-more state. The caller-id reorder below
        // runs only when load-more is not visible.
        result.showMoreVirtualPhones = mAdapter.isLoadMoreVisible()
        if (!mAdapter.isLoadMoreVisible()) {
            // Move the caller-id number to the top when it sits below the first visible slots
            Observable.create { emitter: ObservableEmitter<MelteRexListVO> ->
                val ownNumber =
                    UserSettingsPrefs.user().getMY_CALLER_ID()
                var own: MelteRex? = null
                // With an own phone the first two rows are already visible slots, so only a
                // caller-id match at index 2 or later is moved. Without one, the limit is index 3.
                // For example, with an own phone and five numbers, a match at index 3 moves to
                // index 0, while one at index 1 stays put.
                if (!TextUtils.isEmpty(result.myOwnPhone)) {
                    if (result.virtualPhones.size >= 3) {
                        val iterator = result.virtualPhones.iterator()
                        var i = 0
                        while (iterator.hasNext()) {
                            val phone = iterator.next()
                            // The caller id is compared with telCode and phone joined together;
                            // only the first match past the limit is moved.
                            if (i >= 2 && ownNumber == phone.telCode + phone.phone) {
                                iterator.remove()
                                own = phone
                                break
                            }
                            i++
                        }
                        if (own != null) {
                            result.virtualPhones.add(0, own)
                        }
                    }
                } else {
                    if (result.virtualPhones.size >= 4) {
                        val iterator = result.virtualPhones.iterator()
                        var i = 0
                        while (iterator.hasNext()) {
                            val phone = iterator.next()
                            if (i >= 3 && ownNumber == phone.telCode + phone.phone) {
                                iterator.remove()
                                own = phone
                                break
                            }
                            i++
                        }
                        if (own != null) {
                            result.virtualPhones.add(0, own)
                        }
                    }
                }
                // Snapshots the possibly reordered list as the filter's source before emitting it,
                // so search results keep the new order.
                result.tempVirtualPhones.clear()
                result.tempVirtualPhones.addAll(result.virtualPhones)
                emitter.onNext(result)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<MelteRexListVO> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(vo: MelteRexListVO) {
                        // Uses result itself, the same object that was emitted, so vo and result
                        // refer to the same list here.
                        showSearchFilter(result)
                    }

                    override fun onError(e: Throwable) {
                        Logger.e(e)
                    }

                    override fun onComplete() {

                    }
                })
        } else {
            showSearchFilter(result)
        }
        if (UserSettingsPrefs.isGuidePending()) {
            // Delayed by 300 ms so the rows exist before showAddGuide measures them.
            binding.itemList.postDelayed(guideRunnable, 300)
        }
    }

    /**
     * Checks visibility when it runs, so no guide appears if the fragment was hidden during the
     * delay.
     */
    private val guideRunnable = Runnable {
        if (isUserVisible) {
            showAddGuide()
        }
    }

    override fun onVoiceMailStateChanged(result: Boolean) {
        mAdapter.notifyDataSetChanged()
    }

    fun refreshList() {
        mAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: HandShakingConfigEvent) {
        LogUtils.i("StoreHandShakingConfig")
        presenter?.checkRegister()
    }
}
