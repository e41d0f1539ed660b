package com.allanex.been

/**
 * One page of a list; nextPage is passed back to fetch the page after it.
 */
open class ListVO<T>(
    var list: MutableList<T> = mutableListOf(),
    var nextPage: String = ""
)
