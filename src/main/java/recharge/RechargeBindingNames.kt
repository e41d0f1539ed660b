package recharge

import app.binding.DetailPageBinding2

/* The names RechargeView reads from DetailPageBinding2: the six amount buttons in their order
 * (R.id.A5 to R.id.F5) and the included title bar. */
internal val DetailPageBinding2.recharge1 get() = shareButton
internal val DetailPageBinding2.recharge5 get() = editButton
internal val DetailPageBinding2.recharge10 get() = deleteButton
internal val DetailPageBinding2.recharge20 get() = copyButton
internal val DetailPageBinding2.recharge50 get() = moveButton
internal val DetailPageBinding2.recharge100 get() = archiveButton
internal val DetailPageBinding2.toolbarMainTitleBar get() = toolbar
