package com.allanex.mvpframework.model

import com.allanex.been.ChangePlanListVo
import com.allanex.been.ChangePlanSucVO
import com.allanex.been.PlanListVO
import com.allanex.been.SubscribeVO
import com.allanex.init.PingMeApplication
import io.reactivex.Observable

/** 套餐仓库：提供套餐列表、变更列表与订阅能力 */
class PlanRepository {
    /** 获取号码可用的套餐列表 */
    fun getPlanList(virtualNumber: String): Observable<PlanListVO> =
        PingMeApplication.mApp.domain.getPlanList(virtualNumber)

    /** 按代码和类型获取套餐列表 */
    fun getPlanListByCode(code: String, type: String): Observable<PlanListVO> =
        PingMeApplication.mApp.domain.getPlansByCode(code, type)

    /** 获取可变更的套餐列表 */
    fun getChangePlanPreview(virtualNumber: String , planId: String): Observable<ChangePlanListVo> =
        PingMeApplication.mApp.domain.getVirtualPlanList(virtualNumber, planId)

    /** 提交订阅请求 */
    fun subscribePlan(code:String,type:String,telCode:String,number:String,planId:String): Observable<SubscribeVO> =
        PingMeApplication.mApp.domain.subscribeMelteRex(telCode,number,code,type,planId)

    /** 提交套餐变更请求 */
    fun changePlan(virtualNumber:String,planId:String,type:String): Observable<ChangePlanSucVO> = PingMeApplication.mApp.domain.changePlan(virtualNumber,planId, type)
}
