package com.allanex.base

/**
 * Holds the view only between attachView and detachView; check isViewAttached before using it.
 */
open class Presenter<V : BaseView>(protected val activity: BaseActivity) {

    protected var view: V? = null

    fun attachView(view: V) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    val isViewAttached: Boolean
        get() = view != null

}
