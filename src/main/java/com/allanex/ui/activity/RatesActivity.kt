/*
 * Shows call rates as a paged list, loaded either for a country chosen in SelectCountryActivity or
 * by a code typed into the input and confirmed with Enter. Both entry points reset the page to 1
 * and ask the presenter for the first page. Scrolling down close to the end requests further
 * pages, but only for a selected country. The loading flag links the scroll listener, showRates
 * and hideLoading: it marks a pending next-page request, so that its result is appended instead of
 * replacing the list.
 */
package com.allanex.ui.activity

import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.EditorPageBinding
import app.binding.ToolbarHeaderBinding
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.CountryInfo
import com.allanex.been.CountryRatesList
import com.allanex.mvpframework.presenter.CountryPresenter
import mvpview.CountryRatesView
import com.allanex.ui.adapter.CountryRatesAdapter
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.WrapContentLinearLayoutManager
import logging.Logger
import android.view.LayoutInflater

class RatesActivity : BaseMvpActivity<CountryPresenter, EditorPageBinding>(), CountryRatesView {

    private lateinit var toolbarMainTitleBar: ToolbarHeaderBinding

    private lateinit var adapter: CountryRatesAdapter
    private lateinit var linearLayoutManager: WrapContentLinearLayoutManager

    private var loading: Boolean = false
    private var page: Int = 1
    private var selectedCountry: CountryInfo? = null
    // The list holds a code search, which has no further pages.
    private var byCode = false

    override fun createPresenter(): CountryPresenter {
        val presenter = CountryPresenter(this)
        presenter.attachView(this)
        return presenter
    }

    override fun createBinding(layoutInflater: LayoutInflater): EditorPageBinding {
        return EditorPageBinding.inflate(layoutInflater)
    }

    override fun setupClickListeners() {
        super.setupClickListeners()

        // The chosen country comes back through onCountrySelected.
        binding.button.setOnClickListener {
            SelectCountryActivity.start(this, ResourceUtils.getStringById(R.string.rates_title))
        }

        // Returning false lets the input still handle the key itself.
        binding.input.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                AppSystemUtils.hideSoftKeyboard(this)
                val code = binding.input.text.toString().trim()
                // Clearing loading makes the next showRates replace the list instead of appending
                // to it.
                loading = false
                page = 1
                byCode = true
                presenter?.loadCountryRatesByCode(code, page)
            }
            false
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // While a next-page request is pending, no further one is started.
                if (loading) {
                    return
                }
                // For example, with 40 items and the last visible position at 35, the difference
                // is 5 and the next page loads; at position 34 it does not.
                val total = adapter.itemCount
                val last = linearLayoutManager.findLastVisibleItemPosition()

                // Load the next page when scrolling down near the end of the list
                if (total - last <= 5 && dy > 0 && selectedCountry != null && !byCode) {
                    loading = true
                    // The page number advances before the request. Paging only runs with a selected
                    // country, and not over a code search.
                    page++
                    selectedCountry?.apply {
                        presenter?.loadCountryRates(this, page)
                    }
                }
            }
        })
    }

    override fun initViews() {
        super.initViews()

        getBackButton()?.text = ResourceUtils.getStringById(R.string.web_title)
        toolbarMainTitleBar = binding.toolbar
        toolbarMainTitleBar.menuButton.visibility = View.VISIBLE
        toolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.rates_title)

        // The button gets a ripple effect and the accent fill.
        binding.button.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.ripple)))
        binding.button.setSolid(ResourceUtils.getColorById(R.color.accent))

        adapter = CountryRatesAdapter(this)
        binding.recyclerView.setHasFixedSize(true)

        linearLayoutManager = WrapContentLinearLayoutManager(this)
        binding.recyclerView.layoutManager = linearLayoutManager
        binding.recyclerView.adapter = adapter
    }

    override fun onCountrySelected(result: CountryInfo) {
        // The label is updated even when the same country is picked again.
        binding.button.text = "${result.name}(+${result.telCode})"
        // Picking the country that is already selected (equal by ==) keeps the current list and
        // page and sends no request.
        selectedCountry?.apply {
            if (this == result) {
                return
            }
        }
        byCode = false
        loading = false
        page = 1
        presenter?.loadCountryRates(result, page)
        // The stored country is what the scroll listener pages through.
        selectedCountry = result
    }

    /**
     * For example, a page-2 result arriving while loading is set is appended; a result from a new
     * country or a code search, with loading cleared, replaces the list.
     */
    override fun showRates(result: CountryRatesList) {
        if (loading) {
            loading = false
            adapter.addRates(result.countryRateList)
        } else {
            adapter.setRates(result.countryRateList)
        }
    }

    override fun onResume() {
        super.onResume()
        // Country info is reloaded on every resume, including the return from
        // SelectCountryActivity.
        presenter?.loadCountryInfo()
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        // Errors are only logged; loading is left for hideLoading to reset.
        Logger.e(throwable)
    }

    override fun hideLoading() {
        // showRates clears loading first, so it is still set here only when a next-page request
        // failed: the page step is undone and the indicator hidden.
        if (loading) {
            loading = false
            page--
        }
        super.hideLoading()
    }

    companion object {


    }
}
