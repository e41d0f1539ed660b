package tabfactoryimpl

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.ui.activity.MainActivity
import com.allanex.ui.fragment.DialerFragment
import com.allanex.ui.fragment.MelteRexFragment
import com.allanex.ui.fragment.ProfileFragment
import com.allanex.ui.fragment.SmsListFragment
import tabfactory.MainTabFactory

/**
 * Four pages: messages, numbers, keypad (page 2, the default) and me (page 3). The fragments are
 * made once, and the host is handed to the dialer and the message list before they start.
 */
class MainTabFactoryImpl(
    private val activity: BaseActivity,
    mainContract: MainActivity.HostCallbacks
) : MainTabFactory {

    private val dialer = DialerFragment().apply { setDialerListener(mainContract) }

    private val fragments: List<Fragment> = listOf(
        SmsListFragment<ViewBinding>().apply { setListener(mainContract) },
        MelteRexFragment(),
        dialer,
        ProfileFragment<ViewBinding>()
    )

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun isTabEnabled(position: Int): Boolean = position in fragments.indices

    override fun getTabView(tabLayout: TabLayout, position: Int): TabLayout.Tab =
        tabLayout.newTab().setText(activity.getString(TITLES[position]))

    override fun getCurrentTab(): DialerFragment.CallDialerStateListener = dialer.callDialerStateListener

    companion object {
        private val TITLES = intArrayOf(R.string.tab_messages, R.string.tab_numbers, R.string.tab_keypad, R.string.tab_me)
    }
}
