package mvpview

import com.allanex.base.BaseView
import com.allanex.been.GoogleRechargeVO
import com.allanex.been.PaymentMethod
import com.allanex.been.Prodlist

/**
 * The recharge screens, driven by RechargePresenter and PingMeRechargePresenter: RechargeActivity
 * and PingMeRechargeActivity. The presenters' names forward to RechargeActivity's, and those
 * forward to PingMeRechargeActivity's, so each screen overrides only the names it uses.
 */
interface RechargeView : BaseView {
    fun onBalanceQueried(result: String)

    fun onProductsLoaded(result: List<Prodlist>)

    fun showBalance(result: String) = onBalanceQueried(result)

    fun showProducts(result: List<Prodlist>) = onProductsLoaded(result)

    fun showPaymentMethods(list: List<PaymentMethod>) = onPaymentMethods(list)

    fun showRechargeResult(result: GoogleRechargeVO?) = onGoogleRechargeResult(result)

    /** The measured size of the product area. */
    fun showViewSize(width: Int, height: Int) = onSizeChanged(width.toFloat(), height.toFloat())

    fun onPaymentMethods(list: List<PaymentMethod>) = onPaymentMethodsLoaded(list)

    fun onGoogleRechargeResult(result: GoogleRechargeVO?) = showBalanceAfterCredit(result)

    fun onSizeChanged(width: Float, height: Float) = onDimensionsChanged(width, height)

    fun onPaymentMethodsLoaded(list: List<PaymentMethod>) {}

    fun showBalanceAfterCredit(result: GoogleRechargeVO?) {}

    fun onDimensionsChanged(screenWidth: Float, screenHeight: Float) {}
}
