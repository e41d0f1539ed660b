/*
 * Fills an ItemCardBinding2 row for one phone number. The body and caption are shown or hidden by
 * isShowTitle and showSearch, and the number text gets a trailing icon span when subStatus is
 * nonzero. canGetNumber then sets the number's click listener, text color and fill, with
 * numberType picking the fill. Finally the tip is shown, and its color and the number's drawable
 * are chosen, with isSelected taking priority over canGetNumber.
 */
package numbercell

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import binders.NumberCellBinder
import app.binding.ItemCardBinding2

import com.allanex.R
import com.allanex.utils.ResourceUtils
import com.allanex.widget.CenteredImageSpan
import com.allanex.widget.MyTextView
import com.allanex.widget.ViewCallback

class NumberItemBinder : NumberCellBinder<ItemCardBinding2> {
    override fun inflate(layoutInflater: LayoutInflater): ItemCardBinding2 {
        return ItemCardBinding2.inflate(layoutInflater)
    }

    override fun bind(
        phone: String,
        isSelected: Boolean,
        isShowTitle: Boolean,
        clickListener: ViewCallback,
        clickListener2: ViewCallback,
        tip: String,
        subStatus: Int,
        view: ItemCardBinding2,
        num: com.allanex.been.Number,
        showSearch: Boolean
    ) {
        val itemView: ItemCardBinding2 = view

        // The footer string is set only when the body is shown; a hidden body keeps whatever text
        // it already had.
        if (isShowTitle) {
            itemView.bodyLayout.setVisibility(View.VISIBLE)
            itemView.footerText.setText(ResourceUtils.getStringById(R.string.ab))
        } else {
            itemView.bodyLayout.setVisibility(View.GONE)
        }

        if (showSearch) {
            itemView.captionText.setVisibility(View.VISIBLE)
        } else {
            itemView.captionText.setVisibility(View.GONE)
        }

        val phoneNum: MyTextView = itemView.itemNumberInfoCellPingMeLayout.content
        val footerText: TextView = itemView.itemNumberInfoCellPingMeLayout.tip

        if(subStatus == 0) {
            phoneNum.setText(phone)
        }else{
            // Three trailing spaces make room for the icon: for phone "555" the text is "555   "
            // with length 6, and the span covers index 5 to 6, replacing the last space.
            val spannable = SpannableString("$phone   ")
            val length = spannable.length

            val drawable = ResourceUtils.getDrawableById(R.mipmap.Y1)
            // The bounds must be set before the drawable goes into the span, since a drawable's
            // bounds start empty and it would otherwise draw at zero size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
            spannable.setSpan(CenteredImageSpan(drawable), length - 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            phoneNum.setText(spannable)
        }

        // Both listeners forward the tapped view; the number's listener is set again or cleared
        // below, depending on canGetNumber.
        phoneNum.setOnClickListener { clickListener.onViewClick(it) }
        itemView.captionText.setOnClickListener { clickListener2.onViewClick(it) }

        if (num.canGetNumber) {
            phoneNum.setOnClickListener { clickListener.onViewClick(it) }
            phoneNum.setTextColor(ResourceUtils.getColorById(R.color.V))
            // numberType 1 and 2 each get their own fill color; any other value leaves the
            // background transparent.
            if (num.numberType == 1) {
                phoneNum.setSolid(ResourceUtils.getColorById(R.color.l))
            } else if (num.numberType == 2) {
                phoneNum.setSolid(ResourceUtils.getColorById(R.color.M))
            } else {
                phoneNum.setSolid(Color.TRANSPARENT)
            }
        } else {
            // Drops the listener set above, so a number that canGetNumber rejects does nothing
            // when tapped.
            phoneNum.setOnClickListener(null)
            phoneNum.setTextColor(ResourceUtils.getColorById(R.color.o))
            phoneNum.setSolid(ResourceUtils.getColorById(R.color.c))
        }

        footerText.text = tip
        // The tip is shown even when it is empty.
        footerText.visibility = View.VISIBLE

        // Selection wins: a selected row gets the g0 icon and the V color even when canGetNumber
        // is false.
        if (isSelected) {
            footerText.setTextColor(ResourceUtils.getColorById(R.color.V))
            phoneNum.setDrawable(ResourceUtils.getDrawableById(R.mipmap.g0))
        } else if (num.canGetNumber) {
            footerText.setTextColor(ResourceUtils.getColorById(R.color.V))
            phoneNum.setDrawable(ResourceUtils.getDrawableById(R.mipmap.P4))
        } else {
            footerText.setTextColor(ResourceUtils.getColorById(R.color.o))
            phoneNum.setDrawable(ResourceUtils.getDrawableById(R.mipmap.X1))
        }
    }
}
