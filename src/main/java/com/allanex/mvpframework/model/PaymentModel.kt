/*
 * Exposes payment data from the domain as Observables: the balance as formatted text, the payment
 * methods, the product list taken from the handshake response, and an order id for a sku.
 */
package com.allanex.mvpframework.model

import com.allanex.been.OrderIDVO
import com.allanex.been.PaymentMethodsVO
import com.allanex.been.Prodlist
import com.allanex.init.PingMeApplication
import com.allanex.utils.FormatUtils
import io.reactivex.Observable

class PaymentModel {
    fun getFormattedPrice(): Observable<String> {
        return PingMeApplication.getInstance().domain.checkBalance2().map {
            // Subscribers receive the balance as text from formatFiveDecimalsFromString, not as a
            // number.
            FormatUtils.formatFiveDecimalsFromString(it)
        }
    }

    fun getPaymentMethods(): Observable<PaymentMethodsVO> {
        return PingMeApplication.getInstance().domain.getPaymentMethods()
    }

    fun getProducts(): Observable<List<Prodlist>> {
        // Only the prodlist field of the handshake response reaches subscribers.
        return PingMeApplication.getInstance().domain.handShaking().map { it.prodlist }
    }

    fun createOrder(sku: String): Observable<OrderIDVO> {
        return PingMeApplication.getInstance().domain.getOrderId(sku)
    }
}
