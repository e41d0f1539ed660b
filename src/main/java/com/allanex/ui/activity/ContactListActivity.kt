/*
 * Presents a ContactFragment configured from the launch extras and routes the chosen account
 * either to an existing chat or back to the caller. start() launches it for result with request
 * code 254, passing a free flag and a source number. If the source number is non-empty and a
 * latest SMS exists between it and the chosen phone, ChatRoomActivity opens and this activity
 * finishes with result 262 and no data. In every other case, the account is returned serialized
 * under "&SELECT_NUMBER$" with result 262.
 */
package com.allanex.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.base.BaseView
import com.allanex.been.AccountInfo
import com.allanex.been.SmsVO
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.ContactPersonPresenter
import com.allanex.ui.fragment.ContactFragment
import com.allanex.widget.AccountSelectListener
import app.binding.FrameBinding

class ContactListActivity : BaseMvpActivity<ContactPersonPresenter, FrameBinding>(), BaseView {

    companion object ContactListActivityCompanion {

        /**
         * Launched for result with request code 254; the caller's onActivityResult then sees
         * result code 262 from either selection path.
         */
        fun start(activity: Activity, isFree: Boolean, fromNumber: String) {
            val intent = Intent(activity, ContactListActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("&FREE_TAG$", isFree)
            bundle.putString("&FROM_NUMBER$", fromNumber)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }

    override fun createPresenter(): ContactPersonPresenter {
        // The view is attached before the presenter is handed to the base class.
        val presenter: ContactPersonPresenter = ContactPersonPresenter(this)
        presenter.attachView(this)
        return presenter
    }

    override fun createBinding(inflater: LayoutInflater): FrameBinding {
        return FrameBinding.inflate(inflater)
    }

    override fun requiresBundle(): Boolean {
        return true
    }

    override fun initViews() {
        super.initViews()

        val fragment: ContactFragment = ContactFragment()
        // An empty default sends every selection down the plain return-the-account path.
        val fromNumber: String = requireBundle().getString("&FROM_NUMBER$", "")
        // A missing flag defaults to false.
        fragment.setOnlyFriend(requireBundle().getBoolean("&FREE_TAG$", false))
        fragment.setShowBackButton(true)
        fragment.setShowImportButton(false)
        fragment.setCallInfo(ContactListSelectCallback(fromNumber, this))
        // No tag is set; replace swaps out whatever currently sits in y0.
        supportFragmentManager.beginTransaction()
            .replace(R.id.y0, fragment)
            .commit()
    }

    /**
     * Holds the activity strongly and drives its result and finish directly.
     */
    class ContactListSelectCallback(private val fromNumber: String, private val activity: ContactListActivity) : AccountSelectListener {

        override fun onAccountSelected(account: AccountInfo) {
            LogUtils.w(account)
            if (!TextUtils.isEmpty(fromNumber)) {
                // The "+" is stripped from the phone before lookup. For example, "+15551234"
                // queries "15551234" against fromNumber; a null result means no conversation
                // exists yet.
                val smsViewModel: SmsVO? = PingMeApplication.instance.messageDaoManager.findLatestSms(fromNumber, account.phone.replace("+", ""))
                if (smsViewModel != null) {
                    // An existing conversation opens directly in the chat room
                    ChatRoomActivity.startChat(activity, smsViewModel.fromPhone, smsViewModel.fromTelCode, smsViewModel.otherFullNumber, smsViewModel.toPhone, smsViewModel.toTelCode, smsViewModel.ownFullNumber, smsViewModel.isFree,
                        smsViewModel.isSystemNotice == "YES")
                    // The result code is set without an intent, so the caller receives null data
                    // in this branch.
                    activity.setResult(262)
                    activity.finish()
                } else {
                    val intent: Intent = Intent()
                    val bundle: Bundle = Bundle()
                    bundle.putSerializable("&SELECT_NUMBER$", account)
                    intent.putExtras(bundle)
                    activity.setResult(262, intent)
                    // onBackPressed() finishes the activity, carrying the result set just before
                    // it.
                    activity.onBackPressed()
                }
            } else {
                val intent: Intent = Intent()
                val bundle: Bundle = Bundle()
                bundle.putSerializable("&SELECT_NUMBER$", account)
                intent.putExtras(bundle)
                activity.setResult(262, intent)
                activity.onBackPressed()
            }

        }
    }
}
