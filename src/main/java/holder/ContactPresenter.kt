/*
 * Binds a contact row: the top text shows the name and a chat icon, the bottom text is a select
 * toggle, and a container lists one sub-row per sub-contact while a multi-contact is expanded. The
 * click handlers only flip isSelected or showingMultiContact on the ContactVO or ContactSubVO
 * objects and then call onItemClick(position). No view changes inside a handler, so the row shows
 * the new state only when bindContact runs again on the same objects. The class declares no
 * fields, and all selection state lives in those model objects.
 */
package holder

import android.view.View
import android.widget.LinearLayout
import app.binding.LinearTwoButtonBinding
import app.binding.SuperTextPairBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.greendao.entry.ContactSubVO
import com.allanex.greendao.entry.ContactVO
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.ResourceUtils
import com.allanex.utils.ScreenUtils

class ContactPresenter(activity: BaseActivity, view: SuperTextPairBinding) : BaseViewHolder<SuperTextPairBinding>(activity, view) {
    interface OnContactClickListener {
        fun onItemClick(position: Int)
    }
    companion object FACTORY{
        fun create(activity: BaseActivity): ContactPresenter {
            return ContactPresenter(activity, SuperTextPairBinding.inflate(activity.layoutInflater))
        }
    }

    /**
     * Top-row click toggles expansion for a contact with more than one sub-contact, and otherwise
     * toggles the contact's own selection. A list with exactly one sub-contact takes the plain
     * branch.
     */
    private fun onContactClicked(c: ContactVO, onContactItemListener: OnContactClickListener?, position: Int
        , view: View) {
        if (c.multiContact && c.multiContactList?.isNotEmpty() == true && c.multiContactList!!.size > 1) {
            c.showingMultiContact = !c.showingMultiContact
            // Expanding clears the parent's selection. Collapsing sets it only if some sub-contact
            // is selected and otherwise leaves it as it is. Example: collapsed and selected, a
            // click expands and sets isSelected to false; a second click with no sub-contact
            // selected collapses and isSelected stays false.
            if (c.showingMultiContact) {
                c.isSelected = false
            } else {
                if (c.multiContactList!!.any { it.isSelected }) {
                    c.isSelected = true
                }
            }
            onContactItemListener?.onItemClick(position)
        }else{
            c.isSelected = !c.isSelected
            onContactItemListener?.onItemClick(position)
        }
    }

    /**
     * Bottom toggle click flips the parent and copies the new value to every sub-contact, so all
     * of them are selected or cleared together. Example: parent false with subs [true, false]
     * becomes parent true with subs [true, true]. Contacts with one sub-contact or none flip only
     * the parent.
     */
    private fun onSelectAllClicked(c: ContactVO, onContactItemListener: OnContactClickListener?, position: Int, view: View) {
        if (c.multiContact && c.multiContactList?.isNotEmpty() == true && c.multiContactList!!.size > 1) {
            c.isSelected = !c.isSelected
            c.multiContactList!!.forEach {
                it.isSelected = c.isSelected
            }
            onContactItemListener?.onItemClick(position)
        }else{
            c.isSelected = !c.isSelected
            onContactItemListener?.onItemClick(position)
        }
    }

    /**
     * Both sub-row handlers toggle only the sub-contact and leave the parent's isSelected
     * untouched; onContactClicked brings the parent into line when the row collapses.
     */
    private fun onSubContactPhoneClicked(c: ContactSubVO, onContactItemListener: OnContactClickListener?, position: Int, view: View) {
        c.isSelected = !c.isSelected
        onContactItemListener?.onItemClick(position)
    }

    private fun onSubContactCheckClicked(
        c: ContactSubVO,
        onContactItemListener: OnContactClickListener?,
        position: Int,
        view: View
    ) {
        c.isSelected = !c.isSelected
        onContactItemListener?.onItemClick(position)
    }

    fun bindContact(contact: ContactVO, onContactListener: OnContactClickListener?, position: Int) {
        LogUtils.i("ContactVO : $contact")

        itemView.superTextTop.setShowState(true)
        itemView.superTextBottom.setShowState(true)
        // Selected takes precedence over expanded, so a selected expanded contact still shows the
        // checked icon. Expanding through onContactClicked clears isSelected, so that path leads
        // to the hidden toggle.
        if (contact.isSelected) {
            itemView.superTextBottom.setDrawable(R.mipmap.h4)
            itemView.superTextBottom.setDrawableTint(ResourceUtils.getColorById(R.color.r))
        }else if (contact.showingMultiContact) {
            itemView.superTextBottom.setShowState(false)
        }else {
            itemView.superTextBottom.setShowState(true)
            itemView.superTextBottom.setDrawable(R.mipmap.Q4)
            itemView.superTextBottom.setDrawableTint(ResourceUtils.getColorById(R.color.o))

        }
        itemView.superTextBottom.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.v)))
        itemView.superTextTop.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.v)))

        itemView.superTextTop.setText(contact.name)
        // The chat icon appears only when canChat is true; this overrides the show state set at
        // the start of the bind.
        if (contact.canChat){
            itemView.superTextTop.setShowState(true)
            itemView.superTextTop.setDrawable(ScreenUtils.getChatDrawable())
        }else {
            itemView.superTextTop.setShowState(false)
        }
        // setOnClickListener replaces any earlier listener, so a reused holder reports the latest
        // contact and position.
        itemView.superTextTop.setOnClickListener {
            onContactClicked(contact, onContactListener, position, it)
        }
        itemView.superTextBottom.setOnClickListener {
            onSelectAllClicked(contact, onContactListener, position, it)
        }

        // Sub-rows are rebuilt on every bind. removeAllViews comes first so that a re-bind does
        // not stack duplicates. Then one LinearTwoButtonBinding is added per sub-contact at full
        // width, with its height taken from R.dimen.J; three sub-contacts give three rows.
        if(contact.showingMultiContact && contact.multiContactList?.isNotEmpty() == true){
            itemView.linearBottom.removeAllViews()
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.getDimenPixelSize(R.dimen.J))
            contact.multiContactList!!.forEach { vo ->
                val binding = LinearTwoButtonBinding.inflate(mActivity.layoutInflater)
                binding.superText.setShowState(true)
                binding.superText2.setShowState(true)
                binding.superText.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.u)))
                binding.superText2.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.u)))
                binding.superText.setText(vo.phone)
                if (vo.canChat){
                    binding.superText.setShowState(true)
                    binding.superText.setDrawable(ScreenUtils.getChatDrawable())
                }else {
                    binding.superText.setShowState(false)
                }

                if (vo.isSelected) {
                    binding.superText2.setDrawable(R.mipmap.h4)
                    binding.superText2.setDrawableTint(ResourceUtils.getColorById(R.color.r))
                }else{
                    binding.superText2.setDrawable(R.mipmap.Q4)
                    binding.superText2.setDrawableTint(ResourceUtils.getColorById(R.color.o))
                }

                // Sub-row clicks report the parent row's position, not the sub-contact's index in
                // the list.
                binding.superText.setOnClickListener {
                    onSubContactPhoneClicked(vo, onContactListener, position, it)
                }
                binding.superText2.setOnClickListener {
                    onSubContactCheckClicked(vo, onContactListener, position, it)
                }
                itemView.linearBottom.addView(binding.root, layoutParams)
            }
        }else {
            // A collapsed contact, or one with an empty list, clears any sub-rows left from an
            // earlier bind of this holder.
            itemView.linearBottom.removeAllViews()
        }

    }

}

// The row's views under the names this holder reads: the name on top, the select toggle below it
// and the container of sub-rows.
private val SuperTextPairBinding.superTextTop get() = firstSuperText
private val SuperTextPairBinding.superTextBottom get() = recyclerSuperText
private val SuperTextPairBinding.linearBottom get() = recyclerView
