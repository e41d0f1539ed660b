/*
 * Builds a full-screen bottom dialog that lists phone numbers with a search field, lets the user
 * pick one and passes it to the callback on confirm. The shown list lives in adapterItems. It is
 * seeded from numbers and replaced in place by the search controller's results, and the adapter
 * reads it. A row click stores selectedNumber, enables the confirm button and rebinds every row,
 * so only the matching phone shows the selected drawable. Call build once per instance, since each
 * call appends numbers to adapterItems again.
 */
package com.allanex.widget.customDialogBuilder

import adapter.BaseRecyclerAdapter
import adapter.BaseViewHolder
import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allanex.R
import com.allanex.been.Number
import com.allanex.utils.FormatUtils
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.ResourceUtils
import com.allanex.utils.SearchFilterController
import com.allanex.utils.SpacingItemDecoration
import com.allanex.widget.BottomDialog
import com.allanex.widget.CenteredImageSpan
import com.allanex.widget.MyTextView
import com.allanex.widget.ValueCallback2
import com.allanex.widget.WrapContentLinearLayoutManager
import app.binding.ConfirmRecyclerBinding

class PhoneNumberDialogBuilder(
    private val context: Context,
    private val numbers: List<Number>,
    private val listener: ValueCallback2<Number>
) {

    /**
     * Set by a row click and read by both the confirm handler and each bind to choose the row
     * drawable; it stays null until the first click.
     */
    private var selectedNumber: Number? = null
    private var searchHelper: SearchFilterController<Number>? = null
    /**
     * Backing list shared by reference with the adapter, so the search callback only refills it
     * and notifies instead of creating a new adapter.
     */
    private val adapterItems = mutableListOf<Number>()

    @SuppressLint("SetTextI18n")
    fun build(): BottomDialog {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialog = BottomDialog(context, R.style.a)
        val binding = ConfirmRecyclerBinding.inflate(inflater)
        // -1 is MATCH_PARENT for both width and height.
        dialog.addContentView(binding.root, ViewGroup.LayoutParams(-1, -1))

        binding.searchBar.input.setHintTextColor(
            ResourceUtils.getColorById(
                R.color.H
            )
        )
        binding.searchBar.input.background = ResourceUtils.getDrawableById(R.drawable.z)
        val recyclerView = binding.recyclerView
        binding.imageView.setOnClickListener { dialog.dismiss() }
        val spacing = SpacingItemDecoration(
            context,
            1, 8,
            ResourceUtils.getColorById(R.color.d)
        )
        recyclerView.addItemDecoration(spacing)
        adapterItems.addAll(numbers)
        // Stays disabled until a row click enables it; the null check in its listener covers the
        // same case.
        binding.confirmButton.disable()
        // Starts with an empty query, and each result set replaces the adapter's contents; since
        // String.contains("") is true, an empty query keeps every number.
        searchHelper = SearchFilterController(
            "",
            binding.searchBar,
            numbers,
            PhoneSearchFilter()
        ) { results ->
            adapterItems.clear()
            adapterItems.addAll(results)
            recyclerView.adapter?.notifyDataSetChanged()
        }

        binding.confirmButton.setOnClickListener {
            if (selectedNumber != null) {
                listener.onValue(selectedNumber!!)
                dialog.dismiss()
            }
        }
        recyclerView.layoutManager = WrapContentLinearLayoutManager(context)
        recyclerView.setHasFixedSize(true)

        recyclerView.adapter = object :
            BaseRecyclerAdapter<Number>(context, R.layout.l1, adapterItems) {
            override fun bindItem(
                holder: BaseViewHolder,
                vo: Number,
                position: Int
            ) {
                val textView = holder.getView(R.id.z0) as MyTextView
                val tipsView = holder.getView(R.id.z7) as TextView

                val numberItem = adapterItems[position]
                // Without telCode the raw phone is shown. With it, as many leading characters as
                // telCode has are cut from phone, so phone must be at least that long. Example:
                // telCode "86" and phone "8613800000000" give "(+86)13800000000".
                val phoneText = if (FormatUtils.isEmptyText(numberItem.telCode)) {
                    numberItem.phone
                } else {
                    val prefix = numberItem.telCode
                    val suffix = numberItem.phone.substring(numberItem.telCode.length)
                    "(+$prefix)$suffix"
                }
                // Matching is by phone string, not object identity, so entries sharing a phone all
                // show the selected drawable.
                if (selectedNumber != null) {
                    if (selectedNumber!!.phone == vo.phone) {
                        textView.setDrawable(ProfileDialogHelper.getAvatarDrawable())

                    } else {
                        textView.setDrawable(ProfileDialogHelper.getPlaceholderDrawable())
                    }
                } else {
                    textView.setDrawable(ProfileDialogHelper.getPlaceholderDrawable())
                }
                textView.background = ResourceUtils.getDrawableById(R.drawable.z)
                if (vo.subStatus == 0) {
                    textView.text = phoneText
                } else {
                    // Three spaces are appended and the icon span covers only the last one.
                    // Example: "(+86)123" becomes 11 characters and the span covers index 10 to
                    // 11, which leaves two spaces as a gap before the icon.
                    val spannable = SpannableString("$phoneText   ")
                    val startIndex = spannable.length
                    val icon = ResourceUtils.getDrawableById(R.mipmap.Y1)
                    icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
                    spannable.setSpan(
                        CenteredImageSpan(icon),
                        startIndex - 1,
                        startIndex,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    textView.text = spannable
                }

                // A full rebind is needed so the previously selected row drops its selected
                // drawable.
                textView.setOnClickListener {
                    selectedNumber = vo
                    binding.confirmButton.enable()
                    notifyDataSetChanged()
                }

                tipsView.text = vo.tip
                tipsView.visibility = View.VISIBLE
            }
        }
        return dialog
    }

    class PhoneSearchFilter : SearchFilterController.SearchFilterListener<Number> {
        override fun filter(vo: Number, searchText: String): Number? {
            // Plain substring match on phone, which includes any telCode prefix; returning null
            // drops the item from the results.
            return if (vo.phone.contains(searchText)) vo else null
        }
    }
}

// The included search row and the close icon under the names this builder reads.
private val ConfirmRecyclerBinding.searchBar get() = includeAction
private val ConfirmRecyclerBinding.imageView get() = backIcon
