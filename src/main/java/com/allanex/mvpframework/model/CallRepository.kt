/*
 * Serves call-related data as RxJava Observables, either by forwarding to the application-wide
 * domain object or by wrapping synchronous lookups on the recent-calls, contact and cloud-contact
 * managers in Observable.create. The repository holds no state of its own and reads
 * PingMeApplication.getInstance() each time a method runs or a created Observable is subscribed.
 * Most created streams emit one list and complete.
 */
package com.allanex.mvpframework.model

import com.blankj.utilcode.util.LogUtils
import com.allanex.been.QRatesVO
import com.allanex.been.VerificationVO
import com.allanex.greendao.entry.ContactVO
import com.allanex.greendao.entry.RecentVO
import com.allanex.init.PingMeApplication
import com.allanex.utils.ContactConverter
import com.allanex.utils.FormatUtils
import io.reactivex.Observable
import mvpview.CountryInfoProvider

class CallRepository : CountryInfoProvider {

    fun requestVerification(phoneNumber: String): Observable<VerificationVO> {
        val repo = PingMeApplication.getInstance().domain
        return repo.getVerificationByPhone(phoneNumber)
    }

    fun getFormattedRate(): Observable<String> {
        // Each balance string from the domain is reformatted to two decimals before it reaches
        // subscribers.
        return PingMeApplication.getInstance().domain.checkBalance2().map {
            FormatUtils.formatTwoDecimalsFromString(it)
        }
    }

    fun getCallRates(toCall: String): Observable<QRatesVO> {
        val repo = PingMeApplication.getInstance().domain
        return repo.getRatesForCall(toCall)
    }

    /**
     * Resets the missed calls when a subscriber attaches and emits how many were reset.
     */
    fun observeCallCount(): Observable<Int> {
        // No onComplete follows, so this stream stays open after its single count.
        return Observable.create { emitter ->
            emitter.onNext(PingMeApplication.getInstance().recentManager.clearMissedCalls())
        }
    }

    fun getVerificationStatus(phoneNumber: String): Observable<VerificationVO> {
        val repo = PingMeApplication.getInstance().domain
        return repo.verifyPhoneNumber(phoneNumber)
    }

    fun observeRecentCalls(): Observable<List<RecentVO>> {
        return Observable.create { emitter ->
            emitter.onNext(PingMeApplication.getInstance().recentManager.recentCalls())
            emitter.onComplete()
        }
    }

    fun searchContacts(q: String): Observable<List<ContactVO>> {
        // Local contact matches come first and cloud matches from cloudContactDaoManager are
        // always appended after them.
        return Observable.create { emitter ->
            val application = PingMeApplication.getInstance()
            val search = q
            val contactVOList = application.contactManager.searchVOs(search)
            val cloudContactList = application.cloudContactDaoManager.searchByKeyword(search)
            // With exactly one local hit whose phone ends with the query and which has a name, the
            // result widens to every local contact of that name; for example, query "1234"
            // matching only one named entry ending in 1234 returns all entries with that name,
            // plus cloud hits.
            if (contactVOList.size == 1) {
                val vo = contactVOList[0]
                if (vo.phone.endsWith(search) && !FormatUtils.isEmptyText(vo.name)) {
                    val cSList = application.contactManager.findByName(vo.name)
                    LogUtils.i("size " + cSList.size + " cSList " + cSList)
                    val contactVOS = ContactConverter.convert(cSList)
                    contactVOS.addAll(cloudContactList)
                    emitter.onNext(contactVOS)
                } else {
                    contactVOList.addAll(cloudContactList)
                    emitter.onNext(contactVOList)
                }
            } else {
                contactVOList.addAll(cloudContactList)
                emitter.onNext(contactVOList)
            }
            emitter.onComplete()
        }
    }

}
