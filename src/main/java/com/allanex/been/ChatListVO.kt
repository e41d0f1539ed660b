package com.allanex.been

data class ChatListVO(
    var chatList: List<ChatVO> = emptyList()
)
