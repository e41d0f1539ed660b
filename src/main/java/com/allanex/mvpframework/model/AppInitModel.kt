/*
 * Wraps calls on the application-wide PingMeApplication.mApp object into RxJava Observables for
 * callers to subscribe to. Remote requests on mApp.domain are returned unchanged. Reads from local
 * managers (recent calls, message and cache DAOs) are wrapped in Observable.create, so they run
 * only when subscribed and on whichever scheduler the subscriber picks. Only getHandshake adds
 * operators of its own: a force-upgrade check and delivery on the Android main thread.
 */
package com.allanex.mvpframework.model

import android.content.Intent
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.been.BannerAdsVo
import com.allanex.been.BlackListVO
import com.allanex.been.HandShakingVO
import com.allanex.been.LogoutVO
import com.allanex.been.PaymentMethodsVO
import com.allanex.been.UpgradeVo
import com.allanex.been.VerificationVO
import com.allanex.init.PingMeApplication
import com.allanex.utils.AppSystemUtils
import exceptions.UpgradeRequiredException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers

class AppInitModel {
    fun getCount(): Observable<Int> {
        // Emits the value returned by recentManager.clearMissedCalls(). The call sits inside
        // create, so every new subscription invokes it again.
        return Observable.create(ObservableOnSubscribe { e: ObservableEmitter<Int> -> e.onNext(PingMeApplication.mApp.recentManager.clearMissedCalls()) })
    }

    fun getAccountSettings(): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.delAccount()
    }

    fun registerPushTokens(
        firebaseToken: String,
        umToken: String,
        hwToken: String,
        gtToken: String
    ): Observable<VerificationVO> {
        // Forwards all four push tokens to the domain upload call in the same order they are
        // received.
        return PingMeApplication.mApp.domain.uploadPushTokens(firebaseToken, umToken, hwToken, gtToken)
    }

    fun getProfileStatus(): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.getVerificationList()
    }

    fun getShareIntent(): Observable<Intent> {
        return Observable.create(ObservableOnSubscribe { e ->
            val shareIntent = AppSystemUtils.createShareIntent()
            shareIntent.putExtra(Intent.EXTRA_TEXT, "")
            e.onNext(shareIntent)
            e.onComplete()
        })
    }

    fun getBanners(): Observable<BannerAdsVo> {
        return PingMeApplication.mApp.domain.getBannerAds()
    }

    fun getBlackList(): Observable<BlackListVO> {
        return PingMeApplication.mApp.domain.getBlackList()
    }

    fun getProductIds(): Observable<List<String>> {
        return Observable.create(
            ObservableOnSubscribe { e ->
                val cacheDaoManager = PingMeApplication.mApp.cacheDaoManager.getHandShaking()
                val userProdListEntries: MutableList<String> =
                    ArrayList()
                // Reads the cached handshake anew on each subscription and collects the pid of
                // every prodlist entry in list order. An empty prodlist emits an empty list.
                for (prodlist in cacheDaoManager.prodlist) {
                    userProdListEntries.add(prodlist.pid)
                }
                e.onNext(userProdListEntries)
                e.onComplete()
            }
        )
    }

    fun getPaymentMethods(): Observable<PaymentMethodsVO> {
        return PingMeApplication.mApp.domain.getPaymentMethods()
    }

    fun getStringSetting(): Observable<String> {
        return PingMeApplication.mApp.domain.getRegisterBonus2()
    }

    fun getTotal(): Observable<Int> {
        // Each subscription queries messageDaoManager.getTotal() again rather than reusing an
        // earlier count.
        return Observable.create(ObservableOnSubscribe { e: ObservableEmitter<Int> ->
            e.onNext(
                PingMeApplication.mApp.messageDaoManager.getTotal()
            )
            e.onComplete()
        })
    }

    fun getUpgradeInfo(): Observable<UpgradeVo> {
        return PingMeApplication.mApp.domain.getUpgradeInfo()
    }

    fun getHandshake(): Observable<HandShakingVO> {
        // A handshake whose needforceupgrade equals exactly "yes" is turned into an
        // UpgradeRequiredException carrying a string resource and the upgrade link. The match is
        // case-sensitive, and a null value does not match. The exception is thrown inside flatMap,
        // so it reaches subscribers through onError and no VO is emitted. Any other VO passes
        // through and is observed on the main thread.
        return PingMeApplication.mApp.domain.handShaking()
            .flatMap { handShakingVO: HandShakingVO ->
                if ("yes" == handShakingVO.needforceupgrade) {
                    throw UpgradeRequiredException(
                        R.string.z1,
                        handShakingVO.upgradelink
                    )
                }
                Observable.just(
                    handShakingVO
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { }
    }

    fun logout(activity: BaseActivity): Observable<LogoutVO> {
        // Each VerificationVO from the activity's logout stream is replaced by a new LogoutVO, and
        // its contents are discarded. Errors from the logout stream pass through unchanged.
        return activity.logoutObservable()
            .map { verificationVO: VerificationVO ->
                LogoutVO()
            }
    }
}
