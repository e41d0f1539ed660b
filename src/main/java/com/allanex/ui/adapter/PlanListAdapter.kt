/*
 * Shows plans as single-choice rows. Each holder gets its position, the selected position and a
 * click callback, so it can draw itself as selected or not.
 */
package com.allanex.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.allanex.base.BaseActivity
import com.allanex.been.ValidPlanVO
import com.allanex.ui.viewHolder.PlanViewHolder2
import com.allanex.widget.PositionedConsumer
import com.allanex.widget.ValueCallback2

class PlanListAdapter(
    private val activity: BaseActivity,
    private var data: List<ValidPlanVO>,
    private var onItemClickListener: ValueCallback2<ValidPlanVO>
) : RecyclerView.Adapter<PlanViewHolder2>() {

    /**
     * Starts at 0, so the first plan shows as selected before any click; setPlans does not reset
     * it.
     */
    private var selectedPosition = 0

    override fun onBindViewHolder(holder: PlanViewHolder2, position: Int) {
        val vo = data[position]
        holder.bind(position, selectedPosition, vo, object : PositionedConsumer<ValidPlanVO> {
            // Reports the plan first, then moves the selection and redraws every row so both the
            // old and the new selected rows update.
            override fun onItemPosition(vo: ValidPlanVO, position: Int) {
                LogUtils.w(vo)
                onItemClickListener.onValue(vo)
                selectedPosition = position
                notifyDataSetChanged()
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder2 {
        return PlanViewHolder2.create(activity, parent)
    }

    fun setPlans(data: List<ValidPlanVO>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
