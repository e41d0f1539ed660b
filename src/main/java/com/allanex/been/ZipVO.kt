/*
 * Holds four mutable string tags, each starting empty, with toString printing all four.
 */
package com.allanex.been

class ZipVO {
    var tag1: String = ""
    var tag2: String = ""
    var tag3: String = ""
    var tag4: String = ""
    override fun toString(): String {
        return "ZipVO(tag1='$tag1', tag2='$tag2', tag3='$tag3', tag4='$tag4')"
    }
}
