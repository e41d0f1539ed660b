/*
 * Lets the user pick a country from a list that can be searched and jumped through by letter, and
 * is started for a result with request code 254. The caller passes a label for the back button and
 * a list of strings, which go to the presenter as its request codes. Lists from the presenter
 * reach the adapter through showCountries or onCountriesLoaded. The sticky header decoration and
 * the index bar both read positions and section names from that adapter. finishWithResult hands a
 * chosen result back to the caller with result code 264.
 */
package com.allanex.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import app.binding.IndexSearchBinding
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseMvpActivity
import com.allanex.been.CountryInfo
import com.allanex.mvpframework.presenter.CountryListPresenter
import mvpview.SelectCountryView
import com.allanex.ui.adapter.CountryAdapter
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.BarIndexView
import com.allanex.widget.SimpleTextWatcher
import com.allanex.widget.StickyHeaderDecoration
import com.allanex.widget.WrapContentLinearLayoutManager

class SelectCountryActivity : BaseMvpActivity<CountryListPresenter, IndexSearchBinding>(),
    SelectCountryView {

    companion object {

        private const val FROM_TAG = "-from-"
        private const val REQ_CODE_LIST = "-tel_code_list-"

        /**
         * Passes a one-item list holding "all" as the request codes.
         */
        fun start(activity: BaseActivity, from: String) {
            startWithCodes(activity, from, mutableListOf("all"))
        }

        fun startWithCodes(activity: BaseActivity, from: String, telCodes: List<String>) {
            val intent = Intent(activity, SelectCountryActivity::class.java)
            val bdl = Bundle()
            bdl.putString(FROM_TAG, from)
            // Both extras go into one Bundle, so createPresenter and onBundleReady read them back
            // under these same keys.
            bdl.putStringArrayList(REQ_CODE_LIST, telCodes as ArrayList<String>)
            intent.putExtras(bdl)
            activity.startActivityForResult(intent, 254)
        }
    }

    private lateinit var countryAdapter: CountryAdapter
    private lateinit var layoutManager: WrapContentLinearLayoutManager
    private lateinit var from: String

    override fun createPresenter(): CountryListPresenter {
        // The list stored by startWithCodes must be present, because the !! throws when the key is
        // missing.
        val reqCodes = requireBundle().getStringArrayList(REQ_CODE_LIST)!!
        return CountryListPresenter(this, reqCodes).apply {
            attachView(this@SelectCountryActivity)
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): IndexSearchBinding {
        return IndexSearchBinding.inflate(layoutInflater)
    }

    override fun showCountries(result: List<CountryInfo>) {
        countryAdapter.setData(result)
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
    }

    override fun onCountriesLoaded(result: List<CountryInfo>) {
        countryAdapter.setData(result)
    }

    override fun setupClickListeners() {
        super.setupClickListeners()

        binding.searchInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                val search = s.toString()
                // Empty text restores the full list, and any other text asks the presenter for a
                // filtered one, so the list follows each keystroke.
                if (FormatUtils.isEmptyText(search)) {
                    presenter?.loadAllCountryList()
                } else presenter?.selectCountryList(search)
            }
        })

        binding.indexBar.setOnLetterChangeListener(object : BarIndexView.LetterChangeListener {
            override fun onLetterChanged(letter: String) {
                // The adapter returns -1 when no item belongs to the letter, and the list is then
                // left where it is, while offset 0 puts the found item at the top.
                val pos = countryAdapter.getPositionForLetter(letter)

                if (pos != -1) layoutManager.scrollToPositionWithOffset(pos, 0)
            }
        })
    }

    override fun initViews() {
        super.initViews()
        // from is lateinit, so onBundleReady must already have assigned it or this read throws.
        backButton?.text = from

        countryAdapter = CountryAdapter(this)
        binding.listView.setHasFixedSize(true)
        binding.listView.addItemDecoration(
            StickyHeaderDecoration(object : StickyHeaderDecoration.HeaderProvider {
                // The decoration asks the adapter for each position, so section names and sort
                // keys always match the data last given to setData.
                override fun getHeaderText(position: Int): String? {
                    return countryAdapter.getSectionName(position)
                }

                override fun getStickyHeaderText(position: Int): String {
                    return countryAdapter.getSortKeyAt(position)
                }

                override fun shouldOffsetTop(position: Int): Boolean {
                    return countryAdapter.isSameSectionAsNext(position)
                }
            })
        )

        layoutManager = WrapContentLinearLayoutManager(this)
        binding.listView.layoutManager = layoutManager
        binding.listView.adapter = countryAdapter
    }

    /**
     * Each return to the foreground reloads the whole list from the presenter.
     */
    override fun onReturnToForeground() {
        presenter?.loadAllCountryList()
    }

    override fun onBundleReady(bundle: Bundle) {
        super.onBundleReady(bundle)
        // Without the key, the label falls back to a string resource.
        from = bundle.getString(FROM_TAG, ResourceUtils.getStringById(R.string.sa))
    }

    override fun requiresBundle(): Boolean {
        return true
    }

    /**
     * Sets result code 264 with the caller's intent and then closes through the default back
     * handling.
     */
    fun finishWithResult(intent: Intent) {
        setResult(264, intent)
        super.onBackPressed()
    }
}
