package mvpview

import com.allanex.base.BaseView
import com.allanex.been.CallListVO
import com.allanex.been.NormalSmsListVO
import com.allanex.been.PaymentListVO
import com.allanex.been.SubscribeVO
import com.allanex.been.SubscriptionVO

/**
 * The history lists (CheckHistoryListActivity), driven by the ModelPresenter family. A true result
 * from a list callback lets the presenter hide loading.
 */
interface BlacklistView : BaseView {
    fun onGetCallListSuccess(result: CallListVO): Boolean

    fun onGetSmsListSuccess(result: NormalSmsListVO): Boolean

    fun onGetPaymentListSuccess(result: PaymentListVO): Boolean

    fun onGetSubscriptionSuccess(result: SubscriptionVO): Boolean

    /** A call row was deleted. */
    fun onItemChanged(position: Int)

    /** An SMS row was deleted. */
    fun onItemRemoved(position: Int)

    fun onSubscribeSuccess(result: SubscribeVO)

    fun showCallList(result: CallListVO): Boolean = onGetCallListSuccess(result)

    fun onSmsListResult(result: NormalSmsListVO): Boolean = onGetSmsListSuccess(result)

    fun onPaymentResult(result: PaymentListVO): Boolean = onGetPaymentListSuccess(result)

    fun onSubscriptionsLoaded(result: SubscriptionVO): Boolean = onGetSubscriptionSuccess(result)

    fun onCdrDeleted(position: Int) = onItemChanged(position)

    fun onSmsDeleted(position: Int) = onItemRemoved(position)

    fun onSubscribed(result: SubscribeVO) = onSubscribeSuccess(result)
}
