package tabfactory

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.allanex.ui.fragment.DialerFragment

/**
 * The pages of the main screen: their fragments, tabs and the dialer's state listener.
 */
interface MainTabFactory {
    fun getCount(): Int

    fun getItem(position: Int): Fragment

    fun isTabEnabled(position: Int): Boolean

    fun getTabView(tabLayout: TabLayout, position: Int): TabLayout.Tab

    /**
     * Valid once the dialer page has been created and initialised.
     */
    fun getCurrentTab(): DialerFragment.CallDialerStateListener
}
