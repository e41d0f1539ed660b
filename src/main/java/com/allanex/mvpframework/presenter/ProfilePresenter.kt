/*
 * Turns profile screen actions into model requests and sends the outcomes back to the attached
 * ProfileView. Each method passes a model observable to the activity's subscribeDefault under a
 * string key, along with a success callback and an error callback.
 */
package com.allanex.mvpframework.presenter

import android.content.Intent
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.mvpframework.model.ProfileModel
import com.allanex.utils.ResourceUtils
import logging.Logger
import mvpview.ProfileView

class ProfilePresenter(activity: BaseActivity) : Presenter<ProfileView>(activity) {
    private val model = ProfileModel()

    /**
     * Opens a chooser for the intent that model.shareIntent emits, titled from a string resource;
     * a failure is only logged, so the view gets no error callback.
     */
    fun sendFeedback() {
        activity.subscribeDefault(
            "feedback",
            model.shareIntent,
            { o ->
                activity.startActivity(
                    Intent.createChooser(
                        o,
                        ResourceUtils.getStringById(
                            R.string.feedback_chooser_title
                        )
                    )
                )
            },
            { e -> Logger.e(e) })
    }


    fun updateProfile(firstName: String, lastName: String, address: String, city: String, province: String, country: String, regionCode: String, postalCode: String) {
        // With no view attached the method returns before showLoading, so no request starts and no
        // loading state is left without a matching hide.
        if (!isViewAttached) {
            return
        }
        view?.showLoading()
        // Both outcomes call ensureLoadingHidden before forwarding the result or the error, so the
        // view's loading state changes the same way either way.
        activity.subscribeDefault("updateProfile", model.updateProfile(firstName, lastName, address, city, province, country, regionCode, postalCode), { o ->
            view?.ensureLoadingHidden()
            view?.onProfileUpdated(o)
        }, { e ->
            view?.ensureLoadingHidden()
            view?.onError(e)
        }, 100022)
    }
}
