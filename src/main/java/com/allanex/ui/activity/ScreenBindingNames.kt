package com.allanex.ui.activity

import android.text.SpannableString
import app.binding.DetailPageBinding
import app.binding.FormEditBinding
import app.binding.ImagePairBinding
import app.binding.PagerBinding
import app.binding.PlayerSettingsBinding
import app.binding.RecyclerBinding
import app.binding.ScrollListBinding
import app.binding.SearchPageBinding
import app.binding.SuperTextRowBinding
import app.binding.ToolbarBinding
import app.binding.ToolbarHeaderBinding
import app.binding.WebFormBinding
import com.allanex.widget.ConfirmButton2

/*
 * More names under which the screens in this package read the views of their bindings (see
 * ScreenBindingAliases).
 */

// The title bar included by each screen's layout.
internal val RecyclerBinding.toolbarMainTitleBar get() = footer
internal val DetailPageBinding.toolbarMainTitleBar get() = footerInclude
internal val ScrollListBinding.toolbarMainTitleBar get() = footerInclude
internal val WebFormBinding.toolbarMainTitleBar get() = footerBinding
internal val SearchPageBinding.toolbarMainTitleBar get() = toolbarBinding
internal val PagerBinding.toolbarMainTitleBar get() = includedPanel
internal val FormEditBinding.toolbarMainTitleBar get() = toolbarInclude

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

// VerifyAppActivity's agree-and-next button: the agreement check and the terms line.
internal fun ConfirmButton2.setCheckedState(checked: Boolean) = setChecked(checked)
internal fun ConfirmButton2.setText(tip: SpannableString?) = setTip(tip)
