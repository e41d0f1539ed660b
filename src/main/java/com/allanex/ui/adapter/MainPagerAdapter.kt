/*
 * Backs the main screen's view pager by passing page count, page fragments, tab enabling, the
 * current tab and tab views through to one MainTabFactory, while the
 * UpdateNotifyingFragmentAdapter base takes the update-finished listener.
 */
package com.allanex.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout
import com.allanex.base.BaseActivity
import com.allanex.ui.activity.MainActivity
import com.allanex.ui.fragment.DialerFragment
import com.allanex.widget.UpdateNotifyingFragmentAdapter
import tabfactory.MainTabFactory
import tabfactoryimpl.MainTabFactoryImpl

class MainPagerAdapter(
        fm: FragmentManager,
        private val activity: BaseActivity,
        private val mainContract: MainActivity.HostCallbacks,
        onUpdateFinishedListener: UpdateNotifyingFragmentAdapter.OnUpdateFinishedListener,
) : UpdateNotifyingFragmentAdapter(fm, onUpdateFinishedListener) {
    /**
     * Created once with the activity and host callbacks, so every method answers from the same
     * factory for the adapter's lifetime.
     */
    private val tabFactory: MainTabFactory =
            MainTabFactoryImpl(activity, mainContract)

    override fun getCount(): Int {
        return tabFactory.getCount()
    }

    override fun getItem(position: Int): Fragment {
        return tabFactory.getItem(position)
    }

    fun isTabEnabled(position: Int): Boolean {
        return tabFactory.isTabEnabled(position)
    }

    /**
     * Asked of the factory on each read, not cached here.
     */
    val currentTab: DialerFragment.CallDialerStateListener
        get() {
            return tabFactory.getCurrentTab()
        }

    fun getTabView(tabLayout: TabLayout, position: Int): TabLayout.Tab {
        return tabFactory.getTabView(tabLayout, position)
    }
}
