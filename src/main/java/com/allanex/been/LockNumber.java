/*
 * Plain data holder for a number bound to an app, with renewal details and SMS verification
 * options. Every string starts empty, the ints start at 0, canSendCodeSms starts true, and the
 * country-code list starts as an empty ArrayList rather than null.
 */
package com.allanex.been;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询到的用于绑定的手机号码
 *
 */
public class LockNumber {
    // 应用appid
    public String app = "";
    // 应用名称
    public String appName = "";
    // 锁定的接入号码
    public String phone = "";
    // 锁定的接入号码国家区号
    public String telCode = "";
    // 【接入号码】使用说明
    public String tip = "";
    // 是否可以续费号码
    public int canSub = 0;
    // 号码到期时间描述
    public String subTip = "";
    // 号码续费费率描述
    public String subRent = "";
    public String codeRate = "";
    // 号码使用状态
    public int subStatus = 0;
    // 是否可以发送验证码短信
    public boolean canSendCodeSms = true;
    // 可以发送验证码短信的国家区号列表
    public List<String> smsTelCodeList = new ArrayList<>();
}
