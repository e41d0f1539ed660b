/*
 * Emits only the bonus value of a register-bonus result, as a one-item Observable.
 */
package com.allanex.network

import com.allanex.been.RegisterBonusVO
import io.reactivex.Observable
import io.reactivex.ObservableSource

internal object RegisterBonusExtractor : (RegisterBonusVO) -> ObservableSource<out String?>? {
    override fun invoke(it: RegisterBonusVO): ObservableSource<out String?>? {
        return Observable.just(it.getBonus())
    }
}
