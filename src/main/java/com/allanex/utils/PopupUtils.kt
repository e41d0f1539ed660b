package com.allanex.utils

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.allanex.widget.GuideView

/**
 * Builds the first-use guides: a tip text and a [GuideView.Builder] that points it at a view.
 */
class PopupUtils {

    companion object {

        /**
         * A plain text view holding [text], laid out with [gravity], drawn over the guide's mask.
         */
        fun createTipView(context: Context?, text: String, gravity: Int): View {
            val tipView = TextView(context)
            tipView.text = text
            tipView.gravity = gravity
            tipView.setTextColor(Color.WHITE)
            return tipView
        }

        /**
         * A guide builder that highlights [targetView] and shows [tipView] beside it; the caller
         * sets direction and click listener and builds it.
         */
        fun createGuideBuilder(context: Context?, targetView: View, tipView: View): GuideView.Builder {
            return GuideView.Builder.create(context)
                .targetView(targetView)
                .textGuideView(tipView)
        }
    }
}
