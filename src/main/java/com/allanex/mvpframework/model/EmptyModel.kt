package com.allanex.mvpframework.model

/** 空模型 */
class EmptyModel {
}
