/*
 * A presenter with no members of its own, typed to Any so any view fits.
 */
package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.base.Presenter

class GenericPresenter(activity: BaseActivity) : Presenter<Any>(activity) {

}
