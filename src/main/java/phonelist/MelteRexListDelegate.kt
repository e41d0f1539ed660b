/*
 * Describes, for a RecyclerView adapter, a phone list built in order from the own phone, a capped
 * or expanded run of virtual phones, an optional anonymous row, a show-more toggle, a column of
 * action rows and a banner. updateData stores the visibility flags first, and getItemCount and
 * getItemViewType then derive every row count from those flags, the adapter's own-phone count,
 * cached account and ad settings, and the data's showMoreVirtualPhones flag. getItemViewType walks
 * the same sections by cumulative offset, onCreateViewHolder picks a holder class from the type's
 * hex digit, and onBindViewHolder recomputes the type before binding. Row clicks write caller-ID
 * and anonymous settings to UserSettingsPrefs or hand off to listeners, activities and EventBus.
 */
package phonelist

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.been.MelteRex
import com.allanex.been.MelteRexListVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.ui.activity.CheckHistoryListActivity
import com.allanex.ui.activity.VerifyAppActivity
import com.allanex.ui.activity.WebViewActivity
import com.allanex.ui.adapter.MelteRexListAdapter
import com.allanex.ui.viewHolder.ActionViewHolder
import com.allanex.ui.viewHolder.BannerViewHolder
import com.allanex.ui.viewHolder.IconTextViewHolder
import com.allanex.ui.viewHolder.IconTextViewHolder2
import com.allanex.ui.viewHolder.PhoneNumberViewHolder
import com.allanex.utils.ResourceUtils
import com.allanex.widget.ViewCallback
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder

import exceptions.ApiException3

import events.ShowMoreEvent

import org.greenrobot.eventbus.EventBus

import delegate.AdapterDelegate

import logging.Logger

class MelteRexListDelegate(
    private val activity: BaseActivity,
    private val adapter: MelteRexListAdapter
) :
    AdapterDelegate {

    /**
     * Set only by updateData, like the flags below it; each one turns one optional row on or off
     * in both getItemCount and getItemViewType, so updateData has to run before the adapter
     * recounts.
     */
    private var showAnonymous = false
    private var showVerificationCode = false
    /**
     * Copied from the cached account info during updateData rather than read live, so a change
     * there shows only after the next updateData.
     */
    private var portPhone = false
    private var canForward = false
    private var canVoicemail = false
    /**
     * Type 0 is used both for the empty-list placeholder and for any position that matches no
     * section; in both cases the row binds the i8 text.
     */
    private var emptyType = 0
    /**
     * Phone-section types use the low hex digit, which onCreateViewHolder maps to
     * PhoneNumberViewHolder and onBindViewHolder then splits by exact value.
     */
    private val myOwnPhoneType = 1
    private val melteRexType = 2
    private val anonymousType = 3

    // view types are grouped by hex digit: 0x0f phone rows, 0xf0 icon rows, 0xf00 banner, 0xf000 show-more
    private val bannerAdType = 0x100
    private val showMoreType = 0x1000
    /**
     * All action-row types use the second hex digit and create IconTextViewHolder2; their values
     * only have to differ, because their order on screen comes from getItemViewType.
     */
    private val upgradeType = 0x10
    private val verifyAppType = 0x20
    private val checkHistoryType = 0x30
    private val portMyNumberType = 0x40
    private val forwardType = 0x50
    private val voicemailType = 0x60
    private val socialMediaType = 0x70

    private fun anonymousRows(): Int {
        return if (showAnonymous) 1 else 0
    }

    /**
     * Reads the cached account on every call, so this row appears or disappears as soon as the
     * social media URL is set or cleared, without any call to updateData.
     */
    private fun socialMediaRows(): Int {
        return if (!TextUtils.isEmpty(
                PingMeApplication.instance.cacheDaoManager.accountInfo.socialMediaMatrixUrl
            )
        ) 1 else 0
    }

    /**
     * Check-history and upgrade rows are always counted, so a non-empty list always ends up with
     * at least these two action rows.
     */
    private fun checkHistoryRows(): Int {
        return 1
    }

    private fun upgradeRows(): Int {
        return 1
    }

    private fun forwardRows(): Int {
        return if (canForward) 1 else 0
    }

    /**
     * Comes from the adapter; melteRexRows and the show-more cap treat exactly 1 as having an own
     * phone, and getItemViewType places that row at position 0.
     */
    private fun getMyOwnPhoneRows(): Int {
        return adapter.ownPhoneCount
    }

    private fun portMyNumberRows(): Int {
        return if (portPhone) 1 else 0
    }

    /**
     * Shown only when an ad picture URL is cached and the account is not a membership; both values
     * are read again on each call.
     */
    private fun bannerAdRows(): Int {
        return if (!TextUtils.isEmpty(PingMeApplication.instance.cacheDaoManager.adConfig.bannerAdsPictureUrl)
            && !PingMeApplication.instance.cacheDaoManager.accountInfo.isMembership
        ) 1 else 0
    }

    private fun verifyAppRows(): Int {
        return if (showVerificationCode) 1 else 0
    }

    /**
     * Counts every virtual phone, not just the visible ones, against the collapsed cap. For
     * example, own 1 + virtual 3 > cap 2 gives one show-more row. A null data throws here.
     */
    override fun getMoreRowCount(data: MelteRexListVO?): Int {
        // Does not look at showMoreVirtualPhones, so the row stays after expanding and can
        // collapse the list again; the cap is the same one melteRexRows uses.
        val collapsedCap = if (getMyOwnPhoneRows() == 1) 2 else 3
        return if (data!!.virtualPhones.size > collapsedCap) 1 else 0
    }

    /**
     * Null data gives no rows and empty data gives a single placeholder row. Otherwise the sum has
     * to cover exactly the sections getItemViewType walks, because positions past the last section
     * fall back to type 0.
     */
    override fun getItemCount(data: MelteRexListVO?): Int {
        if (data == null) {
            return 0
        }
        if (data.isEmpty) {
            return 1
        }

        val melteRexRows = melteRexRows(data)
        // Example: own 1, 5 virtual collapsed, anonymous on, no verify, port, social URL, banner,
        // forward or voicemail. That gives 2 virtual + own 1 + anonymous 1 + more 1 + upgrade 1 +
        // check history 1 = 7.
        val otherRows = getMyOwnPhoneRows() + anonymousRows() + getMoreRowCount(data) +
                bannerAdRows() + upgradeRows() + verifyAppRows() + portMyNumberRows() +
                socialMediaRows() + checkHistoryRows() + forwardRows() + voicemailRows()

        LogUtils.i(melteRexRows, otherRows)

        return melteRexRows + otherRows
    }

    /**
     * When collapsed, the list shows at most 2 virtual phones if an own phone is present and at
     * most 3 if not, so the phone block never passes 3 rows. For example, 5 virtual with an own
     * phone gives 2 collapsed and 5 expanded.
     */
    private fun melteRexRows(data: MelteRexListVO?): Int {
        val melteRexRows = data!!.virtualPhones.size
        return if (!data.showMoreVirtualPhones) {
            if (getMyOwnPhoneRows() == 1) {
                //如果有myPhone
                if (melteRexRows >= 2) 2 else melteRexRows
            } else {
                //无myPhone
                if (melteRexRows >= 3) 3 else melteRexRows
            }
        } else {
            melteRexRows
        }
    }

    private fun voicemailRows(): Int {
        return if (canVoicemail) 1 else 0
    }

    /**
     * Reports the shared flag that the show-more row's click toggles.
     */
    override fun isShowMore(data: MelteRexListVO): Boolean {
        return data!!.showMoreVirtualPhones
    }

    override fun getSelectedPhone(): MelteRex? {
        throw ApiException3("updateMissCallCount")
    }

    /**
     * Rows here do not ask for a full span, unlike MelteRexOnlyDelegate.
     */
    override fun isFullSpan(): Boolean {
        return false
    }

    /**
     * Only stores flags, which getItemCount and getItemViewType read later. canForward and
     * canVoicemail come from the data, while portPhone comes from the cached account info.
     */
    override fun updateData(mData: MelteRexListVO, showAnonymous: Boolean, showVerificationCode: Boolean) {
        LogUtils.i(showAnonymous, showVerificationCode)
        this.showAnonymous = showAnonymous
        this.showVerificationCode = showVerificationCode
        portPhone = PingMeApplication.instance.cacheDaoManager.accountInfo.portPhone
        canForward = mData.canForward
        canVoicemail = mData.canVoicemail
    }

    /**
     * Empty here, as are setShowing, reset and clearState: this delegate keeps no selection or
     * visibility state for them to change.
     */
    override fun setItemListener(listener: MelteRexListAdapter.PhoneSelectListener) {

    }

    override fun setShowing(showing: Boolean) {

    }

    override fun reset() {

    }

    /**
     * The digit checks run from low to high, so each type defined above reaches exactly one holder
     * class; a type outside these digits throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when {
            viewType == 0 -> IconTextViewHolder.FACTORY.create(activity, parent)
            (viewType and 0x0f) > 0 -> PhoneNumberViewHolder.FACTORY.create(activity)
            (viewType and 0xf0) > 0 -> IconTextViewHolder2.FACTORY.create(activity)
            (viewType and 0xf00) > 0 -> BannerViewHolder.FACTORY.create(activity)
            (viewType and 0xf000) > 0 -> ActionViewHolder.FACTORY.create(activity)
            else -> throw IllegalStateException("not found viewType: $viewType")
        }

    /**
     * Recomputes every section size on each call, and each section starts at the sum of all
     * earlier ones, covering the same sections that getItemCount adds up.
     */
    override fun getItemViewType(position: Int, data: MelteRexListVO?): Int {
        val myOwnPhoneRows = getMyOwnPhoneRows()
        val melteRexRows = melteRexRows(data)
        val anonymousRow = anonymousRows()
        val bannerAdRows = bannerAdRows()
        val moreRow = getMoreRowCount(data)
        val upgradeRows = upgradeRows()
        val verifyAppRows = verifyAppRows()
        val portMyNumberRows = portMyNumberRows()
        val socialMediaRows = socialMediaRows()
        val checkHistoryRows = checkHistoryRows()
        val forwardRow = forwardRows()
        LogUtils.i(
            myOwnPhoneRows,
            melteRexRows,
            anonymousRow,
            bannerAdRows,
            myOwnPhoneRows + melteRexRows + anonymousRow,
            moreRow,
            upgradeRows,
            verifyAppRows,
            portMyNumberRows,
            checkHistoryRows,
            forwardRow
        )
        if (data != null && data.isEmpty) {
            return emptyType
        }
        // Example: own 1, 2 virtual shown, anonymous 1, more 1, verify and port off. That puts own
        // at 0, virtual at 1–2, anonymous at 3, show-more at 4, upgrade at 5 and check history at
        // 6.
        if (position == 0 && myOwnPhoneRows > 0) {
            return myOwnPhoneType
        }
        // Virtual rows fill positions myOwnPhoneRows up to myOwnPhoneRows + melteRexRows - 1.
        if (melteRexRows > 0 && position < myOwnPhoneRows + melteRexRows) {
            return melteRexType
        }
        if (anonymousRow > 0 && position == myOwnPhoneRows + melteRexRows) {
            return anonymousType
        }
        // A section whose count is 0 adds nothing to later offsets and its own test is skipped, so
        // every later row moves up.
        if (moreRow > 0 && position == anonymousRow + myOwnPhoneRows + melteRexRows) {
            return showMoreType
        }
        if (upgradeRows > 0 && position == anonymousRow + myOwnPhoneRows + melteRexRows + moreRow) {
            return upgradeType
        }
        if (verifyAppRows > 0 && position == anonymousRow + myOwnPhoneRows + melteRexRows +
            moreRow + upgradeRows
        ) {
            return verifyAppType
        }
        if (portMyNumberRows() > 0 && position == anonymousRow + myOwnPhoneRows + melteRexRows +
            moreRow + upgradeRows + verifyAppRows
        ) {
            return portMyNumberType
        }
        if (checkHistoryRows() > 0 && position == anonymousRow + myOwnPhoneRows + melteRexRows +
            moreRow + upgradeRows + verifyAppRows + portMyNumberRows()
        ) {
            return checkHistoryType
        }

        if (socialMediaRows > 0 && position == anonymousRow + myOwnPhoneRows + melteRexRows +
            moreRow + upgradeRows + verifyAppRows + portMyNumberRows() + checkHistoryRows()
        ) {
            return socialMediaType
        }
        if (forwardRows() > 0 && position == anonymousRow + myOwnPhoneRows + melteRexRows +
            moreRow + upgradeRows + verifyAppRows + portMyNumberRows() + checkHistoryRows() + socialMediaRows
        ) {
            return forwardType
        }

        if (voicemailRows() > 0 && position == anonymousRow + myOwnPhoneRows + melteRexRows +
            moreRow + upgradeRows + verifyAppRows + portMyNumberRows() + checkHistoryRows() + socialMediaRows + forwardRows()
        ) {
            return voicemailType
        }

        // The banner is the last section, so when shown it sits at getItemCount minus one.
        if (bannerAdRows > 0 && position == anonymousRow + myOwnPhoneRows + melteRexRows +
            moreRow + upgradeRows + verifyAppRows + portMyNumberRows() + checkHistoryRows() + socialMediaRows + forwardRows() +
            voicemailRows()
        ) {
            return bannerAdType
        }
        // Reached for positions past every section; onCreateViewHolder and onBindViewHolder treat
        // it as the i8 text row.
        return 0
    }

    override fun clearState() {

    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        data: MelteRexListVO,
        listener: MelteRexListAdapter.MelteRexListener,
        change: MelteRexListAdapter.PositionClickListener
    ) {
        // Recomputed here rather than read from the holder, so binding depends on the same flags
        // and data that chose the holder class.
        val viewType = getItemViewType(position, data)
        // Read once per bind; together these decide which phone row shows as selected.
        val myCallerId = UserSettingsPrefs.userSettingsInfo.getMY_CALLER_ID()
        val anonymous = UserSettingsPrefs.userSettingsInfo.getSET_ANONYMOUS()
        when {
            viewType == 0 -> (viewHolder as IconTextViewHolder).bindText(
                ResourceUtils.getStringById(R.string.i8)
            )
            (viewType and 0x0f) > 0 ->
                when {
                    // Selected when anonymous is off and the caller ID equals the own phone with
                    // "(+" and ")" removed, so "(+1)5550100" becomes "15550100", the same form
                    // virtual rows compare against as telCode followed by phone.
                    viewType == myOwnPhoneType -> {
                        (viewHolder as PhoneNumberViewHolder).bind(
                            data.myOwnPhone,
                            data.myOwnHint,
                            false,
                            !anonymous && myCallerId == data.myOwnPhone.replace("(+", "")
                                .replace(")", ""),
                            PhoneNumberViewHolder.NumberType.Myself,
                            object : ViewCallback {
                                // Stores this phone as the caller ID and turns anonymous off
                                // before saving, then notifies the position listener so it can
                                // refresh the rows.
                                override fun onViewClick(v: View) {
                                    UserSettingsPrefs.apply {
                                        val info = this.userSettingsInfo
                                        info.setMY_CALLER_ID(
                                            data.myOwnPhone.replace("(+", "").replace(")", "")
                                        )
                                        info.setSET_ANONYMOUS(false)
                                        this.saveUserSettingsInfo(info)
                                    }
                                    change.onItemClick(position)
                                }
                            })
                    }
                    viewType == melteRexType -> {
                        // Virtual phones start right after the own-phone row, so with an own
                        // phone, position 1 maps to index 0.
                        val melteRex = data.virtualPhones[position - this.getMyOwnPhoneRows()]
                        (viewHolder as PhoneNumberViewHolder).bind(
                            "(+" + melteRex.telCode + ")" + melteRex.phone,
                            melteRex.hint,
                            false,
                            !anonymous &&
                                    (myCallerId == "${melteRex.telCode}${melteRex.phone}"),
                            PhoneNumberViewHolder.NumberType.NewPhoneNumber,
                            object : ViewCallback {
                                override fun onViewClick(v: View) {
                                    // A click on the t8 view first shows a dialog, and only the
                                    // negative button's handler requests the call through the
                                    // listener. Any other click on the row selects this phone as
                                    // the caller ID.
                                    if (v?.id == R.id.t8) {
                                        MessageDialogBuilder(activity)
                                            .setMessageRes(R.string.G7)
                                            .setPositiveButton(R.string.C0)
                                            .setNegativeButton(R.string.E7,
                                                DialogInterface.OnClickListener { dialog, _ ->
                                                    listener.onPhoneCallRequested(
                                                        melteRex.telCode,
                                                        melteRex.phone
                                                    )
                                                    dialog.dismiss()
                                                }, true)
                                            .create()
                                            .show()
                                    } else {
                                        UserSettingsPrefs.apply {
                                            val info = this.userSettingsInfo
                                            info.setMY_CALLER_ID("${melteRex.telCode}${melteRex.phone}")
                                            info.setSET_ANONYMOUS(false)
                                            this.saveUserSettingsInfo(info)
                                            Logger.log("saveUserSettingsInfo : ${info.getMY_CALLER_ID()}")
                                            change.onItemClick(position)
                                        }
                                    }
                                }
                            })
                    }
                    viewType == anonymousType -> (viewHolder as PhoneNumberViewHolder).bind(
                        ResourceUtils.getStringById(R.string.m),
                        ResourceUtils.getStringById(R.string.p8),
                        false,
                        anonymous,
                        PhoneNumberViewHolder.NumberType.Anonymous,
                        object : ViewCallback {
                            // Sets only the anonymous flag and leaves the stored caller ID as it
                            // is; phone rows lose their selected look because of the flag, not
                            // because the ID is cleared.
                            override fun onViewClick(v: View) {
                                UserSettingsPrefs.apply {
                                    val info = this.userSettingsInfo
                                    info.setSET_ANONYMOUS(true)
                                    this.saveUserSettingsInfo(info)
                                }
                                change.onItemClick(position)
                            }
                        })
                }
            (viewType and 0xf0) > 0 ->
                when {
                    viewType == upgradeType -> (viewHolder as IconTextViewHolder2).bindIconTextNoDrawable(
                        R.mipmap.O1, ResourceUtils.getStringById(R.string.I0) + " \uD83D\uDD25", true,
                        object : ViewCallback {
                            override fun onViewClick(v: View) {
                                adapter.onAddPhoneClick()
                            }
                        })
                    viewType == verifyAppType -> (viewHolder as IconTextViewHolder2).bindIconTextNoDrawable(
                        R.mipmap.d2, ResourceUtils.getStringById(R.string.V7), false,
                        object : ViewCallback {
                            override fun onViewClick(v: View) {
                                VerifyAppActivity.start(activity)
                            }
                        })
                    viewType == portMyNumberType -> (viewHolder as IconTextViewHolder2).bindIconTextRes(
                        R.mipmap.T1, R.string.V4, false,
                        object : ViewCallback {
                            override fun onViewClick(v: View) {
                                WebViewActivity.start(
                                    activity,
                                    "https://app.example/port-my-phone-number/",
                                    ResourceUtils.getStringById(R.string.V4),
                                    ResourceUtils.getStringById(R.string.l3)
                                )
                            }
                        })

                    viewType == checkHistoryType -> (viewHolder as IconTextViewHolder2).bindIconTextRes(
                        R.mipmap.Z1, R.string.O6, false,
                        object : ViewCallback {
                            override fun onViewClick(v: View) {
                                CheckHistoryListActivity.start(
                                    activity,
                                    CheckHistoryListActivity.HistoryType.Subscription,
                                    5
                                )
                            }
                        })

                    viewType == forwardType -> {
                        // The title joins the A1 text, a space and data.myOwnPhone exactly as
                        // stored.
                        val title = StringBuffer(ResourceUtils.getStringById(R.string.A1))
                            .append(" ").append(data.myOwnPhone)
                        val rightDrawable =
                            ResourceUtils.getDrawableById(R.mipmap.v4) //开关开启状态下的右侧 ICON

                        (viewHolder as IconTextViewHolder2).bindIconText(R.mipmap.o1,
                            title.toString(),
                            false,
                            if (UserSettingsPrefs.forwardMissedCallTag) rightDrawable
                            else ResourceUtils.getDrawableById(R.mipmap.u4), //开关关闭状态下的右侧 ICON
                            object : ViewCallback {
                                override fun onViewClick(v: View) {
                                    // Passes the inverted current tag to the listener without
                                    // writing it, so the switch icon changes only after the
                                    // listener updates UserSettingsPrefs and the row is bound
                                    // again.
                                    listener.onForwardChanged(!UserSettingsPrefs.forwardMissedCallTag)
                                }
                            })

                    }

                    viewType == voicemailType -> {
                        val title = StringBuffer(ResourceUtils.getStringById(R.string.B1))
                        val rightDrawable =
                            ResourceUtils.getDrawableById(R.mipmap.v4) //开关开启状态下的右侧 ICON

                        (viewHolder as IconTextViewHolder2).bindIconText(R.mipmap.d5,
                            title.toString(),
                            false,
                            if (UserSettingsPrefs.voiceMail) rightDrawable
                            else ResourceUtils.getDrawableById(R.mipmap.u4), //开关关闭状态下的右侧 ICON
                            object : ViewCallback {
                                override fun onViewClick(v: View) {
                                    // Follows the same pattern as forward: the listener gets the
                                    // inverted voicemail flag and is responsible for saving it.
                                    listener.onVoiceMailChanged(!UserSettingsPrefs.voiceMail)
                                }
                            })

                    }

                    viewType == socialMediaType -> {
                        (viewHolder as IconTextViewHolder2).bindIconTextNoDrawable(
                            R.mipmap.n1, ResourceUtils.getStringById(R.string.b0), false,
                            object : ViewCallback {
                                override fun onViewClick(v: View) {
                                    // Read at click time, so it follows the cached account even if
                                    // the URL changed after binding.
                                    val webUrl =
                                        PingMeApplication.instance.cacheDaoManager.accountInfo.socialMediaMatrixUrl
                                    WebViewActivity.startWithLoading(
                                    activity,
                                    webUrl,
                                    ResourceUtils.getStringById(R.string.b0),
                                    "",
                                    true
                                )
                                }

                            })
                    }
                }
            (viewType and 0xf00) > 0 ->
                if (viewType == bannerAdType) (viewHolder as BannerViewHolder).bind()
            (viewType and 0xf000) > 0 ->
                if (viewType == showMoreType) (viewHolder as ActionViewHolder).apply {
                    this.bind(object : ViewCallback {
                        override fun onViewClick(v: View) {
                            data.apply {
                                // Flipping the flag on the shared data changes melteRexRows
                                // and the item count. This code only posts ShowMoreEvent and does
                                // not notify the adapter itself.
                                this.showMoreVirtualPhones = !this.showMoreVirtualPhones
                                EventBus.getDefault().post(ShowMoreEvent(this.showMoreVirtualPhones))
                            }
                        }
                    })
                    // The label follows the flag at bind time: d8 while expanded, c8 while
                    // collapsed.
                    this.setLabel(
                        if (data.showMoreVirtualPhones) ResourceUtils.getStringById(R.string.d8) else ResourceUtils.getStringById(
                            R.string.c8
                        )
                    )
                }
        }
    }
}
