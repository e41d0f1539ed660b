/*
 * Shows one PlanVO2 group per row through PlanViewHolder and keeps a single chosen plan across all
 * groups. Each bind hands the holder a wrapper listener. On a plan choice it clears the selected
 * flags of every group and every PlanBean, marks the chosen pair, then forwards the choice to the
 * outer ChoosePlanListener. The other three callbacks pass straight through. getSelectedPlan later
 * reads back the group that holds the marked PlanBean.
 */
package com.allanex.ui.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.allanex.base.BaseActivity
import com.allanex.been.PlanBean
import com.allanex.been.PlanVO2
import com.allanex.ui.viewHolder.PlanPresenter
import com.allanex.ui.viewHolder.PlanViewHolder

@SuppressLint("NotifyDataSetChanged")
class ChoosePlanAdapter(
    private val activity: BaseActivity,
    private val listener: ChoosePlanListener,
    private val mode: Int = PlanPresenter.pendingMode
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the list passed to setData itself, so selection flags written here show up in the
     * caller's objects too.
     */
    private var plans: List<PlanVO2> = mutableListOf()

    /**
     * Returns the first group that contains a PlanBean with selected set, going by the plan flags
     * rather than the group's own flag; null when nothing is selected or the list is empty.
     */
    fun getSelectedPlan(): PlanVO2? {
        for (item in plans) {
            for (plan in item.list) {
                if (plan.selected) {
                    return item
                }
            }
        }
        return null
    }

    /**
     * Swaps the list without notifying RecyclerView, so the caller has to refresh the adapter
     * afterwards.
     */
    fun setData(list: List<PlanVO2>) {
        plans = list
    }

    override fun getItemCount(): Int {
        return plans.size
    }

    override fun getItemViewType(position: Int): Int = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as PlanViewHolder) {
            bind(planVO2 = plans[position], listener = object :
                ChoosePlanListener {
                override fun onPlanChosen(planBean: PlanBean, planVO2: PlanVO2) {
                    // Clearing every flag first leaves at most one plan and one group selected;
                    // e.g. picking a plan in group 2 after one in group 0 leaves only group 2 and
                    // that plan marked.
                    getData().forEach { plan ->
                        plan.selected = false
                        plan.list.forEach { item ->
                            item.selected = false
                        }
                    }


                    planBean.selected = true
                    planVO2.selected = true

                    getListener().onPlanChosen(planBean, planVO2)
                }

                override fun onPositionChosen(data: Int) {
                    getListener().onPositionChosen(data)
                }

                override fun onExpandChanged(it: Boolean) {
                    getListener().onExpandChanged(it)
                }

                override fun onPlanInfoClicked(planBean: PlanBean, planVO2: PlanVO2) {
                    getListener().onPlanInfoClicked(planBean, planVO2)
                }
            }, mode = mode)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PlanViewHolder.creator.create(activity)
    }

    interface ChoosePlanListener {
        fun onPlanChosen(planBean: PlanBean, planVO2: PlanVO2)
        fun onPositionChosen(data: Int)
        fun onExpandChanged(it: Boolean)
        fun onPlanInfoClicked(planBean: PlanBean, planVO2: PlanVO2)
    }

    fun getData(): List<PlanVO2> = this@ChoosePlanAdapter.plans
    fun getListener(): ChoosePlanListener = this@ChoosePlanAdapter.listener
}
