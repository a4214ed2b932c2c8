// Stand-in for vivo's ad SDK (com.vivo.mobilead), which no public registry serves: the parameters of one ad request.
package com.vivo.mobilead.unified.base;

public class AdParams {
    private final String positionId;
    private int nativeExpressWidth;
    private int nativeExpressHeight;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    /** In dp; 0 when not set. */
    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public int getNativeExpressHeight() {
        return nativeExpressHeight;
    }

    public static class Builder {
        private final AdParams params;

        public Builder(String positionId) {
            params = new AdParams(positionId);
        }

        /**
         * This setter, the four below it and setWxAppid store nothing in this stub, while vivo's
         * SDK applies their values to the ad request.
         */
        public Builder setRefreshIntervalSeconds(int seconds) {
            return this;
        }

        public Builder setFloorPrice(int price) {
            return this;
        }

        public Builder setFetchTimeout(int millis) {
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            return this;
        }

        public Builder setVideoPolicy(int policy) {
            return this;
        }

        public Builder setNativeExpressWidth(int dp) {
            params.nativeExpressWidth = dp;
            return this;
        }

        public Builder setNativeExpressHegiht(int dp) {
            params.nativeExpressHeight = dp;
            return this;
        }

        public Builder setWxAppid(String appId) {
            return this;
        }

        public AdParams build() {
            return params;
        }
    }
}
