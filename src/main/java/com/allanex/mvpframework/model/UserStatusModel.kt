/*
 * Gathers account and settings actions for a user status screen: account deletion, a feedback
 * email intent, logout, toggles for the check-in reminder and silent mode, and bonus display text.
 * Network requests go straight to PingMeApplication's domain. Local toggles read and write
 * UserSettingsPrefs inside Observable.create and emit the resulting value. getBonus adds display
 * strings and styled spans to the server's BonusVO before passing it on.
 */
package com.allanex.mvpframework.model

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.been.BonusVO
import com.allanex.been.CheckInVO
import com.allanex.been.LogoutVO
import com.allanex.been.VerificationVO
import com.allanex.been.VideoBonusVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.ColoredTextSpan
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Function

class UserStatusModel {

    fun getVerification(): Observable<VerificationVO> {
        return PingMeApplication.instance.domain.delAccount()
    }

    fun getIntentStream(): Observable<Intent> {
        return Observable.create { emitter -> emitIntent(emitter) }
    }

    /**
     * Emits one email intent and completes.
     */
    private fun emitIntent(emitter: ObservableEmitter<Intent>) {
        val intent = AppSystemUtils.buildFeedbackEmailIntent()
         emitter.onNext(intent)
        emitter.onComplete()
    }

    fun getLogout(activity: BaseActivity): Observable<LogoutVO> {
        // Each logout emission becomes a new empty LogoutVO. The emitted value itself is dropped.
        return activity.logoutObservable().map { LogoutVO() }
    }

    /**
     * reSet为true时切换SHOULD_REMAIN_TO_CHECKIN并保存，
     * 为false时仅查询当前状态。
     */
    fun toggleRemainToCheckIn(reSet: Boolean): Observable<Boolean> {
        return Observable.create { emitter -> applyRemainToCheckIn(reSet, emitter) }
    }

    /**
     * Emits one value but never calls onComplete. With reSet false it only reports the stored
     * flag.
     */
    private fun applyRemainToCheckIn(reSet: Boolean, emitter: ObservableEmitter<Boolean>) {
        val userSettingsInfo = UserSettingsPrefs.userSettingsInfo
        if (reSet) {
            // The flag is flipped on the same object that is saved and then read below, so the
            // emitted value is the new state.
            userSettingsInfo.SHOULD_REMAIN_TO_CHECKIN = !userSettingsInfo.SHOULD_REMAIN_TO_CHECKIN
            UserSettingsPrefs.saveUserSettingsInfo(userSettingsInfo)
        }

        val remainTOCheckIn = userSettingsInfo.SHOULD_REMAIN_TO_CHECKIN
        emitter.onNext(remainTOCheckIn)
    }

    fun toggleSilentSwitch(): Observable<Boolean> {
        return Observable.create { emitter-> applySilentSwitch(emitter) }
    }

    /**
     * Emits the value read back after the write, not the locally negated one. It never completes.
     */
    private fun applySilentSwitch(emitter: ObservableEmitter<Boolean>) {
        val currSilentSwitch = UserSettingsPrefs.silentModeSwitch
        UserSettingsPrefs.setSilentModeSwitch(!currSilentSwitch)
        val silentSwitch = UserSettingsPrefs.silentModeSwitch
        emitter.onNext(silentSwitch)
    }

    /**
     * 获取bonus信息，并生成各项bonus的展示文字及points的样式
     */
    fun getBonus(): Observable<BonusVO> {
        return PingMeApplication.instance.domain.queryBalanceAndBonus()
            .map(Function { bonusVO: BonusVO ->
                val checkinbonus = bonusVO.checkinbonus
                // Each bonus is multiplied by a Float, so even whole results print with a decimal
                // part, such as 500.0.
                val videobonus = bonusVO.videobonus

                bonusVO.checkInBonusGif =
                    ResourceUtils.getStringById(R.string.L1) + " " + checkinbonus * 10000f + " " + ResourceUtils.getStringById(
                        R.string.U8
                    )
                bonusVO.videoBonusGif =
                    ResourceUtils.getStringById(R.string.L1) + " " + videobonus * 10000f + " " + ResourceUtils.getStringById(
                        R.string.U8
                    )

                // Both flags produce the same text. When neither is set, inviteBonusGif is not
                // assigned here.
                if (bonusVO.canSetInviter) {//无邀请者用户
                    bonusVO.inviteBonusGif = ResourceUtils.getStringById(R.string.m9).replace(
                        "{dollar}", bonusVO.inviteBonus
                    )
                }else if (bonusVO.canInvite) {
                    bonusVO.inviteBonusGif = ResourceUtils.getStringById(R.string.m9).replace(
                        "{dollar}", bonusVO.inviteBonus
                    )
                }

                // With label "Points" and 120 the text is "Points: 120". The size and color spans
                // cover " 120" (from the last space), and ColoredTextSpan covers "Points:" (up to
                // the first space). A label containing spaces shifts both boundaries.
                val points = StringBuffer(ResourceUtils.getStringById(R.string.T4)).append(": ")
                    .append(bonusVO.points).toString()

                bonusVO.spannableString = SpannableString(points)

                bonusVO.spannableString.setSpan(
                    AbsoluteSizeSpan(ResourceUtils.getDimenPixelSize(R.dimen.h)),
                    points.lastIndexOf(" "),
                    points.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                bonusVO.spannableString.setSpan(
                    ForegroundColorSpan(
                        ResourceUtils.getColorById(
                            R.color.p
                        )
                    ), points.lastIndexOf(" "), points.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                bonusVO.spannableString.setSpan(
                    ColoredTextSpan(ResourceUtils.getDimenPixelSize(R.dimen.d), Color.parseColor("#FF8B4C")),
                    0, points.indexOf(" "), Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                return@Function bonusVO
            })
    }

    fun getVideoBonus(): Observable<VideoBonusVO> {
        return PingMeApplication.instance.domain.getVideoBonus2()
    }

    fun getCheckIn(): Observable<CheckInVO> {
        return PingMeApplication.instance.domain.checkIn2()
    }
}
