/*
 * View contract whose one callback receives a ListVO of BillVO items.
 */
package bill

import com.allanex.base.BaseView
import com.allanex.been.BillVO
import com.allanex.been.ListVO

interface BillListView : BaseView {
    fun showBills(result: ListVO<BillVO>)
}
