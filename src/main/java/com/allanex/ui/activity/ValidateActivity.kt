/*
 * Collects a verification code typed into a hidden input, shows each of its first four characters
 * in one of four tab views, and hands the whole code to the presenter once four characters are
 * present. onBundleReady fills the lateinit fields and flags, which initViews and the text watcher
 * then read. Those three flags choose which of four presenter calls runs. The presenter reports
 * back through handleError and onInviteCodeResult. Every exit goes through onBackPressed, which
 * returns result 0x100 with the stored code under "Result" to a caller that used request code
 * 0xFE.
 */
package com.allanex.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View.OnFocusChangeListener
import app.binding.TabPanelBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseFragment
import com.allanex.base.BaseMvpActivity
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.mvpframework.presenter.VerificationPresenter3
import com.allanex.utils.CountryUtils
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.SimpleTextWatcher
import mvpview.ValidateView
import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * Acts as the ValidateView for VerificationPresenter3, so the presenter's callbacks land in the
 * overrides below.
 */
class ValidateActivity : BaseMvpActivity<VerificationPresenter3, TabPanelBinding>(), ValidateView {
    /**
     * Passed as the third argument to every presenter call, and shown as-is in the status view
     * when mSubParameter is empty.
     */
    lateinit var mParameter : String
    /**
     * A non-empty value selects the phone path: it is parsed and formatted as a phone number in
     * initViews, and it routes the code to validatePhoneCode instead of validateEmailCode.
     */
    lateinit var mSubParameter : String
    /**
     * Passed as the first argument to every presenter validation call.
     */
    lateinit var mCode : String
    var isValidateLogin = false
        private set
    var isUpdatePhone = false
        private set
    /**
     * Defaults to 100 when the bundle has no value, which is what start and launch produce. Only
     * the value 4 changes behaviour, and it takes precedence over isUpdatePhone.
     */
    var validateType = 100
        private set
    /**
     * Sent back under the "Result" key on every back press. It stays 0x102 unless
     * onInviteCodeResult has switched it to 0x101.
     */
    private var resultCode2: Int = 0x102

    override fun initViews() {
        super.initViews()
        backButton?.text = ResourceUtils.getStringById(R.string.sa)

        // Parses with the user's saved country selection as the default region, falling back to
        // the local country when none is saved. INTERNATIONAL formatting then adds the "+" country
        // prefix, e.g. "2025550123" with region "US" becomes "+1 202-555-0123".
        if (!FormatUtils.isEmptyText(mSubParameter)){
            val countryCodeManager = PhoneNumberUtil.getInstance()
            val countryCode = if (TextUtils.isEmpty(UserSettingsPrefs.getUserSettingsInfo().mY_SELECT_COUNTRY)) {
                countryCodeManager.parse(mSubParameter, CountryUtils.getLocalCountry().shortName)
            } else {
                countryCodeManager.parse(mSubParameter, UserSettingsPrefs.getUserSettingsInfo().mY_SELECT_COUNTRY)
            }
            mBinding.statusView.text =countryCodeManager.format(countryCode, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
        }else{
            mBinding.statusView.text = mParameter
        }

    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        mBinding.nameInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Trimming keeps surrounding spaces out of the slots. Slot i shows character i
                // only when length > i; otherwise it is cleared and its background reset. For
                // example, "12" fills tab1 and tab2 and clears tab3 and tab4.
                val input = s.toString().trim()
                val length = input.length
                if (length > 0) {
                    mBinding.tab1.text = input[0].toString()
                    mBinding.tab1.setDrawable(ResourceUtils.getDrawableById(R.color.r))
                } else {
                    mBinding.tab1.text = ""
                    mBinding.tab1.setDrawable(ResourceUtils.getDrawableById(R.drawable.Q))
                }
                if (length > 1) {
                    mBinding.tab2.text = input[1].toString()
                    mBinding.tab2.setDrawable(ResourceUtils.getDrawableById(R.color.r))
                } else {
                    mBinding.tab2.text = ""
                    mBinding.tab2.setDrawable(ResourceUtils.getDrawableById(R.drawable.Q))
                }
                if (length > 2) {
                    mBinding.tab3.text = input[2].toString()
                    mBinding.tab3.setDrawable(ResourceUtils.getDrawableById(R.color.r))
                } else {
                    mBinding.tab3.text = ""
                    mBinding.tab3.setDrawable(ResourceUtils.getDrawableById(R.drawable.Q))
                }
                // The presenter is called on every text change that leaves four or more trimmed
                // characters, and the full input is passed even beyond the fourth character.
                if (length > 3) {
                    mBinding.tab4.text = input[3].toString()
                    mBinding.tab4.setDrawable(ResourceUtils.getDrawableById(R.color.r))
                    LogUtils.i("verifyId $mCode telCodePhone $mParameter isValidateLogin $isValidateLogin")

                    // Checks run in order: validateType 4 first, then isUpdatePhone, then whether
                    // mSubParameter is non-empty (phone) or empty (email).
                    if (validateType == 4){
                        getPresenter()?.validateAndUpdateEmail(mCode, input, mParameter)

                    }else {
                        if (isUpdatePhone) {
                            getPresenter()?.validateAndUpdatePhone(mCode, input, mParameter)
                        } else {
                            if (!FormatUtils.isEmptyText(mSubParameter)){
                                getPresenter()?.validatePhoneCode(mCode, input, mParameter, isValidateLogin)

                            }else{
                                getPresenter()?.validateEmailCode(mCode, input, mParameter, isValidateLogin)

                            }
                        }
                    }
                } else {
                    mBinding.tab4.text = ""
                    mBinding.tab4.setDrawable(ResourceUtils.getDrawableById(R.drawable.Q))
                }


            }
        })
        // The cursor is only ever hidden here, and nothing in this class shows it again.
        mBinding.nameInput.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                mBinding.nameInput.isCursorVisible = false
            }
        }
    }

    /**
     * Going through onBackPressed makes the presenter-driven close also set the activity result.
     */
    override fun finishActivity() {
        onBackPressed()
    }

    override fun onBundleReady(bundle: Bundle) {
        super.onBundleReady(bundle)
        // All three strings are required, and !! throws if a key is absent. Every start helper
        // below puts all three.
        mCode = bundle.getString("code")!!
        mParameter = bundle.getString("parameter_main")!!
        mSubParameter= bundle.getString("parameter_sub")!!
        isValidateLogin = bundle.getBoolean("isValidateLogin", false)
        isUpdatePhone = bundle.getBoolean("isUpdatePhone", false)
        validateType = bundle.getInt("validateType", 100)
    }

    override fun requiresBundle(): Boolean {
        return true
    }

    /**
     * The result code is set before branching, so it is reported whether this screen closes now or
     * after the invite-code screen returns.
     */
    override fun onInviteCodeResult(hasSetInvister: Boolean) {
        resultCode2 = 0x101;
        if (!hasSetInvister) {
            InviteCodeActivity.start(this,true)
        } else {
            onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A child result of 0x105 for request 0xFE closes this screen too, passing on whatever
        // resultCode2 holds.
        if (requestCode == 0xFE && resultCode == 0x105){
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        val intent = Intent()
        val bundle = Bundle()
        LogUtils.i("mResultCode $resultCode2")
        bundle.putInt("Result", resultCode2)
        intent.putExtras(bundle)
        // The result code is always 0x100. Callers tell outcomes apart by the "Result" extra.
        setResult(0x100, intent)
        super.onBackPressed()
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message : String) {
        // Only these two codes are handled, and all others are ignored. Clearing the input runs
        // the text watcher with length 0, which empties and resets all four tabs.
        when (returnCode) {
            200017 -> {
                onBackPressed()
            }
            200020 -> {
                mBinding.nameInput.setText("")
            }
        }
    }

    /**
     * The view is given to the presenter twice, once through the constructor and once through
     * attachView.
     */
    override fun createPresenter(): VerificationPresenter3 {
        val presenter = VerificationPresenter3(this)
        presenter.attachView(this)
        return presenter
    }

    override fun createBinding(layoutInflater: LayoutInflater): TabPanelBinding {
        return TabPanelBinding.inflate(layoutInflater)
    }

    companion object {
        /**
         * The four helpers differ only in whether an activity or a fragment starts the screen and
         * whether validateType is put. All of them use request code 0xFE, which onActivityResult
         * also checks.
         */
        fun start(activity: BaseActivity, code: String, p: String, p2: String, isLogin: Boolean, isUpdatePhone: Boolean) {
            val intent = Intent(activity, ValidateActivity::class.java)
            val bundle = Bundle()
            bundle.putString("code", code)
            bundle.putString("parameter_main", p)
            bundle.putString("parameter_sub", p2)
            bundle.putBoolean("isValidateLogin", isLogin)
            bundle.putBoolean("isUpdatePhone", isUpdatePhone)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 0xFE)
        }

        //多了一个参数
        fun startWithType(activity: BaseActivity, code: String, p: String, p2: String, isLogin: Boolean, isUpdatePhone: Boolean, validateType : Int) {
            val intent = Intent(activity, ValidateActivity::class.java)
            val bundle = Bundle()
            bundle.putString("code", code)
            bundle.putString("parameter_main", p)
            bundle.putString("parameter_sub", p2)
            bundle.putBoolean("isValidateLogin", isLogin)
            bundle.putBoolean("isUpdatePhone", isUpdatePhone)
            bundle.putInt("validateType", validateType)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 0xFE)
        }

        fun launch(fragment: BaseFragment, code: String, p: String, p2: String, isLogin: Boolean, isUpdatePhone: Boolean) {
            val intent = Intent(fragment.context, ValidateActivity::class.java)
            val bundle = Bundle()
            bundle.putString("code", code)
            bundle.putString("parameter_main", p)
            bundle.putString("parameter_sub", p2)
            bundle.putBoolean("isValidateLogin", isLogin)
            bundle.putBoolean("isUpdatePhone", isUpdatePhone)
            intent.putExtras(bundle)
            fragment.startActivityForResult(intent, 0xFE)
        }

        fun launchWithType(fragment: BaseFragment, code: String, p: String, p2: String, isLogin: Boolean, isUpdatePhone: Boolean, validateType: Int) {
            val intent = Intent(fragment.context, ValidateActivity::class.java)
            val bundle = Bundle()
            bundle.putString("code", code)
            bundle.putString("parameter_main", p)
            bundle.putString("parameter_sub", p2)
            bundle.putBoolean("isValidateLogin", isLogin)
            bundle.putBoolean("isUpdatePhone", isUpdatePhone)
            bundle.putInt("validateType", validateType)
            intent.putExtras(bundle)
            fragment.startActivityForResult(intent, 0xFE)
        }

    }
}
