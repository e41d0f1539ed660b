/*
 * Clickable, underlined, recolored link text that opens its url inside WebViewActivity.
 */
package com.allanex.widget

import android.app.Activity
import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.allanex.ui.activity.WebViewActivity

class WebLinkSpan(private val context: Context, private val url: String, private val textColor: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        var url: String? = this.url
        if (!url!!.startsWith("http")) {
            url = "https://$url"
        }
        WebViewActivity.start(context as Activity, url, "", "")
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = textColor
        ds.isUnderlineText = true
    }
}
