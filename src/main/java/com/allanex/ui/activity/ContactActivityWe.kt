/*
 * Hosts the same tagged TabsFragment as a contact picker that reports its choice back to the
 * caller. The title comes from the extras and is shown in its own toolbar header. Picking an
 * account applies that phone's tel code and returns the phone under "number" with RESULT_OK.
 * Tapping the toolbar title returns an empty "number" instead. The toolbar is lateinit, so
 * initViews() must assign it before setupClickListeners() runs, or the click setup throws
 * UninitializedPropertyAccessException.
 */
package com.allanex.ui.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseViewBindingActivity
import com.allanex.been.AccountInfo
import com.allanex.ui.fragment.TabsFragment
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.ResourceUtils
import com.allanex.widget.AccountSelectListener
import app.binding.FrameContentBinding
import app.binding.ToolbarHeaderBinding

class ContactActivityWe : BaseViewBindingActivity<FrameContentBinding>() {

    private lateinit var toolbar: ToolbarHeaderBinding

    companion object ContactActivityWeCompanion {

        /**
         * Extension helpers in the companion, callable from instance code. Both paths end in
         * finishWithNumber, so every exit returns RESULT_OK.
         */
        private fun ContactActivityWe.onToolbarBack(view: View) {
            // Backing out through the title still reports RESULT_OK, with "number" set to "".
            finishWithNumber("")
        }

        private fun ContactActivityWe.deliverNumber(value: String) {
            finishWithNumber(value)
        }
    }

    private val contactTag = "-CONTACT_TAG-"

    override fun createBinding(inflater: LayoutInflater): FrameContentBinding {
        return FrameContentBinding.inflate(inflater)
    }

    override fun requiresBundle(): Boolean {
        return true
    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        toolbar.titleView.setOnClickListener {
            onToolbarBack(it)
        }
    }

    override fun initViews() {
        super.initViews()

        toolbar = binding.toolbarMainTitleBar
        toolbar.titleView.text = requireBundle().getString("title", ResourceUtils.getStringById(R.string.sa))
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()

        // Reuse the fragment already registered under the tag, if any
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag(contactTag)
        if (fragment != null) {
            fragment = fragment as TabsFragment
            // Replacing with the already-registered instance keeps a single fragment in the y0
            // container.
            transaction.replace(R.id.y0, fragment, contactTag)
        } else {
            fragment = TabsFragment()
            transaction.add(R.id.y0, fragment, contactTag)
        }
        if (fragment.hasNoCall()) {
            fragment.setCall(object : AccountSelectListener {
                override fun onAccountSelected(account: AccountInfo) {
                    LogUtils.w(account)
                    // The tel code is applied before the number is delivered, because finishing
                    // follows immediately.
                    ProfileDialogHelper.applyTelCodeForPhone(account.phone)
                    deliverNumber(account.phone)
                }
            })
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * The caller reads the "number" extra in onActivityResult; the activity finishes right after
     * the result is set.
     */
    private fun finishWithNumber(value: String) {
        val intent = Intent()
        intent.putExtra("number", value)
        setResult(RESULT_OK, intent)
        finish()
    }
}
