/*
 * Builds a form for a new cloud contact with one or more phone rows stacked in row2, then sends it
 * to the presenter as JSON. initViews reads the required bundle. If start_mode is 2, it pre-fills
 * one row from the passed AccountInfo. Otherwise it adds one row whose country code comes from the
 * saved country setting. The save click reads the name, email, company and note fields, then walks
 * every phone row in view order and stops at the first empty name, code or number. Each number
 * gets a leading "+" before Gson serialises the contact with a FieldExclusionStrategy built from
 * "canChat".
 */
package com.allanex.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import app.binding.EditFormBinding2
import app.binding.EditFormBinding3
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.GsonBuilder
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.AccountInfo
import com.allanex.been.NewCloudContactInfo
import com.allanex.been.PhoneInfo
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.CountryFlagHelper
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.CloudContactPresenter
import com.allanex.ui.adapter.KeyListAdapter
import com.allanex.utils.CountryUtils
import com.allanex.utils.FieldExclusionStrategy
import com.allanex.utils.ResourceUtils
import com.allanex.widget.MyTextView
import com.allanex.widget.WrapContentLinearLayoutManager
import holder.AccountPresenter
import mvpview.AddContactView
import textutils.TextUtils2

class AddContactActivityPingMe : BaseMvpActivity<CloudContactPresenter, EditFormBinding2>(),AddContactView {

    companion object {
    }

    override fun initViews() {
        super.initViews()

        // Tapping the title closes the screen without saving.
        binding.titleView.setOnClickListener { finish() }
        binding.footerView.text = ResourceUtils.getStringById(R.string.wa)

        val args = this.requireBundle()
        if (args.getInt("start_mode") == 2) {
            // Mode 2 expects a Serializable AccountInfo under "accountInfo". The non-null cast
            // throws if that key is missing.
            val accountInfo = args.getSerializable("accountInfo") as AccountInfo
            LogUtils.i("accountInfo $accountInfo")
            fillAccountRow(accountInfo)
        } else {
            addPhoneRow()
        }
        // label2 is the save action: it validates the whole form, then hands the JSON to the
        // presenter.
        binding.label2.setOnClickListener {

            // 创建请求实体
            val cloudContactInfo = NewCloudContactInfo()
            cloudContactInfo.name = binding.input3.text.toString()
            cloudContactInfo.email = binding.input2.text.toString()
            cloudContactInfo.companyName = binding.input1.text.toString()
            cloudContactInfo.note = binding.input4.text.toString()

            // 验证姓名
            if (TextUtils2.isEmpty(cloudContactInfo.name)) {
                binding.input3.requestFocus()
                binding.input3.setHintTextColor(ResourceUtils.getColorById(R.color.O))
                return@setOnClickListener
            }

            // 验证手机号码
            val phoneList = cloudContactInfo.phoneList
            val childCount = binding.row2.childCount
            // A failing row returns from the listener, so nothing is sent, and the partly filled
            // contact is simply dropped.
            for (i in 0 until childCount) {
                val rowView = binding.row2.getChildAt(i)
                val countryText = rowView.findViewById<MyTextView>(R.id.g3)
                val phoneCode = rowView.findViewById<EditText>(R.id.s1)
                val phoneNumber = rowView.findViewById<EditText>(R.id.y1)

                val phoneInfo = PhoneInfo()
                // The tag is the label text, which showLabelPopup can change.
                phoneInfo.tag = countryText.text.toString()

                // 验证国家代码
                val code = phoneCode.text.toString().replace("+", "").trim()
                if (TextUtils2.isEmpty(code)) {
                    phoneCode.requestFocus()
                    phoneCode.setHintTextColor(ResourceUtils.getColorById(R.color.O))
                    // The toast fills format string Ma with string e9; the number check below uses
                    // Ja instead.
                    val messageText = String.format(ResourceUtils.getStringById(R.string.Ma), ResourceUtils.getStringById(R.string.e9))
                    ToastUtils.showShort(messageText)
                    return@setOnClickListener
                } else {
                    phoneInfo.telCode = code
                }

                // 验证手机号码
                var number = phoneNumber.text.toString().trim()
                if (TextUtils2.isEmpty(number)) {
                    phoneNumber.requestFocus()
                    phoneNumber.setHintTextColor(ResourceUtils.getColorById(R.color.O))
                    val messageText = String.format(ResourceUtils.getStringById(R.string.Ma), ResourceUtils.getStringById(R.string.Ja))
                    ToastUtils.showShort(messageText)
                    return@setOnClickListener
                }

                // 处理完整手机号的逻辑
                when {
                    number.startsWith("+") -> {
                        // 号码以+号开头，直接使用
                        phoneInfo.phone = number
                        phoneInfo.telCode = code
                        phoneList.add(phoneInfo)
                        LogUtils.i("cloudContactInfo $cloudContactInfo")
                    }
                    number.startsWith(code) -> {
                        // 号码已经包含国家代码（不带+号）
                        phoneInfo.phone = "+$number"
                        phoneList.add(phoneInfo)
                    }
                    else -> {
                        // 号码不包含国家代码，添加处理
                        phoneInfo.phone = "+$code$number"
                        phoneList.add(phoneInfo)
                    }
                }
            }

            // 转换为JSON并调用保存接口
            val gson = GsonBuilder()
                .addSerializationExclusionStrategy(FieldExclusionStrategy("canChat"))
                .create()
            var json = gson.toJson(cloudContactInfo)
            LogUtils.w(json)

            // The listener ends after this call; it does not wait for the save result.
            presenter?.createOrUpdateAddressBook(json, "")
        }
    }

    @SuppressLint("SetTextI18n")
    private fun addPhoneRow(): View {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT,
        )
        val item = EditFormBinding3.inflate(layoutInflater)
        val vg = item.root
        binding.row2.addView(vg, params)

        val errorView = item.minus
        val footerView = item.add
        val labelView = item.label
        val etCountryCode = item.etCountryCode

        // A new row starts with the saved country's calling code, written as "+" plus telCode.
        val regionCode = UserSettingsPrefs.getInstance().MY_SELECT_COUNTRY

        val countryInfo = CountryUtils.getCountryByCode(regionCode)
        countryInfo.nationalFlagRes = CountryFlagHelper.flagResourceFor(countryInfo.shortName)

        etCountryCode.setText( "+" + countryInfo.telCode)

        // 添加焦点变化监听器，失去焦点时补回前缀"+"
        etCountryCode.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                val text = etCountryCode.text.toString()
                // 失去焦点时，确保首字符是"+"
                if (!text.startsWith("+")) {
                    // 如果没有+号，添加回来
                    etCountryCode.setText("+$text")
                }
            }
        }

        val childCount = binding.row2.childCount
        LogUtils.i("childCount $childCount")
        if (childCount == 1) {
            errorView.visibility = View.GONE
            footerView.visibility = View.VISIBLE
        } else {
            errorView.visibility = View.VISIBLE
            footerView.visibility = View.GONE
        }

        labelView.setOnClickListener {
            if (it is MyTextView) {
                showLabelPopup(it)
            }
        }
        // Removing the root also drops the row from the save loop, because that loop walks row2's
        // current children.
        errorView.setOnClickListener {
            binding.row2.removeView(vg)
        }

        // Each add click builds a fresh, independent row through this same method.
        footerView.setOnClickListener {
            addPhoneRow()
        }

        return vg
    }

    /**
     * Builds a normal row and then overwrites its default code and number. s1 and y1 are the same
     * ids the save loop reads.
     */
    private fun fillAccountRow(accountInfo: AccountInfo) {
        val vg = addPhoneRow()
        val dicView: EditText = vg.findViewById(R.id.s1)
        val nameField: EditText = vg.findViewById(R.id.y1)

        val phoneCode = "+" + accountInfo.telCode
        dicView.setText(phoneCode)
        nameField.setText(accountInfo.phone)
    }

    /**
     * Writes the picked label into the row's label view and closes the popup that holds the list.
     */
    class AccountPickListener(private val targetView: MyTextView, private val window: PopupWindow) : AccountPresenter.OnAccountClickListener {
        override fun onAccountClick(account: String) {
            LogUtils.i("account $account")
            targetView.text = account
            window.dismiss()
        }
    }

    /**
     * Shows the labels from string array a as a full-width drop-down under the tapped label. The
     * popup is focusable, so a touch outside closes it. KeyListAdapter also receives the label's
     * current text.
     */
    private fun showLabelPopup(anchorView: MyTextView) {
        val popupView = LayoutInflater.from(this).inflate(R.layout.K1, null)

        val labelList = ArrayList<String>()
        val labelsArray = ResourceUtils.getRes().getStringArray(R.array.a)
        labelList.addAll(labelsArray)

        // 创建PopupWindow
        val popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT, // 宽度为全屏
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        // 设置外部可点击关闭
        popupWindow.isOutsideTouchable = true
        // 设置点击外部可关闭
        popupWindow.isFocusable = true

        // 作为下拉显示在锚点视图下方
        popupWindow.showAsDropDown(anchorView)

        // 设置RecyclerView
        val recyclerView = popupView.findViewById<RecyclerView>(R.id.L5)
        recyclerView.layoutManager = WrapContentLinearLayoutManager(this)
        val adapter =
            KeyListAdapter(
                this,
                labelList,
                AccountPickListener(anchorView, popupWindow),
                anchorView.text.toString()
            )
        recyclerView.adapter = adapter

    }

    /**
     * The activity is attached as the presenter's view before the presenter is returned.
     */
    override fun createPresenter(): CloudContactPresenter {
        val presenter = CloudContactPresenter(this)
        presenter.attachView(this)
        return presenter as CloudContactPresenter
    }

    override fun createBinding(layoutInflater: LayoutInflater): EditFormBinding2 {
        return EditFormBinding2.inflate(layoutInflater)
    }

    /**
     * Hands RESULT_OK back to the caller and closes the form.
     */
    override fun onSaveSuccess() {
        setResult(Activity.RESULT_OK)
        finish();
    }

    /**
     * 指示此 Activity 需要 Bundle 参数才能启动
     */
    override fun requiresBundle(): Boolean = true

    /**
     * 初始化加载账户
     */
    override fun loadAccount() {
        // The presenter's contacts are cleared first, then searched again with the account from
        // cloudContactDaoManager.
        val account = PingMeApplication.getInstance().cloudContactDaoManager.getAccount()
        presenter?.clearContacts()
        presenter?.searchCloudContacts(account);
    }

}
