package com.allanex.been

/*
  è·å–åˆ°çš„é»˜è®¤åŒºå?ä¿¡æ¯
 */
data class AreaCode(
    var areaCode: String = "",
    var country: String = "",
    var province: String = "",
    var telCode: String = ""
)
