package com.allanex.been

data class PaymentMethodsVO(
    var paymentMethods: List<PaymentMethod> = emptyList()
)
