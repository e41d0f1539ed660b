/*
 * Holds a single configuration string field that defaults to empty.
 */
package com.allanex.been;

public class ConfigVO {
    //阿里云二次验证web文件的地址
    public String aliCaptchaUrl = "";
}
