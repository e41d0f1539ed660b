/*
 * Has the shape of an RxJava retryWhen handler. Each upstream error on the attempts stream becomes
 * either a timer, whose emission triggers a resubscribe after retryDelayMillis, or a rethrow once
 * the count reaches maxRetries. retryCount lives in the instance and is never reset, so one
 * instance keeps counting across every stream it is applied to.
 */
package com.allanex.network

import io.reactivex.functions.Function

import io.reactivex.Observable
import io.reactivex.ObservableSource

import java.util.concurrent.TimeUnit

import logging.Logger

/**
 * 延迟重试的RxJava操作符implementation
 * 
 * 提供失败时的自动重试功能，支持：
 * - 最大重试次数控制
 * - 重试延迟时间设置
 */
class RetryWithDelay(
    /** 最大重试次数 */
    private val maxRetries: Int,
    /** 重试间隔延迟时间（毫秒） */
    private val retryDelayMillis: Long
) : Function<Observable<out Throwable>, Observable<*>> {

    /** 当前重试次数计数器 */
    private var retryCount = 0
    
    /**
     * 应用重试逻辑到Observable流
     *
     * 拦截错误并根据配置进行重试
     * 
     * @param attempts 包含错误的Observable流
     * @return 包含重试逻辑的Observable流
     */
    override fun apply(attempts: Observable<out Throwable>): Observable<*> {
        // 重试逻辑函数：处理每次错误后的决策
        val retryFunction: Function1<Throwable, ObservableSource<out Long>> =
            { error ->
                val message = String.format("retry: %d times %s", retryCount, error.message)
                Logger.info(message)
                retryCount++
                if (retryCount < maxRetries) {
                    // With maxRetries 3, the first two errors each schedule a retry and the third
                    // is rethrown, so the source runs three times in all.
                    Observable.timer(
                        retryDelayMillis,
                        TimeUnit.MILLISECONDS
                    )
                } else {
                    // A throw inside flatMap's mapper errors the handler stream, which stops
                    // retrying and passes this error downstream.
                    throw error
                }
            }

        // 应用重试逻辑：当错误发生时，使用retryFunction决定是否重试
        return attempts
            .flatMap { retryFunction(it) }
    }
}
