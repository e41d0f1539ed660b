package com.allanex.been

data class DevicesVO(
    var deviceList: MutableList<DevicesBeenVO> = mutableListOf()
)
