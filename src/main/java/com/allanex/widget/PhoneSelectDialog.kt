/*
 * A popup for picking one phone number from a fixed list, with a filter input in a header view
 * above the list. Typing schedules filterRunnable once input pauses for 100 ms. It keeps the
 * entries that contain the keyword and passes them to PhoneListAdapter. Tapping a row updates
 * selectPhone and the highlighted row. The header's statusView returns selectPhone through
 * mListener and dismisses the popup. selectPhone is shared by the dialog, the adapter's index
 * lookup and each row's highlight.
 */
package com.allanex.widget

import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.binding.CardBinding
import app.binding.EditTextFormBinding
import app.binding.RecyclerListBinding
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseRecyclerAdapter
import com.allanex.base.BaseViewHolder
import com.allanex.utils.ResourceUtils
import com.allanex.widget.customDialogBuilder.BasePopupView

class PhoneSelectDialog(
    activity: BaseActivity,
    private val mListener: ValueCallback2<String>,
    private val data: List<String>,
    private var selectPhone: String
) : BasePopupView<RecyclerListBinding>(activity) {
    /**
     * This is assigned only in getCustomView. initView and filterRunnable therefore depend on
     * getCustomView having run first.
     */
    private lateinit var mHeadView: EditTextFormBinding
    private val layoutManager = WrapContentLinearLayoutManager(activity)
    private val adapter = PhoneListAdapter(activity)
    var keyword = ""
    private val handler = Handler()

    override fun initView() {
        mHeadView.titleView.visibility = View.GONE
        mHeadView.titleView.setOnClickListener { getPresenter()?.dismiss() }
        mHeadView.hintView.text = ResourceUtils.getStringById(R.string.phone_select_title)
        mHeadView.nameView.text = ResourceUtils.getStringById(R.string.phone_select_label)
        // Reports whatever selectPhone holds at that moment. If no row was tapped, that is the
        // value passed to the constructor.
        mHeadView.statusView.setOnClickListener {
            mListener.onValue(selectPhone)
            getPresenter()?.dismiss()
        }
        mHeadView.avatar.setOnClickListener {
            // Clearing the text also fires the watcher below, so the next filter run restores the
            // full list.
            mHeadView.input.setText("")
            keyword = ""
        }
        view.recyclerList.layoutManager = layoutManager
        adapter.setItems(data)
        view.recyclerList.adapter = adapter
        mHeadView.input.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Together with afterTextChanged, this debounces input. Each edit cancels the
                // pending filter and posts it again, so it runs only after typing pauses for 100
                // ms.
                handler.removeCallbacks(filterRunnable)
            }

            override fun afterTextChanged(s: Editable) {
                keyword = s.toString()
                mHeadView.avatar.visibility = if (TextUtils.isEmpty(keyword)) View.INVISIBLE else View.VISIBLE
                handler.postDelayed(filterRunnable, 100)
            }
        })
    }

    override fun getDismissListener(): PopupWindow.OnDismissListener {
        return PopupWindow.OnDismissListener {}
    }

    override fun inflateView(layoutInflater: LayoutInflater): RecyclerListBinding {
        return RecyclerListBinding.inflate(layoutInflater)
    }

    override fun getCustomView(): View? {
        mHeadView = EditTextFormBinding.inflate(activity.layoutInflater)
        return mHeadView.root
    }

    override fun shouldWrapContent(): Boolean {
        return false
    }

    private val filterRunnable = Runnable {
        val filterData = mutableListOf<String>()
        data.forEach {
            // This is a case-sensitive substring match, so an empty keyword keeps every number.
            if (it.contains(keyword)) {
                filterData.add(it)
            }
        }
        mHeadView.nameView.text = if (filterData.isEmpty()) ResourceUtils.getStringById(R.string.phone_select_empty) else ResourceUtils.getStringById(R.string.phone_select_label)
        adapter.setItems(filterData)
    }

    inner class PhoneListAdapter(activity: BaseActivity) : BaseRecyclerAdapter<PhoneItemHolder, List<String>>(activity) {
        private var selectedIndex = -1
        override fun getItemCount() = items!!.size

        override fun bindItem(holder: PhoneItemHolder, position: Int, viewType: Int) {
            val phone = items!![position]
            holder.bind(phone, object : ValueCallback2<String> {
                override fun onValue(it: String) {
                    selectPhone = it
                    // Only the previously highlighted row and the tapped row are rebound. Tapping
                    // the row that is already selected rebinds nothing.
                    if (selectedIndex != position) {
                        val old = selectedIndex
                        selectedIndex = position
                        notifyItemChanged(old)
                        notifyItemChanged(selectedIndex)
                    }
                }
            }, items!![position] == selectPhone)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneItemHolder {
            return PhoneItemHolder(mActivity, CardBinding.inflate(LayoutInflater.from(mActivity)))
        }

        /**
         * Sets selectedIndex to the first position in the new list equal to selectPhone. It is -1
         * when there is no match or the list is empty, which keeps highlighting consistent after
         * filtering.
         */
        fun setItems(data: List<String>) {
            when {
                data.isEmpty() -> selectedIndex = -1
                else -> {
                    selectedIndex = -1
                    for (index in 0 until data.size) {
                        if (data[index] == selectPhone) {
                            selectedIndex = index
                            break
                        }
                    }
                }
            }
            super.setData(data)
        }
    }

    inner class PhoneItemHolder(activity: BaseActivity, view: CardBinding) : BaseViewHolder<CardBinding>(activity, view) {
        fun bind(s: String, listener: ValueCallback2<String>, selected: Boolean) {
            // The label adds a leading '+', but the listener receives the bare string.
            binding.text.text = "+$s"
            binding.text.setOnClickListener { listener.onValue(s) }
            binding.text.setShowState(selected)
        }
    }
}
