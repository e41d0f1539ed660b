/*
 * Pairs an AreaCodeTreeV2 country tree with a default AreaCode.
 */
package com.allanex.been

data class AreaCodeTreeV2VO(
        var areaCodeTree: AreaCodeTreeV2 = AreaCodeTreeV2(),
        var default: AreaCode = AreaCode()
)
