package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.mvpframework.model.PhoneBillModel
import mvpview.CallPresenterContract
import mvpview.CallPresenterView

/**
 * Abstract presenter that holds the shared model.
 */
abstract class AbstractCallPresenter(activity: BaseActivity) : Presenter<CallPresenterView>(activity), CallPresenterContract {
    /**
     * Model component.
     */
    protected val model: PhoneBillModel

    init {
        // Each presenter instance creates its own PhoneBillModel, which subclasses reach through model.
        this.model = PhoneBillModel()
    }
}
