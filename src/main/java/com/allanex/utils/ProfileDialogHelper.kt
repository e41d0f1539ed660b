/*
 * Shows profile-related prompts and routes the user to registration, profile update, plan, number
 * or web screens based on status and mode codes, plus helpers for WebView setup, caller ID
 * settings and a privacy-link span. Both network fetches show the view's loading state, subscribe
 * through the activity's subscribeAutoReset under a fixed key, and hide loading before passing on
 * the result or error. The two checkProfile methods share one decision order: the pass-through
 * case first, then the phone-registration cases, then a dialog chosen by profileStatus. Each path
 * reports a result code to the caller's callback. The object keeps no state of its own; shared
 * state is read from PingMeApplication's DAO manager and UserSettingsPrefs.
 */
package com.allanex.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import exceptions.ApiException
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseView
import com.allanex.been.AreaCodeTreeVO
import com.allanex.been.ProfileVO
import com.allanex.been.MelteRex
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.ui.activity.CheckHistoryListActivity
import com.allanex.ui.activity.ChoosePlanActivityChange
import com.allanex.ui.activity.ChoosePlanActivityWePhoneChange
import com.allanex.ui.activity.CreateNewNumberActivity
import com.allanex.ui.activity.CreateNewNumberActivityWePhone
import com.allanex.ui.activity.InviteFriendActivity
import com.allanex.ui.activity.MainActivity
import com.allanex.ui.activity.RechargeActivity
import com.allanex.ui.activity.RegisterActivity
import com.allanex.ui.activity.UpdateYourProfileActivity
import com.allanex.ui.activity.WebViewActivity
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder

/**
 * Holds no fields, so any screen can call these methods without setup.
 */
object ProfileDialogHelper {
    /**
     * The icon getters return fixed resources: the Res variants give ids for setIcon, and the
     * Drawable variants resolve through ResourceUtils.
     */
    fun getAvatarDrawable(): Drawable = ResourceUtils.getDrawableById(R.mipmap.y1)

    fun getDefaultIconRes(): Int = R.mipmap.r

    fun getWarningIconRes(): Int = R.mipmap.H1

    fun getEmptyIconRes(): Int = R.mipmap.a2

    fun getPlaceholderDrawable(): Drawable = ResourceUtils.getDrawableById(R.drawable.U)

    /**
     * Loading is shown before subscribing and hidden on both the success and error paths before
     * anything is passed on; the trailing true goes to subscribeAutoReset unchanged.
     */
    fun fetchProfile(baseActivity: BaseActivity, mView: BaseView, method: (ProfileVO) -> Unit) {
        mView.showLoading()
        val observable = PingMeApplication.getAppDaoManager().domain.getProfile()
        baseActivity.subscribeAutoReset(
            "getProfile",
            observable,
            { profileVO ->
                mView.ensureLoadingHidden()
                // Runs only after loading is hidden, so the callback can open its own dialogs or
                // screens.
                method.invoke(profileVO)
            },
            { e ->
                mView.ensureLoadingHidden()
                // On failure the error goes to the view and the callback is not invoked.
                mView.onError(e)
            },
            true
        )
    }

    /**
     * The positive button routes by linkType: 0 names an in-app page, 1 opens the link through an
     * external handler, 2 opens it in WebViewActivity; an empty link or any other type only closes
     * the dialog.
     */
    fun showNewMessageDialog(mActivity: BaseActivity, newMsgException: ApiException) {
        MessageDialogBuilder(mActivity)
            .setMessageText(newMsgException.message)
            .setPositiveButton { dialog, _ ->
                if (!FormatUtils.isEmptyText(newMsgException.link)) {
                    if (newMsgException.linkType == 0) {
                        // A page name not listed here matches no branch, so nothing is launched
                        // and the dialog still closes.
                        when (newMsgException.link) {
                            "smsPage" -> {
                                CheckHistoryListActivity.start(mActivity, CheckHistoryListActivity.HistoryType.Sms)
                            }
                            "mePage" -> {
                                // MainActivity receives the flag as a Bundle extra under the key
                                // "mePage".
                                val bd = Bundle()
                                bd.putBoolean("mePage", true)
                                MainActivity.start(mActivity, bd)
                            }
                            "invitePage" -> {
                                InviteFriendActivity.launcher.start(mActivity)
                            }
                            "rechargePage" -> {
                                RechargeActivity.start(mActivity, ResourceUtils.getStringById(R.string.sa))
                            }
                        }
                    } else if (newMsgException.linkType == 1) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(newMsgException.link)
                        // resolveActivity returns null when no installed app can handle the URI;
                        // launching is skipped then, rather than letting startActivity throw
                        // ActivityNotFoundException.
                        if (null != intent.resolveActivity(mActivity.packageManager)) {
                            // createChooser makes the system show an app picker; the empty string
                            // leaves the picker without a title.
                            mActivity.startActivity(Intent.createChooser(intent, ""))
                        }
                    } else if (newMsgException.linkType == 2) {
                        WebViewActivity.start(mActivity, newMsgException.link, "", ResourceUtils.getStringById(R.string.sa))
                    }
                }
                // Dismissal follows navigation on every path, whatever the link was.
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Reports result codes through method: 0 for pass, 1 if registration is accepted in the
     * dialog, 2 if registration opens directly, 3 if a profile update is accepted, and -1 if the
     * status-1 notice is acknowledged. Negative buttons dismiss without calling method. With
     * needSetPhone false, any status other than -1, 0, 1, 2 or 100 shows nothing and calls
     * nothing.
     */
    fun checkProfileForFragment(profileStatus: Int, needSetPhone: Boolean, baseFragment: Fragment, method: (Int) -> Unit) {
        val defaultIcon = getDefaultIconRes()

        // Passes only when no phone is required and the status is -1 or 2; for example,
        // needSetPhone=false with status=2 reports 0 at once.
        if (!needSetPhone && (profileStatus == -1 || profileStatus == 2)) {
            // All good.
            method.invoke(0)
            return
        }

        // When a phone is required, any status except 2 asks for confirmation before opening
        // registration; for example, needSetPhone=true with status=0 shows this dialog.
        if (needSetPhone && profileStatus != 2) {
            val msg = String.format(
                ResourceUtils.getStringById(R.string.b5),
                ResourceUtils.getStringById(R.string.K8)
            )
            CustomDialogBuilder(baseFragment.requireActivity())
                .setIcon(defaultIcon)
                .setTitle(ResourceUtils.getStringById(R.string.L7))
                .setMessage(msg)
                .setNegativeButton(R.string.H2) { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton(R.string.J7) { dialog, _ ->
                    dialog.dismiss()
                    RegisterActivity.launcher.start(baseFragment.requireActivity(), ResourceUtils.getStringById(R.string.sa))
                    method.invoke(1)
                }
                .create()
                .show()
            return
        }

        // Reached only with needSetPhone true and status 2, so registration opens without a dialog
        // and reports 2.
        if (needSetPhone) {
            RegisterActivity.launcher.start(baseFragment.requireActivity(), ResourceUtils.getStringById(R.string.sa))
            method.invoke(2)
            return
        }

        // From here needSetPhone is false and the status is neither -1 nor 2.
        if (profileStatus == 0) {
            val contentInfo = String.format(
                ResourceUtils.getStringById(R.string.b5),
                ResourceUtils.getStringById(R.string.K8)
            )
            CustomDialogBuilder(baseFragment.requireActivity())
                .setIcon(defaultIcon)
                .setTitle(ResourceUtils.getStringById(R.string.L7))
                .setMessage(contentInfo)
                .setNegativeButton(R.string.H2) { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton(R.string.J7) { dialog, _ ->
                    dialog.dismiss()
                    UpdateYourProfileActivity.startFromFragment(baseFragment)
                    method.invoke(3)
                }
                .create()
                .show()
        } else if (profileStatus == 1) {
            // Status 1 offers only a positive button, opens no screen and reports -1.
            CustomDialogBuilder(baseFragment.requireActivity())
                .setIcon(getWarningIconRes())
                .setTitle(ResourceUtils.getStringById(R.string.r8))
                .setMessage(ResourceUtils.getStringById(R.string.v8))
                .setPositiveButton(R.string.v9) { dialog, _ ->
                    dialog.dismiss()
                    method.invoke(-1)
                }
                .create()
                .show()
        } else if (profileStatus == 100) {
            // Status 100 follows the same flow as status 0 but uses the warning icon and its own
            // title and message.
            CustomDialogBuilder(baseFragment.requireActivity())
                .setIcon(getWarningIconRes())
                .setTitle(ResourceUtils.getStringById(R.string.t8))
                .setMessage(ResourceUtils.getStringById(R.string.u8))
                .setNegativeButton(R.string.H2) { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton(R.string.J7) { dialog, _ ->
                    dialog.dismiss()
                    UpdateYourProfileActivity.startFromFragment(baseFragment)
                    method.invoke(3)
                }
                .create()
                .show()
        }
    }

    /**
     * Same decision order and result codes as checkProfileForFragment; the only differences are
     * that dialogs are built on the activity and the profile screen is opened with
     * startFromActivity.
     */
    fun checkProfileForActivity(profileStatus: Int, needSetPhone: Boolean, baseActivity: BaseActivity, method: (Int) -> Unit) {
        val defaultIcon = getDefaultIconRes()

        if (!needSetPhone && (profileStatus == -1 || profileStatus == 2)) {
            method.invoke(0)
            return
        }

        if (needSetPhone && profileStatus != 2) {
            val content = String.format(
                ResourceUtils.getStringById(R.string.b5),
                ResourceUtils.getStringById(R.string.K8)
            )
            CustomDialogBuilder(baseActivity)
                .setIcon(defaultIcon)
                .setTitle(ResourceUtils.getStringById(R.string.L7))
                .setMessage(content)
                .setNegativeButton(R.string.H2) { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton(R.string.J7) { dialog, _ ->
                    dialog.dismiss()
                    RegisterActivity.launcher.start(baseActivity, ResourceUtils.getStringById(R.string.sa))
                    method.invoke(1)
                }
                .create()
                .show()
            return
        }

        // Reached only with needSetPhone true and status 2, so registration opens directly and
        // reports 2.
        if (needSetPhone) {
            RegisterActivity.launcher.start(
                baseActivity,
                ResourceUtils.getStringById(R.string.sa)
            )
            method.invoke(2)
            return
        }

        if (profileStatus == 0) {
            val content = String.format(
                ResourceUtils.getStringById(R.string.b5),
                ResourceUtils.getStringById(R.string.K8)
            )
            CustomDialogBuilder(baseActivity)
                .setIcon(defaultIcon)
                .setTitle(ResourceUtils.getStringById(R.string.L7))
                .setMessage(content)
                .setNegativeButton(R.string.H2) { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton(R.string.J7) { dialog, _ ->
                    dialog.dismiss()
                    UpdateYourProfileActivity.startFromActivity(baseActivity)
                    method.invoke(3)
                }
                .create()
                .show()
        } else if (profileStatus == 1) {
            CustomDialogBuilder(baseActivity)
                .setIcon(getWarningIconRes())
                .setTitle(ResourceUtils.getStringById(R.string.r8))
                .setMessage(ResourceUtils.getStringById(R.string.v8))
                .setPositiveButton(R.string.v9) { dialog, _ ->
                    dialog.dismiss()
                    method.invoke(-1)
                }
                .create()
                .show()
        } else if (profileStatus == 100) {
            CustomDialogBuilder(baseActivity)
                .setIcon(getWarningIconRes())
                .setTitle(ResourceUtils.getStringById(R.string.t8))
                .setMessage(ResourceUtils.getStringById(R.string.u8))
                .setNegativeButton(R.string.H2) { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton(R.string.J7) { dialog, _ ->
                    dialog.dismiss()
                    UpdateYourProfileActivity.startFromActivity(baseActivity)
                    method.invoke(3)
                }
                .create()
                .show()
        }
    }

    /**
     * Dispatches on mode: -1 runs method, 1 runs method1, 2 runs method2 and 3 runs method3. Modes
     * 1 and 2 may first launch a screen when the session is not logged in; any other mode runs no
     * callback. setMode always resets the mode to -1 at the end.
     */
    fun handleMelteRexMode(
        vo: MelteRex?,
        activity: BaseActivity,
        mode: Int,
        profileStatus: Int,
        setMode: (Int) -> Unit,
        method: () -> Unit,
        method1: () -> Unit,
        method2: () -> Unit,
        method3: () -> Unit
    ) {
        when (mode) {
            -1 -> method.invoke()
            1 -> {
                // The profile update screen opens only when the user is not logged in and the
                // status is not 1; method1 runs either way.
                if (!PingMeApplication.getAppDaoManager().userSessionManager.isLoggedIn && profileStatus != 1) {
                    UpdateYourProfileActivity.startFromActivity(activity)
                }
                method1.invoke()
            }
            2 -> {
                if (!PingMeApplication.getAppDaoManager().userSessionManager.isLoggedIn) {
                    // Because invokeFallback runs only its third lambda, this launches
                    // ChoosePlanActivityChange with vo, and the WePhone screen is not started from
                    // this branch.
                    if (vo != null) {
                        invokeFallback(
                            { ChoosePlanActivityChange.launch(activity, vo) },
                            { ChoosePlanActivityWePhoneChange.start(activity, vo) },
                            { ChoosePlanActivityChange.launch(activity, vo) },
                            { ChoosePlanActivityChange.launch(activity, vo) }
                        )
                    } else {
                        // Without a vo, the third lambda opens CreateNewNumberActivity.
                        invokeFallback(
                            { CreateNewNumberActivity.start(activity, ResourceUtils.getStringById(R.string.sa)) },
                            { CreateNewNumberActivityWePhone.start(activity, ResourceUtils.getStringById(R.string.sa)) },
                            { CreateNewNumberActivity.start(activity, ResourceUtils.getStringById(R.string.sa)) },
                            { CreateNewNumberActivity.start(activity, ResourceUtils.getStringById(R.string.sa)) }
                        )
                    }
                }
                // Runs whether or not a screen was launched above.
                method2.invoke()
            }
            3 -> method3.invoke()
        }
        // Runs after every branch, including unmatched modes, so the same mode is not handled
        // twice.
        setMode.invoke(-1)
    }

    @SuppressLint("SetJavaScriptEnabled", "ObsoleteSdkInt")
    fun setupWebView(webView: WebView, baseView: BaseView) {
        // A wide viewport with overview mode scales pages to fit the view's width.
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        // LOAD_NO_CACHE fetches each page from the network and ignores cached copies.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.loadsImagesAutomatically = true
        // JavaScript and DOM storage are both enabled so pages that rely on scripts and
        // localStorage work.
        webView.settings.javaScriptEnabled = true
        webView.settings.defaultTextEncodingName = "utf-8"
        webView.settings.domStorageEnabled = true
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // Page start and finish callbacks drive the view's loading indicator for each page load.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                baseView.hideLoading()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                baseView.showLoading()
            }
        }
        // Clears any back history left from earlier loads in this WebView.
        webView.clearHistory()
    }

    /**
     * Scans the cached accounts in order and selects a country from the first exact phone match;
     * if no account matches, the current selection is left unchanged.
     */
    fun applyTelCodeForPhone(phone: String) {
        val accountDaoList = PingMeApplication.getAppDaoManager().cacheDaoManager.accountInfos
        for (accountInfo in accountDaoList) {
            if (accountInfo.phone == phone) {
                val telCode = accountInfo.telCode
                CountryUtils.selectCountryByTelCode(telCode)
                break
            }
        }
    }

    /**
     * Reads the stored settings, sets the caller ID, clears the anonymous flag, then saves; the
     * save step is needed for the change to persist.
     */
    fun setMyCallerId(fullPhone: String) {
        var masterSetting = UserSettingsPrefs.userSettingsInfo
        masterSetting.setMY_CALLER_ID(fullPhone)
        masterSetting.setSET_ANONYMOUS(false)
        UserSettingsPrefs.saveUserSettingsInfo(masterSetting)
    }

    /**
     * Same flow as fetchProfile under the key "getAreaCode", except loading is cleared with
     * hideLoading rather than ensureLoadingHidden.
     */
    fun fetchAreaCodes(mActivity: BaseActivity, mView: BaseView, method: (AreaCodeTreeVO) -> Unit) {
        mView.showLoading()
        val observable = PingMeApplication.getAppDaoManager().domain.getAreaCodeTree()
        mActivity.subscribeAutoReset(
            "getAreaCode",
            observable,
            { data ->
                mView.hideLoading()
                method.invoke(data)
            },
            { e ->
                mView.hideLoading()
                mView.onError(e)
            },
            true
        )
    }

    // Only the third callback is run; the others are accepted but ignored.
    fun invokeFallback(method: () -> Unit, method1: () -> Unit, method2: () -> Unit, method3: () -> Unit) {
        method2.invoke()
    }

    /**
     * Returns the builder without creating or showing it, so the caller must call create and show;
     * every argument is nullable and is passed through unchanged.
     */
    fun buildConfirmDialog(
        context: Context,
        title: String?,
        message: String?,
        negativeText: Int?,
        negativeListener: DialogInterface.OnClickListener?,
        isCancelRed: Boolean?,
        positiveText: Int?,
        positiveListener: DialogInterface.OnClickListener?,
        isConfirmRed: Boolean?
    ): MessageDialogBuilder {
        val builder = MessageDialogBuilder(context)
        builder.setTitle(title)
        builder.setMessageText(message)
        builder.setNegativeButton(negativeText, negativeListener, isCancelRed)
        builder.setPositiveButton(positiveText, positiveListener, isConfirmRed)
        return builder
    }

    fun buildClickableTip(activity: Activity, tip: Int): SpannableString {
        // Resolves the string resource id and delegates to buildClickableTipText.
        return buildClickableTipText(activity, ResourceUtils.getStringById(tip))
    }

    fun buildClickableTipText(activity: Activity, tip: String): SpannableString {
        val text = ResourceUtils.getStringById(R.string.K8)
        // tip is a format string whose three placeholders all receive the same text. For example,
        // tip "Agree %s\nsee %s and %s" with text "Terms" gives "Agree Terms\nsee Terms and
        // Terms".
        val content = String.format(tip, text, text, text)
        val spannable = SpannableString(content)
        // Colours from the first newline up to the last occurrence of text; in the example this
        // covers "\nsee Terms and ".
        spannable.setSpan(
            ForegroundColorSpan(ResourceUtils.getColorById(R.color.t)),
            content.indexOf("\n"),
            content.lastIndexOf(text),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Underlines from the last occurrence of text to the end; in the example this is the final
        // "Terms".
        spannable.setSpan(
            UnderlineSpan(),
            content.lastIndexOf(text),
            content.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(object : ClickableSpan() {
            // Overrides the link colour set by super with R.color.h; the underline added by super
            // stays.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ResourceUtils.getColorById(R.color.h)
            }

            override fun onClick(widget: View) {
                // The cached global privacylink takes priority; FormatUtils.getPrivacyLink is used
                // only when that value is empty.
                val privacylink = PingMeApplication.getAppDaoManager().cacheDaoManager.globalSettings.privacylink
                if (!FormatUtils.isEmptyText(privacylink)) {
                    WebViewActivity.startWithLoading(
                        activity,
                        privacylink,
                        ResourceUtils.getStringById(R.string.X4),
                        ResourceUtils.getStringById(R.string.sa),
                        true
                    )
                } else {
                    val privacyLink = FormatUtils.getPrivacyLink()
                    WebViewActivity.startWithLoading(
                        activity,
                        privacyLink,
                        ResourceUtils.getStringById(R.string.X4),
                        ResourceUtils.getStringById(R.string.sa),
                        true
                    )
                }
            }
        }, content.lastIndexOf(text), content.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // ClickableSpan reacts to taps only when the TextView showing it has a movement method
        // such as LinkMovementMethod.
        return spannable
    }
}
