/*
 * Stamps a message list with the start time given at construction, then sorts its messages in
 * place by ascending room id and returns the same list.
 */
package com.allanex.network

import com.allanex.been.NormalSmsListVO
import com.allanex.been.SmsVO

internal class SmsListSorter(private val startTime: String) : (NormalSmsListVO) -> NormalSmsListVO {
    override fun invoke(it: NormalSmsListVO): NormalSmsListVO {
        it.setStartDate(startTime)
        it.getSmsList().sortWith { a: SmsVO, b: SmsVO ->
            // 两两比较, 要么大于，要么小于，要么等于
            // 返回负数，意味着第一个参数比第二个参数小
            // 返回0，意味着第一个参数和第二个参数相等
            // 返回正数，意味着第一个参数比第二个参数大
            // 顺序排列
            a.getRoomId().compareTo(b.getRoomId())
        }
        return it
    }
}
