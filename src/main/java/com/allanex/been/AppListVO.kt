/*
 * Bundles a list of App entries with a list of CountryEntity values.
 */
package com.allanex.been

data class AppListVO(
    //å›½å®¶åˆ—è¡¨
    var appList: MutableList<App> = mutableListOf(),
    //å›½å®¶åˆ—è¡¨
    var countrys: MutableList<CountryEntity> = mutableListOf()
)
