/*
 * Shows a searchable list of phone entries and lets the user pick one to delete or manage, or
 * start a plan flow. The presenter delivers the full list to showVirtualPhones, which keeps an
 * unfiltered copy in allPhones and writes the filtered subset back into listData; refreshList then
 * updates the no-result text and the buttons, and hands the result to the adapter. Typing in the
 * search box filters again through handler and filterRunnable, 100 ms after the last change.
 * onPlanItemClick may launch another screen and records pendingAction, which onResume acts on once
 * and then resets. bindViewBinding must run first, because every other method reaches views
 * through the lateinit bindings.
 */
package melterex.list

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import app.binding.ListScreenBinding2 as ListScreenBinding
import app.binding.ToolbarHeaderBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.been.AreaCodeTreeVO
import com.allanex.been.PlanListVO
import com.allanex.been.MelteRex
import com.allanex.been.MelteRexListVO
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.MelteRexPresenter
import com.allanex.ui.activity.ChoosePlanActivityChange
import com.allanex.ui.activity.CreateNewNumberActivity
import com.allanex.ui.activity.RegisterActivity
import com.allanex.ui.activity.UpdateYourProfileActivity
import com.allanex.ui.adapter.MelteRexListAdapter
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.ResourceUtils
import com.allanex.widget.RegisterPromptDialog
import com.allanex.widget.SimpleTextWatcher
import com.allanex.widget.WrapContentLinearLayoutManager
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import mvp.view.AreaCodeView
import mvpview.ManagerNumberView

/**
 * All presenter calls use ?., so with a null presenter, refreshing, managing and deleting do
 * nothing.
 */
class MelteRexListPage(
    private val activity: BaseActivity,
    private val presenter: MelteRexPresenter<ManagerNumberView>?,
    private val mAdapter: MelteRexListAdapter
) : AreaCodeView<ListScreenBinding> {
    private lateinit var mToolbarMainTitleBar: ToolbarHeaderBinding
    /**
     * Its virtualPhones list is overwritten in place with the filtered subset, so it cannot be
     * filtered again to widen a search.
     */
    private var listData: MelteRexListVO? = null
    /**
     * Unfiltered copy, refilled on each showVirtualPhones; applyFilter works from here, so
     * shortening the key brings hidden entries back.
     */
    private val allPhones = ArrayList<MelteRex>()
    // Step to continue in onResume once a launched screen returns
    private var pendingAction = -1
    /**
     * Stays -2 until the first onPlanItemClick; onResume case 1 reads it to skip the profile
     * screen when the status was 1.
     */
    private var profileStatus = -2
    private lateinit var mBinding: ListScreenBinding
    private var selectedPhone: MelteRex? = null
    private val handler = Handler()
    private val filterRunnable =
        Runnable { applyFilter() }

    /**
     * Substring matched against telCode + phone; an empty key keeps every entry, because
     * contains("") is true.
     */
    var searchKey: String = ""

    override fun createBinding(layoutInflater: LayoutInflater): ListScreenBinding {
        return ListScreenBinding.inflate(layoutInflater)
    }

    /**
     * Ends with both buttons disabled, since nothing is selected yet; showMelteRex enables them.
     */
    override fun bindViewBinding(viewBinding: ListScreenBinding) {
        this.mBinding = viewBinding
        this.mToolbarMainTitleBar = mBinding.toolbarMainTitleBar
        mToolbarMainTitleBar.toolbar.setBackgroundColor(
            ResourceUtils.getColorById(
                R.color.d
            )
        )
        mToolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.e3)
        mToolbarMainTitleBar.menuButton.visibility = View.VISIBLE
        mToolbarMainTitleBar.titleView.visibility = View.GONE
        mBinding.recyclerView.setHasFixedSize(true)
        mBinding.recyclerView.layoutManager = WrapContentLinearLayoutManager(activity)
        mBinding.recyclerView.adapter = mAdapter
        mToolbarMainTitleBar.subtitleView.text = ResourceUtils.getStringById(R.string.f1)
        mToolbarMainTitleBar.subtitleView.visibility = View.VISIBLE
        mBinding.titleText.visibility = View.GONE
        mBinding.toolbarContainer.visibility = View.VISIBLE
        mBinding.manage.text = ResourceUtils.getStringById(R.string.r0)
        mBinding.sectionBinding.noResultText.text = ResourceUtils.getStringById(R.string.b4)
        mBinding.sectionBinding.searchInput.background = ResourceUtils.getDrawableById(R.drawable.y)
        disableDeleteButton()
        disableManageButton()
    }


    /**
     * The branches are tested in order and the first match wins. needSetPhone=false with status 2
     * takes the first branch. needSetPhone=true with status 2 skips the second branch and every
     * status test, and lands on the needSetPhone branch. needSetPhone=true with any other status
     * always gets the register dialog.
     */
    override fun onPlanItemClick(vo: PlanListVO, view: View) {
        profileStatus = vo.profileStatus
        val defaultIconResId: Int = ProfileDialogHelper.getDefaultIconRes()
        if (!vo.needSetPhone && (vo.profileStatus == -1 || vo.profileStatus == 2)) {
            pendingAction = 4
            // Requires a selection: selectedPhone!! throws if showMelteRex has not run.
            ChoosePlanActivityChange.launch(activity, selectedPhone!!)
        } else if (vo.needSetPhone && vo.profileStatus != 2) {
            CustomDialogBuilder(
                activity
            ).setIcon(defaultIconResId).setTitle(ResourceUtils.getStringById(R.string.L7))
                .setMessage(String.format(
                    ResourceUtils.getStringById(R.string.b5),
                    ResourceUtils.getStringById(R.string.K8)
                ))
                .setNegativeButton(
                    R.string.H2
                ) { dialog, _ ->
                    ignoreDialog(
                        dialog
                    )
                }
                .setPositiveButton(R.string.J7) { dialog, _ ->
                    dialog.dismiss()
                    // Set before starting registration, so on return onResume opens the profile
                    // screen unless the user is a guest or profileStatus is 1.
                    pendingAction = 1
                    RegisterActivity.start(
                        activity,
                        ResourceUtils.getStringById(R.string.sa),
                        false,
                        false
                    )
                }.create().show()
        } else if (vo.profileStatus == 0) {
            // Reached only with needSetPhone=false, because status 0 with needSetPhone=true was
            // caught by the branch above.
            CustomDialogBuilder(
                activity
            ).setIcon(defaultIconResId).setTitle(ResourceUtils.getStringById(R.string.L7))
                .setMessage(String.format(
                    ResourceUtils.getStringById(R.string.b5),
                    ResourceUtils.getStringById(R.string.K8)
                ))
                .setNegativeButton(
                    R.string.H2
                ) { dialog, _ ->
                    ignoreDialog(
                        dialog
                    )
                }
                .setPositiveButton(R.string.J7) { dialog, _ ->
                    dialog.dismiss()
                    pendingAction = 3
                    UpdateYourProfileActivity.startFromActivity(activity)
                }.create().show()
        } else if (vo.profileStatus == 1) {
            // Only acknowledges and launches nothing; pendingAction 3 makes the next onResume
            // reset the selection.
            CustomDialogBuilder(
                activity
            ).setIcon(ProfileDialogHelper.getWarningIconRes())
                .setTitle(ResourceUtils.getStringById(R.string.r8))
                .setMessage(ResourceUtils.getStringById(R.string.v8))
                .setPositiveButton(R.string.v9) { dialog, _ ->
                    dialog.dismiss()
                    pendingAction = 3
                }.create().show()
        } else if (vo.profileStatus == 100) {
            CustomDialogBuilder(
                activity
            ).setIcon(ProfileDialogHelper.getWarningIconRes())
                .setTitle(ResourceUtils.getStringById(R.string.t8))
                .setMessage(ResourceUtils.getStringById(R.string.u8))
                .setNegativeButton(
                    R.string.H2
                ) { dialog, _ ->
                    ignoreDialog(
                        dialog
                    )
                }
                .setPositiveButton(R.string.J7) { dialog, _ ->
                    dialog.dismiss()
                    pendingAction = 3
                    UpdateYourProfileActivity.startFromActivity(activity)
                }.create().show()
        } else if (vo.needSetPhone) {
            // Reached only with needSetPhone=true and status 2; onResume then opens plan selection
            // for selectedPhone if the user is not a guest.
            pendingAction = 2
            RegisterActivity.start(
                activity,
                ResourceUtils.getStringById(R.string.sa),
                false,
                false
            )
        } else {
            // Reached with needSetPhone=false and a status other than -1, 0, 1, 2 or 100.
            pendingAction = 4
            CreateNewNumberActivity.start(
                activity,
                ResourceUtils.getStringById(R.string.sa)
            )
        }
    }

    /**
     * A non-empty "SearchKey" extra is used once. It is copied into searchKey and the box, then
     * replaced with "" in the intent, so a later reload does not apply it again.
     */
    override fun showVirtualPhones(listVO: MelteRexListVO) {
        if (activity.intent.extras != null) {
            val str =
                activity.intent.extras!!.getString("SearchKey").orEmpty()
            if (!TextUtils.isEmpty(str)) {
                this.searchKey = str
                activity.intent.putExtra("SearchKey", "")
                mBinding.sectionBinding.searchInput.setText(searchKey)
                // Puts the cursor after the restored key.
                mBinding.sectionBinding.searchInput.setSelection(mBinding.sectionBinding.searchInput.getText().length)
            }
        }

        this.listData = listVO
        this.allPhones.clear()
        allPhones.addAll(listVO.virtualPhones)
        val filtered = ArrayList<MelteRex>()
        val phones = listVO.virtualPhones

        if (TextUtils.isEmpty(searchKey)) {
            filtered.addAll(phones)
        } else {
            for (phone in phones) {
                // Example: telCode "1" and phone "5551234" give "15551234"; the key "555" matches,
                // but "1 555" does not.
                if ((phone.telCode + phone.phone).contains(searchKey)) {
                    filtered.add(phone)
                }
            }
        }
        listData!!.virtualPhones.clear()
        listData!!.virtualPhones.addAll(filtered)
        refreshList()
    }

    override fun showLoading(show: Boolean) {
    }

    override fun showAreaCodes(vo: AreaCodeTreeVO) {
        super.showAreaCodes(vo)
    }

    /**
     * The clear button, subtitle and search box respond only after this has run.
     */
    override fun hideLoading() {
        mBinding.sectionBinding.clearButton.setOnClickListener { clearSearchClick(it) }
        mToolbarMainTitleBar.subtitleView.setOnClickListener { onSearchConfirm(it) }

        // onTextChanged cancels any pending filter and afterTextChanged posts a new one, so fast
        // typing filters once, 100 ms after the last keystroke.
        mBinding.sectionBinding.searchInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                searchKey = s.toString()
                // The clear button shows only while the key is non-empty.
                mBinding.sectionBinding.clearButton.visibility = if (TextUtils.isEmpty(this@MelteRexListPage.searchKey)) View.INVISIBLE else View.VISIBLE
                handler.postDelayed(filterRunnable, 100)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                handler.removeCallbacks(filterRunnable)
            }
        })
    }

    /**
     * setText("") fires the watcher, which filters again with an empty key and so shows every
     * entry.
     */
    private fun clearSearchClick(v: View?) {
        mBinding.sectionBinding.searchInput.setText("")
        searchKey = ""
    }

    /**
     * Returns the current key to the caller as a "SearchKey" extra with result code 0xff (255),
     * then closes the screen through onBackPressed.
     */
    private fun onSearchConfirm(v: View?) {
        val intent = Intent()
        val b = Bundle()
        b.putString("SearchKey", searchKey)
        intent.putExtras(b)
        activity.setResult(0xff, intent)
        activity.onBackPressed()
    }


    /**
     * The click listeners are replaced on each call, so delete always acts on the most recent vo.
     */
    override fun showMelteRex(vo: MelteRex) {
        LogUtils.w(vo)
        selectedPhone = vo
        enableDeleteButton()
        enableManageButton()

        mBinding.submitButton.setOnClickListener { view ->
            onDeleteClick(vo, view)
        }
        mBinding.manage.setOnClickListener { view ->
            onManageClick(view)
        }
    }

    /**
     * true asks the presenter to reload and passes whether the adapter is empty now; false clears
     * the adapter and shows the register prompt.
     */
    override fun setRefreshing(isRefreshing: Boolean) {
        if (isRefreshing) {
            presenter?.loadVirtualPhones(mAdapter.isEmpty)
        } else {
            mAdapter.clearData()
            RegisterPromptDialog(activity, ResourceUtils.getStringById(R.string.sa)).showDialog()
        }
    }

    /**
     * Drops any pending filter so applyFilter cannot run after teardown.
     */
    override fun onDestroy() {
        handler.removeCallbacks(filterRunnable)
    }

    override fun onResume() {
        LogUtils.i(this.pendingAction)
        // Case -1 runs on every plain resume and disables the buttons; the other cases reset the
        // flag so their follow-up happens once.
        when (this.pendingAction) {
            -1 -> {
                resetSelection()
            }

            1 -> {
                resetSelection()
                if (!PingMeApplication.getInstance().userSessionManager.isGuest()
                    && this.profileStatus != 1
                ) {
                    UpdateYourProfileActivity.startFromActivity(activity)
                }
                this.pendingAction = -1
            }

            2 -> {
                if (!PingMeApplication.getInstance().userSessionManager.isGuest()) {
                    ChoosePlanActivityChange.launch(activity, this.selectedPhone!!)
                }
                this.pendingAction = -1
            }

            3 -> {
                resetSelection()
                this.pendingAction = -1
            }

            // Only clears the flag and keeps the current selection and buttons.
            4 -> {
                this.pendingAction = -1
            }
        }
    }

    /**
     * Filters from allPhones rather than listData, because listData holds only the last subset.
     * Before the first load, listData is null and nothing is updated.
     */
    private fun applyFilter() {
        val filtered = ArrayList<MelteRex>()
        for (phone in allPhones) {
            if ((phone.telCode + phone.phone).contains(searchKey)) {
                filtered.add(phone)
            }
        }
        if (listData != null) {
            listData!!.virtualPhones?.clear()
            listData!!.virtualPhones?.addAll(filtered)
            refreshList()
        }
    }

    /**
     * Does nothing until a list has arrived.
     */
    private fun refreshList() {
        val vo = listData ?: return
        val myOwnPhone = vo.myOwnPhone
        val phones = vo.virtualPhones

        // The no-result text shows only when the key is non-empty, no entry matches and myOwnPhone
        // is empty or lacks the key. For example, no matches but myOwnPhone containing the key
        // keeps it hidden.
        if (phones.size == 0 && !TextUtils.isEmpty(searchKey) &&
            (TextUtils.isEmpty(myOwnPhone) || !myOwnPhone.contains(searchKey))
        ) {
            mBinding.sectionBinding.noResultText.setVisibility(View.VISIBLE)
        } else {
            mBinding.sectionBinding.noResultText.setVisibility(View.GONE)
        }

        // The selection survives only if some visible entry's full number contains the selected
        // full number; otherwise it is cleared and the buttons are disabled.
        if (selectedPhone != null) {
            val selectedMatches = vo.virtualPhones
                .filter { phone ->
                    "${phone.telCode}${phone.phone}".contains(selectedPhone!!.telCode + selectedPhone!!.phone)
                }
            if (selectedMatches.isNotEmpty()) {
                enableDeleteButton()
                enableManageButton()
            } else {
                selectedPhone = null
                resetSelection()
            }
        } else {
            resetSelection()
        }

        // With an empty key this is always true, so the adapter gets !isRefreshing(); if
        // myOwnPhone does not contain the key, it gets false.
        if (myOwnPhone.contains(searchKey)) {
            mAdapter.setData(vo, !mAdapter.isRefreshing())
        } else {
            mAdapter.setData(vo, false)
        }
    }

    /**
     * Leaves selectedPhone unchanged; only the buttons and the adapter are affected.
     */
    private fun resetSelection() {
        mAdapter.loadMore()
        disableDeleteButton()
        disableManageButton()
    }

    /**
     * Does nothing without a selection; the presenter gets the joined telCode + phone and the
     * manage button.
     */
    private fun onManageClick(view: View?) {
        selectedPhone?.let {
            val selectedPhoneNumber = it.telCode + it.phone
            presenter?.loadManagePlans(selectedPhoneNumber, mBinding.manage)
        }
    }

    /**
     * Only the negative button, marked destructive, is wired to onDeleteConfirm.
     */
    private fun onDeleteClick(phone: MelteRex, view: View?) {
        MessageDialogBuilder(activity)
            .setMessageRes(R.string.G7)
            .setPositiveButton(R.string.C0)
            .setNegativeButton(
                R.string.E7,
                { dialog, which -> onDeleteConfirm(phone, dialog, which) },
                destructive = true
            )
            .create()
            .show()
    }

    /**
     * telCode and phone are sent separately. selectedPhone stays set, so a later refreshList
     * re-enables the buttons if that number is still listed.
     */
    private fun onDeleteConfirm(phone: MelteRex, dialog: DialogInterface, which: Int) {
        presenter?.requestCall(phone.telCode, phone.phone)
        mAdapter.resetPresenter()
        disableDeleteButton()
        disableManageButton()
        dialog.dismiss()
    }

    /**
     * Clickability is what blocks input; for this button, enabled and disabled states share fill L
     * and differ only in text colour, P against V.
     */
    private fun enableDeleteButton() {
        mBinding.submitButton.setClickable(true)
        mBinding.submitButton.setSolid(ResourceUtils.getColorById(R.color.L))
        mBinding.submitButton.setTextColor(ResourceUtils.getColorById(R.color.P))
    }

    /**
     * Unlike delete, manage switches its fill as well: r when enabled, L when disabled.
     */
    private fun enableManageButton() {
        mBinding.manage.setClickable(true)
        mBinding.manage.setSolid(ResourceUtils.getColorById(R.color.r))
        mBinding.manage.setTextColor(ResourceUtils.getColorById(R.color.V))
    }

    private fun disableDeleteButton() {
        mBinding.submitButton.setClickable(false)
        mBinding.submitButton.setSolid(ResourceUtils.getColorById(R.color.L))
        mBinding.submitButton.setTextColor(ResourceUtils.getColorById(R.color.V))
    }

    private fun disableManageButton() {
        mBinding.manage.setClickable(false)
        mBinding.manage.setSolid(ResourceUtils.getColorById(R.color.L))
        mBinding.manage.setTextColor(ResourceUtils.getColorById(R.color.V))
    }

    private fun ignoreDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
