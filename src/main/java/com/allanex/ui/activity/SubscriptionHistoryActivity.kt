/*
 * Shows two fragment pages in a ViewPager under two clickable tab labels, and keeps each label's
 * fill and text colour in step with the visible page. The selected tab is known only by its solid
 * colour: R.color.r marks the selected label and R.color.K the unselected one. A tab click
 * recolours both labels and sets the pager's current item. A swipe reaches the same recolouring
 * through the page-change listener. The pager adapter reads the fragments list on demand, so
 * initViews must add both fragments before the pager first asks for pages.
 */
package com.allanex.ui.activity

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.binding.PagerBinding
import app.binding.ToolbarHeaderBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseFragment
import com.allanex.base.BaseMvpActivity
import com.allanex.base.BaseView
import com.allanex.mvpframework.presenter.GenericPresenter
import com.allanex.ui.fragment.HistoryListFragment
import com.allanex.ui.fragment.VerificationPhoneListFragment
import com.allanex.utils.ResourceUtils

class SubscriptionHistoryActivity : BaseMvpActivity<GenericPresenter, PagerBinding>(), BaseView {

    /**
     * Both pages are created once per activity instance and handed back unchanged by the adapter's
     * getItem, not rebuilt per position.
     */
    private val firstFragment = HistoryListFragment()
    private val secondFragment = VerificationPhoneListFragment()
    private lateinit var toolbarMainTitleBar: ToolbarHeaderBinding
    /**
     * List order sets the page index: position 0 is firstFragment and position 1 is
     * secondFragment, matching the currentItem values the tab handlers set.
     */
    private val fragments = ArrayList<BaseFragment>();

    // Selects the first tab unless it is already selected
    private fun onFirstTabClick(v: View) {
        // The when has no else branch, so if the label's colour matches neither R.color.r nor
        // R.color.K, nothing changes and the page stays where it is.
        when (binding.titleView.solid) {
            ResourceUtils.getColorById(R.color.r) -> return
            ResourceUtils.getColorById(R.color.K) -> {
                binding.titleView.run {
                    solid = ResourceUtils.getColorById(R.color.r)
                    setTextColor(ResourceUtils.getColorById(R.color.V))
                }
                binding.tabLabel.run {
                    solid = ResourceUtils.getColorById(R.color.K)
                    setTextColor(ResourceUtils.getColorById(R.color.S))
                }

                // Setting currentItem also fires onPageSelected, which finds titleView already
                // coloured R.color.r and returns without recolouring again.
                binding.pager.currentItem = 0
            }
        }
    }

    // Selects the second tab unless it is already selected
    private fun onSecondTabClick(v: View) {
        when (binding.tabLabel.solid) {
            ResourceUtils.getColorById(R.color.r) -> return
            ResourceUtils.getColorById(R.color.K) -> {
                binding.tabLabel.run {
                    solid = ResourceUtils.getColorById(R.color.r)
                    setTextColor(ResourceUtils.getColorById(R.color.V))
                }
                binding.titleView.run {
                    solid = ResourceUtils.getColorById(R.color.K)
                    setTextColor(ResourceUtils.getColorById(R.color.S))
                }
                binding.pager.currentItem = 1
            }
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): PagerBinding {
        return PagerBinding.inflate(layoutInflater)
    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        // The adapter reads fragments on each getCount and getItem call, so it shows whatever the
        // list holds when the pager lays out its pages.
        binding.pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }
        }
        // The value is read once, here; with two fragments it is 2, which keeps both pages alive
        // while the user switches between them.
        binding.pager.offscreenPageLimit = fragments.size;

        binding.titleView.setOnClickListener {
            onFirstTabClick(it)
        }
        binding.tabLabel.setOnClickListener {
            onSecondTabClick(it)
        }
        // Recolours the labels for swipes, which change the page without going through either
        // click handler; it does not touch currentItem.
        binding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                LogUtils.i(position)
                if (position == 0) {
                    when (binding.titleView.solid) {
                        // This return leaves only onPageSelected; it happens when the label
                        // already shows the selected colour, for example after a tab click set the
                        // page.
                        ResourceUtils.getColorById(R.color.r) -> return
                        ResourceUtils.getColorById(R.color.K) -> {
                            binding.titleView.run {
                                solid = ResourceUtils.getColorById(R.color.r)
                                setTextColor(ResourceUtils.getColorById(R.color.V))
                            }
                            binding.tabLabel.run {
                                solid = ResourceUtils.getColorById(R.color.K)
                                setTextColor(ResourceUtils.getColorById(R.color.S))
                            }
                        }

                    }
                } else {
                    // Any position other than 0 is treated as the second tab; with two fragments
                    // only 1 can reach here.
                    when (binding.tabLabel.solid) {
                        ResourceUtils.getColorById(R.color.r) -> return
                        ResourceUtils.getColorById(R.color.K) -> {
                            binding.tabLabel.run {
                                solid = ResourceUtils.getColorById(R.color.r)
                                setTextColor(ResourceUtils.getColorById(R.color.V))
                            }
                            binding.titleView.run {
                                solid = ResourceUtils.getColorById(R.color.K)
                                setTextColor(ResourceUtils.getColorById(R.color.S))
                            }
                        }

                    }
                }
            }
        })

    }

    override fun createPresenter(): GenericPresenter {
        // The presenter is attached to this activity as its view right after creation, before it
        // is returned to the base class.
        return GenericPresenter(this).apply {
            attachView(this@SubscriptionHistoryActivity)
        }
    }

    override fun initViews() {
        super.initViews()
        // Kept in a field so the toolbar binding can be used without going back through binding;
        // the menu button is shown with the P6 string as its label.
        toolbarMainTitleBar = binding.toolbarMainTitleBar
        toolbarMainTitleBar.menuButton.run {
            visibility = View.VISIBLE
            text = ResourceUtils.getStringById(R.string.P6)
        }
        fragments.add(firstFragment)
        fragments.add(secondFragment)
    }

    companion object
}
