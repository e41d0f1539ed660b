/*
 * Carries a tip's resolved string, its ViewCallback host, a highlight flag and two colors. The
 * text is looked up once at construction, and the shorter constructors default highlighted to
 * false and both colors to 0.
 */
package com.allanex.widget

import com.allanex.utils.ResourceUtils

class TipConfig {
    val text: String
    val host: ViewCallback
    private var highlighted: Boolean
    val textColor: Int
    val backgroundColor: Int

    val isHighlighted: Boolean
        get() = highlighted

    constructor(tip: Int, callback: ViewCallback) : this(tip, callback, false)

    constructor(tip: Int, callback: ViewCallback, highlighted: Boolean) : this(tip, callback, highlighted, 0, 0)

    constructor(tip: Int, callback: ViewCallback, highlighted: Boolean, textColor: Int, backgroundColor: Int) {
        this.text = ResourceUtils.getStringById(tip)
        this.host = callback
        this.highlighted = highlighted
        this.backgroundColor = backgroundColor
        this.textColor = textColor
    }
}
