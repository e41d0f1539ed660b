/*
 * Shows a TabsFragment under a title taken from the launch extras, and opens the keypad for
 * whichever account the fragment reports as selected. start() puts the title into the bundle, and
 * initViews() reads it back. initViews() then reuses the fragment registered under contactTag or
 * adds a new one, attaches a selection listener, and commits. On selection, the listener looks up
 * the account's stored telCode to set the country before launching KeypadActivity.
 */
package com.allanex.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseViewBindingActivity
import com.allanex.been.AccountInfo
import com.allanex.init.PingMeApplication
import com.allanex.ui.fragment.TabsFragment
import com.allanex.utils.CountryUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.AccountSelectListener
import app.binding.FrameContentBinding

class ContactActivity : BaseViewBindingActivity<FrameContentBinding>() {

    companion object ContactActivityCompanion {

        fun start(activity: Activity, title: String) {
            val intent = Intent(activity, ContactActivity::class.java)
            val bundle = Bundle()
            bundle.putString("title", title)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    /**
     * Tag under which the fragment is registered, so a later initViews() finds and reuses it
     * instead of stacking a second instance.
     */
    private val contactTag = "-CONTACT_TAG-"

    override fun createBinding(inflater: LayoutInflater): FrameContentBinding {
        return FrameContentBinding.inflate(inflater)
    }

    override fun requiresBundle(): Boolean {
        return true
    }

    override fun initViews() {
        super.initViews()
        // Falls back to the string resource when the extras carry no "title" key.
        backButton?.setText(requireBundle().getString("title", ResourceUtils.getStringById(R.string.sa)))
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()

        // Reuse the fragment already registered under the tag, if any
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag(contactTag)
        if (fragment != null) {
            // The cast throws ClassCastException if a fragment of another type ever holds this
            // tag.
            fragment = fragment as TabsFragment
            transaction.replace(R.id.y0, fragment, contactTag)
        } else {
            fragment = TabsFragment()
            transaction.add(R.id.y0, fragment, contactTag)
        }
        // The listener is attached only when hasNoCall() returns true; otherwise the fragment
        // keeps what it already has.
        if (fragment.hasNoCall()) {
            fragment.setCall(object : AccountSelectListener {
                override fun onAccountSelected(account: AccountInfo) {
                    LogUtils.i("account $account")
                    // Linear scan of the cached accounts, where the first exact phone-string match
                    // wins. If nothing matches, the country selection stays unchanged and the
                    // keypad still opens.
                    for (info in PingMeApplication.instance.cacheDaoManager.getAccountList()) {
                        if (info.phone == account.phone) {
                            CountryUtils.selectCountryByTelCode(info.telCode)
                            break
                        }
                    }

                    KeypadActivity.start(this@ContactActivity, ResourceUtils.getStringById(R.string.B0), account.phone)
                }
            })
        }
        // Unlike commit(), this does not throw when state has already been saved, but the
        // transaction may then be lost on restore.
        transaction.commitAllowingStateLoss()
    }

}
