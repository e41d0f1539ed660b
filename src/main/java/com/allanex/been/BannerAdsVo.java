/*
 * Holds two strings for one banner, both defaulting to empty.
 */
package com.allanex.been;

public class BannerAdsVo {
    //广告图图片链接
    public String bannerAdsPictureUrl = "";
    //广告图跳转链接
    public String bannerAdsRedirectUrl = "";
}
