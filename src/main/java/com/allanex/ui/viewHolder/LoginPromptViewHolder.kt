/*
 * Shows one line of text whose click opens RegisterActivity with a string resource as its
 * argument, but only when the user session manager reports a login. When there is no login the
 * click does nothing. The finishAfterBind flag is fixed at creation and decides whether the
 * hosting screen then calls onBackPressed after the launch.
 */
package com.allanex.ui.viewHolder

import android.view.ViewGroup

import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.init.PingMeApplication
import com.allanex.ui.activity.RegisterActivity
import com.allanex.utils.ResourceUtils

import app.binding.LinearTextBinding

class LoginPromptViewHolder(activity: BaseActivity, view: LinearTextBinding, private val finishAfterBind: Boolean) : BaseViewHolder<LinearTextBinding>(activity, view) {

    companion object FACTORY {
        val factory: FACTORY get() = this

        fun create(activity: BaseActivity, parent: ViewGroup, finishAfterBind: Boolean): LoginPromptViewHolder {
            val fileBinding: LinearTextBinding = LinearTextBinding.inflate(activity.layoutInflater, parent, false)
            return LoginPromptViewHolder(activity, fileBinding, finishAfterBind)
        }
    }

    /**
     * The text and the click handler are set again on each bind, which replaces any earlier
     * handler.
     */
    fun bind(string: String) {
        itemView?.textView?.text = string
        itemView?.textView?.setOnClickListener {
            if (PingMeApplication.getInstance().userSessionManager.isLoggedIn()) {
                RegisterActivity.launcher.start(activity, ResourceUtils.getStringById(R.string.B0))
                if (finishAfterBind) {
                    activity?.onBackPressed()
                }
            }
        }
    }

}
