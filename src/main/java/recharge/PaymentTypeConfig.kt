package recharge

import android.app.Activity
import com.allanex.R
import com.allanex.been.UserSystemInfo
import com.allanex.greendao.manager.UserSystemPrefs
import com.allanex.mvpframework.presenter.MainPresenter
import mvp.view.BaseView

class PaymentTypeConfig(private val activity: Activity) : BaseView() {
    override fun initViews() {}
    override val layoutId: Int
        get() = R.layout.s
    override val titleRes: Int
        get() = 2
    override val emptyTextRes: Int
        get() = 2
    override val errorRes: Int
        get() = 1
    override val iconRes: Int
        get() = 3
    override val menuId: Int
        get() {
            val info: UserSystemInfo = UserSystemPrefs.getUserInfo()
            // A DEFAULT_INDEX of -1 counts as no stored choice and falls back to 2; any other
            // value, including out-of-range ones, is returned as stored.
            return if (info.DEFAULT_INDEX == -1) 2 else info.DEFAULT_INDEX
        }

    override fun setRegistered(isRegister: Boolean) {}
    override fun bindPresenter(presenter: MainPresenter?) {}
    override val pageCount: Int
        get() = 4
}
