/*
 * Shared ad keys: AD_TYPE names the channel setting read at startup; TYPE_REGIST and TYPE_PAY are
 * report-check event values.
 */
package com.talroto.sdk.gamesdk.ad;

public class MetaKey {

    /**
     * AD : advertisement  广告
     */
    //AD渠道名称
    public static final String AD_TYPE = "talroto_ad_channel";
    //AD参数
    public static final String AD_APP_ID = "talroto_ad_appid";

    public static final String AD_APP_KEY = "talroto_ad_key";

    public static final String TYPE_REGIST = "regist";

    public static final String TYPE_PAY = "pay";

}
