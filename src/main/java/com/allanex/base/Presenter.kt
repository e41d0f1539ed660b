/*
 * Keeps a nullable reference to its view from attachView until detachView clears it. A second
 * attachView replaces the first view.
 */
package com.allanex.base

open class Presenter<V>(protected val activity: BaseActivity) {

    protected var view: V? = null
        @JvmName("viewOrNull") get

    protected fun getView(): V? = view

    fun attachView(view: V) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    val isViewAttached: Boolean
        /**
         * True only between attachView and detachView.
         */
        @JvmName("viewAttached") get() = view != null

    fun isViewAttached(): Boolean = view != null

}
