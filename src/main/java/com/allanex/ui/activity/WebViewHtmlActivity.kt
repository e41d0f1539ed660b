/*
 * Shows an HTML string from the launch extras in a WebView, taking the back-button text and
 * caption from a from extra. onBundleReady stores both strings, defaulting to empty. initViews
 * then configures the WebView, attaches the client and the download listener, and loads the stored
 * markup with a null base URL. URL interception and the download listener share the openExternally
 * flag, and every download callback reloads the stored markup afterwards. It shows no loading
 * dialog and does no connectivity check.
 */
package com.allanex.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseViewBindingActivity
import com.allanex.utils.AppSystemUtils
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder

import app.binding.ArticleBinding

import textutils.TextUtils2

class WebViewHtmlActivity : BaseViewBindingActivity<ArticleBinding>() {

    /**
     * Filled from the _HTML_ extra; an empty string renders an empty page rather than failing.
     */
    private var html = ""
    private var from:String = ""
    private var openExternally = true
    fun setOpenExternally(openExternally: Boolean) {
        this.openExternally = openExternally
    }

    companion object Launcher {
        /**
         * Uses the same one-shot openExternally handling as the download handler in
         * WebViewActivity. It then reloads html, so the view returns to the original markup after
         * every download callback, whether or not a browser was opened.
         */
        private fun handleHtmlDownload(
            activity: WebViewHtmlActivity,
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
            with(activity.binding.webView) {
                loadDataWithBaseURL(
                    null,
                    activity.html,
                    "text/html",
                    "utf-8",
                    null
                )
            }
        }
    }

    override fun requiresBundle(): Boolean = true

    override fun onBundleReady(bundle: Bundle) {
        super.onBundleReady(bundle)
        // Both reads default to empty strings, so a missing key never throws here.
        html = bundle.getString("_HTML_","")
        from = bundle.getString("-FROM-","")
    }

    override fun initViews() {
        super.initViews()
        backButton?.text = from
        binding.footerButton.isVisible = true
        // The footer text is cleared, and no WebChromeClient is attached here to fill it from the
        // page title later.
        binding.footerButton.text = ""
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
            webViewClient = object : WebViewClient() {
                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    LogUtils.e("WebResourceError code: " + errorCode + "  canGo: " + binding.webView.canGoBack())
                    // The dialog appears only when there is no history, and confirming it
                    // dismisses the dialog and goes back out of the activity.
                    if (!binding.webView.canGoBack()) {
                        val builder = MessageDialogBuilder(this@WebViewHtmlActivity)
                            .setMessage(R.string.web_load_error)
                        builder.setPositiveNegativeButtonListener(DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                            onBackPressed()
                        })
                            .create().show()
                    }
                }

                // Matched schemes go to AppSystemUtils.openUrl and return true either way, and
                // only success clears openExternally. Other URLs load in place.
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
                            AppSystemUtils.openUrl(this@WebViewHtmlActivity, url)
                            setOpenExternally(false)
                            return true
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return true
                    }
                    return false
                }
            }
            setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                handleHtmlDownload(this@WebViewHtmlActivity, url, userAgent, contentDisposition, mimetype, contentLength)
            }
            // Runs after the client and the download listener are attached, so errors and link
            // clicks from the first render reach them.
            loadDataWithBaseURL(
                null,
                html,
                "text/html",
                "utf-8",
                null
            )
        }

    }
    override fun createBinding(layoutInflater: LayoutInflater): ArticleBinding =
        ArticleBinding.inflate(layoutInflater)
}
