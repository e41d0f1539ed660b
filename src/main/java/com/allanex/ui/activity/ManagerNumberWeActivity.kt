/*
 * Shows the account's phone numbers in a list and forwards every user action to
 * ManagerNumberPresenter. The presenter's results come back through the ManagerNumberView
 * callbacks. The list is reloaded each time the screen resumes. initViews builds the adapter and
 * initListeners attaches it, so initViews must run first. Presenter callbacks either redraw the
 * list or, after a failed operation, clear the selection and show a message.
 */
package com.allanex.ui.activity

import android.view.View

import com.coorchice.library.SuperTextView
import com.allanex.R
import com.allanex.base.BaseLayoutMvpActivity
import com.allanex.been.VerificationVO
import com.allanex.been.MelteRexListVO
import com.allanex.mvpframework.presenter.ManagerNumberPresenter
import com.allanex.utils.ResourceUtils
import com.allanex.widget.MessageDialog
import com.allanex.widget.MyRecyclerView
import com.allanex.widget.MyTextView
import com.allanex.widget.WrapContentLinearLayoutManager

import com.allanex.utils.ErrorLogger

import mvpview.ManagerNumberView

import r7.NumberListAdapter

class ManagerNumberWeActivity : BaseLayoutMvpActivity<ManagerNumberPresenter<ManagerNumberView>?>(), ManagerNumberView {
    private var numberAdapter: NumberListAdapter? = null

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so numbers changed elsewhere appear without a
        // manual refresh.
        presenter?.loadNumbers()
    }

    override fun createPresenter(): ManagerNumberPresenter<ManagerNumberView> {
        return ManagerNumberPresenter<ManagerNumberView>(this).also { presenter -> presenter.attachView(this) }
    }

    override fun initListeners() {
        val backButton = getCachedView(R.id.back_button) as SuperTextView?
        backButton!!.setOnClickListener { onBackClick() }
        val menuRight = getCachedView(R.id.menu_right) as MyTextView?
        menuRight!!.setOnClickListener { onMenuRightClick() }
        val recyclerView = getCachedView(R.id.recyclerView) as MyRecyclerView?
        recyclerView!!.setHasFixedSize(true)
        recyclerView.layoutManager = WrapContentLinearLayoutManager(this)
        // Attaches whatever numberAdapter holds at this moment; if initViews has not built it yet,
        // the list gets null.
        recyclerView.adapter = numberAdapter
    }

    override fun initViews() {
        super.initViews()
        val titleView = getCachedView(R.id.title_text) as SuperTextView?
        titleView!!.text = ResourceUtils.getStringById(R.string.title_September_the_9_Alphabet_numbers)
        titleView.visibility = View.VISIBLE
        val menuRight = getCachedView(R.id.menu_right) as MyTextView?
        menuRight!!.visibility = View.GONE
        // Each row event is passed straight to the presenter, which decides the result and calls
        // back through the view methods.
        numberAdapter = NumberListAdapter(this, object : NumberListAdapter.NumberListListener {
            override fun onCallClick(telCode: String, phone: String) {
                presenter?.dial(telCode, phone)
            }

            override fun onSelectAll(checked: Boolean) {
                presenter?.selectAll(checked)
            }

            override fun onItemChecked(checked: Boolean) {
                presenter?.checkItem(checked)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_management_we
    }

    override fun showPhoneNumbers(result: MelteRexListVO) {
        numberAdapter?.setData(result)
    }

    override fun onError(throwable: Throwable, code: Int, message: String) {
        // Errors are only logged; the user sees nothing.
        ErrorLogger.e(throwable)
    }

    private fun onBackClick() {
        finish()
    }

    override fun onVerificationSuccess(result: VerificationVO) {
        presenter?.setAllChecked(true)
    }

    override fun onOperationResult(res: Boolean) {
        if (res) {
            // Reports whether every row is now selected, so the presenter can sync the select-all
            // state.
            presenter?.setAllChecked(numberAdapter?.isAllSelected() == true)
        } else {
            numberAdapter?.clearSelection()
            MessageDialog(this, ResourceUtils.getStringById(R.string.wagtail_info_text)).show()
        }
    }

    override fun onRefreshDone(res: Boolean) {
        numberAdapter?.notifyDataSetChanged()
    }

    override fun onNumbersChanged(isChanged: Boolean) {
        numberAdapter?.notifyDataSetChanged()
    }

    private fun onMenuRightClick() {
        finish()
    }

    companion object
}
