/*
 * Edits a profile form of six text inputs and a country row, then submits it through
 * ProfilePresenter. profileCallback fills the inputs from a ProfileVO with textWatcher detached,
 * stores profileStatus and styles a banner via applyProfileStatus. Later edits and the country
 * picker result set hasChanges and call refreshFormState, which enables confirm only when all
 * inputs are filled and a country is set. Submitting passes the trimmed inputs to updateProfile,
 * and onProfileLoaded answers with a dialog picked by status, the isDoubleCheck extra and guest
 * state. Back presses use hasChanges, profileStatus and showDoubleCheck to choose a reminder
 * dialog, a discard dialog or finishing.
 */
package com.allanex.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.CountryInfo
import com.allanex.been.ProfileVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.ProfilePresenter
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.CountryUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import com.allanex.widget.SimpleTextWatcher
import com.allanex.widget.ClickableSpanMovementMethod as CustomLinkMovementMethod

import app.binding.FormEditBinding
import app.binding.ToolbarHeaderBinding

import mvpview.ProfileView

/**
 * The presenter's results arrive through the ProfileView callbacks handleError and
 * onProfileLoaded. Several branches read isDoubleCheck from requireBundle, and both launchers in
 * the companion always put that key.
 */
class UpdateYourProfileActivity : BaseMvpActivity<ProfilePresenter, FormEditBinding>(), ProfileView {

    /**
     * Set by any user edit or by a country returned from the picker, never by profileCallback's
     * programmatic fill. It stays true even if the user later clears every field, which is why
     * onBackClick also checks isFormEmpty.
     */
    private var hasChanges = false
    /**
     * Null until the profile carries a region code or the picker returns one. refreshFormState and
     * onSubmitClick both require it non-null, and submitProfile reads its name and shortName.
     */
    private var countryInfo: CountryInfo? = null
    /**
     * Starts at -2, which matches none of the statuses compared in this class (0, 1, 2, 100), so
     * the back-press reminder cannot fire before a profile has been loaded.
     */
    private var profileStatus = -2
    /**
     * Cleared on the first reminder from onBackClick, so that path shows the reminder at most once
     * per activity instance; onDiscardConfirm does not check it.
     */
    private var showDoubleCheck = true
    /**
     * Assigned in initViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var toolbarTitleBar: ToolbarHeaderBinding

    override fun requiresBundle(): Boolean = true

    override fun createPresenter(): ProfilePresenter = ProfilePresenter(this).apply {
        attachView(this@UpdateYourProfileActivity)
    }

    override fun createBinding(layoutInflater: LayoutInflater): FormEditBinding = FormEditBinding.inflate(layoutInflater)

    override fun initViews() {
        super.initViews()

        toolbarTitleBar = binding.toolbarMainTitleBar
        toolbarTitleBar.menuButton.visibility = View.VISIBLE
        toolbarTitleBar.menuButton.text = ""

        binding.confirmButton.text = ResourceUtils.getStringById(R.string.Wa)
        // Confirm starts disabled, and only refreshFormState enables it.
        binding.confirmButton.disable()

        // The title is R.string.a5 formatted with R.string.K8, the same argument used in the
        // reminder and status-2 messages.
        binding.titleText.text = String.format(
            ResourceUtils.getStringById(R.string.a5),
            ResourceUtils.getStringById(R.string.K8)
        )
    }

    /**
     * Reloads the profile on every return to the foreground, so profileCallback refills the form
     * each time and overwrites unsaved input.
     */
    override fun onReturnToForeground() {
        ProfileDialogHelper.fetchProfile(this, this, profileCallback)
    }

    override fun setupClickListeners() {
        backButton?.setOnClickListener { view -> onBackClick(view) }
        binding.firstRow.setOnClickListener { view -> onCountryClick(view) }
        binding.confirmButton.setOnClickListener { view -> onSubmitClick(view) }
    }

    private fun onBackClick(view: View) {
        // Branches are tried in order. With isDoubleCheck true, profileStatus 0 and nothing
        // edited, the first press shows the reminder and clears showDoubleCheck, and a second
        // press falls to else and finishes. If the user typed and then deleted everything,
        // hasChanges is true but isFormEmpty is also true, so the activity finishes without the
        // discard dialog.
        when {
            profileStatus == 0 && showDoubleCheck && requireBundle().getBoolean("isDoubleCheck") && !hasChanges -> {
                showDoubleCheck = false
                showDoubleCheckDialog()
            }
            hasChanges && !isFormEmpty() -> {
                showDiscardDialog()
            }
            else -> finish()
        }
    }

    private fun onCountryClick(view: View) {
        SelectCountryActivity.start(this, ResourceUtils.getStringById(R.string.sa))
    }

    private fun onSubmitClick(view: View) {
        LogUtils.w(countryInfo)
        // The button is only enabled with a country set, but this guard still keeps
        // submitProfile's countryInfo!! from running on null.
        if (countryInfo == null) return
        submitProfile()
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        // Only return code 100022 shows the third row, and it shows the throwable's message, not
        // the message parameter. Any other code hides the row, clearing a banner left by an
        // earlier 100022 error.
        if (returnCode == 100022) {
            binding.thirdRow.visibility = View.VISIBLE
            binding.labelThree.text = throwable.message
            binding.iconImage.setImageBitmap(ResourceUtils.getBitmapById(R.mipmap.G1))
            binding.labelThree.setTextColor(ResourceUtils.getColorById(R.color.V))
            binding.thirdRow.background = ResourceUtils.getDrawableById(R.drawable.B)
            // The styling above applies at once. The second lambda holds an alternate icon, color
            // and background, and whether it runs is decided inside
            // ProfileDialogHelper.invokeFallback.
            ProfileDialogHelper.invokeFallback({}, {
                binding.iconImage.setImageBitmap(ResourceUtils.getBitmapById(R.mipmap.I1))
                binding.labelThree.setTextColor(ResourceUtils.getColorById(R.color.Q))
                binding.thirdRow.background = ResourceUtils.getDrawableById(R.drawable.A)
            }, {}, {})
        } else {
            binding.thirdRow.visibility = View.GONE
        }
    }

    /**
     * Shared by all six inputs, so every keystroke marks the form changed and re-evaluates the
     * confirm button.
     */
    private val textWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            hasChanges = true
            refreshFormState()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 254 with result code 264 is handled. The CountryInfo arrives as a
        // Serializable extra under "CountryInfo", and a null data intent throws at data!!.
        if (requestCode == 254 && resultCode == 264) {
            // Picking a country counts as a change even if it equals the current one, so the
            // picker alone can lead to the discard dialog.
            hasChanges = true
            countryInfo = data!!.getSerializableExtra("CountryInfo") as CountryInfo
            LogUtils.w(countryInfo)
            binding.labelOne.text = countryInfo!!.name
            refreshFormState()
        }
    }

    /**
     * Whitespace-only text counts as filled here, although submitProfile trims it before sending.
     */
    private fun refreshFormState() {
        if (binding.addressInput.text.toString().isNotEmpty()
            && binding.emailInput.text.toString().isNotEmpty()
            && binding.nameInput.text.toString().isNotEmpty()
            && binding.phoneInput.text.toString().isNotEmpty()
            && binding.codeInput.text.toString().isNotEmpty()
            && binding.noteInput.text.toString().isNotEmpty()
            && countryInfo != null
        ) {
            binding.confirmButton.enable()
        } else {
            binding.confirmButton.disable()
        }
    }

    /**
     * True only when every input and the country label are empty. The label is set only together
     * with countryInfo, so it stands in for the country check.
     */
    private fun isFormEmpty(): Boolean = (binding.addressInput.text.toString().isEmpty()
            && binding.emailInput.text.toString().isEmpty()
            && binding.nameInput.text.toString().isEmpty()
            && binding.phoneInput.text.toString().isEmpty()
            && binding.codeInput.text.toString().isEmpty()
            && binding.noteInput.text.toString().isEmpty()
            && binding.labelOne.text.toString().isEmpty())

    /**
     * The negative button closes the activity; the positive one only dismisses and leaves the user
     * on the form.
     */
    private fun showDoubleCheckDialog() {
        val message = String.format(
            ResourceUtils.getStringById(R.string.b5),
            ResourceUtils.getStringById(R.string.K8)
        )
        CustomDialogBuilder(this)
            .setIcon(ProfileDialogHelper.getDefaultIconRes())
            .setTitle(ResourceUtils.getStringById(R.string.L7))
            .setMessage(message)
            .setNegativeButton(R.string.H2) { dialog, _ -> onDoubleCheckExit(dialog) }
            .setPositiveButton(R.string.J7) { dialog, _ -> dismissDoubleCheckDialog(dialog) }
            .create().show()
    }

    private fun onDoubleCheckExit(dialog: DialogInterface) {
        dialog.dismiss()
        finish()
    }

    private fun dismissDoubleCheckDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }

    /**
     * The negative button discards through onDiscardConfirm; the positive one dismisses and keeps
     * editing.
     */
    private fun showDiscardDialog() {
        CustomDialogBuilder(this)
            .setIcon(ProfileDialogHelper.getWarningIconRes())
            .setTitle(ResourceUtils.getStringById(R.string.n8))
            .setMessage(ResourceUtils.getStringById(R.string.m8))
            .setNegativeButton(R.string.b1) { dialog, _ -> onDiscardConfirm(dialog) }
            .setPositiveButton(R.string.K6) { dialog, _ -> dismissDiscardDialog(dialog) }
            .create().show()
    }

    private fun onDiscardConfirm(dialog: DialogInterface) {
        dialog.dismiss()
        // After discarding, a double-check launch with status 0 still goes through the reminder
        // dialog instead of finishing, whatever showDoubleCheck holds.
        if (requireBundle().getBoolean("isDoubleCheck") && profileStatus == 0) {
            showDoubleCheckDialog()
        } else {
            finish()
        }
    }

    private fun dismissDiscardDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }

    /**
     * Detaches textWatcher from all six inputs before setText, so the fill neither sets hasChanges
     * nor runs refreshFormState per field, then re-attaches it. Removing first also keeps repeated
     * loads from registering the watcher twice. Fields map crosswise: addressInput gets lastName,
     * emailInput firstName, nameInput address, phoneInput city, codeInput province and noteInput
     * postalCode, and submitProfile reads them back with the same mapping.
     */
    private val profileCallback: (ProfileVO) -> Unit = { profile ->
        profileStatus = profile.profileStatus
        LogUtils.w(profile)

        binding.addressInput.removeTextChangedListener(textWatcher)
        binding.emailInput.removeTextChangedListener(textWatcher)
        binding.nameInput.removeTextChangedListener(textWatcher)
        binding.phoneInput.removeTextChangedListener(textWatcher)
        binding.codeInput.removeTextChangedListener(textWatcher)
        binding.noteInput.removeTextChangedListener(textWatcher)
        binding.addressInput.setText(profile.lastName)
        binding.emailInput.setText(profile.firstName)
        binding.nameInput.setText(profile.address)
        binding.phoneInput.setText(profile.city)
        binding.codeInput.setText(profile.province)
        if (!TextUtils.isEmpty(profile.regionCode)) {
            // An empty or null region code leaves countryInfo and the label as they were, so an
            // earlier picker choice survives a reload.
            countryInfo = CountryUtils.getCountryByCode(profile.regionCode)
            binding.labelOne.text = countryInfo!!.name
        }
        binding.noteInput.setText(profile.postalCode)
        applyProfileStatus(profile.profileStatus)
        binding.addressInput.addTextChangedListener(textWatcher)
        binding.emailInput.addTextChangedListener(textWatcher)
        binding.nameInput.addTextChangedListener(textWatcher)
        binding.phoneInput.addTextChangedListener(textWatcher)
        binding.codeInput.addTextChangedListener(textWatcher)
        binding.noteInput.addTextChangedListener(textWatcher)
        refreshFormState()

        if (countryInfo != null) {
            // With a country known, its shortName is saved as the selected country in the user
            // settings.
            val settings = UserSettingsPrefs.getUserSettingsInfo()
            settings.mY_SELECT_COUNTRY = countryInfo!!.shortName
            UserSettingsPrefs.saveUserSettingsInfo(settings)

            // Put the selected country on top of the saved list, without duplicates
            val savedList = PingMeApplication.getInstance().cacheDaoManager.selectedCountryList
            val newEntry = CountryInfo.clone(countryInfo)
            newEntry.sortKey = "*"
            savedList.add(0, newEntry)
            // distinctBy keeps the first element for each shortName, so the new entry at index 0
            // wins. A saved list [FR, US] with US selected becomes [US with sortKey "*", FR, US]
            // and is stored as [US with sortKey "*", FR].
            PingMeApplication.getInstance().cacheDaoManager.storeSelectedCountryList(
                savedList.distinctBy { it.shortName } as MutableList<CountryInfo>
            )
        }
    }

    private fun applyProfileStatus(status: Int) {
        // Hiding the row first means any status other than 1 or 100 leaves it hidden.
        binding.secondRow.visibility = View.GONE
        when (status) {
            1 -> {
                val msg = ResourceUtils.getStringById(R.string.s8)
                val span = SpannableString(msg)
                val keyword = ResourceUtils.getStringById(R.string.M0)
                // The span covers the first case-sensitive occurrence of the R.string.M0 text
                // within R.string.s8. The keyword must occur there, because indexOf returns -1
                // otherwise and setSpan rejects a negative start. For example, a keyword of length
                // 5 at index 12 spans 12 to 17.
                val start = msg.indexOf(ResourceUtils.getStringById(R.string.M0), 0, false)
                // A tap on the keyword asks the presenter to send feedback; with presenter null
                // the tap does nothing.
                val clickable = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        presenter?.sendFeedback()
                    }

                    // super applies the link color and underline, and the color is then replaced
                    // while the underline stays.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ResourceUtils.getColorById(R.color.Z)
                    }
                }
                span.setSpan(clickable, start, keyword.length + start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                span.setSpan(StyleSpan(Typeface.BOLD), start, keyword.length + start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                binding.secondRow.visibility = View.VISIBLE
                binding.labelTwo.text = span
                // Without a movement method, the ClickableSpan receives no taps and
                // sendFeedback is never reached.
                binding.labelTwo.movementMethod = CustomLinkMovementMethod.getInstance()
                binding.avatarImage.setImageBitmap(ResourceUtils.getBitmapById(R.mipmap.F1))
                binding.labelTwo.setTextColor(ResourceUtils.getColorById(R.color.Z))
                binding.secondRow.background = ResourceUtils.getDrawableById(R.drawable.E)

                // As in handleError, the second lambda holds an alternate background, and
                // invokeFallback decides whether it is used.
                ProfileDialogHelper.invokeFallback({}, {
                    binding.secondRow.background = ResourceUtils.getDrawableById(R.drawable.F)
                }, {}, {})
            }

            // Status 100 uses the same icon, color and background resources as the 100022 error
            // row in handleError, with R.string.l8 as its text.
            100 -> {
                binding.secondRow.visibility = View.VISIBLE
                binding.labelTwo.text = ResourceUtils.getStringById(R.string.l8)
                binding.avatarImage.setImageBitmap(ResourceUtils.getBitmapById(R.mipmap.G1))
                binding.labelTwo.setTextColor(ResourceUtils.getColorById(R.color.V))
                binding.secondRow.background = ResourceUtils.getDrawableById(R.drawable.B)

                ProfileDialogHelper.invokeFallback({}, {
                    binding.avatarImage.setImageBitmap(ResourceUtils.getBitmapById(R.mipmap.I1))
                    binding.labelTwo.setTextColor(ResourceUtils.getColorById(R.color.Q))
                    binding.secondRow.background = ResourceUtils.getDrawableById(R.drawable.A)
                }, {}, {})
            }
        }
    }

    /**
     * updateProfile takes firstName (from emailInput) before lastName (from addressInput),
     * matching profileCallback's mapping. Region name and code come from countryInfo, which
     * onSubmitClick has already checked.
     */
    private fun submitProfile() {
        val lastName = binding.addressInput.text.toString().trim()
        val firstName = binding.emailInput.text.toString().trim()
        val address = binding.nameInput.text.toString().trim()
        val city = binding.phoneInput.text.toString().trim()
        val province = binding.codeInput.text.toString().trim()
        val regionName = countryInfo!!.name
        val regionCode = countryInfo!!.shortName
        val postalCode = binding.noteInput.text.toString().trim()

        LogUtils.i(lastName, firstName, address, city, province, regionName, regionCode, postalCode)
        presenter?.updateProfile(firstName, lastName, address, city, province, regionName, regionCode, postalCode)
    }

    /**
     * Returns RESULT_OK with the profile's status under PROFILE_STATUS before finishing;
     * onResubmitConfirm builds the same result.
     */
    private fun onVerifiedConfirm(profile: ProfileVO, dialog: DialogInterface) {
        dialog.dismiss()
        val result = Intent().apply {
            putExtra("PROFILE_STATUS", profile.profileStatus)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onProfileLoaded(profile: ProfileVO) {
        LogUtils.w(profile)
        // The banner is restyled before a dialog is chosen. Statuses other than 1, 2 and 100
        // change only the banner and show no dialog.
        applyProfileStatus(profile.profileStatus)
        val defaultIcon = ProfileDialogHelper.getEmptyIconRes()
        when (profile.profileStatus) {
            // Status 1: with isDoubleCheck, or for a non-guest, the single button just closes. A
            // guest instead chooses between closing and R.string.Z7, which opens RegisterActivity.
            1 -> {
                if (requireBundle().getBoolean("isDoubleCheck")) {
                    CustomDialogBuilder(this)
                        .setIcon(defaultIcon)
                        .setTitle(ResourceUtils.getStringById(R.string.M7))
                        .setMessage(ResourceUtils.getStringById(R.string.o8))
                        .setPositiveButton(R.string.v9) { dialog, _ -> onUnverifiedClose(dialog) }
                        .create().show()
                } else {
                    if (PingMeApplication.getInstance().userSessionManager.isGuest()) {
                        CustomDialogBuilder(this)
                            .setIcon(defaultIcon)
                            .setTitle(ResourceUtils.getStringById(R.string.M7))
                            .setMessage(ResourceUtils.getStringById(R.string.o8))
                            .setNegativeButton(R.string.H2) { dialog, _ -> onCloseConfirm(dialog) }
                            .setPositiveButton(R.string.Z7) { dialog, _ -> onRegisterConfirm(dialog) }
                            .create().show()
                    } else {
                        CustomDialogBuilder(this)
                            .setIcon(defaultIcon)
                            .setTitle(ResourceUtils.getStringById(R.string.M7))
                            .setMessage(ResourceUtils.getStringById(R.string.o8))
                            .setPositiveButton(R.string.v9) { dialog, _ -> onUnverifiedClose(dialog) }
                            .create().show()
                    }
                }
            }

            // Status 2: with isDoubleCheck, or for a non-guest, the button returns RESULT_OK with
            // the status. A guest gets a different title and message and, as with status 1,
            // chooses between closing and RegisterActivity through onLoginConfirm.
            2 -> {
                if (requireBundle().getBoolean("isDoubleCheck")) {
                    CustomDialogBuilder(this)
                        .setIcon(defaultIcon)
                        .setTitle(ResourceUtils.getStringById(R.string.N7))
                        .setMessage(String.format(ResourceUtils.getStringById(R.string.m1), ResourceUtils.getStringById(R.string.K8)))
                        .setPositiveButton(R.string.v9) { dialog, _ -> onVerifiedConfirm(profile, dialog) }
                        .create().show()
                } else {
                    if (PingMeApplication.getInstance().userSessionManager.isGuest()) {
                        CustomDialogBuilder(this)
                            .setIcon(defaultIcon)
                            .setTitle(ResourceUtils.getStringById(R.string.Z4))
                            .setMessage(ResourceUtils.getStringById(R.string.j8))
                            .setNegativeButton(R.string.H2) { dialog, _ -> onCloseConfirm(dialog) }
                            .setPositiveButton(R.string.Z7) { dialog, _ -> onLoginConfirm(dialog) }
                            .create().show()
                    } else {
                        CustomDialogBuilder(this)
                            .setIcon(defaultIcon)
                            .setTitle(ResourceUtils.getStringById(R.string.N7))
                            .setMessage(String.format(ResourceUtils.getStringById(R.string.m1), ResourceUtils.getStringById(R.string.K8)))
                            .setPositiveButton(R.string.v9) { dialog, _ -> onResubmitConfirm(profile, dialog) }
                            .create().show()
                    }
                }
            }

            // Status 100 shows the warning dialog whatever isDoubleCheck or guest state holds, and
            // its only button closes the activity.
            100 -> CustomDialogBuilder(this)
                .setIcon(ProfileDialogHelper.getWarningIconRes())
                .setTitle(ResourceUtils.getStringById(R.string.E6))
                .setMessage(ResourceUtils.getStringById(R.string.Y4))
                .setPositiveButton(R.string.v9) { dialog, _ -> onRejectedClose(dialog) }
                .create().show()
        }
    }

    /**
     * onCloseConfirm, onRejectedClose and onUnverifiedClose all dismiss and finish without setting
     * a result.
     */
    private fun onCloseConfirm(dialog: DialogInterface) {
        dialog.dismiss()
        finish()
    }

    /**
     * Finishing right after the start removes this form from the back stack, so leaving
     * RegisterActivity does not return here.
     */
    private fun onRegisterConfirm(dialog: DialogInterface) {
        dialog.dismiss()
        RegisterActivity.start(this, ResourceUtils.getStringById(R.string.sa))
        finish()
    }

    private fun onRejectedClose(dialog: DialogInterface) {
        dialog.dismiss()
        finish()
    }

    private fun onUnverifiedClose(dialog: DialogInterface) {
        dialog.dismiss()
        finish()
    }

    /**
     * Does the same as onRegisterConfirm, starting RegisterActivity with the same R.string.sa
     * argument.
     */
    private fun onLoginConfirm(dialog: DialogInterface) {
        dialog.dismiss()
        RegisterActivity.start(this, ResourceUtils.getStringById(R.string.sa))
        finish()
    }

    private fun onResubmitConfirm(profile: ProfileVO, dialog: DialogInterface) {
        dialog.dismiss()
        val result = Intent().apply {
            putExtra("PROFILE_STATUS", profile.profileStatus)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    companion object {
        /**
         * isDoubleCheck defaults to true and goes into the extras that requireBundle later reads.
         */
        fun startFromActivity(context: Activity, doubleCheck: Boolean = true) {
            val intent = Intent(context, UpdateYourProfileActivity::class.java).apply {
                val args = Bundle()
                args.putBoolean("isDoubleCheck", doubleCheck)
                putExtras(args)
            }
            context.startActivity(intent)
        }

        fun startFromFragment(context: Fragment, doubleCheck: Boolean = true) {
            val intent = Intent(context.requireActivity(), UpdateYourProfileActivity::class.java).apply {
                val args = Bundle()
                args.putBoolean("isDoubleCheck", doubleCheck)
                putExtras(args)
            }
            // Only this launcher asks for a result, under request code 252, so the fragment's
            // onActivityResult receives the PROFILE_STATUS extra set by onVerifiedConfirm or
            // onResubmitConfirm.
            context.startActivityForResult(intent, 252)
        }
    }
}
