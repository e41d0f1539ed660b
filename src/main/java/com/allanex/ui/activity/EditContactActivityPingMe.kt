/*
 * Edits a cloud contact: initViews reads a CloudContact from the required bundle, fills the name,
 * email, company and note fields, and builds one inflated phone row inside binding.row2 for each
 * PhoneInfo. Each row holds a tag label picked from a popup list, a country-code field and a
 * number field; rows can be added or removed while editing. On save the rows are read back in
 * order, checked, turned into "+code number" strings and put into a NewCloudContactInfo. That
 * object goes to Gson as JSON and then to the presenter with the contact's _id, and onSaveSuccess
 * ends the screen with RESULT_OK.
 */
package com.allanex.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import app.binding.EditFormBinding2
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.GsonBuilder
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.AccountInfo
import com.allanex.been.NewCloudContactInfo
import com.allanex.been.PhoneInfo
import com.allanex.greendao.entry.CloudContact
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

/**
 * 编辑联系人
 */
class EditContactActivityPingMe : BaseMvpActivity<CloudContactPresenter, EditFormBinding2>(),
    AddContactView {

    /**
     * Inflates one phone row, appends it to binding.row2 and wires its buttons; bindPhoneInfo and
     * the row's own add button both call it.
     */
    @SuppressLint("SetTextI18n")
    private fun addPhoneItemView(): View {
        // -1 is MATCH_PARENT, so the row fills the container's width.
        val layoutParams = LinearLayout.LayoutParams(-1, -1)
        val contactPhoneView = LayoutInflater.from(this).inflate(
            R.layout.H0, null
        )
        // The row is attached before childCount is read below, so that count already includes this
        // row.
        binding.row2.addView(contactPhoneView, layoutParams)
        val contact_delete_view: MyTextView = contactPhoneView.findViewById(R.id.Y3)
        val contact_phone_add: MyTextView = contactPhoneView.findViewById(R.id.b)
        val buttonClickAdd: MyTextView = contactPhoneView.findViewById(R.id.g3)
        val countryCodeEv: EditText = contactPhoneView.findViewById(R.id.s1)

        // The code field starts from the user's chosen country in settings; a telCode of "44"
        // shows as "+44".
        val countryByCode = CountryUtils.getCountryByCode(
            UserSettingsPrefs.getUserSettings().MY_SELECT_COUNTRY
        )
        val flagRes = CountryFlagHelper.flagResourceFor(countryByCode.shortName)
        countryByCode.nationalFlagRes = flagRes
        countryCodeEv.setText("+${countryByCode.telCode}")
        // When the field loses focus, a "+" is put in front if none is present anywhere, so "1"
        // becomes "+1".
        countryCodeEv.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                var  countryCode: String=  countryCodeEv.text.toString();
                if (!countryCode.contains("+")) {
                    countryCodeEv.setText("+$countryCode")
                }
            }
        }
        val childCount = binding.row2.childCount
        LogUtils.i("childCount $childCount")
        // A count of 1 means this is the first row: it gets the add button and no delete button,
        // so it can't be removed. Later rows get delete instead. Removing a row does not recheck
        // these states.
        if (childCount == 1) {
            contact_delete_view.visibility = View.GONE
            contact_phone_add.visibility = View.VISIBLE
        } else {
            contact_delete_view.visibility = View.VISIBLE
            contact_phone_add.visibility = View.GONE
        }

        buttonClickAdd.setOnClickListener { view ->
            if (view is MyTextView) {
                showLabelPopup(view)
            }
        }

        // The save loop reads only the rows still in row2, so a deleted row is dropped from the
        // saved contact.
        contact_delete_view.setOnClickListener { binding.row2.removeView(contactPhoneView) }
        contact_phone_add.setOnClickListener { addPhoneItemView() }
        return contactPhoneView
    }

    /**
     * Adds a new row and overwrites its defaults with the stored tag, code and number.
     */
    private fun bindPhoneInfo(phoneInfo: PhoneInfo) {
        LogUtils.w(phoneInfo)
        val contactPhoneView: View = addPhoneItemView()
        val buttonClickAdd: MyTextView = contactPhoneView.findViewById(R.id.g3)
        val countryCodeEv: EditText = contactPhoneView.findViewById(R.id.s1)
        val contactPhoneTv: EditText = contactPhoneView.findViewById(R.id.y1)
        countryCodeEv.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        contactPhoneTv.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        if (TextUtils2.isNotEmpty(phoneInfo.tag)) {
            buttonClickAdd.setText(phoneInfo.tag)
        }
        // An empty telCode keeps the default code from the user's country.
        if (TextUtils2.isNotEmpty(phoneInfo.telCode)) {
            countryCodeEv.setText("+${phoneInfo.telCode}")
        }
        // Every "+" is removed before the code is stripped, so "+447911" with telCode "44" becomes
        // "447911" and then "7911". removePrefix only cuts a leading match, so a code found
        // elsewhere in the number leaves it unchanged.
        val replace = phoneInfo.phone.replace("+", "").trim()
        LogUtils.i("phone1 $replace")
        var phone2: String = replace
        if (phone2.contains(phoneInfo.telCode)) {
            phone2 = phone2.removePrefix(phoneInfo.telCode)
        }
        LogUtils.i("phone2 $phone2")
        if (TextUtils2.isNotEmpty(phone2.toString())) {
            contactPhoneTv.setText(phone2)
        }
    }

    override fun initViews() {
        super.initViews()
        binding.backButton.setOnClickListener { finish() }
        // requiresBundle returns true, and every input of this screen comes from this bundle.
        val bundle: Bundle = requireBundle()
        val cloudContactId = bundle.getSerializable("key_cloud_contact_id") as CloudContact
        LogUtils.w(cloudContactId)
        val top_title = bundle.getString("top_title", ResourceUtils.getStringById(R.string.p9))
        binding.titleText.setText(top_title)
        if (cloudContactId != null) {
            binding.nameEdit.setText(cloudContactId.name)
            binding.emailEdit.setText(cloudContactId.email)
            binding.companyEdit.setText(cloudContactId.companyName)
            binding.noteEdit.setText(cloudContactId.note)
        }
        // This is the passed contact's own list, so in start mode 2 the account number is appended
        // to that object.
        val phoneList: MutableList<PhoneInfo> = cloudContactId.phoneList

        // Mode 2 adds one more phone row, built from an AccountInfo in the bundle, after the
        // contact's stored numbers.
        val startMode = bundle.getInt("start_mode")
        if (startMode == 2) {
            var addAccountInfo: AccountInfo = bundle.getSerializable("accountInfo") as AccountInfo
            LogUtils.w(addAccountInfo)
            var phoneInfo = PhoneInfo()
            phoneInfo.telCode = addAccountInfo.telCode
            phoneInfo.phone = addAccountInfo.phone
            phoneList.add(phoneInfo)
        }
        // Rows are built in list order. An empty list leaves row2 with no phone rows.
        for (phoneInfo in phoneList) {
            bindPhoneInfo(phoneInfo)
        }
        binding.saveButton.setOnClickListener {
            val cloudContactInfo: NewCloudContactInfo = NewCloudContactInfo()
            cloudContactInfo.name = binding.nameEdit.getText().toString()
            cloudContactInfo.email = binding.emailEdit.getText().toString()
            cloudContactInfo.companyName = binding.companyEdit.getText().toString()
            cloudContactInfo.note = binding.noteEdit.getText().toString()
            // An empty name stops the save: the field takes focus, its hint is recoloured and
            // nothing is sent.
            if (TextUtils2.isEmpty(cloudContactInfo.name)) {
                binding.nameEdit.requestFocus()
                binding.nameEdit.setHintTextColor(ResourceUtils.getColorById(R.color.O))
                return@setOnClickListener
            }
            var phoneInfos = cloudContactInfo.phoneList
            val childCount = binding.row2.childCount
            // Rows are read top to bottom. The first row with an empty code or number shows a
            // toast, takes focus and ends the click, so no partial contact is sent.
            for (i in 0..<childCount) {
                val contactPhoneView = binding.row2.getChildAt(i)
                val buttonClickAdd: MyTextView =
                    contactPhoneView.findViewById(R.id.g3)
                val countryCodeEv: EditText = contactPhoneView.findViewById(R.id.s1)
                val contactPhoneTv: EditText = contactPhoneView.findViewById(R.id.y1)
                val phoneInfo = PhoneInfo()
                phoneInfo.tag = buttonClickAdd.getText().toString()
                // The code is stored without "+", so "+44" is saved as telCode "44".
                val replace = countryCodeEv.getText().toString().replace("+", "").trim()
                if (TextUtils2.isEmpty(replace)) {
                    countryCodeEv.requestFocus()
                    ToastUtils.showShort(
                        String.format(
                            ResourceUtils.getStringById(R.string.Ma),
                            ResourceUtils.getStringById(R.string.e9)
                        )
                    )
                    return@setOnClickListener
                }
                phoneInfo.telCode = replace
                val phone = contactPhoneTv.getText().toString().trim()
                if (TextUtils2.isEmpty(phone)) {
                    contactPhoneTv.requestFocus()
                    ToastUtils.showShort(
                        String.format(
                            ResourceUtils.getStringById(R.string.Ma),
                            ResourceUtils.getStringById(R.string.Ja)
                        )
                    )
                    return@setOnClickListener
                }
                // A number typed with "+" is kept as it is. A number that already starts with the
                // code gets only a "+". Otherwise the code is joined in front.
                // For example, code "44" and number "7911" give "+447911".
                if (phone.contains("+")) {
                    phoneInfo.phone = phone
                    phoneInfo.telCode = replace
                    phoneInfos.add(phoneInfo)
                    LogUtils.i("cloudContactInfo $cloudContactInfo")
                } else if (phone.startsWith(replace)) {
                    phoneInfo.phone = "+$phone"
                    phoneInfos.add(phoneInfo)
                } else {
                    phoneInfo.phone = "+$replace$phone"
                    phoneInfos.add(phoneInfo)
                }
            }
            // The Gson instance gets a FieldExclusionStrategy for "canChat" before the contact is
            // turned into JSON.
            val build =
                GsonBuilder().addSerializationExclusionStrategy(
                    FieldExclusionStrategy("canChat")
                )
                    .create()
            var json = build.toJson(cloudContactInfo)
            LogUtils.w(json)
            // The original contact's _id goes with the JSON. The screen closes only when the
            // presenter calls onSaveSuccess.
            presenter?.createOrUpdateAddressBook(json, cloudContactId._id)
        }
    }

    /**
     * Shows the tag choices under a row's tag view; a chosen entry replaces that view's text,
     * which save reads back as PhoneInfo.tag.
     */
    @SuppressLint("MissingInflatedId")
    private fun showLabelPopup(targetView: MyTextView?) {
        val popupView = LayoutInflater.from(this).inflate(R.layout.K1, null)
        val contentList: ArrayList<String> = ArrayList<String>()
        // The choices come from the string array R.array.a, in that order.
        val res: Array<String> =
            ResourceUtils.getRes().getStringArray(R.array.a)
        contentList.addAll(res)

        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT; the last argument makes the
        // popup focusable.
        val popupWindow = PopupWindow(popupView, -1, -2, true)
        popupWindow.setOutsideTouchable(true)
        popupWindow.setFocusable(true)
        popupWindow.showAsDropDown(targetView)
        val key_list: RecyclerView = popupView.findViewById(R.id.L5)
        key_list.setLayoutManager(WrapContentLinearLayoutManager(this))
        // The tapped string is written into targetView and the popup closes. The view's current
        // text is also passed to the adapter.
        val adapter =
            KeyListAdapter(this, contentList, object : AccountPresenter.OnAccountClickListener {
                override fun onAccountClick(account: String) {
                    LogUtils.i("account $account")
                    targetView!!.setText(account)
                    popupWindow.dismiss()
                }
            }, targetView!!.getText().toString())
        key_list.setAdapter(adapter)
    }

    /**
     * Declares that this screen needs a bundle, which initViews gets through requireBundle.
     */
    override fun requiresBundle(): Boolean {
        return true
    }

    override fun createBinding(layoutInflater: LayoutInflater): EditFormBinding2 {
        return EditFormBinding2.inflate(layoutInflater)
    }

    override fun createPresenter(): CloudContactPresenter {
        // The presenter gets this activity both in its constructor and through attachView before
        // it is returned.
        val presenter = CloudContactPresenter(this)
        presenter.attachView(this)
        return presenter
    }

    /**
     * RESULT_OK tells the caller that the contact was saved.
     */
    override fun onSaveSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Uses the self number from the contact DAO manager as the account id, clears the presenter's
     * contacts, then searches again with that id.
     */
    override fun loadAccount() {
        val accountId =
            PingMeApplication.getInstance().cloudContactDaoManager.selfNumber
        presenter?.clearContacts()
        presenter?.searchCloudContacts(accountId)
    }

    companion object {
    }
}
