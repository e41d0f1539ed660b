/*
 * Builds one plan row. bind picks the text colors and background by whether the row's position
 * equals currentPosition, fills title, tip and rent from the ValidPlanVO, and sends row clicks
 * through handleItemClick to the PositionedConsumer with the item and its position. create
 * inflates the binding from the activity's layoutInflater and wraps it. The selected position is
 * kept outside the holder, so the caller must rebind the affected rows when currentPosition
 * changes for the highlight to move.
 */
package com.allanex.ui.viewHolder

import android.view.View
import android.view.ViewGroup
import binding.PlanItemBinding
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.ValidPlanVO
import com.allanex.utils.ResourceUtils
import com.allanex.widget.PositionedConsumer

class PlanViewHolder2(
    activity: BaseActivity,
    itemView: PlanItemBinding
) : BaseViewHolder<PlanItemBinding>(activity, itemView) {

    fun bind(position: Int, currentPosition: Int, vo: ValidPlanVO, onItemClickListener: PositionedConsumer<ValidPlanVO>) {

        // Both branches set every styled property, so a recycled row never keeps the highlight
        // from an item it showed before.
        if (position == currentPosition) {
            itemView.title.setTextColor(ResourceUtils.getColorById(R.color.V))
            itemView.tip.setTextColor(ResourceUtils.getColorById(R.color.V))
            itemView.rent.setTextColor(ResourceUtils.getColorById(R.color.V))
            itemView.root.background = ResourceUtils.getDrawableById(R.drawable.H)
        } else {
            itemView.title.setTextColor(ResourceUtils.getColorById(R.color.S))
            itemView.tip.setTextColor(ResourceUtils.getColorById(R.color.S))
            itemView.rent.setTextColor(ResourceUtils.getColorById(R.color.S))
            itemView.root.background = ResourceUtils.getDrawableById(R.drawable.G)
        }

        itemView.title.text = vo.title
        itemView.tip.text = vo.tip
        itemView.rent.text = vo.rent
        // The lambda captures the position given at bind time, and that position is what the
        // consumer receives on a click.
        itemView.root.setOnClickListener { handleItemClick(onItemClickListener, vo, position, it) }

    }


    companion object {
        fun create(activity: BaseActivity, parent: ViewGroup): PlanViewHolder2 {
            val binding: PlanItemBinding = PlanItemBinding.inflate(activity.layoutInflater)
            return PlanViewHolder2(activity, binding)
        }

        private fun handleItemClick(
            onItemClickListener: PositionedConsumer<ValidPlanVO>,
            vo: ValidPlanVO,
            position: Int,
            itemView: View
        ) {
            onItemClickListener.onItemPosition(vo, position)
        }
    }

}
