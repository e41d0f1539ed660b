package com.allanex.widget.customDialogBuilder

import com.allanex.base.BaseActivity
import com.allanex.been.ImageMediaVO
import com.allanex.greendao.entry.MessageVO
import com.allanex.widget.BottomDialog

/**
 * Pages through every picture of the given chat messages (a message's media holds comma-separated
 * addresses), opening at currentMedia, in ImagePreviewDialogBuilder's preview.
 */
class MediaPreviewDialogBuilder(
    private val activity: BaseActivity,
    private val currentMedia: String,
    private val messages: List<MessageVO>
) {
    fun createDialog(): BottomDialog {
        val images = messages.flatMap { it.media.split(",") }
            .filter { it.isNotEmpty() }
            .map { ImageMediaVO.Companion.Builder(it, it).build() }
        return ImagePreviewDialogBuilder(activity, currentMedia, images).createDialog()
    }
}
