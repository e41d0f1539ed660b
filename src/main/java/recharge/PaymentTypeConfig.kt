/*
 * Supplies a base view with fixed settings for its layout, titles, icon and page count, reading
 * only the menu index from stored user info; the view-setup, registration and presenter-binding
 * hooks do nothing.
 */
package recharge

import android.app.Activity
import com.allanex.R
import com.allanex.been.UserSystemInfo
import com.allanex.greendao.manager.UserSystemPrefs
import com.allanex.mvpframework.presenter.MainPresenter
import mvp.view.BaseView

class PaymentTypeConfig(private val activity: Activity) : BaseView() {
    override fun initViews() {}
    override fun getLayoutId(): Int = R.layout.s
    override fun getTitleRes(): Int = 2
    override fun getEmptyTextRes(): Int = 2
    override fun getErrorRes(): Int = 1
    override fun getIconRes(): Int = 3
    override fun getMenuId(): Int {
        val info: UserSystemInfo = UserSystemPrefs.getUserInfo()
        // A stored index of -1 falls back to 2; any other stored value is returned as is, so 0
        // returns 0.
        return if (info.DEFAULT_INDEX == -1) 2 else info.DEFAULT_INDEX
    }

    override fun setRegistered(isRegister: Boolean) {}
    override fun bindPresenter(presenter: MainPresenter?) {}
    override fun getPageCount(): Int = 4
}
