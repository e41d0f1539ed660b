package com.allanex.been

//åŒºå·å›½å®¶åˆ—è¡¨å®ä½“ç±?
data class AreaCodeTree(
    var countrys: List<Country> = emptyList()
)
