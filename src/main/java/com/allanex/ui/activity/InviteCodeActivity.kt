package com.allanex.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View

import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.SetInviteVO
import com.allanex.mvpframework.presenter.InvitePresenter2
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.FormatUtils
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.ResourceUtils
import com.allanex.widget.SimpleTextWatcher

import app.binding.LinearFormBinding

import java.util.Locale

import mvpview.InviteCodeView

import logging.Logger

/**
 * Screen for entering a seven-character invite code. Each character is mirrored into its own box,
 * and the code is submitted upper-cased.
 */
class InviteCodeActivity : BaseMvpActivity<InvitePresenter2, LinearFormBinding>(), InviteCodeView {

    /**
     * Defaults to true but is overwritten by onBundleReady from the launch bundle. A missing key
     * reads as false.
     */
    private var isAfterRegister = true

    override fun showInviteSuccess(result: SetInviteVO) {
        LogUtils.w(result)
        // The confirm button leaves through onBackPressed, so a successful invite also returns
        // result code 261.
        val dialogBuilder =
            ProfileDialogHelper.buildConfirmDialog(
                this, ResourceUtils.getStringById(R.string.Q6),
                "", null, null, null, R.string.Fa,
                { _, _ -> onBackPressed() }, null
            )
        val bonusHint = ResourceUtils.getStringById(R.string.A5)
        // Example: a hint of "Bonus" and a balance formatted as "1.00" give "Bonus $1.00".
        val builder = SpannableString(bonusHint + " " + "$" + FormatUtils.formatTwoDecimals(result.balance))
        LogUtils.i(builder)
        // The span starts at bonusHint.length, so the hint stays regular and the space, "$" and
        // amount are bold.
        builder.setSpan(
            StyleSpan(Typeface.BOLD), bonusHint.length,
            builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        dialogBuilder.setMessage(builder)
        dialogBuilder.setCancelable(true)
        dialogBuilder.create().show()
    }

    override fun createPresenter(): InvitePresenter2 {
        val invitePresenter = InvitePresenter2(this)
        invitePresenter.attachView(this)
        return invitePresenter
    }

    override fun createBinding(layoutInflater: LayoutInflater): LinearFormBinding {
        return LinearFormBinding.inflate(layoutInflater)
    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        // Show each typed character in its own box; submit once all seven are entered
        binding.editText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Trimmed, so leading or trailing spaces take no box; an inner space still does.
                // Characters after the seventh are never shown in a box.
                val str = s.toString().trim()
                if (str.isNotEmpty()) {
                    binding.superText.text = str[0].toString().uppercase(Locale.ROOT)
                    binding.superText.setDrawable(ResourceUtils.getDrawableById(R.color.r))
                } else {
                    binding.superText.text = ""
                    binding.superText.setDrawable(ResourceUtils.getDrawableById(R.color.r))
                }
                if (str.length > 1) {
                    binding.superText2.text = str[1].toString().uppercase(Locale.ROOT)
                    binding.superText2.setDrawable(ResourceUtils.getDrawableById(R.color.r))
                } else {
                    binding.superText2.text = ""
                    binding.superText2.setDrawable(ResourceUtils.getDrawableById(R.color.r))
                }
                if (str.length > 2) {
                    binding.superText3.text = str[2].toString().uppercase(Locale.ROOT)
                    binding.superText3.setDrawable(ResourceUtils.getDrawableById(R.color.r))
                } else {
                    binding.superText3.text = ""
                    binding.superText3.setDrawable(ResourceUtils.getDrawableById(R.color.r))
                }
                if (str.length > 3) {
                    binding.superText4.text = str[3].toString().uppercase(Locale.ROOT)
                    binding.superText4.setDrawable(ResourceUtils.getDrawableById(R.color.r))
                } else {
                    binding.superText4.text = ""
                    binding.superText4.setDrawable(ResourceUtils.getDrawableById(R.color.r))
                }
                if (str.length > 4) {
                    binding.superText5.text = str[4].toString().uppercase(Locale.ROOT)
                    binding.superText5.setDrawable(ResourceUtils.getDrawableById(R.color.r))
                } else {
                    binding.superText5.text = ""
                    binding.superText5.setDrawable(ResourceUtils.getDrawableById(R.color.r))
                }
                if (str.length > 5) {
                    binding.superText6.text = str[5].toString().uppercase(Locale.ROOT)
                    binding.superText6.setDrawable(ResourceUtils.getDrawableById(R.color.r))
                } else {
                    binding.superText6.text = ""
                    binding.superText6.setDrawable(ResourceUtils.getDrawableById(R.color.r))
                }
                // This fires on every text change while seven or more trimmed characters are
                // present. Typing an eighth character resubmits the whole string, not just the
                // first seven.
                if (str.length > 6) {
                    binding.superText7.text = str[6].toString().uppercase(Locale.ROOT)
                    binding.superText7.setDrawable(ResourceUtils.getDrawableById(R.color.r))
                    presenter?.submitInviteCode(str.uppercase(Locale.ROOT))
                } else {
                    binding.superText7.text = ""
                    // Only the seventh box switches to R.drawable.Q when empty; the other six keep
                    // R.color.r in both states.
                    binding.superText7.setDrawable(ResourceUtils.getDrawableById(R.drawable.Q))
                }
            }
        })
        // The cursor is hidden on focus because the boxes show the input; nothing here turns it
        // back on.
        binding.editText.onFocusChangeListener = View.OnFocusChangeListener { view: View?, b: Boolean ->
            if (b) {
                binding.editText.isCursorVisible = false
            }
        }
        // superText8 only gets a back action in the after-register flow, matching its visibility
        // in initViews.
        if (isAfterRegister) {
            binding.superText8.setOnClickListener { view: View? -> onBackPressed() }
        }
    }

    override fun initViews() {
        super.initViews()
        // After registration the toolbar back is hidden but keeps its space and is disabled, and
        // superText8 becomes the exit. Otherwise superText8 is removed.
        if (isAfterRegister) {
            backButton?.visibility = View.INVISIBLE
            backButton?.isEnabled = false
            binding.superText8.visibility = View.VISIBLE
        } else {
            backButton?.text = ResourceUtils.getStringById(R.string.sa)
            binding.superText8.visibility = View.GONE
        }
        binding.superText8.addAdjuster(RippleRevealAdjuster(R.color.v))
        binding.superText8.setDrawable(R.mipmap.H)
    }

    override fun onReturnToForeground() {
        super.onReturnToForeground()
        presenter?.loadBonusTips()
    }

    override fun onBundleReady(bundleData: Bundle) {
        super.onBundleReady(bundleData)
        // The key must match the one written in start().
        isAfterRegister = bundleData.getBoolean("-isAfterRegister-")
    }

    /**
     * Requires the launch extras, which start() always supplies.
     */
    override fun requiresBundle(): Boolean {
        return true
    }

    override fun onBackPressed() {
        // Every back exit, including from the success dialog, reports 261 to the caller.
        setResult(261)
        super.onBackPressed()
    }

    override fun showTip(result: String) {
        // An empty tip hides the text view entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(result)) {
            binding.textView.visibility = View.GONE
        } else {
            binding.textView.visibility = View.VISIBLE
            binding.textView.text = result
        }
    }

    /**
     * Errors are only logged; the user sees nothing.
     */
    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        Logger.error(throwable)
    }

    companion object {
        fun start(activity: Activity, isAfterRegister: Boolean) {
            val intent = Intent(activity, InviteCodeActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("-isAfterRegister-", isAfterRegister)
            intent.putExtras(bundle)
            // Launched for a result with request code 254; the exit reports 261 through
            // onBackPressed.
            activity.startActivityForResult(intent, 254)
        }
    }
}
