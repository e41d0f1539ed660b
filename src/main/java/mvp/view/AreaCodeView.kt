/*
 * Contract a page implements for its presenter: it creates and binds a ViewBinding of type B and
 * shows AreaCodeTreeVO, MelteRexListVO and MelteRex results. It also handles loading, refresh,
 * resume, destroy and plan clicks. showAreaCodes defaults to doing nothing.
 */
package mvp.view

import android.view.LayoutInflater
import android.view.View
import com.allanex.been.AreaCodeTreeVO
import com.allanex.been.PlanListVO
import com.allanex.been.MelteRex
import com.allanex.been.MelteRexListVO
import androidx.viewbinding.ViewBinding

interface AreaCodeView<B : ViewBinding> {
    fun createBinding(layoutInflater: LayoutInflater): B

    fun hideLoading()

    fun bindViewBinding(viewBinding: B)

    fun showAreaCodes(result: AreaCodeTreeVO) {
    }

    fun showVirtualPhones(listVO: MelteRexListVO)

    fun showMelteRex(vo: MelteRex)

    /** A row's phone was tapped: the page shows it as the selected one. */
    fun onPhoneClick(vo: MelteRex) = showMelteRex(vo)

    fun showLoading(show: Boolean)

    fun setRefreshing(refreshing: Boolean)

    fun onResume()

    fun onDestroy()
    fun onPlanItemClick(vo: PlanListVO, view: View)
}
