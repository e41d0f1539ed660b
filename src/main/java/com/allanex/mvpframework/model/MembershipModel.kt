/*
 * Forwards membership plan and tip list requests to the domain as Observables; getTipList passes
 * its type to subscribeMembership.
 */
package com.allanex.mvpframework.model

import com.allanex.been.MembershipPlanVO
import com.allanex.been.TipListVO
import com.allanex.init.PingMeApplication
import io.reactivex.Observable

class MembershipModel {

    fun getMembershipPlans(): Observable<MembershipPlanVO> =
        PingMeApplication.getInstance().domain.getMembershipPlans()

    fun getTipList(type: Int): Observable<TipListVO> =
        PingMeApplication.getInstance().domain.subscribeMembership(type)

}
