/*
 * Presenter with an untyped view that holds an EmptyModel and adds no methods.
 */
package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.mvpframework.model.EmptyModel

class ContactPersonPresenter(activity: BaseActivity) : Presenter<Any>(activity) {
    private val model = EmptyModel()
}
