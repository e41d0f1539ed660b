package com.allanex.widget.customDialogBuilder

import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ListBinding
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.been.CountryEntity
import com.allanex.ui.adapter.CountryListAdapter
import com.allanex.utils.ResourceUtils
import com.allanex.utils.SearchFilterController
import com.allanex.widget.BottomDialog
import com.allanex.widget.ValueCallback
import com.allanex.widget.WrapContentLinearLayoutManager
import java.util.Locale

/**
 * Searchable country list, built like AppSelectDialogBuilder; the callback decides when to dismiss
 * the dialog.
 */
class CountrySearchDialogBuilder(
    private val activity: BaseActivity,
    private val countries: List<CountryEntity>,
    private val clickCallback: ValueCallback<CountryEntity>
) {
    /**
     * The adapter holds this same list; filtering replaces its contents in place.
     */
    private val shownCountries = countries.toMutableList()

    fun createDialog(): BottomDialog {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialog = BottomDialog(activity, R.style.a)
        val binding = ListBinding.inflate(inflater)
        val searchBar = binding.footerBinding
        searchBar.input.inputType = InputType.TYPE_CLASS_TEXT
        searchBar.input.hint = ResourceUtils.getStringById(R.string.Xa)
        val listAdapter = CountryListAdapter(activity, shownCountries, clickCallback)
        SearchFilterController("", searchBar, countries, CountryNameFilter()) { filtered ->
            shownCountries.clear()
            shownCountries.addAll(filtered)
            listAdapter.notifyDataSetChanged()
        }
        binding.recyclerView.layoutManager = WrapContentLinearLayoutManager(activity)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = listAdapter
        dialog.addContentView(binding.root, ViewGroup.LayoutParams(-1, -2))
        return dialog
    }

    /**
     * Case-insensitive match on the name, or on the calling code.
     */
    private class CountryNameFilter : SearchFilterController.SearchFilterListener<CountryEntity> {
        override fun filter(vo: CountryEntity, searchText: String): CountryEntity? {
            val text = searchText.uppercase(Locale.getDefault())
            return if (vo.name.uppercase(Locale.getDefault()).contains(text) || vo.telCode.contains(searchText)) vo else null
        }
    }
}
