/*
 * Lists saved recordings, keeps one of them selected and reports the selection to an
 * OnRecordSelectListener. setData, a row click and a deletion each move selectedPosition and
 * report the record now selected, or null when none is left. Each row gets a RecordItemActions
 * holding its record and bind-time position, which it uses to share the file or delete it after a
 * confirm dialog.
 */
package com.allanex.ui.adapter

import android.content.DialogInterface
import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.greendao.entry.RecordVO
import com.allanex.init.PingMeApplication
import com.allanex.ui.viewHolder.RecordViewHolder2
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import logging.Logger
import java.io.File

class RecordAdapter(private val activity: BaseActivity, private val listener: OnRecordSelectListener) : RecyclerView.Adapter<RecordViewHolder2>() {

    interface OnRecordSelectListener {

        /**
         * Receives null when the last record has been deleted.
         */
        fun onRecordSelected(item: RecordVO?)
    }

    /**
     * Stays null until setData, and the count is 0 until then.
     */
    private var records: MutableList<RecordVO>? = null
    /**
     * Index of the highlighted row; it starts at 0 and keeps its value across setData calls.
     */
    private var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder2 {
        return RecordViewHolder2.FACTORY.create(activity)
    }

    override fun onBindViewHolder(holder: RecordViewHolder2, position: Int) {
        val item = records?.get(position)
        if (item != null) {
            holder.bind(item, position == selectedPosition, RecordItemActions(item, position))
        }
    }

    override fun getItemCount(): Int {
        return if (records == null) {
            0
        } else records!!.size

    }

    /**
     * An empty list reports nothing; a selected index of 4 with 3 new records is limited to 2
     * before the report.
     */
    fun setData(data: MutableList<RecordVO>) {
        this.records = data
        notifyDataSetChanged()
        if (records != null && records!!.isNotEmpty()) {
            // Reports the record at the kept index, limited to the last record, whenever the new list is non-empty.
            if (selectedPosition >= records!!.size) {
                selectedPosition = records!!.size - 1
            }
            listener.onRecordSelected(records!![selectedPosition])
        }
    }

    internal inner class RecordItemActions(private val vo: RecordVO, private val position: Int) : RecordViewHolder2.RecordListener {
        /**
         * Shares the record file as WAV through a chooser titled with the activity title, or only
         * logs when no app can take the intent.
         */
        override fun onDetailsRequested() {
            Logger.debug("record share:" + vo.fileName)
            val fileDataIntent = AppSystemUtils.createShareIntent("audio/x-wav", File(vo.fileName), ResourceUtils.getStringById(R.string.record_share_title))
            if (AppSystemUtils.canHandleIntent(fileDataIntent)) {
                activity.startActivity(Intent.createChooser(fileDataIntent, activity.title))
            } else {
                Logger.warn("没有可分享的app")
            }
        }

        override fun onDeleteRequested() {
            // Popup delete dialog
            val builder = MessageDialogBuilder(activity)
            builder.setMessageRes(R.string.record_delete_message)
            // The negative button carries the confirm text and runs the deletion; the positive
            // button carries the cancel text.
            builder.setNegativeButton(R.string.record_delete_confirm, { dialog, which -> deleteRecordAt(position, dialog) }, true)
            builder.setPositiveButton(R.string.record_delete_cancel)
            val dialog = builder.create()
            dialog.show()
        }

        private fun deleteRecordAt(position: Int, dialog: DialogInterface?) {
            // The removed record is deleted from the DAO as well as from the list.
            val item = records?.removeAt(position)
            PingMeApplication.getAppDaoManager().recordDaoManager.delete(item)
            notifyItemRemoved(position)
            // Keep the selection on the same record, or the one before it when the selected one was removed
            if (selectedPosition > 0 && selectedPosition >= position) {
                // For example, selection 3 with position 1 deleted becomes 2, and selection 0
                // stays 0 and now points at the next record.
                --selectedPosition
            }
            if (selectedPosition > -1 && records != null && records!!.isNotEmpty()) {
                // Rows from the selection to the end are bound again, so their highlight and
                // captured positions are refreshed.
                notifyItemRangeChanged(selectedPosition, records!!.size - selectedPosition)
                listener.onRecordSelected(records!![selectedPosition])
            } else {
                listener.onRecordSelected(null)
            }
            dialog?.dismiss()
        }

        /**
         * Both the old and the new row are redrawn so the highlight moves, and then the record is
         * reported.
         */
        override fun onClick() {
            val previousSelected = selectedPosition
            selectedPosition = position
            notifyItemChanged(previousSelected)
            notifyItemChanged(selectedPosition)
            listener.onRecordSelected(records!![selectedPosition])
        }
    }
}
