package com.allanex.been

/**
 * A language the app offers: its code and its name in English and in Chinese.
 */
data class LanguageInfo(
    var code: String = "",
    var usName: String = "",
    var zhName: String = ""
)
