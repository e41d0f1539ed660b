/*
 * Hosts a ViewPager with a single contact list page, built in onInit and given the selection
 * listener held in call.
 */
package com.allanex.ui.fragment

import android.view.LayoutInflater
import com.allanex.base.BaseFragment
import com.allanex.base.BaseMvpFragment
import com.allanex.base.BaseView
import com.allanex.mvpframework.presenter.ContactPersonPresenter
import com.allanex.ui.adapter.FragmentListPagerAdapter
import com.allanex.widget.AccountSelectListener
import com.allanex.widget.UpdateNotifyingFragmentAdapter
import app.binding.PagerBinding2

class TabsFragment : BaseMvpFragment<ContactPersonPresenter, PagerBinding2>(), BaseView {

    /**
     * Pages for the adapter. The list is cleared at the start of onInit, so a repeated call does
     * not add a second ContactFragment.
     */
    private val fragments: MutableList<BaseFragment> = mutableListOf()

    private lateinit var mPagerAdapter: FragmentListPagerAdapter

    /**
     * Must be set through setCall before onInit runs. onInit hands the current value to the
     * ContactFragment, and a later setCall only replaces this field.
     */
    private var call: AccountSelectListener? = null

    override fun onInit() {
        super.onInit()
        fragments.clear()
        val contactsFragment = ContactFragment()
        contactsFragment.setCallInfo(call)
        contactsFragment.setOnlyFriend(false)
        contactsFragment.setShowBackButton(false)
        contactsFragment.setShowImportButton(true)
        fragments.add(contactsFragment)
        mPagerAdapter = FragmentListPagerAdapter(childFragmentManager, fragments, NoopCallback())
        binding.viewPager.adapter = mPagerAdapter
        // The limit equals the page count, which is 1 here.
        binding.viewPager.offscreenPageLimit = fragments.size
    }

    /**
     * Update-finished callback for the adapter that does nothing.
     */
    internal class NoopCallback : UpdateNotifyingFragmentAdapter.OnUpdateFinishedListener {

        override fun onUpdateFinished() {

        }
    }

    override fun createPresenter(): ContactPersonPresenter {
        val presenter = ContactPersonPresenter(baseActivity)
        presenter.attachView(this)
        return presenter
    }

    override fun createBinding(layoutInflater: LayoutInflater): PagerBinding2 {
        return PagerBinding2.inflate(layoutInflater)
    }

    override fun bindEvents() {

    }

    /**
     * True until setCall has been called.
     */
    fun hasNoCall(): Boolean {
        return null == call
    }

    fun setCall(call: AccountSelectListener) {
        this.call = call
    }
}
