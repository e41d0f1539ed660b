/*
 * Renders a span as underlined text in a given color. Tapping it opens a system chooser over the
 * share intent built by AppSystemUtils, titled with a string resource.
 */
package com.allanex.widget

import android.content.Context
import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.allanex.R
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.ResourceUtils

class LinkSpan(private val context: Context, private val url: String, private val color: Int) : ClickableSpan() {
    override fun onClick(view: View) {
        context.startActivity(Intent.createChooser(AppSystemUtils.createShareIntent(), ResourceUtils.getStringById(R.string.X2)))
    }

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        // Set after super so these override the default link styling.
        textPaint.color = color
        textPaint.setUnderlineText(true)
    }
}
