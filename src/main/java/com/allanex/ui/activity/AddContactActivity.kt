/*
 * Collects a contact's name, email, company, note and one or more phone rows, then sends them as
 * JSON to the presenter to create or update a cloud address book entry. Fragments open it through
 * the two start overloads, which put an add or edit mode in the bundle; initViews reads that mode
 * to build either one blank row or one prefilled from an AccountInfo. Each phone row is a
 * FormBinding added to binding.section, and its click handlers live in the companion, taking the
 * activity as an explicit argument. onSaveClick checks the fields, builds the phone list and
 * serializes it, and onFinished returns RESULT_OK to the launching fragment.
 */
package com.allanex.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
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
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.CloudContactPresenter
import com.allanex.ui.adapter.KeyListAdapter
import com.allanex.utils.FieldExclusionStrategy
import com.allanex.utils.ResourceUtils
import com.allanex.widget.MyTextView
import com.allanex.widget.WrapContentLinearLayoutManager

import app.binding.DetailFormBinding
import app.binding.FormBinding

import mvpview.AddContactView

import holder.AccountPresenter

import textutils.TextUtils2

class AddContactActivity : BaseMvpActivity<CloudContactPresenter, DetailFormBinding>(),
    AddContactView {
    /**
     * The presenter is attached to this activity as its AddContactView as soon as it is created,
     * before any request is made through it.
     */
    override fun createPresenter(): CloudContactPresenter {
        return CloudContactPresenter(this).apply {
            attachView(this@AddContactActivity)
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): DetailFormBinding {
        return DetailFormBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        super.initViews()

        // set click for cancel button
        binding.titleView.setOnClickListener { onCancelClick(this, it) }

        binding.actionView.setText(ResourceUtils.getStringById(R.string.wa))
        val bundle = requireBundle()
        // getInt returns 0 when the key is absent, which is not EDIT_MODE, so a missing mode takes
        // the add path and builds a blank row.
        val contactMode = bundle.getInt("start_mode")
        if (contactMode == EDIT_MODE) {
            // In edit mode the cast fails if no AccountInfo was put under "accountInfo"; the
            // second start overload always puts one.
            val item = bundle.getSerializable("accountInfo") as AccountInfo
            LogUtils.i("accountInfo $item")
            // Only the country code and phone of a single row are prefilled; name, email, company
            // and note stay empty.
            fillContact(item)
        } else {
            createContactRow()
        }

        // set click for save button
        binding.footerView.setOnClickListener { onSaveClick(this, it) }
    }

    /**
     * Appends a new phone row to the end of section and returns its root, so fillContact can find
     * that row's EditTexts.
     */
    private fun createContactRow(): View {
        val activity = this
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        val row = FormBinding.inflate(this.layoutInflater)
        binding.section.addView(row.root, params)
        val minus = row.minus
        val add = row.add
        val label = row.label

        // The count already includes the new row. On the first row it is 1, so the minus view is
        // hidden and the only row cannot be removed. On the second it is 2, so the row at index 0
        // has its b view hidden and its Y3 view shown.
        val childCount = binding.section.childCount
        LogUtils.i("childCount $childCount")
        if (childCount == 1) {
            minus.visibility = View.INVISIBLE
        }
        if (childCount > 1) {
            val plusView: View = binding.section.getChildAt(childCount - 2)
            plusView.findViewById<MyTextView>(R.id.b).visibility = View.GONE
            plusView.findViewById<MyTextView>(R.id.Y3).visibility = View.VISIBLE
        }
        // set click for label text view
        label.setOnClickListener { view: View ->
            onAddClick(
                activity,
                view
            )
        }
        // set click for minus
        minus.setOnClickListener { view: View ->
            onRemoveClick(
                activity,
                row,
                view
            )
        }
        // set click for add
        add.setOnClickListener { view: View ->
            onAddRowClick(
                activity,
                view
            )
        }

        return row.root
    }

    private fun fillContact(item: AccountInfo) {
        val row = createContactRow()
        val alisNum = row.findViewById<EditText>(R.id.s1)
        val phoneNum = row.findViewById<EditText>(R.id.y1)

        alisNum.setText(item.telCode)
        phoneNum.setText(item.phone)
    }

    // get contact tag
    private fun showLabelPicker(targetView: MyTextView) {
        // Shows the strings from R.array.a in a drop-down under the tapped view. Width -1 and
        // height -2 are MATCH_PARENT and WRAP_CONTENT. The view's current text is passed to the
        // adapter, and picking an entry writes it back into the view and dismisses the popup.
        val inflate = LayoutInflater.from(this)
            .inflate(R.layout.K1, null)
        val accountList = ArrayList<String>()
        val arrays = ResourceUtils.getRes().getStringArray(R.array.a)
        accountList.addAll(arrays)
        val contactPopWindow = PopupWindow(inflate, -1, -2, true)
        contactPopWindow.isOutsideTouchable = true
        contactPopWindow.isFocusable = true
        contactPopWindow.showAsDropDown(targetView)
        val rvAccount = inflate.findViewById<RecyclerView>(R.id.L5)
        rvAccount.layoutManager = WrapContentLinearLayoutManager(this)
        val adapter = KeyListAdapter(this, accountList,
            object : AccountPresenter.OnAccountClickListener {
                override fun onAccountClick(account: String) {
                    LogUtils.i("account $account")
                    targetView.text = account
                    contactPopWindow.dismiss()
                }
            },
            targetView.getText().toString()
        )

        rvAccount.adapter = adapter
    }

    override fun onFinished() {
        setResult(RESULT_OK)
        finish()
    }

    override fun requiresBundle(): Boolean {
        return true
    }

    override fun loadAccount() {
        // Clears the presenter's contacts first, then searches with the phone returned by
        // cloudContactDaoManager.
        val userPhone = PingMeApplication.getInstance().cloudContactDaoManager.getUserPhone()
        presenter?.clearContacts()
        presenter?.searchCloudContacts(userPhone)
    }

    companion object {
        private const val ADD_MODE = 1
        private const val EDIT_MODE = 2

        /**
         * Both overloads use request code 252, so the result alone does not tell the caller
         * whether an add or an edit finished.
         */
        fun start(fragment: Fragment) {
            val start = Intent(fragment.activity, AddContactActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("start_mode", ADD_MODE)
            start.putExtras(bundle)
            fragment.startActivityForResult(start, 252)
        }

        fun start(fragment: Fragment, accountInfo: AccountInfo) {
            val start = Intent(fragment.activity, AddContactActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("start_mode", EDIT_MODE)
            bundle.putSerializable("accountInfo", accountInfo)
            start.putExtras(bundle)
            fragment.startActivityForResult(start, 252)
        }

        private fun onAddClick(activity: AddContactActivity, view: View) {
            if (view is MyTextView) {
                activity.showLabelPicker(view)
            }
        }

        /**
         * After the row is removed, a single remaining row gets its Y3 view made invisible, and
         * the new last row gets its b view shown. For example, removing the middle row of three
         * leaves two rows, and the row at index 1 shows b.
         */
        private fun onRemoveClick(activity: AddContactActivity, row: FormBinding, view: View) {
            activity.binding.section.removeView(row.root)
            val childCount = activity.binding.section.childCount
            if (childCount == 1) {
                val newRow = activity.binding.section.getChildAt(0)
                newRow.findViewById<MyTextView>(R.id.Y3).visibility = View.INVISIBLE
            }
            val newRow = activity.binding.section.getChildAt(childCount - 1)
            newRow.findViewById<MyTextView>(R.id.b).visibility = View.VISIBLE
        }

        private fun onAddRowClick(activity: AddContactActivity, view: View) {
            activity.createContactRow()
        }

        private fun onCancelClick(activity: AddContactActivity, view: View) {
            activity.finish()
        }

        /**
         * Fields are read from the form, and the name is checked first. An empty name focuses
         * input3, colors its hint and returns before any phone row is read or anything is sent.
         */
        private fun onSaveClick(activity: AddContactActivity, view: View) {
            val cloudContactInfo = NewCloudContactInfo()
            val contactName = activity.binding.input3.getText().toString()
            cloudContactInfo.name = contactName
            val email = activity.binding.input2.getText().toString()
            cloudContactInfo.email = email
            val company = activity.binding.input1.getText().toString()
            cloudContactInfo.companyName = company
            val note = activity.binding.input4.getText().toString()
            cloudContactInfo.note = note

            if (TextUtils2.isEmpty(cloudContactInfo.name)) {
                activity.binding.input3.requestFocus()
                activity.binding.input3.setHintTextColor(
                    ResourceUtils.getColorById(R.color.O)
                )
                return
            }

            // Rows are checked in order, and the first row with an empty code or number stops the
            // whole save. Nothing is sent in that case, even for rows that were already added to
            // phoneList.
            val phoneList: MutableList<PhoneInfo> = cloudContactInfo.phoneList
            val childCount = activity.binding.section.childCount
            for (i in 0 until childCount) {
                val childView = activity.binding.section.getChildAt(i)
                val tagText = childView.findViewById<MyTextView>(R.id.g3)
                val aliasText = childView.findViewById<EditText>(R.id.s1)
                val accountText = childView.findViewById<EditText>(R.id.y1)

                val phoneInfo = PhoneInfo()
                phoneInfo.tag = tagText.getText().toString()

                // country code without the plus sign
                val tel = aliasText.getText().toString().replace("+", "").trim()
                if (TextUtils2.isEmpty(tel)) {
                    aliasText.requestFocus()
                    aliasText.setHintTextColor(
                        ResourceUtils.getColorById(R.color.O)
                    )
                    return
                }
                phoneInfo.telCode = tel

                // phone number
                val phone = accountText.getText().toString().trim()
                if (TextUtils2.isEmpty(phone)) {
                    accountText.requestFocus()
                    accountText.setHintTextColor(
                        ResourceUtils.getColorById(R.color.O)
                    )
                    return
                }

                // A number that already starts with "+" is kept as typed, and its code field is
                // checked but not used to build the number.
                if (phone.startsWith("+")) {
                    phoneInfo.phone = phone
                    phoneInfo.telCode = tel
                    phoneList.add(phoneInfo)
                    LogUtils.i("cloudContactInfo $cloudContactInfo")
                } else {
                    // Otherwise the number gets a "+" in front, and the code as well unless the
                    // number already starts with it. With code "44", the entry "4420" becomes
                    // "+4420", and the entry "20" also becomes "+4420".
                    if (phone.startsWith(tel)) {
                        val plusPhone = "+$phone"
                        phoneInfo.phone = plusPhone
                    } else {
                        val plusPhone = "+$tel$phone"
                        phoneInfo.phone = plusPhone
                    }
                    phoneList.add(phoneInfo)
                }
            }
            // The Gson instance is built with a FieldExclusionStrategy for "canChat" before the
            // contact is serialized. The full JSON is logged at warn level before being sent with
            // an empty second argument.
            val gson = GsonBuilder()
                .addSerializationExclusionStrategy(FieldExclusionStrategy("canChat"))
                .create()
            val json = gson.toJson(cloudContactInfo)
            LogUtils.w(json)
            activity.presenter?.createOrUpdateAddressBook(json, "")
        }
    }
}
