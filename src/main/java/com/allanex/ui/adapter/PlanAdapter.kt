/*
 * Shows PlanVO2 groups through PlanPresenter holders and keeps one PlanBean selected across all
 * groups. Only the group that holds the selected plan shows its description. Each bind passes a
 * PlanItemListener. A plan tap updates these flags and reports onPlanSelected, and a clicked
 * position is forwarded to the outer listener's onValue.
 */
package com.allanex.ui.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.allanex.base.BaseActivity
import com.allanex.been.PlanBean
import com.allanex.been.PlanVO2
import com.allanex.ui.viewHolder.PlanPresenter
import com.allanex.widget.ValueCallback2

@SuppressLint("NotifyDataSetChanged")
class PlanAdapter(
    private val activity: BaseActivity,
    private val listener: PlanSmoothScrollListener,
    private val mode: Int = PlanPresenter.pendingMode
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var plans: List<PlanVO2> = mutableListOf()

    /**
     * Replaces the list reference without notifying RecyclerView, so the caller has to refresh the
     * adapter.
     */
    fun setData(list: List<PlanVO2>) {
        plans = list
    }

    override fun getItemCount(): Int = plans.size
    override fun getItemViewType(position: Int): Int = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as PlanPresenter) {
            bindPlan(
                planVO2 = plans[position],
                listener = object : PlanItemListener {
                    override fun onValue(data: PlanBean) {
                        // Tapping the plan that is already selected does nothing, so
                        // onPlanSelected fires only when the selection changes.
                        if (!data.selected) {
                            getData().forEach { planVO2 ->
                                planVO2.showDesc = false
                                planVO2.list.forEach { plan ->
                                    plan.selected = false
                                }
                            }

                            data.selected = true
                            // This second pass sets showDesc on the group that owns the newly
                            // selected plan; e.g. choosing a plan in group 1 leaves showDesc true
                            // only on group 1.
                            getData().forEach { planVO2 ->
                                planVO2.list.forEach { plan ->
                                    if (plan.selected) {
                                        planVO2.showDesc = true
                                    }
                                }
                            }
                            getListener().onPlanSelected(data)
                        }
                    }

                    override fun onItemClicked(data: Int) {
                        getListener().onValue(data)
                    }
                },
                mode = mode
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PlanPresenter.createInstance(activity = activity)
    }

    interface PlanSmoothScrollListener : ValueCallback2<Int> {
        fun onPlanSelected(plan: PlanBean)
    }

    interface PlanItemListener : ValueCallback2<PlanBean> {
        fun onItemClicked(data: Int)
    }

    fun getData(): List<PlanVO2> = this@PlanAdapter.plans
    fun getListener(): PlanSmoothScrollListener = this@PlanAdapter.listener

    /**
     * Returns a new default PlanVO2 in place of null when no PlanBean is selected, otherwise the
     * first group holding a selected plan.
     */
    fun getSelectedPlan(): PlanVO2 {
        for (item in plans) {
            for (plan in item.list) {
                if (plan.selected) {
                    return item
                }
            }
        }
        return PlanVO2()
    }
}
