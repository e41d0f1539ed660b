package com.allanex.ui.viewHolder

import app.binding.FrameCardBinding

// The names PhoneNumberViewHolder reads from its card: the normal row (header, number, month rent,
// status, extra) and the delete row (select icon, number, month rent).
internal val FrameCardBinding.normalContainer get() = layoutOne
internal val FrameCardBinding.deleteContainer get() = layoutTwo
internal val FrameCardBinding.headerView get() = frameLayout
internal val FrameCardBinding.numberButton get() = firstSuperText
internal val FrameCardBinding.monthRentText get() = labelFour
internal val FrameCardBinding.statusLabel get() = labelView
internal val FrameCardBinding.extraView get() = superTextThree
internal val FrameCardBinding.selectIcon get() = secondSuperText
internal val FrameCardBinding.deleteNumberText get() = labelTwo
internal val FrameCardBinding.deleteMonthRentText get() = labelThree
