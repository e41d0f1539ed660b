/*
 * Edits a cloud contact passed in the launch bundle and sends the edited form back through the
 * presenter. initViews fills the name, email, company and note fields from the contact. It then
 * calls bindPhoneInfo once per phone, and bindPhoneInfo builds each row with addPhoneRow inside
 * binding.section. addPhoneRow and onRemovePhoneRow keep the remove and add buttons of the rows
 * consistent with each other. On save, onSaveClicked validates the form, rebuilds a
 * NewCloudContactInfo from it, serializes that to JSON and passes it with the contact's _id to
 * createOrUpdateAddressBook; onContactSaved then returns RESULT_OK.
 */
package com.allanex.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.google.gson.GsonBuilder
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.AccountInfo
import com.allanex.been.NewCloudContactInfo
import com.allanex.been.PhoneInfo
import com.allanex.greendao.entry.CloudContact
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.CloudContactPresenter
import com.allanex.ui.adapter.KeyListAdapter
import com.allanex.utils.FieldExclusionStrategy
import com.allanex.utils.ResourceUtils
import com.allanex.widget.MyTextView
import com.allanex.widget.WrapContentLinearLayoutManager

import app.binding.DetailFormBinding

import ext.isEmptyValue
import ext.isNotEmptyValue

import holder.AccountPresenter.OnAccountClickListener

import mvpview.AddContactView

class EditContactActivity : BaseMvpActivity<CloudContactPresenter, DetailFormBinding>(), AddContactView {
    /**
     * Inflates one blank phone row, appends it to binding.section, adjusts button visibility and
     * wires its label, remove and add buttons. bindPhoneInfo fills the returned row, while the add
     * button discards it and leaves the row empty.
     */
    private fun addPhoneRow(): View {
        val itemViewGroupLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val addView = LayoutInflater.from(this).inflate(R.layout.item_contact_phone, null)
        binding.section.addView(addView, itemViewGroupLayoutParams)
        val btnMinus = addView.findViewById<MyTextView>(R.id.remove_phone)
        val btnPlus = addView.findViewById<MyTextView>(R.id.add_phone)
        val text = addView.findViewById<MyTextView>(R.id.phone_label)
        val childCount = binding.section.childCount
        // A single row cannot be removed; only the last row shows the add button
        if (childCount == 1) {
            btnMinus.visibility = View.INVISIBLE
        } else {
            // When a second row arrives, the first row's remove button is shown again because it
            // was hidden while that row was alone. The add button moves from the previous last row
            // (index childCount - 2) to the new one. For example, going from 1 to 2 rows, row 0
            // shows remove and hides add.
            binding.section.getChildAt(0).findViewById<MyTextView>(R.id.remove_phone).visibility = View.VISIBLE
            binding.section.getChildAt(childCount - 2).findViewById<MyTextView>(R.id.add_phone).visibility = View.GONE
        }
        text.setOnClickListener { onLabelClicked(it) }
        btnMinus.setOnClickListener { onRemovePhoneRow(addView, it) }
        btnPlus.setOnClickListener { onAddPhoneRow(it) }
        return addView
    }
    /**
     * Creates a row and copies the phone's label, country code and local number into it; an empty
     * tag or telCode leaves the layout's default text.
     */
    private fun bindPhoneInfo(phoneInfo: PhoneInfo) {
        LogUtils.i("phoneInfo $phoneInfo")
        val addView = addPhoneRow()
        val text = addView.findViewById<MyTextView>(R.id.phone_label)
        val etCountryCode = addView.findViewById<EditText>(R.id.country_code)
        val edtPhone = addView.findViewById<EditText>(R.id.phone_number)
        etCountryCode.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        edtPhone.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        val tag = phoneInfo.tag
        if (tag.isNotEmptyValue()) {
            text.text = tag
        }
        val telCode = phoneInfo.telCode
        if (telCode.isNotEmptyValue()) {
            etCountryCode.setText(telCode)
        }
        // Example: phone "+8613800000000" with telCode "86" loses the plus to give
        // "8613800000000", then loses the prefix to give "13800000000" in the number field.
        var messagePrefix = phoneInfo.phone.replace("+", "").trim()
        LogUtils.i("phone1 $messagePrefix")
        // The country code is shown in its own field, so strip it from the number
        if (messagePrefix.startsWith(telCode)) {
            messagePrefix = messagePrefix.removePrefix(telCode)
        }
        LogUtils.i("phone2 $messagePrefix")
        if (messagePrefix.isNotEmptyValue()) {
            edtPhone.setText(messagePrefix)
        }
    }
    private fun onLabelClicked(v: View) {
        if (v is MyTextView) {
            showLabelPicker(v)
        }
    }
    /**
     * Removes the row whose minus was tapped. If one row remains, its remove button is hidden;
     * whichever row is now last gets its add button back.
     */
    private fun onRemovePhoneRow(addView: View, it: View) {
        binding.section.removeView(addView)
        if (binding.section.childCount == 1) {
            binding.section.getChildAt(0).findViewById<MyTextView>(R.id.remove_phone).visibility = View.INVISIBLE
        }
        binding.section.getChildAt(binding.section.childCount - 1).findViewById<MyTextView>(R.id.add_phone).visibility = View.VISIBLE
    }
    private fun onAddPhoneRow(it: View) {
        addPhoneRow()
    }

    /**
     * Handles a tap in the label list by writing the chosen text into the label view that opened
     * the popup, then closing the popup.
     */
    private class LabelSelectHandler(private val tvLabel: MyTextView, private val popupWindow: PopupWindow) : OnAccountClickListener {
        override fun onAccountClick(account: String) {
            LogUtils.i("account $account")
            tvLabel.text = account
            popupWindow.dismiss()
        }
    }

    private fun onCancelClicked(it: View) {
        finish()
    }
    /**
     * Validation runs in order: name first, then for each row its country code and then its
     * number. The first empty field gets focus and the error hint colour, and the method returns
     * before anything reaches the presenter.
     */
    private fun onSaveClicked(cloudContact: CloudContact, v: View) {
        val cloudContactInfo = NewCloudContactInfo()
        cloudContactInfo.name = binding.input3.text.toString()
        cloudContactInfo.email = binding.input2.text.toString()
        cloudContactInfo.companyName = binding.input1.text.toString()
        cloudContactInfo.note = binding.input4.text.toString()
        if (cloudContactInfo.name.isEmptyValue()) {
            binding.input3.requestFocus()
            binding.input3.setHintTextColor(ResourceUtils.getColorById(R.color.hint_error))
            return
        }
        val phoneInfos = cloudContactInfo.phoneList
        // Rows are read in the order they appear in the section, so the phone list follows the
        // on-screen order.
        for (i in 0 until binding.section.childCount) {
            val childAt = binding.section.getChildAt(i)
            val text = childAt.findViewById<MyTextView>(R.id.phone_label)
            val etCountryCode = childAt.findViewById<EditText>(R.id.country_code)
            val edtPhone = childAt.findViewById<EditText>(R.id.phone_number)
            val phoneInfo = PhoneInfo()
            phoneInfo.tag = text.text.toString()
            // The country code is stored without "+" or surrounding spaces, so "+86 " becomes
            // "86".
            val countryCode = etCountryCode.text.toString().replace("+", "").trim()
            if (countryCode.isEmptyValue()) {
                etCountryCode.requestFocus()
                etCountryCode.setHintTextColor(ResourceUtils.getColorById(R.color.hint_error))
                return
            }
            phoneInfo.telCode = countryCode
            val phone = edtPhone.text.toString().trim()
            if (phone.isEmptyValue()) {
                edtPhone.requestFocus()
                edtPhone.setHintTextColor(ResourceUtils.getColorById(R.color.hint_error))
                return
            }
            // A number typed with a leading "+" is kept as typed, including inner spaces.
            // Otherwise a "+" is prepended, and the code is added as well unless the number
            // already starts with it. With code "86", "13800000000" becomes "+8613800000000", and
            // so does "8613800000000".
            if (phone.startsWith("+")) {
                phoneInfo.phone = phone
                phoneInfo.telCode = countryCode
                phoneInfos.add(phoneInfo)
                LogUtils.i("cloudContactInfo $cloudContactInfo")
            } else {
                if (phone.startsWith(countryCode)) {
                    phoneInfo.phone = "+$phone"
                } else {
                    phoneInfo.phone = "+$countryCode$phone"
                }
                // Spaces are stripped only on this branch, so "138 0000" with code "86" becomes
                // "+861380000".
                phoneInfo.phone = phoneInfo.phone.replace(" ", "")
                phoneInfos.add(phoneInfo)
            }
        }
        // The Gson instance carries a serialization exclusion strategy built with "canChat". The
        // resulting JSON goes to the presenter together with the id of the contact being edited.
        val gson = GsonBuilder().addSerializationExclusionStrategy(FieldExclusionStrategy("canChat")).create()
        val json = gson.toJson(cloudContactInfo)
        LogUtils.w(json)
        presenter?.createOrUpdateAddressBook(json, cloudContact._id)
    }


    /**
     * Shows a dropdown under the tapped label that lists the label_contact string array. The
     * adapter receives the label's current text and a handler that writes the picked value back
     * into that label.
     */
    private fun showLabelPicker(v: MyTextView) {
        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_label_list, null)
        val array = ArrayList<String>()
        val accounts = ResourceUtils.getRes().getStringArray(R.array.label_contact)
        array.addAll(accounts)

        val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Dismiss the popup when it is touched outside
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.showAsDropDown(v)

        val recyclerView = popupView.findViewById<RecyclerView>(R.id.label_list)
        recyclerView.layoutManager = WrapContentLinearLayoutManager(this)
        recyclerView.adapter = KeyListAdapter(this, array, LabelSelectHandler(v, popupWindow), v.text.toString())
    }
    /**
     * The presenter is built with this activity and has it attached as its view, so results such
     * as onContactSaved come back here.
     */
    override fun createPresenter(): CloudContactPresenter {
        val presenter = CloudContactPresenter(this)
        presenter.attachView(this)
        return presenter
    }
    override fun createBinding(layoutInflater: LayoutInflater): DetailFormBinding {
        return DetailFormBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        super.initViews()
        binding.btnBack.setOnClickListener { onCancelClicked(it) }
        binding.tvTitle.text = ResourceUtils.getStringById(R.string.edit_contact)
        val bundle: Bundle = this.bundle
        // The bundle must hold a CloudContact under this key; an absent entry makes the cast fail
        // and initViews stops.
        val cloudContact: CloudContact = bundle.getSerializable("key_cloud_contact_id") as CloudContact
        LogUtils.w(cloudContact)
        binding.input3.setText(cloudContact.name)
        binding.input2.setText(cloudContact.email)
        binding.input1.setText(cloudContact.companyName)
        binding.input4.setText(cloudContact.note)


        val phoneInfos = cloudContact.phoneList
        val startMode = bundle.getInt("start_mode")
        // Mode 2 is set only by startFromActivity. Its account's telCode and phone are appended to
        // the contact's phone list before the rows are built, so that number shows as the last
        // row.
        if(startMode == 2){
            val accountInfo: AccountInfo = bundle.getSerializable("accountInfo") as AccountInfo
            LogUtils.w(accountInfo)
            val phoneInfo = PhoneInfo()
            phoneInfo.telCode = accountInfo.telCode
            phoneInfo.phone = accountInfo.phone
            phoneInfos.add(phoneInfo)
        }
        for (phoneInfo: PhoneInfo in phoneInfos) {
            bindPhoneInfo(phoneInfo)
        }

        // The listener captures cloudContact so that saving can send its _id along with the form.
        binding.footerView.setOnClickListener { onSaveClicked(cloudContact, it) }
    }

    /**
     * Reports that this activity needs launch extras; initViews reads them through bundle.
     */
    override fun requiresBundle(): Boolean {
        return true
    }

    override fun onRestart() {
        super.onRestart()
        // On returning to the foreground, pending presenter requests are cancelled, so their
        // loading state is hidden.
        hideLoading()
        presenter?.cancelRequests()
    }

    /**
     * Called after a successful create or update; the caller started this activity for a result
     * with request code 251 and receives RESULT_OK.
     */
    override fun onContactSaved() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Clears the presenter's contacts and searches again using the value returned by
     * getNextDayDate from the application's cloud contact DAO manager.
     */
    override fun reloadContacts() {
        val contactManager = PingMeApplication.instance.cloudContactDaoManager.getNextDayDate()
        presenter?.clearContacts()
        presenter?.searchCloudContacts(contactManager)
    }

    /**
     * Both launchers put the serialized contact under "key_cloud_contact_id" and start for result
     * with request code 251. startFromFragment sets start mode 1, and startFromActivity sets mode
     * 2 and adds the AccountInfo that initViews appends as a phone.
     */
    companion object LAUNCHER {
        fun startFromFragment(fragment: Fragment, cloudContact: CloudContact, title: String = ResourceUtils.getStringById(R.string.edit_contact)) {
            val addIntent = Intent(fragment.activity, EditContactActivity::class.java)
            val extras = Bundle()
            extras.putInt("start_mode", 1)
            extras.putSerializable("key_cloud_contact_id", cloudContact)
            addIntent.putExtras(extras)
            fragment.startActivityForResult(addIntent, 251)
        }

        fun startFromActivity(activity: Activity, cloudContact: CloudContact, accountInfo: AccountInfo, title: String) {
            val addIntent = Intent(activity, EditContactActivity::class.java)
            val extras = Bundle()
            extras.putInt("start_mode", 2)
            extras.putSerializable("accountInfo", accountInfo)
            extras.putSerializable("key_cloud_contact_id", cloudContact)
            addIntent.putExtras(extras)
            activity.startActivityForResult(addIntent, 251)
        }
    }
}
