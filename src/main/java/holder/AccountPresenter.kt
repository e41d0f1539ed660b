/*
 * Binds one account row of a SuperTextBinding: FACTORY.create inflates the binding from the
 * activity's layout inflater, and bindAccount fills in the localized label, two indicator icons
 * and a click handler. The first icon marks the row whose localized name equals the name argument,
 * and the second marks the row at position 0. The holder keeps no selection of its own; the caller
 * decides which row matches by passing name.
 */
package holder

import android.view.View
import app.binding.SuperTextBinding
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.ContactNameLocalizer
import com.allanex.utils.ResourceUtils

class AccountPresenter(activity: BaseActivity, view: SuperTextBinding) : BaseViewHolder<SuperTextBinding>(activity, view) {
    interface OnAccountClickListener {
        fun onAccountClick(account: String)
    }
    companion object FACTORY {
        fun create(activity: BaseActivity): AccountPresenter {
            return AccountPresenter(activity, SuperTextBinding.inflate(activity.layoutInflater))
        }
    }

    fun bindAccount(
        account: String,
        onClickListener: OnAccountClickListener,
        position: Int,
        name: String
    ) {
        itemView.superText.addAdjuster(
            RippleRevealAdjuster(ResourceUtils.getColorById(R.color.v))
        )
        val accountName = ContactNameLocalizer.toLocalizedName(account)
        // Both flags are set here and then reset by the branches below, which decide their final
        // values.
        itemView.superText.setShowState(true)
        itemView.superText.setShowState2(true)

        if (position == 0) {
            itemView.superText.setShowState2(true)
            itemView.superText.setDrawable2(ResourceUtils.getDrawableById(R.mipmap.n))
        } else {
            itemView.superText.setShowState2(false)
        }
        // Compares the localized name, not the raw account, against name, so the caller must pass
        // a localized name for the match to succeed.
        if (accountName == name) {
            itemView.superText.setShowState(true)
            itemView.superText.setDrawable(ResourceUtils.getDrawableById(R.color.r))
        } else {
            itemView.superText.setShowState(false)
        }
        itemView.superText.setText(accountName)
        // The listener gets the raw account string, not the label shown; setOnClickListener
        // replaces any earlier listener on a reused holder.
        itemView.superText.setOnClickListener {
            notifyAccountClicked(onClickListener, account, it)
        }
    }

    private fun notifyAccountClicked(onAccountItemListener: OnAccountClickListener, accountType: String, view: View) {
        onAccountItemListener.onAccountClick(accountType)
    }

}

// The row's view under the name this holder reads.
private val SuperTextBinding.superText get() = superTextView
