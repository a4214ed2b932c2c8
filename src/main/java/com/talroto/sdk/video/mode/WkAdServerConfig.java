/*
 * Plain mutable holder for server ad settings, filled through setters and read through getters,
 * with no parsing or validation of its own. Unset fields keep Java defaults: null for the ids and
 * the ball, 0 for the ints, false for the flags. AdCenterDialog reads the nested Ball through
 * MADManager's config to decide whether to place a native ad.
 */
package com.talroto.sdk.video.mode;

/**
 * 服务端下发的广告配置（/v1/ad/init 的 ad_conf 与 ad_enhance_conf）
 */
public class WkAdServerConfig {
    /**
     * Ids stay null until their setter is called, so a getter can return null.
     */
    private String mediaId;
    private String appkey;
    private String splashPosId;
    private String interstitialPosId;
    private String bannerPosId;
    private String nativeId;
    private String rewardPosId;
    /**
     * The timing ints are stored as given, with no unit or range applied here; 0 until set.
     */
    private int init_ad_time;
    private int interval_ad;
    private int interval_custom_ad;
    private int interval_inner_ad;
    /**
     * Flags default to false, so an unset flag reads as off.
     */
    private boolean on_show_ad;
    private boolean show_banner_ad;
    private boolean show_custom_ad;
    private boolean show_virtual_banner_ad;
    /**
     * Null until setBall is called; AdCenterDialog checks for null before reading custom_ad.
     */
    private Ball ball;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getSplashPosId() {
        return splashPosId;
    }

    public void setSplashPosId(String splashPosId) {
        this.splashPosId = splashPosId;
    }

    public String getInterstitialPosId() {
        return interstitialPosId;
    }

    public void setInterstitialPosId(String interstitialPosId) {
        this.interstitialPosId = interstitialPosId;
    }

    public String getBannerPosId() {
        return bannerPosId;
    }

    public void setBannerPosId(String bannerPosId) {
        this.bannerPosId = bannerPosId;
    }

    public String getNativeId() {
        return nativeId;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    public String getRewardPosId() {
        return rewardPosId;
    }

    public void setRewardPosId(String rewardPosId) {
        this.rewardPosId = rewardPosId;
    }

    public int getInit_ad_time() {
        return init_ad_time;
    }

    public void setInit_ad_time(int init_ad_time) {
        this.init_ad_time = init_ad_time;
    }

    public int getInterval_ad() {
        return interval_ad;
    }

    public void setInterval_ad(int interval_ad) {
        this.interval_ad = interval_ad;
    }

    public void setInterval_custom_ad(int interval_custom_ad) {
        this.interval_custom_ad = interval_custom_ad;
    }

    public void setInterval_inner_ad(int interval_inner_ad) {
        this.interval_inner_ad = interval_inner_ad;
    }

    public boolean isOn_show_ad() {
        return on_show_ad;
    }

    public void setOn_show_ad(boolean on_show_ad) {
        this.on_show_ad = on_show_ad;
    }

    public boolean isShow_banner_ad() {
        return show_banner_ad;
    }

    public void setShow_banner_ad(boolean show_banner_ad) {
        this.show_banner_ad = show_banner_ad;
    }

    public boolean isShow_custom_ad() {
        return show_custom_ad;
    }

    public void setShow_custom_ad(boolean show_custom_ad) {
        this.show_custom_ad = show_custom_ad;
    }

    public void setShow_virtual_banner_ad(boolean show_virtual_banner_ad) {
        this.show_virtual_banner_ad = show_virtual_banner_ad;
    }

    public Ball getBall() {
        return ball;
    }

    public void setBall(Ball ball) {
        this.ball = ball;
    }

    /**
     * 广告中心悬浮球：flag=1显示，custom_ad=1时弹窗内放原生广告，close_ad=1时关闭弹窗后播放激励视频
     */
    public static class Ball {
        /**
         * Kept as ints, not booleans, so readers compare with 1; AdCenterDialog tests custom_ad ==
         * 1, so any other value, 0 included, leaves its native ad out.
         */
        private int flag;
        private int custom_ad;
        private int close_ad;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getCustom_ad() {
            return custom_ad;
        }

        public void setCustom_ad(int custom_ad) {
            this.custom_ad = custom_ad;
        }

        public int getClose_ad() {
            return close_ad;
        }

        public void setClose_ad(int close_ad) {
            this.close_ad = close_ad;
        }
    }
}
