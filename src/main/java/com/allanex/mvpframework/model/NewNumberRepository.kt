/*
 * Forwards number-search requests to the domain client. For candidate-number results it also sets
 * an isEmpty flag, so callers need not inspect the list.
 */
package com.allanex.mvpframework.model

import com.allanex.been.AreaCodeTreeVO
import com.allanex.been.NewNumberVO
import com.allanex.init.PingMeApplication
import io.reactivex.Observable

/** 搜号仓库：封装区号树与条件搜号请求 */
class NewNumberRepository {
    /** 获取区号树 */
    fun getAreaCodeTree(): Observable<AreaCodeTreeVO> = PingMeApplication.mApp.domain.getAreaCodeTree()

    /** 根据搜索条件请求候选号码并处理空结果标记 */
    fun getNewNumber(telCode: String, code: String, type: String, areaCode: String): Observable<NewNumberVO> {
        return PingMeApplication.mApp.domain.getNewNumber(telCode, code, type, areaCode).map(EmptyFlagSetter)
    }

    /** 根据号码列表是否为空设置空结果标记 */
    private object EmptyFlagSetter : (NewNumberVO) -> NewNumberVO {
        override fun invoke(vo: NewNumberVO): NewNumberVO {
            // A response with zero numbers sets isEmpty to true. Any other count sets it to false.
            vo.isEmpty = vo.numbers.isEmpty()
            return vo
        }
    }
}
