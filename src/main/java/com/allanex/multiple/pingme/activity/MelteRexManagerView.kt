/*
 * Renders an MVP screen of MelteRex numbers grouped by app tag. It supports search, a rent popup
 * that subscribes a number, and a selection mode that unsubscribes one. bindViewBinding must run
 * first, because every other method touches the lateinit bindings. showAppList builds one
 * clickable chip per app in headerLayout. Choosing a chip sets selectedAppTag, and
 * updateAppTagStyles asks the presenter to loadCodeNumbers for that tag. The presenter's answers
 * return through showMelteRexList, which routes search results into the adapter, and through
 * showMelteRex. hideLoading wires the click handlers, and the adapter holds the selection-mode
 * state they toggle.
 */
package com.allanex.multiple.pingme.activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.been.AppListVO
import com.allanex.been.MelteRex
import com.allanex.been.MelteRexListVO
import com.allanex.mvpframework.presenter.MelteRexPresenter2
import com.allanex.ui.adapter.MelteRexListAdapter
import com.allanex.ui.adapter.MelteRexSelectAdapter
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.ResourceUtils
import com.allanex.utils.SearchFilterController
import com.allanex.widget.RentInfoPopup
import com.allanex.widget.WrapContentLinearLayoutManager
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import app.binding.HeaderListBinding
import app.binding.ToolbarHeaderBinding
import mvp.view.MelteRexView

@SuppressLint("NotifyDataSetChanged")
class MelteRexManagerView(
    private val activity: BaseActivity,
    private val presenter: MelteRexPresenter2?,
    private val adapter: MelteRexSelectAdapter
) : MelteRexView<HeaderListBinding> {
    /**
     * Lateinit, so calling any show method or hideLoading before bindViewBinding throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: HeaderListBinding
    private lateinit var mToolbarMainTitleBar: ToolbarHeaderBinding
    /**
     * Holds the app value of the highlighted chip. It is sent to loadCodeNumbers on every
     * selection change and on every setDialogVisible call.
     */
    private var selectedAppTag = ""

    override fun createBinding(layoutInflater: LayoutInflater) = HeaderListBinding.inflate(layoutInflater)

    override fun bindViewBinding(viewBinding: HeaderListBinding) {
        mBinding = viewBinding
        mToolbarMainTitleBar = mBinding.toolbarMainTitleBar
        mToolbarMainTitleBar.menuButton.setBackgroundColor(ResourceUtils.getColorById(R.color.d))

        mToolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.e3)
        mToolbarMainTitleBar.menuButton.visibility= View.VISIBLE
        mToolbarMainTitleBar.titleView.text = ResourceUtils.getStringById(R.string.sa)
        viewBinding.itemList.setHasFixedSize(true)
        viewBinding.itemList.layoutManager = WrapContentLinearLayoutManager(activity)
        // This stays hidden until showMelteRexList gets a non-empty list. Its o9/f1 text marks
        // whether selection mode is off or on.
        mToolbarMainTitleBar.subtitleView.visibility = View.GONE
        mToolbarMainTitleBar.subtitleView.text = ResourceUtils.getStringById(R.string.o9)
        viewBinding.titleText.text = ResourceUtils.getStringById(R.string.Q0)

        // titleText serves as the unsubscribe button, so it stays hidden until the subtitle turns
        // selection mode on.
        viewBinding.titleText.visibility = View.GONE
        viewBinding.searchBar.input.background = ResourceUtils.getDrawableById(R.drawable.C)
    }

    // Search functionality using SearchFilterController
    private var searchDelegate: SearchFilterController<MelteRex>? = null

    /**
     * Keeps an entry when the search text is empty, or when either the bare phone or telCode
     * followed by phone contains it. Example: telCode "44" and phone "7700" match "447" only
     * through the joined form.
     */
    private class SearchFilter : SearchFilterController.SearchFilterListener<MelteRex> {
        override fun filter(vo: MelteRex, searchText: String): MelteRex? {
            // 检查号码是否包含搜索字符串
            if (!TextUtils.isEmpty(searchText) &&
                !vo.phone.contains(searchText) &&
                !"${vo.telCode}${vo.phone}".contains(searchText)
            ) {
                return null
            }
            return vo
        }
    }

    override fun showMelteRexList(result: MelteRexListVO) {
        // Visibility is decided from virtualPhones as delivered, before the search below
        // overwrites it.
        if (result.virtualPhones.isEmpty()) {
            mToolbarMainTitleBar.subtitleView.visibility = View.GONE
        } else {
            mToolbarMainTitleBar.subtitleView.visibility = View.VISIBLE
        }

        // 初始化搜索委托
        searchDelegate = SearchFilterController<MelteRex>(
            detail = "",
            searchBarBinding = mBinding.searchBar,
            items = result.tempVirtualPhones,
            filterListener = SearchFilter(),
            method = { filteredList ->
                LogUtils.w(filteredList)
                result.virtualPhones.clear()
                result.virtualPhones.addAll(filteredList)
                adapter.setData(result)

                if (mBinding.itemList.adapter == null) {
                    mBinding.itemList.adapter = adapter
                }
            }
        )

        // 触发初始搜索
        searchDelegate?.triggerSearch()
    }


    /**
     * Re-enables the button that updateAppTagStyles disabled. A subStatus of 0 picks text Q0, and
     * any other value picks F7.
     */
    override fun showMelteRex(vo: MelteRex) {
        LogUtils.w(vo)
        val subStatus = vo.subStatus
        if (subStatus == 0) {
            mBinding.titleText.text = ResourceUtils.getStringById(R.string.Q0)
        } else {
            mBinding.titleText.text = ResourceUtils.getStringById(R.string.F7)
        }
        mBinding.titleText.setSolid(ResourceUtils.getColorById(R.color.R))
        mBinding.titleText.isEnabled = true
    }

    override fun showAppList(result: AppListVO) {
        LogUtils.w(result)
        // Rebuilds the chip row from scratch. An empty app list leaves it empty and requests no
        // load.
        mBinding.headerLayout.removeAllViews()
        if (result.appList.isEmpty()) {
            return
        }
        // Sizes derive from dimen o. With dp2 = 6, margins are 18 left and 6 right, and padding is
        // 12 horizontal by 3 vertical.
        val dp2 = ResourceUtils.getDimenPixelSize(R.dimen.o)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(dp2 * 3, 0, dp2, 0)
        for (i in result.appList) {
            val textView = TextView(activity)
            textView.setPadding(dp2 * 2, dp2 / 2, dp2 * 2, dp2 / 2)
            textView.gravity = Gravity.CENTER
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimenPixelSize(R.dimen.e).toFloat())
            textView.text = i.name
            // The tag carries the app identifier. Clicks and styling compare it with
            // selectedAppTag as a String.
            textView.tag = i.app
            textView.setOnClickListener {
                // Clicking the already selected chip only re-sets its text colour. It triggers no
                // reload or restyle.
                if (it.tag as String == selectedAppTag) {
                    (it as TextView).setTextColor(ResourceUtils.getColorById(R.color.V))
                    return@setOnClickListener
                }
                selectedAppTag = it.tag as String
                updateAppTagStyles()
            }
            mBinding.headerLayout.addView(textView, layoutParams)
        }
        // Styles the fresh chips and requests numbers for the current tag once after the row is
        // built.
        updateAppTagStyles()
    }

    /**
     * 更新 appTag 的选中样式
     */
    private fun updateAppTagStyles() {
        // Every selection change disables and recolours titleText. It stays disabled until
        // showMelteRex enables it again.
        adapter.loadMore()
        mBinding.titleText.text = ResourceUtils.getStringById(R.string.Q0)
        mBinding.titleText.setSolid(ResourceUtils.getColorById(R.color.b))
        mBinding.titleText.isEnabled = false
        // This is the only load trigger on a selection change. The loop below then restyles each
        // chip.
        presenter?.loadCodeNumbers(selectedAppTag)
        val num = mBinding.headerLayout.childCount
        for (i in 0 until num) {
            // The cast assumes headerLayout holds only the TextView chips added by showAppList.
            val textView = mBinding.headerLayout.getChildAt(i) as TextView
            val tagValue = textView.tag as String
            // The selected chip gets colour V text on an l background. The others get k text on a
            // V background, and all of them share the dimen o corner radius.
            if (tagValue == selectedAppTag) {
                // 选中状态
                textView.setTextColor(ResourceUtils.getColorById(R.color.V))
                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                shape.cornerRadius = ResourceUtils.getDimenPixelSize(R.dimen.o).toFloat()
                shape.setColor(ResourceUtils.getColorById(R.color.l))
                textView.background = shape
            } else {
                // 未选中状态
                textView.setTextColor(ResourceUtils.getColorById(R.color.k))
                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                shape.cornerRadius = ResourceUtils.getDimenPixelSize(R.dimen.o).toFloat()
                shape.setColor(ResourceUtils.getColorById(R.color.V))
                textView.background = shape
            }
        }
    }

    /**
     * Each call replaces the listeners set on the adapter, titleView, subtitleView and titleText.
     */
    override fun hideLoading() {
        adapter.setPhoneSelectListener(object : MelteRexListAdapter.PhoneSelectListener {
            override fun onPhoneSelected(vo: MelteRex) {
                LogUtils.i("ManagerVirtualNumberPingMeStrategy $vo")
                RentInfoPopup.show(
                    activity,
                    "(+${vo.telCode})${vo.phone}",
                    vo.monthRent,
                    vo.codeRate,
                    object : RentInfoPopup.ActionListener {
                        override fun onAction(popupWindow: PopupWindow) {
                            presenter?.subscribeVerificationCode(vo.app, "${vo.telCode}${vo.phone}")
                            popupWindow.dismiss()
                            LogUtils.i("ManagerVirtualNumberPingMeStrategy onConfirm")
                        }
                    })
            }
        })
        mToolbarMainTitleBar.titleView.setOnClickListener {
            activity.onBackPressed()
        }
        mToolbarMainTitleBar.subtitleView.setOnClickListener {
            // The adapter's isRefreshing flag decides the direction. When it is false, selection
            // mode is entered: subtitle f1, button shown, setShowing(true). Otherwise
            // resetPresenter runs and the mode is left, with the button hidden and disabled.
            val refreshing = adapter.isRefreshing()
            if (!refreshing) {
                mToolbarMainTitleBar.subtitleView.text = ResourceUtils.getStringById(R.string.f1)
                mBinding.titleText.visibility = View.VISIBLE
                mBinding.titleText.setSolid(ResourceUtils.getColorById(R.color.b))

                adapter.setShowing(true)
            } else {
                adapter.resetPresenter()
                mToolbarMainTitleBar.subtitleView.text = ResourceUtils.getStringById(R.string.o9)
                mBinding.titleText.visibility = View.GONE

                adapter.setShowing(false)

                mBinding.titleText.isEnabled = false
            }
        }

        mBinding.titleText.setOnClickListener {
            val dialogBuilder = CustomDialogBuilder(activity)
                .setIcon(R.mipmap.I3).setMessage(R.string.D5)
                .setPositiveButton(R.string.a9,
                { dialog: DialogInterface?, _: Int ->
                    dialog?.dismiss()
                    // Re-checks the mode after the dialog closes. If no phone is selected, it
                    // returns with selection mode still on.
                    if (adapter.isRefreshing()) {
                        val selectedPhone: MelteRex = adapter.getSelectedPhone() ?: return@setPositiveButton
                        LogUtils.w(selectedPhone)
                        // After unsubscribing, it leaves selection mode with the same steps as the
                        // subtitle toggle.
                        presenter?.unsubscribeVerificationCode(selectedPhone.app,"${selectedPhone.telCode}${selectedPhone.phone}")
                        adapter.resetPresenter()
                        mToolbarMainTitleBar.subtitleView.text = ResourceUtils.getStringById(R.string.o9)
                        mBinding.titleText.visibility = View.GONE

                        adapter.setShowing(false)

                        mBinding.titleText.isEnabled = false
                    }
                }, true)
                .setNegativeButton(R.string.S8
                ) { dialog: DialogInterface?, _: Int -> dialog?.dismiss() }
            dialogBuilder.create().show()
        }
    }

    /**
     * Reloads numbers for the current tag on every call. Only when visible is true does it show a
     * dialog whose button opens the app's system settings.
     */
    override fun setDialogVisible(visible: Boolean) {
        presenter?.loadCodeNumbers(selectedAppTag)
        if (visible) {
            CustomDialogBuilder(activity)
                .setIcon(R.mipmap.J3).setMessage(R.string.d7)
                .setNegativeButton(R.string.Fa
                ) { dialog: DialogInterface?, _: Int ->
                    dialog?.dismiss()
                    AppSystemUtils.openAppSettings(activity)
                }
                .create().show()
        }
    }
}
