package com.allanex.been

/**
 * Every field has a default, so a no-argument constructor exists. Data-class equality also
 * compares the isHistory and isSelect flags.
 */
data class App(
    //åŒ…å?
    var app: String = "",
    //ä¸­æ–‡
    var cnName: String = "",
    //è¯ä»¶ç±»å‹
    var doc_type: String = "",
    //è‹±æ–‡
    var enName: String = "",
    //åç§°
    var name: String = "",
    //æƒé‡? è¶Šå¤§è¶Šé å‰?
    var sort: Int = 0,
   //å†å²è®°å½•
    var isHistory: Boolean = false,
    //æ˜¯å¦é€‰å®š
    var isSelect: Boolean = false
)
