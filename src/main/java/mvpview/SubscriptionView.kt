package mvpview

import com.allanex.base.BaseView
import com.allanex.been.SubscribeVO
import com.allanex.been.SubscriptionVO

/**
 * The subscription history page (HistoryListFragment), driven by SubscriptionPresenter2. A true
 * result from onSubscriptionLoaded lets the presenter hide loading.
 */
interface SubscriptionView : BaseView {
    fun onSubscriptionLoaded(result: SubscriptionVO): Boolean

    fun onSubscribeSuccess(result: SubscribeVO)

    /** Called as a load starts; the fragment shows its own swipe indicator, so nothing by default. */
    fun showRefreshing() {}

    fun showSubscriptions(result: SubscriptionVO): Boolean = onSubscriptionLoaded(result)

    fun onResubscribed(result: SubscribeVO) = onSubscribeSuccess(result)
}
