package com.allanex.been

//åŒºå·å›½å®¶åˆ—è¡¨å®ä½“ç±?å‡çº§ç‰?
data class AreaCodeTreeV2(
    var countrys: MutableList<CountryV2> = mutableListOf()
)
