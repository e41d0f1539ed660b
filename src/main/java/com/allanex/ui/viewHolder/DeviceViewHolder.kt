/*
 * Binds one device row: an optional section header, the last-use time, and a four-line description
 * whose first line uses a larger text size. When a PositionCallback is given, a long press opens a
 * popup with a single action. That action asks for confirmation and then reports the device and
 * its bind-time position through onItemUpdated.
 */
package com.allanex.ui.viewHolder

import android.content.DialogInterface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.DevicesBeenVO
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.OperationHolder
import com.allanex.widget.PositionCallback
import com.allanex.widget.TipConfig
import com.allanex.widget.ViewCallback
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import com.allanex.widget.customDialogBuilder.PopupMenuBuilder
import app.binding.OperationItemBinding

class DeviceViewHolder(
        activity: BaseActivity,
        view: OperationItemBinding) : BaseViewHolder<OperationItemBinding>(activity, view) {

    /**
     * otherDeviceCount appears only in the header of a device that isn't the user's own. position
     * is captured by the long-press handler, so it stays the value from this bind.
     */
    fun bind(otherDeviceCount: Int, vo: DevicesBeenVO, showTag: Boolean, listener: PositionCallback<DevicesBeenVO>?, position: Int) {
        // Hidden at the start of each bind; only the own-device header shows it again.
        itemView.divider.visibility = View.GONE
        // 是否显示标记
        when (showTag) {
            true -> {
                itemView.leftLayout.visibility = View.VISIBLE
                when (vo.isMyDevice) {
                    true -> {
                        // 显示设备tag
                        itemView.titleText.text = ResourceUtils.getStringById(R.string.C3)
                        itemView.rightLayout.visibility = View.GONE
                        itemView.divider.visibility = View.VISIBLE
                    }
                    else -> {
                        itemView.rightLayout.visibility = View.VISIBLE
                        // Example: with 3 other devices the header reads string t4 followed by
                        // (3).
                        itemView.titleText.text = "${ResourceUtils.getStringById(R.string.t4)} ($otherDeviceCount)"
                    }
                }
            }
            else -> {
                itemView.leftLayout.visibility = View.GONE
            }
        }

        itemView.detailText.text =
                FormatUtils.utcToLocal(vo.lastUseDate)

        // Lines are joined with a newline, and the first separator also carries three spaces so it
        // can be found below as the end of the client name.
        val sb = StringBuffer()
                .append(vo.clientName).append("   \n")
                .append(vo.phoneModel).append("\n")
                .append(vo.version).append("\n")
                .append(vo.recentIP)

        val style = SpannableString(sb.toString())
        // indexOf returns the first match, so size g covers the client name and size d covers
        // everything from there to the end. Example: clientName Pixel gives boundary 5, with spans
        // 0 to 5 and 5 to the end.
        val boundary = sb.indexOf("   \n")
        style.setSpan(AbsoluteSizeSpan(ResourceUtils.getDimenPixelSize(R.dimen.g)),
                0, boundary, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        style.setSpan(AbsoluteSizeSpan(ResourceUtils.getDimenPixelSize(R.dimen.d)),
                boundary, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        itemView.operationHolder.setText(style)

        // Cleared when there is no listener, so a handler from an earlier bind doesn't remain.
        if (listener != null) {
            itemView.operationHolder.setOnLongClickListener { showOperationMenu(this, listener, position, vo, it) }
        } else {
            itemView.operationHolder.setOnLongClickListener(null)
        }
    }

    private class DeviceRemoveListener(
            val holder: DeviceViewHolder,
            val listener: PositionCallback<DevicesBeenVO>,
            val position: Int,
            val vo: DevicesBeenVO
    ) : ViewCallback {

        override fun onViewClick(view: View) {
            // Dismisses first, then reports; the S8 button is added without a callback.
            val onConfirm = DialogInterface.OnClickListener { dialog, which ->
                dialog?.dismiss()
                listener.onItemUpdated(position, vo)
            }

            MessageDialogBuilder(holder.activity)
                    .setMessageRes(R.string.W0)
                    .setPositiveButton(R.string.C8,
                            onConfirm, true)
                    .setNegativeButton(R.string.S8, null)
                    .create()
                    .show()
        }

    }

    companion object {

        fun create(activity: BaseActivity): DeviceViewHolder {
            val binding = activity.layoutInflater.let {
                OperationItemBinding.inflate(it)
            }
            return DeviceViewHolder(activity, binding)
        }

        /**
         * Only an OperationHolder carries touchX and touchY for placing the popup. For any other
         * view no menu appears, yet true is still returned and the long press is consumed.
         */
        private val showOperationMenu =
                { curried: DeviceViewHolder, listener: PositionCallback<DevicesBeenVO>, position: Int, vo: DevicesBeenVO, view: View ->
                    if (view is OperationHolder) {
                        val location = intArrayOf(0, 0)
                        view.getLocationInWindow(location)
                        PopupMenuBuilder(curried.activity)
                                .setLocation(intArrayOf(location[0], location[1],
                                        location[0] + view.measuredWidth, location[1] + view.measuredHeight,
                                        view.touchX, view.touchY))
                                .addItem(TipConfig(R.string.V0, DeviceRemoveListener(curried, listener, position, vo)))
                                .build()
                                .show()
                    }
                    true
                }
    }
}
