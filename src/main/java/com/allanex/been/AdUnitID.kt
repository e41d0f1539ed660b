/*
 * Holds three banner unit ID strings, each empty until assigned.
 */
package com.allanex.been

class AdUnitID {
    var bannerUnitId1: String =""
    var bannerUnitId2: String =""
    var bannerUnitId3: String =""
}
