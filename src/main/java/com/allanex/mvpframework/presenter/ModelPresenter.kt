/*
 * Shared base for BlacklistView presenters implementing HistoryPresenter, giving each subclass its
 * own HistoryModel for fetching pages.
 */
package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.mvpframework.model.HistoryModel
import mvpview.BlacklistView
import mvpview.HistoryPresenter

abstract class ModelPresenter(activity: BaseActivity) : Presenter<BlacklistView>(activity),
    HistoryPresenter {

    protected val model = HistoryModel()
}
