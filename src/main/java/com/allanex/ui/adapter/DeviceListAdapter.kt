/*
 * Shows a device list in a RecyclerView with one empty header row at adapter position 0, so every
 * device sits one position after its index in deviceList. Each row is typed as either one of my
 * devices or another device. updateDevices replaces the data and recounts other devices.
 * removeDevice shrinks the list in place and shifts its notifications by one to allow for the
 * header.
 */
package com.allanex.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allanex.base.BaseActivity
import com.allanex.been.DevicesBeenVO
import com.allanex.been.DevicesVO
import com.allanex.ui.viewHolder.DeviceViewHolder
import com.allanex.ui.viewHolder.EmptyViewHolder
import com.allanex.widget.PositionCallback

class DeviceListAdapter(
    private val activity: BaseActivity,
    private val listener: PositionCallback<DevicesBeenVO>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type constants: 0 is the header, 1 a device marked as mine and 2 any other device;
     * getItemViewType and onCreateViewHolder both compare against these.
     */
    private var headerType = 0
    private val myDeviceType = 1
    private val otherDeviceType = 2
    private var devices = DevicesVO()
    /**
     * Number of entries with isMyDevice false, passed to every bound device row; updateDevices and
     * removeDevice keep it in step with the list.
     */
    private var otherDeviceCount = 0

    fun updateDevices(result: DevicesVO) {
        this.devices = result
        otherDeviceCount = 0
        result.deviceList.forEach {
            if (!it.isMyDevice) {
                otherDeviceCount++
            }
        }
        notifyDataSetChanged()
    }

    /**
     * The extra row is the header, so an empty device list still yields one row.
     */
    override fun getItemCount() = devices.deviceList.size + 1

    /**
     * Position 0 is the header; position p maps to deviceList[p - 1], e.g. position 3 reads the
     * third device.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            headerType
        } else if (devices.deviceList[position - 1].isMyDevice) {
            myDeviceType
        } else {
            otherDeviceType
        }
    }

    /**
     * Header rows bind nothing. Own devices always pass true and no callback. Other devices pass
     * true only when the row just before them is one of mine, e.g. at position 3 it checks
     * deviceList[1], and they get a callback that forwards to listener.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == headerType) {
            //是第一个空的
        } else if (viewType == myDeviceType) {
            (viewHolder as DeviceViewHolder).bind(
                otherDeviceCount,
                devices.deviceList[position - 1],
                true, null, position - 1
            )
        } else if (viewType == otherDeviceType) {
            (viewHolder as DeviceViewHolder).bind(
                otherDeviceCount,
                devices.deviceList[position - 1],
                position >= 2 && devices.deviceList[position - 2].isMyDevice, object :
                    PositionCallback<DevicesBeenVO> {
                    override fun onItemUpdated(position: Int, device: DevicesBeenVO) {
                        listener.onItemUpdated(position, device)
                    }
                }, position - 1
            )
        }
    }

    /**
     * Only the header uses EmptyViewHolder; both device types share DeviceViewHolder and differ
     * only in how onBindViewHolder binds them.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == headerType) {
            EmptyViewHolder.create(activity)
        } else {
            DeviceViewHolder.create(activity)
        }
    }

    /**
     * Takes an index into deviceList, not an adapter position, and ignores an index past the end.
     * Notifications add one for the header, e.g. removing index 0 removes adapter row 1 and
     * refreshes the rows after it so their indexes and previous-row flags rebind.
     */
    fun removeDevice(position: Int) {
        if (devices.deviceList.isNotEmpty() && devices.deviceList.size > position) {
            val removed = devices.deviceList.removeAt(position)
            if (!removed.isMyDevice) {
                otherDeviceCount--
            }
            notifyItemRemoved(position + 1)
            notifyItemRangeChanged(position + 1, devices.deviceList.size - position)
        }
    }
}
