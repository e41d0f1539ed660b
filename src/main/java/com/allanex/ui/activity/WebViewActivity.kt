/*
 * Hosts a WebView that shows either a URL or an inline HTML string passed in the launch extras,
 * with the back-button text, caption and footer taken from the same extras. The companion builds
 * the extras bundle and starts the activity for a result. onBundleReady reads that bundle, and
 * initViews then configures the WebView and loads the page, in that order. A loading dialog
 * appears at each page start and is dismissed either at page finish or past 80 percent progress,
 * depending on hideLoading. The openExternally flag links URL interception to the download
 * listener, so one external app launch suppresses the next browser hand-off for a download.
 */
package com.allanex.ui.activity

import android.annotation.TargetApi
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseViewBindingActivity
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.NetworkUtils
import com.allanex.widget.LoadingProgressDialog
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder

import app.binding.ArticleBinding

import textutils.TextUtils2

open class WebViewActivity : BaseViewBindingActivity<ArticleBinding>() {

    /**
     * Set only in onBundleReady; any earlier read, such as from setupWebView or loadPage, throws
     * because the property is lateinit.
     */
    lateinit var url: String
    lateinit var title: String
    lateinit var from: String
    /**
     * Defaults to false here, but onBundleReady falls back to true when the extra is absent, so a
     * launch through buildArguments ends up with true.
     */
    private var hideLoading: Boolean = false

    companion object Launcher {
        /**
         * Puts no hide-loading flag, so an activity started with this bundle reads hideLoading as
         * true and dismisses its loading dialog by progress rather than at page finish.
         */
        fun buildArguments(url: String, title: String, from: String): Bundle {
            val bundle = Bundle()
            bundle.putString("-URL-", url)
            bundle.putString("-TITLE-", title)
            bundle.putString("-FROM-", from)
            return bundle
        }

        fun buildArgumentsWithLoading(
            url: String,
            title: String,
            from: String,
            hideLoading: Boolean
        ): Bundle {
            val bundle = Bundle()
            bundle.putString("-URL-", url)
            bundle.putString("-TITLE-", title)
            bundle.putString("-FROM-", from)
            bundle.putBoolean("-HIDE_LOADING-", hideLoading)
            return bundle
        }

        /**
         * Uses the same request code as startWithLoading, so the caller gets results from both
         * launch paths under one code.
         */
        fun start(packageContext: Activity, url: String, title: String, from: String) {
            // Create the intent.
            val intent = Intent(packageContext, WebViewActivity::class.java)
                .apply { putExtras(buildArguments(url, title, from)) }
            packageContext.startActivityForResult(intent, 254)
        }

        fun start(packageContext: Activity, url: String, title: String, from: String, hideLoading: Boolean) =
            startWithLoading(packageContext, url, title, from, hideLoading)

        fun startWithLoading(
            packageContext: Activity,
            url: String,
            title: String,
            from: String,
            hideLoading: Boolean
        ) {
            // Create the intent.
            val intent = Intent(packageContext, WebViewActivity::class.java)
                .apply { putExtras(buildArgumentsWithLoading(url, title, from, hideLoading)) }
            packageContext.startActivityForResult(intent, 254)
        }

        private fun handleDownload(
            activity: WebViewActivity,
            url: String,
            userAgent: String,
            contentDisposition: String,
            mimetype: String,
            contentLength: Long
        ) {
            LogUtils.i("setDownloadListener $url")
            // use the system browser to download.
            if (activity.openExternally) {
                val intent = Intent(Intent.ACTION_VIEW)
                val content_url = Uri.parse(url)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.data = content_url
                activity.startActivity(intent)
            }
            activity.setOpenExternally(true)
        }

        /**
         * Closes the offline warning dialog and then leaves the screen through the normal back
         * handling.
         */
        private fun finishOnDialogConfirm(activity: Activity, dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
            dialog.dismiss()
            activity.onBackPressed()
        }
    }

    /**
     * Cleared by shouldOverrideUrlLoading after a successful external hand-off and restored by
     * handleDownload on the next download callback.
     */
    private var openExternally = true
    fun setOpenExternally(openExternally: Boolean) {
        this.openExternally = openExternally
    }

    fun isHideLoading():Boolean{
        return hideLoading
    }


    /**
     * The WebView steps back in history and the key event is consumed there. Once set,
     * LOAD_NO_CACHE is never reset, so every later load also bypasses the cache.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 监测到用户按下返回键并且历史网页里有可供返回的网页，就返回上一个网页。
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            binding.webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun requiresBundle(): Boolean = true

    override fun onBundleReady(bundle: Bundle) {
        super.onBundleReady(bundle)
        // The !! throws if the launching intent lacks any of these string extras, so callers need
        // a bundle from buildArguments or buildArgumentsWithLoading.
        url = bundle.getString("-URL-")!!
        title = bundle.getString("-TITLE-")!!
        from = bundle.getString("-FROM-")!!
        // A missing key yields true; for example, the four-argument start leaves hideLoading true.
        hideLoading = bundle.getBoolean("-HIDE_LOADING-", true)
    }

    override fun initViews() {
        super.initViews()
        // The settings and both clients must be attached before loadPage, so that the first
        // onPageStarted already shows the loading dialog.
        setupWebView()
        loadPage()
    }

    override fun createBinding(layoutInflater: LayoutInflater): ArticleBinding =
        ArticleBinding.inflate(layoutInflater)

    open fun setupWebView() {
        backButton?.text = from
        binding.footerButton.isVisible = true
        binding.footerButton.text = title
        // The caption is hidden when from is empty and otherwise only cleared; from also becomes
        // the back-button label above.
        if (TextUtils2.isEmpty(from))
            binding.captionView.isGone = true
        else
            binding.captionView.text = ""


        binding.webView.apply {
            settings.apply {
                loadsImagesAutomatically = true
                javaScriptEnabled = true
                defaultTextEncodingName = "utf-8"
                domStorageEnabled = true
                layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            }
            // The dialog is shown on every page start, including back navigation and redirects.
            // Each hideLoading mode has one hide path: onPageFinished when it is false,
            // onProgressChanged when it is true.
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    if (!isHideLoading()){
                        LoadingProgressDialog.hide(this@WebViewActivity)
                    }

                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    LoadingProgressDialog.show(this@WebViewActivity)
                }

                // Overriding this replaces the default routing to the legacy overload. Only errors
                // from the main frame are forwarded, and only when
                // hideLoading is false. The !! throws on a null error.
                @TargetApi(Build.VERSION_CODES.M)
                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    if (!isHideLoading() && request?.isForMainFrame == true)
                        onReceivedError(
                        view, error?.errorCode!!, error.description.toString(), request?.url.toString()
                    )
                }

                // Payment, app-store and the other matched schemes go to AppSystemUtils.openUrl
                // instead of the WebView. Both the success path and the exception path return
                // true, so the WebView never tries to load such a URL. Only success clears
                // openExternally for the next download callback. Returning false lets the WebView
                // load ordinary links itself.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                    LogUtils.i("WebViewClient shouldOverrideUrlLoading url:$url")
                    //处理其他scheme
                    if (url.startsWith("alipays://platformapi") || url.startsWith("upwrp://uppayservice") || url.startsWith(
                            "monaco://"
                        ) || url.contains(
                            "market://"
                        )
                    ) {
                        try {
                            AppSystemUtils.openUrl(this@WebViewActivity, url)
                            setOpenExternally(false)
                            return true
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return true
                    }
                    return false
                }

                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    LogUtils.e("WebResourceError code: " + errorCode + "  canGo: " + binding.webView.canGoBack())
                    // A failure shows a dialog only when there is no history to fall back on, and
                    // confirming it leaves the activity. With history, the user stays on the page
                    // and can go back.
                    if (!binding.webView.canGoBack()) {
                        CustomDialogBuilder(this@WebViewActivity)
                            .setIcon(R.mipmap.ic_dialog_error)
                            .setMessage(R.string.web_load_error)
                            .setPositiveNegativeButtonListener(DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                                onBackPressed()
                            }).create().show()
                    }
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // With hideLoading true, a progress of 81 or more closes the dialog; with
                    // hideLoading false this branch never fires.
                    if (isHideLoading() && newProgress > 80)
                        LoadingProgressDialog.hide(this@WebViewActivity)
                }

                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    // setupWebView already set the footer to the passed title, so the page's own
                    // title fills it only when that title was empty.
                    if (TextUtils.isEmpty(binding.footerButton.getText()))
                        binding.footerButton.text = title
                }
            }
            setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                handleDownload(this@WebViewActivity, url, userAgent, contentDisposition, mimetype, contentLength)
            }
        }
    }

    open fun loadPage() {
        LogUtils.i("load url: $url")
        if (NetworkUtils.isConnected()) {
            // A string that begins with this exact prefix is treated as markup and rendered with a
            // null base URL. Anything else, including HTML with different leading text, is loaded
            // as a URL.
            if (url.startsWith("<html><head>")) {
                binding.webView.loadDataWithBaseURL(
                    null,
                    url,
                    "text/html",
                    "utf-8",
                    null
                )
            } else {
                binding.webView.loadUrl(url)
            }
        } else {
            // When offline, nothing is loaded, and confirming the dialog goes back out of the
            // activity through finishOnDialogConfirm.
            CustomDialogBuilder(this)
                .setIcon(R.mipmap.ic_dialog_error)
                .setMessage(R.string.network_unavailable)
                .setPositiveNegativeButtonListener(DialogInterface.OnClickListener { dialog, which ->
                    finishOnDialogConfirm(this@WebViewActivity, dialog, which)
                })
                .create().show()
        }
    }
}
