/*
 * Runs the verification screen for a locked number. It inflates the layout, attaches click
 * handlers once loading ends, shows the number header and the incoming SMS list that the presenter
 * pushes, and sends submit, resend, refresh and subscribe actions back to the presenter. All
 * shared state lives in lockVerification, which showLockVerification sets. Several handlers
 * dereference it with !!, so they need that call to have happened first. isSubscribable reads the
 * same state and decides whether the bottom hint shows and whether the back button asks before
 * leaving.
 */
package com.allanex.multiple.pingme.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.binding.LinearDetailBinding
import app.binding.ToolbarHeaderBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.been.CountryInfo
import com.allanex.been.LockVerificationVO
import com.allanex.been.SmsInfo
import com.allanex.been.VerifySmsListVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.SmsVerificationPresenter
import com.allanex.ui.activity.SelectCountryActivity
import com.allanex.utils.FormatUtils
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.CenteredImageSpan
import com.allanex.widget.ClickableSpanMovementMethod
import com.allanex.widget.ExternalLinkSpan
import com.allanex.widget.OperationHolder
import com.allanex.widget.RentInfoPopup
import com.allanex.widget.TipConfig
import com.allanex.widget.ViewCallback
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import com.allanex.widget.customDialogBuilder.PopupMenuBuilder
import mvp.view.VerifySmsView
import textutils.TextUtils2
import java.util.regex.Pattern

@SuppressLint("SetTextI18n")
class LockVerifyView(private val activity: BaseActivity, private val presenter: SmsVerificationPresenter?) : VerifySmsView<LinearDetailBinding> {

    /**
     * Holds the current leave-confirmation dialog, so a repeated back press dismisses the old one
     * before it builds a new one.
     */
    private var dialog: Dialog? = null
    /**
     * Set in bindViewBinding. Any method that touches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: LinearDetailBinding
    /**
     * Stays null until showLockVerification runs. Null-checked paths treat null as "not
     * subscribable", but onCountryCodeClick uses !! and throws while it is null.
     */
    private var lockVerification: LockVerificationVO? = null
    private lateinit var toolbar: ToolbarHeaderBinding

    override fun createBinding(layoutInflater: LayoutInflater): LinearDetailBinding {
        return LinearDetailBinding.inflate(layoutInflater)
    }

    /**
     * Keeps the binding and toolbar, shows the toolbar menu button, and starts with the lock panel
     * (linearLayout7) hidden.
     */
    override fun bindViewBinding(viewBinding: LinearDetailBinding) {
        binding = viewBinding
        toolbar = viewBinding.includedLayout
        toolbar.menuButton.visibility = ViewGroup.VISIBLE
        toolbar.menuButton.text = ResourceUtils.getStringById(R.string.V7)
        binding.linearLayout7.visibility = ViewGroup.GONE
    }

    /**
     * Listeners are attached here, not in bindViewBinding, so every control does nothing until
     * loading ends. Calling this again only replaces the listeners.
     */
    override fun hideLoading() {
        binding.myText.setOnClickListener { onResendClick(it) }
        binding.superText3.setOnClickListener { onSmsTabClick(it) }
        binding.superText4.setOnClickListener { onCallTabClick(it) }
        binding.superText2.setOnClickListener { onCountryCodeClick(it) }
        binding.myText4.setOnClickListener { onSubmitClick(it) }
        binding.myText3.setOnClickListener { onMoreClick(it) }
        binding.myText5.setOnClickListener { onRentHintClick(it) }
        toolbar.titleView.setOnClickListener { onBackClick(it) }
        binding.myText2.setOnClickListener { onHelpClick(it) }
        binding.superText.setOnClickListener { onCopyClick(it) }
    }

    override fun showVerifySms(result: VerifySmsListVO) {
        // The container is cleared first so that each push replaces the list instead of appending
        // to it. An empty list leaves the container cleared and returns before the screen is
        // unlocked or the hint changes.
        binding.linearLayout4.removeAllViews()
        if (result.smsList.isEmpty()) return
        setLocked(false)

        LogUtils.i(lockVerification?.number?.canSub, presenter?.isNumberInvalid(), lockVerification?.number?.subStatus)
        if (isSubscribable()) {
            showBottomHint()
        } else {
            hideBottomHint()
        }

        // Each row is inflated without a parent. Its width and height come from the LayoutParams
        // passed to addView at the end of the loop.
        result.smsList.forEach { smsInfo ->
            val view = LayoutInflater.from(activity).inflate(R.layout.B1, null)
            val tvSms = view.findViewById<TextView>(R.id.z0)
            val tvTime = view.findViewById<TextView>(R.id.M0)
            val rly = view.findViewById<OperationHolder>(R.id.M4)
            tvSms.text = smsInfo.text
            val smsText = smsInfo.text
            val linkColor = ResourceUtils.getColorById(R.color.t)
            rly.setOnLongClickListener { onSmsLongClick(smsInfo, rly, it) }
            val pattern = when {
                smsInfo.text.contains("https") -> Pattern.compile("https?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]")
                smsInfo.text.contains("http") -> Pattern.compile("http?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]")
                else -> Pattern.compile("www[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]")
            }
            val matcher = pattern.matcher(smsInfo.text)
            // Only the first match gets a link span. Any later URLs in the same message stay plain
            // text.
            if (matcher.find()) {
                val link = matcher.group()
                if (link.contains("http") || link.contains("www")) {
                    val spannable = SpannableString(smsText)
                    // The span starts at the first occurrence of the matched text and covers
                    // exactly its length.
                    val start = smsText.indexOf(link)
                    spannable.setSpan(ExternalLinkSpan(activity, link, linkColor), start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tvSms.text = spannable
                    // A long press on the linked text opens the same copy menu, anchored on the
                    // row, as a long press on the row itself.
                    tvSms.setOnLongClickListener { onLinkLongClick(smsInfo, rly, it) }
                    tvSms.movementMethod = ClickableSpanMovementMethod.getInstance()
                } else {
                    tvSms.text = smsText
                    tvSms.movementMethod = null
                }
            } else {
                tvSms.text = smsText
                tvSms.movementMethod = null
            }

            tvTime.text = smsInfo.date
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            binding.linearLayout4.addView(view, layoutParams)
        }
    }

    /**
     * Stores the result, then shows the call tab and its content only when canSendCodeSms is true.
     * It preselects the first allowed dialing code and renders the header. It starts SMS polling
     * last, so polling begins only after a number has arrived.
     */
    override fun showLockVerification(result: LockVerificationVO) {
        LogUtils.w(result)
        lockVerification = result
        if (result.number.canSendCodeSms) {
            binding.superText4.visibility = ViewGroup.VISIBLE
            binding.nestedScrollView.visibility = ViewGroup.VISIBLE
        } else {
            binding.superText4.visibility = ViewGroup.GONE
            binding.nestedScrollView.visibility = ViewGroup.GONE
        }
        val info = lockVerification!!.number
        if (info.smsTelCodeList.size > 0) {
            // This is only a default. showCountry overwrites it when the user picks another code.
            binding.superText2.text = "+${info.smsTelCodeList[0]}"
        }
        if (isSubscribable()) {
            showBottomHint()
        } else {
            hideBottomHint()
        }
        binding.textView.text = result.number.appName
        // For telCode "1" and phone "15551234", substring(1) gives "5551234", and the header reads
        // "(+1)5551234". The phone must be at least as long as telCode, or substring throws.
        if (result.number.subStatus == 0) {
            val countryCode = result.number.telCode
            val phone = result.number.phone
            val phoneStr = phone.substring(result.number.telCode.length)
            binding.textView3.text = "(+$countryCode)$phoneStr"
        } else {
            val countryCode = result.number.telCode
            val phone = result.number.phone
            val phoneStr = phone.substring(result.number.telCode.length)
            // The three trailing spaces make room for the badge. With the example above the text
            // is 14 characters long, and the image span replaces only index 13, the last space.
            val phoneText = "(+$countryCode)$phoneStr   "
            val spannable = SpannableString(phoneText)
            val startIndex = spannable.length
            val blackTag = ResourceUtils.getDrawableById(R.mipmap.Y1)
            blackTag.setBounds(0, 0, blackTag.intrinsicWidth, blackTag.intrinsicHeight)
            spannable.setSpan(CenteredImageSpan(blackTag), startIndex - 1, startIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            binding.textView3.text = spannable
            hideBottomHint()
        }
        // Both labels get the same prefixed subTip text.
        binding.textView2.text = result.number.tip
        binding.superText5.text = "${ResourceUtils.getStringById(R.string.f7)}: ${result.number.subTip}"
        binding.superText6.text = "${ResourceUtils.getStringById(R.string.f7)}: ${result.number.subTip}"
        presenter?.startSmsPolling()
    }

    /**
     * Shows a single-button notice that cannot be answered any other way. Its button runs
     * onUnbindConfirm, which marks the number as subscribed locally.
     */
    override fun dismissDialog() {
        CustomDialogBuilder(activity).setIcon(R.mipmap.J3).setMessage(R.string.d7).setSingleButton(R.string.Fa, DialogInterface.OnClickListener { dialog, which -> this.onUnbindConfirm(dialog, which) }).create().show()
    }

    /**
     * Handles the back action. A subscribable number gets a stay/leave dialog, where "stay" opens
     * the rent popup. Any other state, including a null lockVerification, finishes the activity at
     * once.
     */
    override fun startCountdown() {
        if (lockVerification != null && isSubscribable()) {
            dialog?.dismiss()
            dialog = null
            this.dialog = CustomDialogBuilder(activity).setIcon(R.mipmap.I3).setMessage(R.string.E5).setNegativeButton(R.string.N6, { dialog, which -> this.onStayClick(dialog, which) }, R.color.x).setPositiveButton(R.string.ga, { dialog, which -> this.onLeaveConfirm(dialog, which) }, true).create()
            this.dialog?.show()
            return
        }
        activity.finish()
    }

    override fun showCountry(countryInfo: CountryInfo) {
        binding.superText2.text = "+${countryInfo.telCode}"
    }

    /**
     * True shows the code panel and a non-cancelable notice, rechecks the hint and unlocks the
     * screen. False only hides the panel. Both branches re-enable submit, which undoes the
     * setSubmitEnabled(false) made in onSubmitClick.
     */
    override fun setCodeEnabled(enabled: Boolean) {
        if (enabled) {
            binding.linearLayout2.visibility = ViewGroup.VISIBLE
            CustomDialogBuilder(activity).setIcon(R.mipmap.J3).setMessage(R.string.bb).setPositiveButton(R.string.Fa, { dialog, which -> this.onNoticeConfirm(dialog, which) }, false).setCancelable(false).create().show()
            if (isSubscribable()) {
                showBottomHint()
            } else {
                hideBottomHint()
            }
            setLocked(false)
        } else {
            binding.linearLayout2.visibility = ViewGroup.GONE
        }
        setSubmitEnabled(true)
    }

    /**
     * Locking repaints the resend button and shows the lock panel. Unlocking only hides the panel
     * and leaves the resend button's color as it was.
     */
    override fun setLocked(locked: Boolean) {
        if (locked) {
            binding.myText.setSolid(ResourceUtils.getColorById(R.color.R))
            binding.linearLayout7.visibility = ViewGroup.VISIBLE
        } else {
            binding.linearLayout7.visibility = ViewGroup.GONE
        }
    }

    private fun onNoticeConfirm(p0: DialogInterface, p1: Int) {
        p0.dismiss()
    }

    /**
     * Long-press menu for one SMS row. The copy item is added only when the message has text.
     * Returning true consumes the long click.
     */
    private fun showSmsMenu(info: SmsInfo, v: OperationHolder): Boolean {
        // left, top, right, bottom of the holder in the window, then the touch point
        val rect = IntArray(6)
        val pos = intArrayOf(0, 0)
        v.getLocationInWindow(pos)
        rect[0] = pos[0]
        rect[1] = pos[1]
        // Uses measured sizes, so the row must have been laid out before the menu is placed.
        rect[2] = pos[0] + v.measuredWidth
        rect[3] = pos[1] + v.measuredHeight
        rect[4] = v.touchX
        rect[5] = v.touchY
        LogUtils.w(rect)
        val builder = PopupMenuBuilder(activity).setLocation(rect)
        if (TextUtils2.hasText(info.text)) {
            builder.addItem(TipConfig(R.string.E0, object : ViewCallback {
                override fun onViewClick(view: View) {
                    // Reads the clipboard service from the application instance, which does not
                    // hold a reference to this activity.
                    val clipboard = PingMeApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("text", info.text)
                    clipboard.setPrimaryClip(clip)
                }
            }))
        }
        builder.build().show()
        return true
    }

    private fun onStayClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        showRentDialog()
    }

    private fun onLeaveConfirm(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        activity.finish()
    }


    /**
     * linearLayout5 is removed from layout, while the other two become INVISIBLE and keep their
     * space.
     */
    private fun hideBottomHint() {
        binding.linearLayout5.visibility = ViewGroup.GONE
        binding.linearLayout6.visibility = ViewGroup.INVISIBLE
        binding.linearLayout3.visibility = ViewGroup.INVISIBLE
    }

    private fun setSubmitEnabled(shouldDisplay: Boolean) {
        if (shouldDisplay) {
            binding.myText4.setSolid(ResourceUtils.getColorById(R.color.l))
            binding.myText4.isEnabled = true
        } else {
            binding.myText4.setSolid(ResourceUtils.getColorById(R.color.b))
            binding.myText4.isEnabled = false
        }
    }

    /**
     * True only when all of these hold: canSub is 1, a presenter exists and reports the number as
     * valid, and subStatus is 0. A null lockVerification fails the first test.
     */
    private fun isSubscribable(): Boolean {
        if (lockVerification?.number?.canSub == 1 && presenter != null && !presenter.isNumberInvalid() && lockVerification?.number?.subStatus == 0) {
            return true
        }
        return false
    }

    /**
     * Redraws the header with the badge, the same way as the subStatus branch in
     * showLockVerification. It sets subStatus to 1 locally so isSubscribable returns false from
     * then on, hides the lock panel and hint, and opens the system app settings.
     */
    private fun onUnbindConfirm(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        if (lockVerification != null) {
            val countryCode = lockVerification!!.number.telCode
            val phone = lockVerification!!.number.phone
            val phoneStr = phone.substring(lockVerification!!.number.telCode.length)
            val phoneText = "(+$countryCode)$phoneStr   "
            val spannable = SpannableString(phoneText)
            val startIndex = spannable.length
            val blackTag = ResourceUtils.getDrawableById(R.mipmap.Y1)
            blackTag.setBounds(0, 0, blackTag.intrinsicWidth, blackTag.intrinsicHeight)
            spannable.setSpan(CenteredImageSpan(blackTag), startIndex - 1, startIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            binding.textView3.text = spannable
            lockVerification?.number?.subStatus = 1
        }
        binding.linearLayout7.visibility = ViewGroup.GONE
        hideBottomHint()
        AppSystemUtils.openAppSettings(activity)
    }

    /**
     * Does nothing while lockVerification is null. The popup's action asks the presenter to
     * subscribe with the app id and the full phone, which still includes the country code.
     */
    private fun showRentDialog() {
        if (lockVerification != null) {
            val countryCode = lockVerification!!.number.telCode
            val phone = lockVerification!!.number.phone
            val phoneStr = phone.substring(lockVerification!!.number.telCode.length)
            val phoneText = "(+$countryCode)$phoneStr"
            val subRent = lockVerification!!.number.subRent
            val codeRate = lockVerification!!.number.codeRate
            RentInfoPopup.show(activity, phoneText, subRent, codeRate, object : RentInfoPopup.ActionListener {
                override fun onAction(popupWindow: PopupWindow) {
                    presenter?.subVerificationCode(lockVerification!!.number.app, lockVerification!!.number.phone)
                    popupWindow.dismiss()
                }
            })
        }
    }

    private fun showBottomHint() {
        binding.linearLayout5.visibility = ViewGroup.VISIBLE
        binding.linearLayout6.visibility = ViewGroup.VISIBLE
        binding.linearLayout3.visibility = ViewGroup.VISIBLE
    }

    private fun onMoreClick(view: View) {
        showRentDialog()
    }

    private fun onRentHintClick(view: View) {
        showRentDialog()
    }

    private fun onBackClick(view: View) {
        startCountdown()
    }

    /**
     * Copies only the national part with spaces removed. With telCode "1" and phone "1555 1234"
     * the clip is "5551234". It then shows a toast.
     */
    private fun onCopyClick(view: View) {
        if (!FormatUtils.isEmptyText(binding.textView3.text.toString())) {
            val clipboard = PingMeApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("text", lockVerification?.number?.phone?.substring(lockVerification?.number?.telCode!!.length)?.replace(" ", ""))
            clipboard.setPrimaryClip(clip)
            AppSystemUtils.showToast(R.string.G0)
        }
    }

    /**
     * Only asks the presenter to reload the SMS list.
     */
    private fun onHelpClick(view: View) {
        presenter?.refreshSmsList()
    }

    private fun onEmptyCodeConfirm(p0: DialogInterface, p1: Int) {
        // Both empty-input dialogs set the same notice-shown preference before closing.
        UserSettingsPrefs.setNoticeShown(true)
        p0.dismiss()
    }

    private fun onEmptyPhoneConfirm(p0: DialogInterface, p1: Int) {
        UserSettingsPrefs.setNoticeShown(true)
        p0.dismiss()
    }

    /**
     * Checks the code before the phone number. Each empty field shows its own dialog and returns.
     * With lockVerification null, nothing is sent. Submit stays disabled until setCodeEnabled
     * runs.
     */
    private fun onSubmitClick(view: View) {
        val phoneNumber = binding.editText.text.toString()
        val code = binding.editText2.text.toString()
        if (TextUtils.isEmpty(code)) {
            MessageDialogBuilder(activity).setMessageRes(R.string.u9).setPositiveButton(
                R.string.Fa, DialogInterface.OnClickListener { dialog, which -> this.onEmptyCodeConfirm(dialog, which) }).
            create().show(); return
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            MessageDialogBuilder(activity).setMessageRes(R.string.t9).setPositiveButton(
                R.string.Fa, DialogInterface.OnClickListener { dialog, which -> this.onEmptyPhoneConfirm(dialog, which) }).
            create().show(); return
        }
        if (lockVerification != null) {
            setSubmitEnabled(false)
            // The leading "+" of the selected code is stripped and the code is prepended. "+44"
            // with "7700" sends "447700".
            val countryCode = binding.superText2.text.toString().replace("+", "")
            presenter?.sendCodeSms(lockVerification!!.number.phone, "${countryCode}${phoneNumber}", code, lockVerification!!.number.app)
        }
    }

    /**
     * The picker opens only when there is more than one code to choose from. A single code leaves
     * the preselected one in place.
     */
    private fun onCountryCodeClick(view: View) {
        val tlask = lockVerification!!.number.smsTelCodeList
        if (tlask.size > 1) {
            val title = ResourceUtils.getStringById(R.string.n3)
            SelectCountryActivity.startWithCodes(activity, title, tlask)
        }
    }

    /**
     * Highlights the call tab, dims the SMS tab, and swaps the visible content area. onSmsTabClick
     * does the mirror image.
     */
    private fun onCallTabClick(view: View) {
        binding.superText4.setSolid(ResourceUtils.getColorById(R.color.V))
        binding.superText4.setTextColor(ResourceUtils.getColorById(R.color.r))
        binding.superText3.setSolid(ResourceUtils.getColorById(R.color.r))
        binding.superText3.setTextColor(ResourceUtils.getColorById(R.color.V))
        binding.nestedScrollView.visibility = ViewGroup.VISIBLE
        binding.linearLayout.visibility = ViewGroup.GONE
    }

    private fun onSmsTabClick(view: View) {
        binding.superText3.setSolid(ResourceUtils.getColorById(R.color.V))
        binding.superText3.setTextColor(ResourceUtils.getColorById(R.color.r))
        binding.superText4.setSolid(ResourceUtils.getColorById(R.color.r))
        binding.superText4.setTextColor(ResourceUtils.getColorById(R.color.V))
        binding.linearLayout.visibility = ViewGroup.VISIBLE
        binding.nestedScrollView.visibility = ViewGroup.GONE
    }

    /**
     * Asks the presenter for a new number. What it returns comes back through this view's
     * callbacks.
     */
    private fun onResendClick(view: View) {
        presenter?.getNewNumber()
    }

    /**
     * Both long-click paths use the row holder, so the menu is placed by the row's bounds and last
     * touch point.
     */
    private fun onLinkLongClick(smsInfo: SmsInfo, rly: OperationHolder, it: View): Boolean {
        return showSmsMenu(smsInfo, rly)
    }

    private fun onSmsLongClick(smsInfo: SmsInfo, rly: OperationHolder, it: View): Boolean {
        return showSmsMenu(smsInfo, rly)
    }
}
