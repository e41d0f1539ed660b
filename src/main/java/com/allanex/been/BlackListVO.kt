package com.allanex.been

data class BlackListVO(
    var list: List<String> = ArrayList()
)
