/*
 * Shows a captcha as an SVG image fetched from the server's genCaptcha endpoint and submits the
 * typed answer through the application's domain object. The image URL carries the device ID and
 * sign date plus a signature over those two parameters. As the user types, the first four
 * characters are mirrored into four boxes, and the submit view's colour changes at four
 * characters. A successful check posts a RefreshEvent and closes the screen. A failure shows a
 * dialog, and the ApiException code 100011 also fetches a new captcha. The image reloads when the
 * screen returns to the foreground and when the divider is tapped.
 */
package com.allanex.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import app.binding.ToolbarBinding
import exceptions.ApiException
import exceptions.NoConnectedNetworkException
import io.reactivex.schedulers.Schedulers
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewBindingActivity
import com.allanex.greendao.manager.UserSystemPrefs
import com.allanex.init.PingMeApplication
import com.allanex.network.RetrofitClient
import com.allanex.network.SignInterceptor
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.LoadingProgressDialog
import com.allanex.widget.SimpleTextWatcher
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import events.RefreshEvent
import image.loader.ProgressListener
import org.greenrobot.eventbus.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger

class ValidateCaptchaActivity : BaseViewBindingActivity<ToolbarBinding>() {

    override fun requiresBundle(): Boolean {
        return true
    }

    override fun createBinding(layoutInflater: LayoutInflater): ToolbarBinding {
        return ToolbarBinding.inflate(layoutInflater)
    }

    /**
     * The loading dialog stays up until onReady fires or onProgress reports exactly -1000; any
     * other progress value leaves it showing.
     */
    private fun loadCaptcha(url: String) {
        Logger.log("Load captcha $url")
        LoadingProgressDialog.show(this)
        PingMeApplication.getInstance().imageLoader.loadSvg(url, mBinding.image, object : ProgressListener {
            override fun onProgress(percent: Int) {
                if (percent == -1000) {
                    LoadingProgressDialog.hide(this@ValidateCaptchaActivity)
                }
            }

            override fun onReady(placeholder: Drawable?, resolutionWidth: Int, resolutionHeight: Int) {
                LoadingProgressDialog.hide(this@ValidateCaptchaActivity)
                Logger.log("captcha w: " + resolutionWidth + " h: " + resolutionHeight)
            }
        })
    }

    private fun refreshCaptcha() {
        // The signature covers only the params string, and sign is appended after it, e.g.
        // "<base>genCaptcha?captchaId=X&signDate=Y&sign=<sign of 'captchaId=X&signDate=Y'>".
        val params = "captchaId=${UserSystemPrefs.getInstance().UNIQUE_DEVICE_ID}&signDate=${FormatUtils.signDate}"
        loadCaptcha("${RetrofitClient.currentBaseUrl}genCaptcha?${params}&sign=${SignInterceptor.sign(params)}")
        // Clearing the input makes the text watcher empty all four boxes and set the submit view
        // back to colour G.
        mBinding.input.setText("")
    }

    override fun initViews() {
        super.initViews()
        mBinding.label.text = requireBundle().getString(KEY_MESSAGE, "")
    }

    /**
     * Builds the same URL as refreshCaptcha but leaves the typed text in place.
     */
    override fun onReturnToForeground() {
        super.onReturnToForeground()
        val params = "captchaId=${UserSystemPrefs.getInstance().UNIQUE_DEVICE_ID}&signDate=${FormatUtils.signDate}"
        loadCaptcha("${RetrofitClient.currentBaseUrl}genCaptcha?${params}&sign=${SignInterceptor.sign(params)}")
    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        // The raw input text is sent untrimmed, although the boxes show trimmed text. Work runs on
        // the io scheduler and results arrive on the main thread, so the callbacks can touch
        // views. The view stays clickable whatever the input length.
        mBinding.caption.setOnClickListener {
            LoadingProgressDialog.show(this@ValidateCaptchaActivity)
            PingMeApplication.getInstance().domain.createCaptchaVerification(mBinding.input.text.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                EventBus.getDefault().post(RefreshEvent())
                LoadingProgressDialog.hide(this@ValidateCaptchaActivity)
                this@ValidateCaptchaActivity.onBackPressed()
            }, {
                LoadingProgressDialog.hide(this@ValidateCaptchaActivity)
                // Only returnCode 100011 reloads the image. Both branches show the same dialog
                // with the exception's message.
                if (it is ApiException) {
                    if (it.returnCode == 100011) {
                        refreshCaptcha()
                    }
                    CustomDialogBuilder(this@ValidateCaptchaActivity)
                            .setIcon(R.mipmap.I3)
                            .setMessage(it.message)
                            .setPositiveButton { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                            .create().show()
                } else {
                    CustomDialogBuilder(this@ValidateCaptchaActivity)
                            .setIcon(R.mipmap.I3)
                            .setMessage(it.message)
                            .setPositiveButton { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                            .create().show()
                }
            })
        }
        // Same slot logic as the code screen: box i shows character i when trimmed length > i,
        // otherwise it is cleared and reset. The fourth slot also sets the submit view's colour.
        mBinding.input.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                val input = s.toString().trim()
                val length = input.length
                if (length > 0) {
                    mBinding.primaryText.text = input[0].toString()
                    mBinding.primaryText.setDrawable(ResourceUtils.getDrawableById(R.drawable.R))
                } else {
                    mBinding.primaryText.text = ""
                    mBinding.primaryText.setDrawable(ResourceUtils.getDrawableById(R.drawable.Q))
                }
                if (length > 1) {
                    mBinding.secondaryText.text = input[1].toString()
                    mBinding.secondaryText.setDrawable(ResourceUtils.getDrawableById(R.drawable.R))
                } else {
                    mBinding.secondaryText.text = ""
                    mBinding.secondaryText.setDrawable(ResourceUtils.getDrawableById(R.drawable.Q))
                }
                if (length > 2) {
                    mBinding.tertiaryText.text = input[2].toString()
                    mBinding.tertiaryText.setDrawable(ResourceUtils.getDrawableById(R.drawable.R))
                } else {
                    mBinding.tertiaryText.text = ""
                    mBinding.tertiaryText.setDrawable(ResourceUtils.getDrawableById(R.drawable.Q))
                }
                if (length > 3) {
                    mBinding.quaternaryText.text = input[3].toString()
                    mBinding.quaternaryText.setDrawable(ResourceUtils.getDrawableById(R.drawable.R))
                    mBinding.caption.setSolid(ResourceUtils.getColorById(R.color.r))
                } else {
                    mBinding.quaternaryText.text = ""
                    mBinding.quaternaryText.setDrawable(ResourceUtils.getDrawableById(R.drawable.Q))
                    mBinding.caption.setSolid(ResourceUtils.getColorById(R.color.G))
                }
            }
        })
        mBinding.divider.setOnClickListener { // Change captcha!
            refreshCaptcha()
        }
    }

    companion object {
        /**
         * Bundle key for the text shown in the label. initViews reads it with an empty-string
         * default.
         */
        private const val KEY_MESSAGE = "@_message_"

        /**
         * Uses request code 0xFE, and no result is set before this screen closes.
         */
        fun launch(activity: BaseActivity, message: String) {
            val intent = Intent(activity, ValidateCaptchaActivity::class.java)
            val bundle = Bundle()
            bundle.putString(KEY_MESSAGE, message)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 0xFE)
        }
    }
}
