package com.allanex.multiple.teleme.fragment

import app.binding.DetailViewBinding
import app.binding.MultiPanelBinding
import com.coorchice.library.SuperTextView

/*
 * The names ProfileFragmentView reads from MultiPanelBinding and from its first include,
 * DetailViewBinding (the profile panel), for the views these bindings hold under other names.
 * Each name is one view of the fitting class; no view serves two names.
 */
internal val MultiPanelBinding.fragmentProfile get() = firstInclude
// The banner container: a RelativeLayout, as the banner's layout rules need.
internal val MultiPanelBinding.adContainer get() = panelLayout

// Header: top bar, pictures, the more (account options) icon, app version.
internal val DetailViewBinding.topBar get() = headerCell
internal val DetailViewBinding.headerImage get() = sectionIcon
internal val DetailViewBinding.headerImageSecondary get() = cancelIcon
internal val DetailViewBinding.more get() = editTitle
internal val DetailViewBinding.versionText get() = detailCell19
internal val DetailViewBinding.topTipAnchor get() = logText

// Balance and the recharge button.
internal val DetailViewBinding.balance get() = detailCell
internal val DetailViewBinding.recharge get() = captionText

// Account: logged-in and logged-out sections, name/phone and e-mail rows, bind prompt.
internal val DetailViewBinding.accountSection get() = bodyCell
internal val DetailViewBinding.loginSection get() = footerCell
internal val DetailViewBinding.accountInfo get() = editCell
internal val DetailViewBinding.accountMenu get() = editAddress
internal val DetailViewBinding.phoneSection get() = itemCell
internal val DetailViewBinding.accountName get() = editCellText
internal val DetailViewBinding.accountEmail get() = detailCell1
internal val DetailViewBinding.bindPrompt get() = rightCell
internal val DetailViewBinding.bindPromptText get() = rightText

// Bonuses: check-in, video, Tapjoy.
internal val DetailViewBinding.checkInTitle get() = detailCell4
internal val DetailViewBinding.checkInBonus get() = detailCell5
internal val DetailViewBinding.videoBonus get() = detailCell6
internal val DetailViewBinding.tapjoyBonus get() = detailCell7

// Invite rows with their bonus texts, and the member row.
internal val DetailViewBinding.inviteFriendRow get() = downSec1
internal val DetailViewBinding.inviteFriendBonus get() = downSec1Cell1
internal val DetailViewBinding.inviteFriend get() = downSec1Cell2
internal val DetailViewBinding.inviteCodeRow get() = downSec2
internal val DetailViewBinding.inviteCodeBonus get() = downSec2Cell1
internal val DetailViewBinding.inviteCode get() = detailCell21
internal val DetailViewBinding.memberRow get() = downSec3

// Sections this flavour keeps hidden.
internal val DetailViewBinding.hiddenSection get() = downSec4
internal val DetailViewBinding.hiddenPanel get() = downSec5
internal val DetailViewBinding.hiddenFooter get() = downSec6
internal val DetailViewBinding.hiddenBanner get() = downSec8

// Silent hours: switch, start and end times, summary, divider.
internal val DetailViewBinding.silentSwitch get() = editCellIcon
internal val DetailViewBinding.silentStartTime get() = downSec7Cell1
internal val DetailViewBinding.silentEndTime get() = downSec7Cell2
internal val DetailViewBinding.silentSummary get() = detailCell16
internal val DetailViewBinding.silentDivider get() = downDivider

// Menu entries.
internal val DetailViewBinding.rates get() = detailCell2
internal val DetailViewBinding.callHistory get() = detailCell3
internal val DetailViewBinding.billing get() = detailCell8
internal val DetailViewBinding.subscriptionHistory get() = detailCell10
internal val DetailViewBinding.smsHistory get() = detailCell11
internal val DetailViewBinding.feedback get() = detailCell12
internal val DetailViewBinding.privacy get() = detailCell13
internal val DetailViewBinding.signIn get() = detailCell14
internal val DetailViewBinding.logout get() = detailCell15
internal val DetailViewBinding.registerEntry get() = detailCell17
internal val DetailViewBinding.recordings get() = detailCell18
internal val DetailViewBinding.manageDevices get() = detailCell20

// SuperTextView's second state drawable, read and set as a property (its getter is isShowState2).
internal var SuperTextView.showState2: Boolean
    get() = isShowState2
    set(value) = setShowState2(value)
