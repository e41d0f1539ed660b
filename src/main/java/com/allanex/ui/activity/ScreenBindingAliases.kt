package com.allanex.ui.activity

import android.text.SpannableString
import app.binding.ConfirmListBinding
import app.binding.DetailFormBinding
import app.binding.DetailPageBinding
import app.binding.DetailPanelBinding
import app.binding.EditFormBinding2
import app.binding.EditFormBinding3
import app.binding.FormBinding
import app.binding.FormEditBinding
import app.binding.FrameContentBinding
import app.binding.ImagePairBinding
import app.binding.ListItemBinding
import app.binding.PagerBinding
import app.binding.PlayerSettingsBinding
import app.binding.RecyclerBinding
import app.binding.RecyclerLayoutBinding
import app.binding.RecyclerWithPanelBinding
import app.binding.RefreshListBinding
import app.binding.RelativeScreenBinding
import app.binding.ScrollListBinding
import app.binding.SearchPageBinding
import app.binding.SettingsBinding2
import app.binding.SuperTextRowBinding
import app.binding.ToolbarBinding
import app.binding.ToolbarHeaderBinding
import app.binding.WebFormBinding
import com.allanex.widget.ConfirmButton
import com.allanex.widget.ConfirmButton2

/*
 * The names under which the screens in this package read the views of their bindings.
 */

// InCallActivity reads RelativeScreenBinding by letter, in the binding's lookup order (a is the root).
internal val RelativeScreenBinding.b get() = imageView
internal val RelativeScreenBinding.c get() = superText
internal val RelativeScreenBinding.d get() = superText2
internal val RelativeScreenBinding.e get() = relativeLayout
internal val RelativeScreenBinding.f get() = superText3
internal val RelativeScreenBinding.g get() = superText4
internal val RelativeScreenBinding.h get() = superText5
internal val RelativeScreenBinding.i get() = recyclerView
internal val RelativeScreenBinding.j get() = linearLayout
internal val RelativeScreenBinding.k get() = superText6
internal val RelativeScreenBinding.l get() = superText7
internal val RelativeScreenBinding.m get() = superText8
internal val RelativeScreenBinding.n get() = linearLayout2
internal val RelativeScreenBinding.o get() = textView
internal val RelativeScreenBinding.p get() = superText9
internal val RelativeScreenBinding.q get() = textView2
internal val RelativeScreenBinding.r get() = textView3
internal val RelativeScreenBinding.s get() = textView4

// ChooseLineActivity: the four line rows and their texts, the number title and the caller id.
internal val DetailPanelBinding.footerRow get() = bodyRow
internal val DetailPanelBinding.standardLine get() = bodyText
internal val DetailPanelBinding.economicLine get() = contentText
internal val DetailPanelBinding.freeLine get() = detailText
internal val DetailPanelBinding.callbackLine get() = headerText
internal val DetailPanelBinding.statusText get() = isFont
internal val DetailPanelBinding.callId get() = detailButton

// The phone rows of the contact forms: remove and add buttons, label picker and country code.
internal val FormBinding.minus get() = errorView
internal val FormBinding.add get() = titleView
internal val FormBinding.label get() = hintView
internal val EditFormBinding3.minus get() = errorView
internal val EditFormBinding3.add get() = titleView
internal val EditFormBinding3.label get() = hintView
internal val EditFormBinding3.etCountryCode get() = nameField

// EditContactActivity reads DetailFormBinding as AddContactActivity does: back button and title.
internal val DetailFormBinding.btnBack get() = titleView
internal val DetailFormBinding.tvTitle get() = actionView

// EditContactActivityPingMe reads EditFormBinding2 as AddContactActivityPingMe does.
internal val EditFormBinding2.backButton get() = titleView
internal val EditFormBinding2.titleText get() = footerView
internal val EditFormBinding2.nameEdit get() = input3
internal val EditFormBinding2.emailEdit get() = input2
internal val EditFormBinding2.companyEdit get() = input1
internal val EditFormBinding2.noteEdit get() = input4
internal val EditFormBinding2.saveButton get() = label2

// The title bar included by each screen's layout.
internal val RefreshListBinding.toolbarMainTitleBar get() = toolbarBinding
internal val ConfirmListBinding.toolbarMainTitleBar get() = content
internal val RecyclerWithPanelBinding.toolbarMainTitleBar get() = includedPanel
internal val FrameContentBinding.toolbarMainTitleBar get() = includedLayout
internal val ListItemBinding.toolbarMainTitleBar get() = content
internal val RecyclerLayoutBinding.toolbarMainTitleBar get() = toolbarInclude
internal val SettingsBinding2.toolbarMainTitleBar get() = settingsRow
internal val RecyclerBinding.toolbarMainTitleBar get() = footer
internal val DetailPageBinding.toolbarMainTitleBar get() = footerInclude
internal val ScrollListBinding.toolbarMainTitleBar get() = footerInclude
internal val WebFormBinding.toolbarMainTitleBar get() = footerBinding
internal val SearchPageBinding.toolbarMainTitleBar get() = toolbarBinding
internal val PagerBinding.toolbarMainTitleBar get() = includedPanel
internal val FormEditBinding.toolbarMainTitleBar get() = toolbarInclude

// InviteFriendActivity: the invite hint and the user's own invite code.
internal val SettingsBinding2.bonusAmount get() = firstButton
internal val SettingsBinding2.inviteCode get() = fourthButton

// The plan screens' agree-and-confirm button: checked state, button title and the terms line.
internal fun ConfirmButton2.setConfirmEnabled(enabled: Boolean) = setChecked(enabled)
internal fun ConfirmButton2.setButtonEnabled(enabled: Boolean) = setChecked(enabled)
internal fun ConfirmButton2.setConfirmText(text: String?) = setTitle(text)
internal fun ConfirmButton2.setButtonText(text: String?) = setTitle(text)
internal fun ConfirmButton2.setFinePrint(tip: SpannableString?) = setTip(tip)
internal fun ConfirmButton2.setTips(tip: SpannableString?) = setTip(tip)
// VerifyAppActivity's agree-and-next button: the agreement check and the terms line.
internal fun ConfirmButton2.setCheckedState(checked: Boolean) = setChecked(checked)
internal fun ConfirmButton2.setText(tip: SpannableString?) = setTip(tip)

// The new-number screens disable the confirm button while no number is offered.
internal fun ConfirmButton.showEmptyState(): ConfirmButton = disable()
internal fun ConfirmButton.showEmpty(): ConfirmButton = disable()
internal fun ConfirmButton.showNormalState(): ConfirmButton = enable()
internal fun ConfirmButton.hideEmpty(): ConfirmButton = enable()

// The page title of the title bar (R.id.M7), and its status bar strip (R.id.S6).
internal val ToolbarHeaderBinding.title get() = menuButton
internal val SuperTextRowBinding.titleText get() = superText

// LaunchActivity's two splash images.
internal val ImagePairBinding.imageFirst get() = imageViewLeft
internal val ImagePairBinding.imageSecond get() = imageViewRight

// RecordListActivity: the avatar beside the contact name and number (R.id.I7).
internal val PlayerSettingsBinding.titleBrief get() = nextButton

// MemberCentreActivity: the rent button, which shows the chosen plan's price and holds the plan.
internal val DetailPageBinding.rent get() = subtitleText

// ValidateCaptchaActivity's captcha image, and the register screens' captcha page.
internal val ToolbarBinding.image get() = icon
internal val WebFormBinding.webView get() = contentWeb
