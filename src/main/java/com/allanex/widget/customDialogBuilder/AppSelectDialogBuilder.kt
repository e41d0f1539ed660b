/*
 * Shows a bottom dialog listing apps under a search bar, and hands the tapped app to the click
 * callback. The list shows the apps kept in selectedApps. The search controller runs each app
 * through AppNameFilter, refills selectedApps with the matches in place and asks the adapter to
 * redraw. createDialog must run before any search, because it sets up both the controller and the
 * adapter.
 */
package com.allanex.widget.customDialogBuilder

import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ListBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.been.App
import com.allanex.ui.adapter.AppListAdapter
import com.allanex.utils.ResourceUtils
import com.allanex.utils.SearchFilterController
import com.allanex.widget.BottomDialog
import com.allanex.widget.ValueCallback
import com.allanex.widget.WrapContentLinearLayoutManager
import java.util.Locale

class AppSelectDialogBuilder(
    private val context: Context,
    private val apps: List<App>,
    private val clickCallback: ValueCallback<App>
) {
    /**
     * Assigned only inside createDialog; the search callback reads it, so the callback must not
     * fire before the list setup below has run.
     */
    private lateinit var adapter: AppListAdapter
    /**
     * The same list instance backs the adapter, so it is emptied and refilled in place rather than
     * replaced.
     */
    private val selectedApps = mutableListOf<App>()
    private lateinit var searchHelper: SearchFilterController<App>

    fun createDialog(): BottomDialog {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialog = BottomDialog(context, R.style.a)
        val binding = ListBinding.inflate(inflater)

        // 绑定搜索栏
        binding.searchBar.input.inputType = InputType.TYPE_CLASS_TEXT
        binding.searchBar.input.hint =  ResourceUtils.getStringById(R.string.Xa)

        // 数据准备
        LogUtils.w(apps)
        // Starts as the full list, so every app shows before anything is typed.
        selectedApps.addAll(apps)


        // 搜索功能初始化
        searchHelper = SearchFilterController(
            "",
            binding.searchBar,
            apps,
            AppNameFilter()
        ) { filtered ->

            selectedApps.clear()
            // Each result replaces the list outright, so clearing the search restores every app
            // that passes the filter.
            selectedApps.addAll(filtered)
            adapter.notifyDataSetChanged()
        }



        // 列表初始化
        with(binding.recyclerView) {
            // The context must be a BaseActivity or this cast throws.
            this@AppSelectDialogBuilder.adapter = AppListAdapter(this@AppSelectDialogBuilder.context as BaseActivity, selectedApps, clickCallback)
            layoutManager = WrapContentLinearLayoutManager(this@AppSelectDialogBuilder.context)
            setHasFixedSize(true)
            // Both the RecyclerView and the builder have an adapter property, so the labels pick
            // the view's property and the builder's value.
            this@with.adapter = this@AppSelectDialogBuilder.adapter
        }

        // Full width, height wrapped to content.
        dialog.addContentView(binding.root, ViewGroup.LayoutParams(-1, -2))
        return dialog
    }

    // 应用名称过滤实现
    private class AppNameFilter : SearchFilterController.SearchFilterListener<App> {
        override fun filter(vo: App, searchText: String): App? {
            LogUtils.i(searchText)
            LogUtils.w(vo)
            // Upper-cases both sides with the default locale, so the match ignores case: "Maps"
            // with search "ap" compares "MAPS" to "AP" and is kept. An empty search matches every
            // app, and null drops the app.
            return if(vo.name.uppercase(Locale.getDefault()).contains(searchText.uppercase(Locale.getDefault()),false)) vo else null

        }
    }
}

// The search row included at the foot of the list.
private val ListBinding.searchBar get() = footerBinding
