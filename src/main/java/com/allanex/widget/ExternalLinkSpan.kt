/*
 * Clickable, underlined, recolored link text that opens its url through AppSystemUtils.openUrl.
 */
package com.allanex.widget

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.allanex.utils.AppSystemUtils

class ExternalLinkSpan(private val context: Context, private val url: String, private val textColor: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        var url: String? = this.url
        if (!url!!.startsWith("http") && !url.startsWith("https")) {
            url = "http://$url"
        }
        AppSystemUtils.openUrl(context, url)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = textColor
        ds.isUnderlineText = true
    }
}
