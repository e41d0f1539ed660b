package com.allanex.been

/**
 * One page of the cloud address book; an empty nextStartTime marks the last page.
 */
data class CloudContactList(
    var addressBookList: List<CloudContactVO> = emptyList(),
    var nextStartTime: String = ""
)
