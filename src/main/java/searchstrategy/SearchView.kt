package searchstrategy

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.viewbinding.ViewBinding
import com.allanex.base.BaseFragment
import com.allanex.mvpframework.presenter.SmsPresenter
import com.allanex.ui.adapter.SmsListAdapter

/**
 * The flavour's view half of SmsListFragment: it creates binding B, owns the search input and
 * turns the presenter's results into screen changes.
 */
interface SearchView<B : ViewBinding> {
    fun createBinding(layoutInflater: LayoutInflater): B

    fun attachView(view: BaseFragment)

    fun bindViews(binding: B, adapter: SmsListAdapter)

    fun getSearchInput(): EditText

    fun getSearchText(): String

    fun onShown(presenter: SmsPresenter?)

    /**
     * result is the register state: true when the account may use messages.
     */
    fun handleResult(result: Boolean, presenter: SmsPresenter?, adapter: SmsListAdapter)

    fun updateCount(count: Int)

    fun onTextResult(result: String)

    fun onHandShakingConfigStored()

    fun dispatchTouch(motionEvent: MotionEvent, window: View?): Boolean
}
