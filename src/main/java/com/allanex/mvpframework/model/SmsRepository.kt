/*
 * Wraps SMS network calls and the local message store. getSmsListWithSync runs the main flow: it
 * reads a sync flag and picks a chat-list or SMS-since request. It then writes the response
 * locally and emits the stored briefs newest first, recording the first paid message's date. That
 * date and the sync flag, both kept in UserSettingsPrefs, link one sync to the next.
 */
package com.allanex.mvpframework.model

import android.annotation.SuppressLint
import com.allanex.been.ChatListVO
import com.allanex.been.NormalSmsListVO
import com.allanex.been.SmsVO
import com.allanex.been.VerificationVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.utils.FormatUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource

/** 短信仓库：负责验证码、同步短信与本地会话读取 */
@SuppressLint("DefaultLocale")
open class SmsRepository {

    /** 根据同步标记选择拉取会话列表或短信列表 */
    private object SmsSourceSelector : (Boolean) -> ObservableSource<out Any> {
        /**
         * When the flag is false, only messages since the saved paid-SMS date are requested, so
         * the stored date bounds the incremental fetch.
         */
        override fun invoke(needSyncChatList: Boolean): ObservableSource<out Any> =
            if (needSyncChatList) {
                // 拉取会话列表
                PingMeApplication.mApp.domain.getChatList(4)
            } else {
                // 按记录的付费短信时间拉取短信列表
                PingMeApplication.mApp.domain.getSmsSince(UserSettingsPrefs.getLatestPaidSmsDate())
            }
    }

    /** 记录列表中第一条非免费短信的时间 */
    private object FirstPaidSmsMarker : (List<SmsVO>) -> List<SmsVO> {
        override fun invoke(smsList: List<SmsVO>): List<SmsVO> {
            // 顺序扫描，找到第一条付费消息即可停止
            for (sms in smsList) {
                // The list arrives sorted newest first, so the first paid entry is the latest paid
                // one. If no message is paid, the stored date stays unchanged.
                if (!sms.isFree) {
                    // 保存第一条付费短信的时间
                    UserSettingsPrefs.setLatestPaidSmsDate(sms.date)
                    break
                }
            }

            // 原样返回列表
            return smsList
        }
    }

    /** 更新本地会话后通知下游继续 */
    private fun storeSmsRange(from: String, to: String, type: String, emitter: ObservableEmitter<Any>) {
        // 在本地消息库中处理该会话
        PingMeApplication.mApp.messageDaoManager.updateChatRoomState(from, to, type)
        // 通知下游继续
        emitter.onNext(Any())
    }

    /** 仅短信类型需要继续请求服务端 */
    private fun fetchSmsByType(type: String, from: String, to: String, it: Any): ObservableSource<out Any> = if (type == "_SMS_") {
        // Only the exact type "_SMS_" triggers a network call. Any other type emits one
        // placeholder, so the flatMap still yields an item.
        PingMeApplication.mApp.domain.sendSms("", from, to)
    } else {
        Observable.just(Any())
    }

    /** 从本地数据库读取并按时间倒序输出全部短信 */
    private fun emitSortedSmsList(emitter: ObservableEmitter<List<SmsVO>>) {
        // 从本地数据库取回全部短信数据
        val smsList = PingMeApplication.mApp.messageDaoManager.getChatRoomBrief("")
        if (smsList.isEmpty()) {
            // 空列表直接回空结果
            emitter.onNext(smsList)
        } else {
            // 按最新时间倒序排列，保证列表首项就是最新会话
            smsList.sortWith { sms, sms2 -> compareSmsByDate(sms, sms2) }
            emitter.onNext(smsList)
        }

        // Completing after the single emission lets getSmsListWithSync finish once the local list
        // is delivered.
        emitter.onComplete()
    }

    /** 返回按时间倒序所需的比较结果 */
    private fun compareSmsByDate(
        sms: SmsVO,
        anotherSms: SmsVO,
    ): Int {
        // The swapped operands sort in descending order. With dates 5 and 9, the result is
        // positive, so the later message goes first.
        return anotherSms.date.compareTo(sms.date)
    }

    /** 从用户设置读取是否需要同步会话列表并向下游分发 */
    private fun emitAllSms(emitter: ObservableEmitter<Boolean>) {
        emitter.onNext(UserSettingsPrefs.needSyncChatList())
    }

    /** 把网络返回结果写入本地消息库 */
    private fun processSmsResult(it: Any): Boolean = if (it is ChatListVO) {
        if (it.chatList.isNotEmpty()) {
            // 把接口返回的会话逐条写入本地库
            for (vo in it.chatList) {
                PingMeApplication.mApp.messageDaoManager.saveChat(vo)
            }
        }
        // 会话列表已同步，清除同步标记
        UserSettingsPrefs.setNeedSyncChatList(false)
        // Chat-list syncs return false and SMS lists return true. The caller ignores this value
        // and uses the emission only to continue.
        false
    } else if (it is NormalSmsListVO) {
        var roomId = ""
        var roomKey = ""
        // 普通短信需要按会话分组后再逐条入库
        for (vo in it.smsList) {
            // 缺少短信ID时用号码、账户与时间生成一个
            if (FormatUtils.isEmptyText(vo.smsId)) {
                // The id is the hash of from+to+accountId plus the parsed date. For example, hash
                // 12 and parsed date 1000 give "1012".
                val keyString: String = (("" + vo.from + vo.to + vo.accountId).hashCode() + FormatUtils.parseDateTime(vo.date)).toString()
                vo.smsId = keyString
            }
            // 会话变化时重新取会话键
            if (vo.roomId != roomId) {
                roomId = vo.roomId
                roomKey = PingMeApplication.mApp.messageDaoManager.getRoomKey(vo)
            }

            // 同步返回的是本次拉取的新消息，直接写入本地库
            PingMeApplication.mApp.messageDaoManager.saveSms(vo, roomKey)
        }

        true
    } else {
        // Any other response type fails the whole stream.
        throw IllegalArgumentException("no result")
    }

    /** 请求发送短信验证码 */
    fun requestSmsVerification(phoneNumber: String): Observable<VerificationVO> =
        PingMeApplication.mApp.domain.verifyPhoneNumber(phoneNumber)

    /** 请求电话验证码 */
    fun requestCallVerification(phoneNumber: String): Observable<VerificationVO> =
        PingMeApplication.mApp.domain.getVerificationByPhone(phoneNumber)

    /** 更新本地会话，短信类型再同步到服务端 */
    fun syncSmsRange(from: String, to: String, type: String): Observable<Any> =
        Observable.create<Any> {
            storeSmsRange(from, to, type, it)
        }.flatMap { fetchSmsByType(type,from, to, it) }

    /** 仅查询本地数据库中的短信列表 */
    fun getSmsList2(): Observable<List<SmsVO>> = Observable.create {
        emitSortedSmsList(it)
    }

    /** 先同步短信，再返回排序后的本地列表 */
    fun getSmsListWithSync(): Observable<List<SmsVO>> =
        Observable.create<Boolean> {
            emitAllSms(it)
        }.flatMap(SmsSourceSelector)
            .map { processSmsResult(it) }
            .flatMap { _ -> getSmsList2().map(FirstPaidSmsMarker) }

    /** 读取聊天摘要缓存列表 */
    fun getChatBrief(q: String): Observable<List<SmsVO>> =
        Observable.fromCallable { PingMeApplication.mApp.messageDaoManager.getChatRoomBrief(q) }

}
