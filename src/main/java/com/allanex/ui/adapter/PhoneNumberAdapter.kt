/*
 * Drives a RecyclerView for choosing an app, a country and a phone number. Row 0 is the app
 * selector and row 1 the country selector, followed by one row per number. After these comes
 * either a privacy tip row (when there are numbers and showTip is set) or a footer row (when there
 * are no numbers). setAppList seeds the shared ItemSelector and setNumbers fills the number rows.
 * Row clicks update the selector and report through AdapterListener, and onNextClick reads the
 * selector to open the verification screen. View types are bit masks, so binding and creation
 * dispatch by group.
 */
package com.allanex.ui.adapter

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import app.contacts.LocaleUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.been.App
import com.allanex.been.AppListVO
import com.allanex.been.CountryEntity
import com.allanex.init.PingMeApplication
import com.allanex.ui.activity.VerifyAppHelperActivity
import com.allanex.ui.activity.WebViewActivity
import com.allanex.ui.viewHolder.GenericTitleViewHolder
import com.allanex.ui.viewHolder.PhoneSelectViewHolder
import com.allanex.ui.viewHolder.PrivacyTipViewHolder
import com.allanex.ui.viewHolder.TextViewHolder
import com.allanex.utils.ClickThrottle
import com.allanex.utils.FormatUtils
import com.allanex.utils.NetworkUtils
import com.allanex.utils.ResourceUtils
import com.allanex.utils.VoConverter
import com.allanex.widget.BottomDialog
import com.allanex.widget.RegisterPromptDialog
import com.allanex.widget.ValueCallback
import com.allanex.widget.ViewCallback
import com.allanex.widget.customDialogBuilder.AppSelectDialogBuilder
import com.allanex.widget.customDialogBuilder.CountrySearchDialogBuilder
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder

class PhoneNumberAdapter(private val activity: BaseActivity, private val listener: AdapterListener, private var showTip: Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // View types are grouped by bit mask: 0xf selectors, 0xf00 numbers, 0xf000 tip, 0xf0000 footer
    private val typeAppSelector = 1
    private val typeCountrySelector = 2

    private val typeSelectorExtra = 16
    private val typeSelectorExtraAlt = 32

    private val typeNumberItem = 256

    private val typeTipItem = 4096

    private val typeFooterItem = 65536

    /**
     * Server data for both selectors; while both of its lists are empty, getItemCount returns 0.
     */
    private var appList = AppListVO()
    private var numbers: List<com.allanex.been.Number> = ArrayList()
    /**
     * Selection state shared by binding, notifySelectionChanged and onNextClick.
     */
    private val selection = ItemSelector()
    /**
     * The bottom dialog opened by a selector row, kept so that the selection callbacks can dismiss
     * it.
     */
    private var dialog: BottomDialog? = null
    /**
     * Holds 1 or 0 and is flipped by tip row clicks; 1 is reported to the listener as checked.
     */
    private var tipState = 1
    /**
     * The tip row and the footer row both sit at position 2 + numbers.size and never exist
     * together. The tip needs numbers and showTip, while the footer needs an empty list.
     */
    private val tipItemCount: Int
        get() = when {
            numbers.isEmpty() -> 0
            showTip -> 1
            else -> 0
        }
    private val footerItemCount: Int
        get() = when {
            numbers.isEmpty() -> 1
            else -> 0
        }

    private val numberItemCount: Int
        get() = numbers.size

    /**
     * Counts the entries whose phone LocaleUtils accepts. Number rows show the verify hint only
     * when this count is above 1.
     */
    private fun countValidNumbers(): Int {
        val validList = mutableListOf<com.allanex.been.Number>()
        numbers.forEach {
            if (LocaleUtils.isValidPhone(it.phone)) validList.add(it)
        }
        return validList.size
    }

    fun getDialog(): BottomDialog? {
        return dialog
    }

    /**
     * country and app are lateinit, and reading them before setAppList has assigned them throws.
     * For that reason the listener is called only when both server lists and the numbers are
     * non-empty.
     */
    fun notifySelectionChanged() {
        if (appList.countrys.isNotEmpty() && appList.appList.isNotEmpty() && numbers.isNotEmpty()) {
            listener.onSelectionChanged(selection.country.code, selection.app.app)
        }
    }

    interface AdapterListener {
        fun onSelectionChanged(countryCode: String, app: String)
        fun onTipClick()
        fun onTipToggled(isCheck: Boolean)
    }

    /**
     * The checks run in order. No network shows a dialog and stops, and a logged-out user gets the
     * register prompt. Only a logged-in user whose selected number is in range and has
     * canGetNumber reaches the click throttle and the verification screen. An index of -1, or one
     * left past the end of a shorter list, starts nothing.
     */
    fun onNextClick() {
        if (!NetworkUtils.isNetworkAvailable()) {
            CustomDialogBuilder(activity)
                .setIcon(R.mipmap.D1)
                .setMessage(R.string.va)
                .setPositiveButton(null)
                .create()
                .show()
            return
        }

        if (!PingMeApplication.instance.userSessionManager.isLoggedIn) {
            RegisterPromptDialog(activity, ResourceUtils.getStringById(R.string.sa)).showDialog()

        } else if (selection.numberIndex != -1 && selection.numberIndex < numbers.size && numbers[selection.numberIndex].canGetNumber) {
            if (ClickThrottle.isFastClick()) {
                return
            }
            VerifyAppHelperActivity.start(activity, selection.country.code,
                    selection.app.app, numbers[selection.numberIndex].phone, numbers[selection.numberIndex].numberType, selection.app.name)
        }
    }

    fun setDialog(dialog: BottomDialog?) {
        this.dialog = dialog
    }

    fun getSelection(): ItemSelector {
        return selection
    }

    /**
     * numberIndex -1 means no number is selected.
     */
    class ItemSelector {
        lateinit var country: CountryEntity
        lateinit var app: App
        private var countryCode = ""
        private var appCode = ""

        /**
         * The setters are private and ItemSelector never writes them, so both stay 0 and
         * setAppList falls back to the first server entry.
         */
        var appIndex = 0
            private set
        var countryIndex = 0
            private set
        var numberIndex = -1
        private var tipIndex = -1

    }


    /**
     * Apps are handled first, then countries. A non-empty saved list wins, and its last element is
     * chosen by reversing the list. Otherwise the server entry at the selector index is used. If
     * the server and saved app lists are both empty, the method returns before touching countries
     * or the listener. The same early return skips the listener for countries.
     */
    fun setAppList(vo: AppListVO) {
        appList = vo
        LogUtils.w(vo)
        LogUtils.w(selection)
        VoConverter.toAppList(PingMeApplication.instance.appDaoManager.allApps).let {
            val savedAppList = it
            if (appList.appList.size == 0 && savedAppList.size == 0) {
                return
            } else if (savedAppList.size == 0){
                selection.app = appList.appList[selection.appIndex]
            } else {
                savedAppList.reverse()
                selection.app = savedAppList[0]
            }
        }

        VoConverter.toCountryEntityList(PingMeApplication.instance.countryDaoManager.allCountries).let {
            val savedCountryList = it
            if (savedCountryList.size == 0 && appList.countrys.isEmpty()) {
                return
            } else if (savedCountryList.size == 0) {
                selection.country = appList.countrys[selection.countryIndex]
            } else {
                savedCountryList.reverse()
                selection.country = savedCountryList[0]
            }
        }

        listener.onSelectionChanged(selection.country.code, selection.app.app)
    }

    /**
     * An existing selection is kept. Otherwise the first number with canGetNumber is selected
     * automatically; for example, [false, true, true] selects index 1, and with no such number the
     * index stays -1. The selector dialogs reset the index to -1, so the next list is
     * auto-selected again.
     */
    fun setNumbers(numbers: List<com.allanex.been.Number>) {
        this.numbers = numbers
        if (selection.numberIndex == -1) {
            for ((i, number) in numbers.withIndex()) {
                if (number.canGetNumber) {
                    selection.numberIndex = i
                    break
                }
            }
        }
        notifyDataSetChanged()

    }

    /**
     * For example, 3 numbers with showTip true gives 2 + 3 + 1 + 0 = 6 rows, with the tip at
     * position 5. No numbers gives 3 rows, with the footer at position 2.
     */
    override fun getItemCount(): Int {
        return if (appList.appList.isEmpty() && appList.countrys.isEmpty()) {
            0
        } else 2 +
                numberItemCount +
                tipItemCount +
                footerItemCount
    }

    /**
     * The final else also returns the footer type for any position past the expected rows.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            typeAppSelector
        } else if (position == 1) {
            typeCountrySelector
        } else if (numberItemCount > 0 && position < numberItemCount + 2) {
            typeNumberItem
        } else if (tipItemCount > 0 && position == 2 + numberItemCount) {
            typeTipItem
        } else if (footerItemCount > 0 && position == 2 + numberItemCount) {
            typeFooterItem
        } else {
            typeFooterItem
        }
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)

        // Both selector rows use GenericTitleViewHolder. A click opens a bottom dialog whose list
        // is rebuilt each time it opens.
        if (itemViewType and 0xf > 0) {
            (holder as GenericTitleViewHolder<*>).also { viewHolder ->
                when (itemViewType) {
                    typeAppSelector -> {

                        viewHolder.showDialog(R.string.b6, selection.app.name) {
                            // Saved apps come first in reverse DAO order, followed by the server
                            // list. An app present in both lists appears twice, and each copy with
                            // the current name is marked selected.
                            val appList = VoConverter.toAppList(PingMeApplication.instance.appDaoManager.allApps)
                            appList.reverse()
                            appList.addAll(this@PhoneNumberAdapter.appList.appList)
                            //set selected
                            appList.forEach { it.isSelect = it.name == selection.app.name }
                            val builder = AppSelectDialogBuilder(activity, appList, object : ValueCallback<App> {
                                // Persists the choice and clears the number selection so that
                                // setNumbers selects again. Then it reports the new country and
                                // app pair and closes the dialog.
                                override fun onValueSelected(m: App) {
                                    LogUtils.i("onClick $m")
                                    selection.app = m
                                    PingMeApplication.instance.appDaoManager.save(VoConverter.toAppVO(m))
                                    viewHolder.updateValue(m.name)
                                    selection.numberIndex = -1
                                    listener.onSelectionChanged(selection.country.code, selection.app.app)
                                    dialog?.dismiss()
                                }
                            })
                            dialog = builder.createDialog()
                            getDialog()?.showFromBottom()
                        }
                    }

                    typeCountrySelector -> {
                        // Read once when the row is bound; the dialog marks its entries against
                        // this value.
                        val country: CountryEntity = selection.country

                        viewHolder.showDialog(R.string.g6, country.name + "(+" + country.telCode + ")") {
                            val countryList = VoConverter.toCountryEntityList(PingMeApplication.instance.countryDaoManager.allCountries)
                            countryList.reverse()
                            countryList.addAll(appList.countrys)
                            countryList.forEach {
                                it.isSelect = it.name == country.name
                            }
                            CountrySearchDialogBuilder(activity, countryList, object : ValueCallback<CountryEntity> {
                                override fun onValueSelected(m: CountryEntity) {
                                    LogUtils.i("onClick $m")

                                    selection.country = m
                                    PingMeApplication.instance.countryDaoManager.save(VoConverter.toCountryVO(m))
                                    viewHolder.updateValue(m.name + "(+" + m.telCode + ")")
                                    selection.numberIndex = -1
                                    listener.onSelectionChanged(selection.country.code, selection.app.app)
                                    dialog?.dismiss()
                                }
                            }).also {
                                dialog = it.createDialog()
                            }
                            getDialog()?.showFromBottom()
                        }

                    }

                }
            }
        } else if (itemViewType and 0xf00 > 0) {
            // Number rows start after the two selectors, so adapter position 2 maps to numbers[0].
            val numberPosition = position - 2
            val phoneSelectViewHolder = holder as PhoneSelectViewHolder
            val item = numbers[numberPosition]
            // With a telCode, the first telCode.length characters are dropped and the code is
            // shown in brackets. For example, telCode "1" and phone "15551234567" give
            // "(+1)5551234567".
            val phoneString = if (FormatUtils.isEmptyText(item.telCode)) {
                item.phone
            } else {
                val countryCode = item.telCode
                val phone = item.phone.substring(item.telCode.length)
                "(+$countryCode)$phone"
            }


            // A row counts as selected only if it matches numberIndex and can still get a number.
            val isSelected = selection.numberIndex == numberPosition && item.canGetNumber
            val isShowVerifyHint = countValidNumbers() > 1

            phoneSelectViewHolder.bind(phoneString, isSelected, numberPosition == 0, object : ViewCallback {
                override fun onViewClick(view: View) {
                    // Refreshes every row so that the previously selected row also redraws as
                    // unselected.
                    if (selection.numberIndex != numberPosition) {
                        selection.numberIndex = numberPosition
                        notifyDataSetChanged()
                    }
                }
            }, object : ViewCallback {
                override fun onViewClick(view: View) {
                    listener.onTipClick()
                }

            }, item.tip, item.subStatus, item, isShowVerifyHint)

        } else if (itemViewType and 0xf000 > 0) {
            val tipViewHolder = holder as PrivacyTipViewHolder

            // In a Chinese locale the link text is appended directly with a full-width stop. Other
            // locales insert a space and end with a period.
            val isChinese = LocaleUtils.isChineseLocale()
            val clickText = ResourceUtils.getStringById(R.string.Y7)
            var spanString = StringBuffer(ResourceUtils.getStringById(R.string.X7))
            if (isChinese){
                spanString.append(clickText).append("。")
            } else {
                spanString.append(" ").append(clickText).append(".")
            }
            val spanString2 = SpannableString(spanString.toString())
            // indexOf returns the first occurrence of the link text, and the span starts there.
            // For example, with a 10-character English prefix, the space puts the span start at
            // index 11.
            val clickStartIndex = spanString.indexOf(ResourceUtils.getStringById(R.string.Y7))
            val clickSpan = object : ClickableSpan() {

                // Opens the configured SMS helper URL in a web view.
                override fun onClick(widget: View) {
                    WebViewActivity.start(activity,
                            PingMeApplication.instance.cacheDaoManager.config.smsHelperUrl, "", ResourceUtils.getStringById(R.string.sa))
                }


                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ResourceUtils.getColorById (R.color.h)
                }
            }
            spanString2.setSpan(clickSpan, clickStartIndex, clickStartIndex + clickText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            tipViewHolder.bind(object : ViewCallback {
                override fun onViewClick(view: View) {
                    // Adding 1 and then taking modulo 2 flips 1 to 0 and 0 to 1. Only this row is
                    // rebound afterwards.
                    tipState += 1
                    tipState %= 2
                    listener.onTipToggled(tipState == 1)
                    notifyItemChanged(position)
                }

            }, spanString2, 3, tipState)
        } else if (itemViewType and 0xf0000 > 0) {

            // Shown only when there are no numbers.
            holder as TextViewHolder
            holder.bindText(ResourceUtils.getStringById(R.string.V3))
        }

    }

    /**
     * Uses the same masks as onBindViewHolder; a type outside the four groups throws.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType and 0xf > 0) {
            GenericTitleViewHolder.create(activity)
        } else if (viewType and 0xf00 > 0) {

            PhoneSelectViewHolder.create(activity)
        } else if (viewType and 0xf000 > 0) {

            PrivacyTipViewHolder.creator.create(activity)
        } else if (viewType and 0xf0000 > 0) {
            return TextViewHolder.factory.create(activity)
        } else {
            throw IllegalStateException("viewType not found: $viewType")
        }
    }

}
