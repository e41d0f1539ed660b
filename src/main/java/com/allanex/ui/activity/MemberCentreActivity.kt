/*
 * Shows the signed-in user's account, which is the phone number with its dialing code, else the
 * email, else an error text. It also shows the membership status and a list of plans, and lets the
 * user subscribe to the chosen plan. initViews builds the header and the list; the presenter then
 * calls showMembershipPlan, which selects the first plan. The selected plan is stored in the rent
 * view's tag, either from that default or from the adapter's callback. Tapping subtitleText
 * subscribes with that plan, and showTipResult then broadcasts a MembershipChangedEvent and
 * finishes the screen once its dialog is confirmed. expireDate and newExpireDate are shared with
 * the nested listener.
 */
package com.allanex.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import app.binding.DetailPageBinding
import app.binding.ToolbarHeaderBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.MembershipPlanVO
import com.allanex.been.TipListVO
import com.allanex.been.ValidPlanVO
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.MembershipPresenter
import com.allanex.ui.adapter.PlanListAdapter
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.utils.SpacingItemDecoration
import com.allanex.widget.MyTextView
import com.allanex.widget.ValueCallback2
import com.allanex.widget.WrapContentLinearLayoutManager
import com.allanex.widget.customDialogBuilder.ExpireDialogBuilder
import com.allanex.widget.customDialogBuilder.TipDialogBuilder
import events.MembershipChangedEvent
import ext.isInvalid
import ext.isValid
import mvpview.MemberCentreView
import org.greenrobot.eventbus.EventBus

/**
 * The suppression covers the setText calls that join a resource string with a value.
 */
@SuppressLint("SetTextI18n")
class MemberCentreActivity : BaseMvpActivity<MembershipPresenter, DetailPageBinding>(),
    MemberCentreView {

    private lateinit var mAdapter: PlanListAdapter
    /**
     * Handed to PlanListAdapter as the plan-selection callback.
     */
    private lateinit var planSelectListener: ValueCallback2<ValidPlanVO>
    /**
     * Read from the bundle in initViews and replaced by newExpireDate after a successful
     * subscription, so later previews start from the extended date.
     */
    private lateinit var expireDate: String

    /**
     * Starts empty; plans arrive later through setPlans in showMembershipPlan.
     */
    private val planList: MutableList<ValidPlanVO> = ArrayList()
    private lateinit var mToolbarMainTitleBar: ToolbarHeaderBinding
    /**
     * Holds the previewed expiry for the selected plan and is written only while the user is a
     * member with a valid expireDate.
     */
    private var newExpireDate: String = ""

    override fun createPresenter(): MembershipPresenter {
        // Attaches this activity as the MemberCentreView that receives showMembershipPlan and
        // showTipResult.
        return MembershipPresenter(this).apply { attachView(this@MemberCentreActivity) }
    }

    override fun createBinding(layoutInflater: LayoutInflater): DetailPageBinding {
        return DetailPageBinding.inflate(layoutInflater)
    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        // The subscribe action is bound to subtitleText; the rent view only carries the selected
        // plan.
        mBinding.subtitleText.setOnClickListener(this::onRentClick)
    }

    override fun initViews() {
        super.initViews()
        mToolbarMainTitleBar = mBinding.toolbarMainTitleBar
        mToolbarMainTitleBar.menuButton.visibility = View.VISIBLE
        mToolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.member_centre)
        // Both views are hidden here and at most one is shown again below: addressText for a phone
        // and priceText for an email.
        mBinding.addressText.visibility = View.GONE
        mBinding.priceText.visibility = View.GONE

        val mobile = PingMeApplication.instance.userSessionManager.getUserInfo().NATIVE_PHONE
        val email = PingMeApplication.instance.userSessionManager.getUserInfo().EMAIL
        LogUtils.w(PingMeApplication.instance.userSessionManager.getUserInfo())
        // A valid phone wins over a valid email, so the email shows only when the phone is
        // invalid.
        when {
            mobile.isValid -> {
                val phone = "(+${PingMeApplication.instance.userSessionManager.getUserInfo().TELE_CODE})$mobile"
                mBinding.noteText.text = phone
                mBinding.addressText.visibility = View.VISIBLE
            }
            email.isValid -> {
                mBinding.noteText.text = email
                mBinding.priceText.visibility = View.VISIBLE
            }
            else -> {
                mBinding.noteText.text = ResourceUtils.getStringById(R.string.mobile_error)
            }
        }
        mBinding.titleText.text = ResourceUtils.getStringById(R.string.account) + ": "
        mBinding.ratingText.visibility = View.GONE

        // getString returns the given default when the key is absent.
        expireDate = provideBundle().getString("expireDate", "")
        // The cached user's membership flag picks the status text, icon and noteText state.
        if (PingMeApplication.instance.cacheDaoManager.getCachedUser().isMembership.not()) {
            mBinding.noteText.setShowState(false)
            mBinding.hintText.text = ResourceUtils.getStringById(R.string.not_member)
            mBinding.thumbImage.setImageDrawable(ResourceUtils.getDrawableById(R.mipmap.ic_not_member))
        } else {
            mBinding.noteText.setShowState(true)
            mBinding.hintText.text = ResourceUtils.getStringById(R.string.expire_date) + expireDate
            mBinding.thumbImage.setImageDrawable(ResourceUtils.getDrawableById(R.mipmap.ic_member))
        }

        mBinding.itemList.setLayoutManager(WrapContentLinearLayoutManager(this))
        mBinding.itemList.setHasFixedSize(true)
        mBinding.itemList.addItemDecoration(
            SpacingItemDecoration(this, DividerItemDecoration.VERTICAL, 8, ResourceUtils.getColorById(R.color.divider))
        )

        // The listener is given the rent view and this activity, so it can update the rent text
        // and reach this class's private fields.
        planSelectListener = RentPlanSelectListener(mBinding.rent, this)
        mAdapter = PlanListAdapter(this, planList, planSelectListener)
        mBinding.itemList.setAdapter(mAdapter)
    }

    override fun requiresBundle(): Boolean {
        return true
    }

    private fun onRentClick(view: View) {
        // The tag stays null until a plan has been selected, so a tap before plans load does
        // nothing.
        if (mBinding.rent.tag != null) {
            val plan = mBinding.rent.tag as ValidPlanVO
            LogUtils.i(plan)
            presenter?.subscribeMembership(plan.type)
        }
    }

    override fun showMembershipPlan(vo: MembershipPlanVO) {
        LogUtils.w(vo)
        mBinding.detailButton.text = vo.benefits

        // Expects at least one plan, because index 0 of an empty list throws.
        mAdapter.setPlans(vo.planList)
        mBinding.rent.text = vo.planList[0].rent
        // Selects the first plan by default, as if the user had picked it.
        mBinding.rent.tag = vo.planList[0]
        // Without an expiry date there is no current expiry to preview from.
        if (PingMeApplication.instance.cacheDaoManager.getCachedUser().isMembership.not() || expireDate.isInvalid) {
            mBinding.ratingText.visibility = View.GONE
        } else {
            mBinding.ratingText.visibility = View.VISIBLE
            // Adds the first plan's days to the current expiry to preview the new one.
            newExpireDate = FormatUtils.addDays(expireDate, vo.planList[0].days)
            mBinding.ratingText.text = ResourceUtils.getStringById(R.string.new_expire_date) + newExpireDate
        }
    }

    override fun onReturnToForeground() {
        // Refetching resets the selection to the first plan when showMembershipPlan runs again.
        presenter?.loadMembershipPlans()
    }

    override fun showTipResult(vo: TipListVO) {
        LogUtils.w(vo)
        // Lets other subscribers refresh their membership state.
        EventBus.getDefault().post(MembershipChangedEvent())
        mBinding.thumbImage.setImageDrawable(ResourceUtils.getDrawableById(R.mipmap.ic_member))
        // Without a current expiry, no extended date is shown, only the tip dialog.
        if (expireDate.isInvalid) {
            TipDialogBuilder(this, vo).setOnConfirmListener { _, _ ->
                finish()
            }.create().show()
        } else {
            // Adopts the previewed date so that a further purchase previews from it.
            expireDate = newExpireDate
            mBinding.hintText.text = ResourceUtils.getStringById(R.string.expire_date) + newExpireDate
            ExpireDialogBuilder(this, newExpireDate).setOnConfirmListener { _, _ ->
                finish()
            }.create().show()
        }
    }

    /**
     * A nested class rather than inner, so the activity is passed in explicitly.
     */
    private class RentPlanSelectListener(private val rentView: MyTextView, private val activity: MemberCentreActivity) :
        ValueCallback2<ValidPlanVO> {
        override fun onValue(it: ValidPlanVO) {
            LogUtils.i(it)
            rentView.text = it.rent
            rentView.tag = it

            // Same condition as in showMembershipPlan, so a picked plan previews exactly like the
            // default one.
            if (PingMeApplication.instance.cacheDaoManager.getCachedUser().isMembership.not() || activity.expireDate.isInvalid) {
                activity.mBinding.ratingText.visibility = View.GONE
            } else {
                activity.mBinding.ratingText.visibility = View.VISIBLE
                activity.newExpireDate = FormatUtils.addDays(activity.expireDate, it.days)
                activity.mBinding.ratingText.text = ResourceUtils.getStringById(R.string.new_expire_date) + activity.newExpireDate
            }
            // Posting queues the scroll until after the current UI work, so the new text can lay
            // out before the bottom is read.
            activity.mBinding.contentLayout.post { scrollToBottom(activity) }
        }

        companion object {
            // Scrolls down to the bottom edge of the content section after a plan is picked
            private fun scrollToBottom(activity: MemberCentreActivity) {
                activity.mBinding.scrollView.smoothScrollTo(0, activity.mBinding.contentLayout.bottom)
            }
        }
    }

    companion object {
        /** The app keeps no membership expiry date, so the screen gets none in its bundle. */
        fun start(activity: Activity) =
            activity.startActivity(Intent(activity, MemberCentreActivity::class.java).putExtras(Bundle()))
    }
}
