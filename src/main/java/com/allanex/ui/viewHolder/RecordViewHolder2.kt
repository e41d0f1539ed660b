/*
 * Binds one recording entry: an optional caller line with country code and direction icon, a
 * duration title, the creation time, and a highlighted background for the current position. All
 * three interactions call a RecordListener with no arguments, so the listener passed to bind must
 * already know which record it belongs to. A long press on the operation holder opens a one-item
 * popup whose choice requests deletion.
 */
package com.allanex.ui.viewHolder

import android.graphics.drawable.Drawable
import android.view.View
import app.binding.ItemInfoBinding2
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.greendao.entry.RecordVO
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.OperationHolder
import com.allanex.widget.TipConfig
import com.allanex.widget.ViewCallback
import com.allanex.widget.customDialogBuilder.PopupMenuBuilder

class RecordViewHolder2(activity: BaseActivity, itemView: ItemInfoBinding2) : BaseViewHolder<ItemInfoBinding2>(activity, itemView) {

    interface RecordListener {
        fun onDetailsRequested()
        fun onDeleteRequested()
        fun onClick()
    }

    fun bind(data: RecordVO, isCurrentPosition: Boolean, listener: RecordListener) {

        LogUtils.w(data)

        // An empty fromTelCode hides both the subtitle and the badge. Both branches set
        // visibility, so a reused holder does not show stale caller details.
        if (FormatUtils.isEmptyText(data.fromTelCode)){
            itemView.subtitleText.visibility = View.GONE
            itemView.badgeText.visibility = View.GONE
        }else{
            itemView.subtitleText.visibility = View.VISIBLE
            itemView.badgeText.visibility = View.VISIBLE

            // For fromTelCode "44" and fromNumber "12345", this reads "(+44)12345".
            itemView.badgeText.text = "(+${data.fromTelCode})${data.fromNumber}"

            val drawableEnd: Drawable

            if (data.isInCall) {
                itemView.subtitleText.text = "${ResourceUtils.getStringById(R.string.a1)}: "
                drawableEnd = ResourceUtils.getDrawableById(R.mipmap.o0)
            } else {
                itemView.subtitleText.text = "${ResourceUtils.getStringById(R.string.h0)}: "
                drawableEnd = ResourceUtils.getDrawableById(R.mipmap.B3)
            }

            drawableEnd.setBounds(0, 0, ResourceUtils.getDimenPixelSize(R.dimen.C), ResourceUtils.getDimenPixelSize(R.dimen.C))
            itemView.badgeText.setCompoundDrawables(null, null, drawableEnd, null)
        }

        // The "{value}" placeholder in the w5 template is replaced by recordLong formatted as a
        // duration; a template without the placeholder is shown unchanged.
        itemView.titleText.text = "${ResourceUtils.getStringById(R.string.w5)}"
                .replace("{value}", FormatUtils.formatDuration(data.recordLong.toLong()))

        itemView.statusText.text = data.createTime

        itemView.infoText.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.w)))

        // The current position gets background color d and every other row gets V, so the
        // highlight follows the data as holders are reused.
        if (isCurrentPosition) {
            itemView.actionContainer.setBackgroundColor(ResourceUtils.getColorById(R.color.d))
        } else {
            itemView.actionContainer.setBackgroundColor(ResourceUtils.getColorById(R.color.V))
        }

        itemView.infoText.setOnClickListener { v -> onRecordClick(listener, v) }
        itemView.operationHolder.setOnLongClickListener { v -> onRecordLongClick(this, listener, v) }

        itemView.operationHolder.setOnClickListener { v -> onRecordCallClick(listener, v) }
    }

    private fun onRecordCallClick(recordListenr: RecordListener, v: View?) {
        recordListenr.onClick() }


    private fun onRecordClick(recordListenr: RecordListener, v: View?) {
        recordListenr.onDetailsRequested()
    }

    private fun onRecordLongClick(recordViewHolder: RecordViewHolder2, recordListenr: RecordListener, v: View): Boolean {
        // touchX and touchY exist only on OperationHolder. For any other view, the method returns
        // false and the long press is not consumed.
        if (v !is OperationHolder) {
            return false
        }
        val location = intArrayOf(0, 0)
        v.getLocationInWindow(location)

        // Popup anchor: left, top, right, bottom, touch x, touch y
        val popupMenuBuilder = PopupMenuBuilder(recordViewHolder.activity)
                .setLocation(intArrayOf(location[0], location[1], location[0] + v.measuredWidth, location[1] + v.measuredHeight, v.touchX, v.touchY))

        // The only menu item calls onDeleteRequested directly, with no confirmation dialog.
        popupMenuBuilder.addItem(TipConfig(R.string.Q0, object : ViewCallback {
            override fun onViewClick(view: View) {
                recordListenr.onDeleteRequested()
            }
        }, true))

        popupMenuBuilder.build().show()

        return true
    }

    companion object FACTORY {
        fun create(activity: BaseActivity): RecordViewHolder2 {
            return RecordViewHolder2(activity, ItemInfoBinding2.inflate(activity.layoutInflater))
        }
    }
}
