/*
 * Base for pages built around one root View. Subclasses supply resource ids, a menu id and a page
 * count, and may override the empty visibility, page-selection and reload hooks. attachView must
 * run before getView or getRootView, because reading the unset lateinit field throws.
 */
package mvp.view

import android.view.View
import com.allanex.mvpframework.presenter.MainPresenter

abstract class BaseView {
    private lateinit var mView: View

    protected fun getView(): View = mView

    abstract fun bindPresenter(presenter: MainPresenter?)

    abstract fun initViews()

    abstract fun setRegistered(isRegister: Boolean)

    abstract fun getTitleRes(): Int

    abstract fun getIconRes(): Int

    abstract fun getErrorRes(): Int

    abstract fun getEmptyTextRes(): Int

    abstract fun getLayoutId(): Int

    abstract fun getMenuId(): Int

    abstract fun getPageCount(): Int

    open fun onVisibilityChanged(hide: Boolean) { }

    open fun onPageSelected(position: Int) { }

    open fun onReload() { }

    protected fun setView(view: View) {
        mView = view
    }

    fun attachView(view: View) {
        setView(view)
    }

    fun getRootView(): View = getView()
}
