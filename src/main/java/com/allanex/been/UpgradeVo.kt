package com.allanex.been

data class UpgradeVo(
    var latestVersion: String = "",
    var downloadUrl: String = ""
)
