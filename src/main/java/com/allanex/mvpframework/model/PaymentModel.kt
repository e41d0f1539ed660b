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
            // Subscribers receive the balance as text from formatFloat4, not as a number.
            FormatUtils.formatFloat4(it)
        }
    }

    fun getPaymentMethods(): Observable<PaymentMethodsVO> {
        return PingMeApplication.getInstance().domain.paymentMethods
    }

    fun getProducts(): Observable<List<Prodlist>> {
        // Only the prodlist of the handshake response is emitted.
        return PingMeApplication.getInstance().domain.handShaking2().map { it.prodlist }
    }

    fun createOrder(sku: String): Observable<OrderIDVO> {
        return PingMeApplication.getInstance().domain.getOrderId(sku)
    }
}
