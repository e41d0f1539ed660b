/*
 * Popup that lists ZipVO language entries, lets the user highlight one, and on confirmation saves
 * its tag2 in UserSettingsPrefs and reports it through a ValueCallback2. getCustomView inflates a
 * header holding a text input and two controls; initView wires them, attaches the adapter and
 * loads the full list on an io thread, delivering it on the main thread. Typing filters the list
 * through LanguageLists.getPreferredItems, and clearing the text reloads the full list with the
 * saved selection restored. ZipAdapter tracks the highlighted row and pushes the current choice
 * into selectedZip, which the confirm control reads.
 */
package com.allanex.widget

import android.annotation.SuppressLint
import android.text.Editable
import android.text.InputType
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseRecyclerAdapter
import com.allanex.base.BaseViewHolder
import com.allanex.been.ZipVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.utils.FormatUtils
import com.allanex.utils.LanguageLists
import com.allanex.utils.ResourceUtils
import com.allanex.widget.customDialogBuilder.BasePopupView
import app.binding.CardBinding
import app.binding.EditTextFormBinding
import app.binding.RecyclerListBinding
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class VoicePickerDialog(
    activity: BaseActivity,
    private val mListener: ValueCallback2<ZipVO>,
) :
    BasePopupView<RecyclerListBinding>(
        activity,
    ) {
    private val layoutManager = WrapContentLinearLayoutManager(activity)
    /**
     * Its callback keeps selectedZip in step with the adapter's highlighted row, or null when no
     * row is highlighted.
     */
    private val adapter = ZipAdapter(
        activity,
        object : ValueCallback2<ZipVO?> {
            override fun onValue(it: ZipVO?) {
                selectedZip = it
            }
        },
    )
    /**
     * The pending choice, committed only when the status control is clicked.
     */
    private var selectedZip: ZipVO? = null
    /**
     * Assigned in getCustomView; initView reads it, so getCustomView must run first.
     */
    private lateinit var mHeadView: EditTextFormBinding

    override fun inflateView(layoutInflater: LayoutInflater): RecyclerListBinding {
        return RecyclerListBinding.inflate(layoutInflater)
    }

    override fun getCustomView(): View {
        val customView =
            LayoutInflater.from(activity).inflate(
                R.layout.I1,
                null,
            )
        mHeadView = EditTextFormBinding.bind(customView)
        return customView
    }

    override fun initView() {
        mHeadView.input.hint = ResourceUtils.getStringById(R.string.X5)
        mHeadView.input.inputType = InputType.TYPE_CLASS_TEXT
        // The title control closes the popup without saving anything.
        mHeadView.titleView.setOnClickListener {
            getPresenter()?.dismiss()
        }
        mHeadView.statusView.setOnClickListener {
            // With no selection, the status control only closes the popup.
            selectedZip?.let {
                UserSettingsPrefs.setSelectLanguage(it.tag2)
                mListener.onValue(it)
            }
            getPresenter()?.dismiss()
        }

        view.recyclerList.layoutManager = layoutManager
        view.recyclerList.adapter = adapter

        // The source emits one list and does not call onComplete; only onNext acts on the result.
        Observable.create { item: ObservableEmitter<List<ZipVO>> ->
            item.onNext(LanguageLists.getLanguageItems())
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<ZipVO>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(items: List<ZipVO>) {
                    val i: Int = adapter.updateData(items, true)
                    // Scroll to the saved selection once the list has been laid out
                    Choreographer.getInstance().postFrameCallbackDelayed(
                        { layoutManager.scrollToPosition(i) },
                        100,
                    )
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
        mHeadView.input.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                val code = s.toString()
                if (FormatUtils.isEmptyText(code)) {
                    // An emptied query restores the full list together with its saved selection.
                    val i: Int = adapter.updateData(LanguageLists.getLanguageItems(), true)
                    Choreographer.getInstance().postFrameCallbackDelayed(
                        { layoutManager.scrollToPosition(i) },
                        100,
                    )
                } else {
                    // Filtered results never restore the saved selection, so any earlier pick is
                    // cleared.
                    adapter.updateData(LanguageLists.getPreferredItems(code), false)
                }
            }
        })
    }

    inner class ZipAdapter(
        activity: BaseActivity,
        private val listener: ValueCallback2<ZipVO?>,
    ) :
        BaseRecyclerAdapter<ZipHolder, List<ZipVO>>(activity) {
        /**
         * A value of -1 means no row is highlighted.
         */
        private var selectedPosition = -1

        override fun bindItem(holder: ZipHolder, @SuppressLint("RecyclerView") position: Int, viewType: Int) {
            val items = getData()!!
            holder.bind(
                items[position],
                object : ValueCallback2<ZipVO> {
                    override fun onValue(it: ZipVO) {
                        listener.onValue(it)
                        // Clicking the row that is already highlighted only re-reports it;
                        // otherwise both the old and the new row are rebound so only one shows as
                        // selected.
                        if (selectedPosition != position) {
                            val oldPosition = selectedPosition
                            selectedPosition = position
                            notifyItemChanged(oldPosition)
                            notifyItemChanged(selectedPosition)
                        }
                    }
                },
                position == selectedPosition,
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZipHolder {
            // Each row inflates a CardBinding without a parent.
            return ZipHolder(mActivity, CardBinding.inflate(LayoutInflater.from(mActivity)))
        }

        override fun getItemCount(): Int {
            val items: List<ZipVO>? = getData()
            return if (items != null) items.size else 0
        }

        // The saved selection is only restored when the full list is shown
        fun updateData(data: List<ZipVO>, allData: Boolean): Int {
            // Returns the index of the first row whose tag2 equals the saved language, or -1; for
            // example, if data[2] matches, the selection becomes 2 and the listener receives
            // data[2].
            val zipSelected = UserSettingsPrefs.getSelectLanguage()
            // The selection is first reset and reported as null, so a previous pick never survives
            // a data change.
            if (data.size <= 0 || !allData) {
                selectedPosition = -1
                listener.onValue(null)
            } else {
                selectedPosition = -1
                listener.onValue(null)
                for (i in 0..data.size - 1) {
                    if (data[i].tag2 == zipSelected) {
                        selectedPosition = i
                        listener.onValue(data[i])
                        // If several entries share the saved tag2, the first one wins.
                        break
                    }
                }
            }

            // The data is stored only after the selection has been computed, and then every row is
            // rebound.
            storeData(data)
            notifyDataSetChanged()
            return selectedPosition
        }
    }

    inner class ZipHolder(
        activity: BaseActivity,
        view: CardBinding,
    ) :
        BaseViewHolder<CardBinding>(activity, view) {
        fun bind(zipVO: ZipVO, listener: ValueCallback2<ZipVO>, selected: Boolean) {
            binding.text.text = zipVO.tag1
            // The click goes to the adapter's callback, which moves the highlight and updates
            // selectedZip.
            binding.text.setOnClickListener { listener.onValue(zipVO) }
            binding.text.setShowState(selected)
        }
    }

    override fun shouldWrapContent(): Boolean {
        return false
    }
}
