package com.allanex.ui.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.InviteCodeVO
import com.allanex.been.InviteInfoVO
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.InvitePresenter
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.utils.ScreenUtils
import com.allanex.widget.SimpleTextWatcher
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder

import app.binding.SettingsBinding2
import app.binding.ToolbarHeaderBinding

import mvpview.InviteFriendView

import logging.Logger

/**
 * Shows the user's own invite code, with share, copy, save-image and rules actions.
 */
class InviteFriendActivity : BaseMvpActivity<InvitePresenter, SettingsBinding2>(),
    InviteFriendView {

    private lateinit var mToolbarMainTitleBar: ToolbarHeaderBinding
    /**
     * Share text from the latest showInviteCode. It is empty until that arrives, so sharing
     * earlier sends an empty text.
     */
    private var inviteTip = ""

    override fun createPresenter(): InvitePresenter {
        val invitePresenter = InvitePresenter(this)
        invitePresenter.attachView(this)
        return invitePresenter
    }

    override fun createBinding(layoutInflater: LayoutInflater): SettingsBinding2 {
        return SettingsBinding2.inflate(layoutInflater)
    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        binding.fifthButton.setOnClickListener { onInviteClicked(it) }
        binding.secondButton.setOnClickListener { toggleRulesExpanded(it) }
        binding.thirdButton.setOnClickListener { copyInviteCode(it) }
        binding.bonusAmount.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // Reapplied after every change so the invite hint stays on one line.
                ScreenUtils.shrinkTextToFit(binding.bonusAmount)
            }
        })
        rightButton?.setOnClickListener { showInviteRules(it) }
        binding.headerText.setOnClickListener { openAffiliateLink(it) }
    }

    override fun initViews() {
        super.initViews()
        backButton?.text = ResourceUtils.getStringById(R.string.sa)
        mToolbarMainTitleBar = binding.toolbarMainTitleBar
        mToolbarMainTitleBar.menuButton.visibility = View.VISIBLE
        mToolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.n2)
        binding.fifthButton.addAdjuster(RippleRevealAdjuster(R.color.v))
        rightButton?.text = ResourceUtils.getStringById(R.string.z3)
        binding.headerText.paint.flags = binding.headerText.paint.flags or Paint.UNDERLINE_TEXT_FLAG
        binding.inviteCode.setDrawable(R.mipmap.J)
        binding.fifthButton.setDrawable(ResourceUtils.getDrawableById(R.mipmap.H))
        rightButton?.visibility = View.GONE
        binding.headerText.visibility = View.GONE
    }

    override fun showInviteInfo(result: InviteInfoVO) {
        binding.bonusAmount.text = result.inviteHint
        binding.headerText.text = result.affiliateHint
        // The URL is carried in the view's tag and read back in openAffiliateLink.
        binding.headerText.tag = result.affiliateUrl
    }

    override fun onReturnToForeground() {
        super.onReturnToForeground()
        presenter?.loadMyInviteCode()
        // Both loads rerun each time the screen returns to the foreground, not only on first show.
        presenter?.loadInviteInfo()
    }

    override fun startShare(result: Intent) {
        if (AppSystemUtils.canHandleIntent(result)) {
            // The chooser is titled with this activity's title.
            startActivity(Intent.createChooser(result, title))
        } else {
            Logger.warning("没有可分享的app")
        }
    }

    override fun showInviteCode(result: InviteCodeVO) {
        LogUtils.i("result.tip " + result.tip)
        inviteTip = result.tip
        if (TextUtils.isEmpty(result.inviteRulesShort)) {
            binding.secondButton.visibility = View.GONE
        } else {
            binding.secondButton.visibility = View.VISIBLE
            binding.secondButton.text = result.inviteRulesShort
        }
        // Rules travel in the right button's tag. showInviteRules opens only for a String, so null
        // rules make the button do nothing.
        rightButton?.tag = result.inviteRules
        binding.inviteCode.text = result.inviteCode
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        Logger.error(throwable)
    }

    companion object launcher {
        fun start(activity: Activity) {
            val intent = Intent(activity, InviteFriendActivity::class.java)
            activity.startActivityForResult(intent, 254)
        }
    }

    private fun onInviteClicked(v: View) {
        val dialog = MessageDialogBuilder(this)
            .setMessageRes(R.string.w)
            .setNegativeTextColor(ResourceUtils.getColorById(R.color.r))
            .setNegativeButton(R.string.s6) { dialogInterface, _ ->
                onShareConfirmed(dialogInterface)
            }
            .setPositiveButton(R.string.r6) { dialogInterface, _ ->
                onSaveCodeConfirmed(dialogInterface)
            }
            .setCancelable(true)
            .create()
        dialog.show()
    }

    private fun onShareConfirmed(dialogInterface: DialogInterface?) {
        dialogInterface?.dismiss()
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, inviteTip)

        // Checked first so startActivity cannot throw ActivityNotFoundException when no app
        // handles text/plain. In that case only a warning is logged.
        if (AppSystemUtils.canHandleIntent(intent)) {
            startActivity(Intent.createChooser(intent, title));
        } else {
            Logger.warning("没有可分享的app")
        }
    }

    private fun onSaveCodeConfirmed(dialogInterface: DialogInterface?) {
        dialogInterface?.dismiss()
        // Passes the view itself, not its text.
        presenter?.saveInviteView(binding.inviteCode)
    }

    private fun toggleRulesExpanded(v: View?) {
        if (!FormatUtils.isEmptyText(binding.secondButton.text.toString())) {
            // Expansion is one-way: it only acts while collapsed to one line, and nothing here
            // collapses it again. setLines(0) followed by maxLines = 100 lets the text grow to 100
            // lines.
            if (binding.secondButton.maxLines == 1) {
                binding.secondButton.setShowState(false)
                val smallPadding = ResourceUtils.getDimenPixelSize(R.dimen.C)
                binding.secondButton.setPadding(smallPadding, 0, smallPadding, 0)
                binding.secondButton.setLines(0)
                binding.secondButton.maxLines = 100
            }
        }
    }

    private fun copyInviteCode(v: View?) {
        // Copies with all spaces removed, e.g. "AB 12 CD" becomes "AB12CD". An empty code copies
        // nothing and shows no toast.
        if (!FormatUtils.isEmptyText(binding.inviteCode.text.toString())) {
            val cm = PingMeApplication.getInstance().getSystemService(
                    Context.CLIPBOARD_SERVICE
            ) as ClipboardManager
            val mClipData = ClipData.newPlainText(
                "text",
                binding.inviteCode.text.toString().replace(" ", "")
            )
            cm.setPrimaryClip(mClipData)
            AppSystemUtils.showToast(R.string.F0)
        }
    }

    private fun showInviteRules(v: View?) {
        if (rightButton?.tag != null && rightButton?.tag is String) {
            val builder = MessageDialogBuilder(this)
            builder.setMessageText(rightButton?.tag as String)
            builder.setPositiveListener(null)
            builder.create().show()
        }
    }

    private fun openAffiliateLink(v: View) {
        // Opens only when showInviteInfo has stored a String URL in the tag.
        if (binding.headerText.tag != null && binding.headerText.tag is String) {
            WebViewActivity.startWithLoading(
                this,
                binding.headerText.tag as String,
                "",
                ResourceUtils.getStringById(R.string.n2),
                true
            )
        }
    }

}
