/*
 * Supplies a share Intent and a profile update as Observables. AppSystemUtils builds a fresh
 * intent on each subscription, and updateProfile forwards its eight name and address fields to the
 * domain layer.
 */
package com.allanex.mvpframework.model

import android.content.Intent
import com.allanex.been.ProfileVO
import com.allanex.init.PingMeApplication
import com.allanex.utils.AppSystemUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

class ProfileModel {
    val shareIntent: Observable<Intent>
        get() = Observable.create(ObservableOnSubscribe { e ->
            val shareIntent = AppSystemUtils.createShareIntent()
            e.onNext(shareIntent)
            e.onComplete()
        })

    fun updateProfile(
        firstName: String,
        lastName: String,
        address: String,
        city: String,
        province: String,
        country: String,
        regionCode: String,
        postalCode: String
    ): Observable<ProfileVO> {
        // The fields are passed positionally, so their order must stay aligned with the domain
        // method's parameters.
        return PingMeApplication.mApp.domain.updateProfile(
            firstName,
            lastName,
            address,
            city,
            province,
            country,
            regionCode,
            postalCode
        )
    }
}
