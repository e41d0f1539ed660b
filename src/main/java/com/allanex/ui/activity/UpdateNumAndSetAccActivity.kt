/*
 * Hosts a phone-verification page and an email-verification page in a ViewPager with two tabs, and
 * opens on the page chosen by the "-MODE-" int in the launch bundle. thirdTab drives page 0 and
 * secondTab drives page 1. A tab counts as selected when its solid colour is R.color.r and as
 * unselected when it is R.color.U. setupClickListeners installs the adapter and then simulates a
 * click on the tab for the mode. Callers launch it through start, which asks for a result.
 */
package com.allanex.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import app.binding.TabPagerBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseFragment
import com.allanex.base.BaseViewBindingActivity
import com.allanex.ui.fragment.EmailVerifyFragment
import com.allanex.ui.fragment.PhoneVerifyFragment
import com.allanex.utils.ResourceUtils

class UpdateNumAndSetAccActivity : BaseViewBindingActivity<TabPagerBinding>(){
    private val updateNumFragment = PhoneVerifyFragment()
    private val setAccountFragment = EmailVerifyFragment()
    private val fragments = ArrayList<BaseFragment>();
    /**
     * Stays 0 until initViews reads the bundle; Bundle.getInt also returns 0 when "-MODE-" is
     * absent, so a missing key opens the first page.
     */
    private var mode: Int = 0

    // Switches to the first page; an already selected tab is left as it is
    private fun onUpdateNumTabClick(v: View) {
        // The when has no else branch, so a tab coloured neither U nor r is left alone and the
        // page does not change.
        when (binding.thirdTab.solid) {
            ResourceUtils.getColorById(R.color.U) -> {
                binding.thirdTab.solid = ResourceUtils.getColorById(R.color.r)
                binding.thirdTab.setTextColor(ResourceUtils.getColorById(R.color.V))
                binding.secondTab.solid = ResourceUtils.getColorById(R.color.U)
                binding.secondTab.setTextColor(ResourceUtils.getColorById(R.color.p))
                // Only the tab click handlers recolour the tabs; this activity registers no
                // page-change listener, so a swipe changes the page without changing tab colours.
                binding.viewPager.currentItem = 0
            }
            ResourceUtils.getColorById(R.color.r) -> return
        }
        // Logged after a switch, or when the colour matched neither branch; an already selected
        // tab returns before reaching this line.
        LogUtils.i("updateNum solid ${binding.thirdTab.solid}")

    }

    // Switches to the second page; an already selected tab is left as it is
    private fun onSetAccountTabClick(v: View) {
        when (binding.secondTab.solid) {
            ResourceUtils.getColorById(R.color.U) -> {
                binding.secondTab.solid = ResourceUtils.getColorById(R.color.r)
                binding.secondTab.setTextColor(ResourceUtils.getColorById(R.color.V))
                binding.thirdTab.solid = ResourceUtils.getColorById(R.color.U)
                binding.thirdTab.setTextColor(ResourceUtils.getColorById(R.color.p))
                binding.viewPager.currentItem = 1
            }
            ResourceUtils.getColorById(R.color.r) -> return
        }
        LogUtils.i("setAccount solid ${binding.secondTab.solid}")
    }

    /**
     * Declares that this screen needs launch extras; initViews reads them through requireBundle.
     */
    override fun requiresBundle(): Boolean {
        return true
    }

    override fun createBinding(layoutInflater: LayoutInflater): TabPagerBinding {
        return TabPagerBinding.inflate(layoutInflater)
    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        binding.thirdTab.setOnClickListener {
            onUpdateNumTabClick(it)
        }
        binding.secondTab.setOnClickListener {
            onSetAccountTabClick(it)
        }
        binding.viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }
        }
        // Read once here, when the list holds both fragments, so neither page is destroyed while
        // switching.
        binding.viewPager.offscreenPageLimit = fragments.size
        // performClick sends the mode through the same handlers a user tap would. Mode 0 selects
        // thirdTab and page 0; mode 1 selects secondTab and page 1. Any other value clicks
        // nothing, so both tabs keep their layout colours. mode is read in initViews; if that has
        // not happened yet, it is still 0.
        when (mode) {
            0 -> binding.thirdTab.performClick()
            1 -> binding.secondTab.performClick()
        }

    }

    override fun initViews() {
        super.initViews()
        // Both fragments go into the list in page order, index 0 for phone and index 1 for email.
        mode = requireBundle().getInt("-MODE-")
        fragments.add(updateNumFragment)
        fragments.add(setAccountFragment)
    }

    companion object {
        /**
         * Puts mode into the extras under "-MODE-", the same key initViews reads.
         */
        fun start(activity: Activity, mode: Int) {
            val intent = Intent(activity, UpdateNumAndSetAccActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("-MODE-", mode)
            intent.putExtras(bundle)
            // Launches for a result with request code 254, which comes back to the caller's
            // onActivityResult.
            activity.startActivityForResult(intent, 254)
        }
    }
}
