package com.allanex.been

import com.allanex.greendao.entry.MessageVO

/**
 * One page of the messages of a chat room; an empty nextStartTime means the month has no more.
 * messageList gathers the page's messages as stored locally.
 */
data class DialogListVO(
    var dialogList: List<DialogVO> = emptyList(),
    var nextStartTime: String = "",
    var messageList: MutableList<MessageVO> = mutableListOf()
)
