// Stand-in for vivo's union SDK (sign-in and billing): the order a game hands to VivoUnionSDK.payV2.
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    String appId, cpOrderNo, notifyUrl, orderAmount, productName, productDesc, vivoSignature, extUid, extInfo;

    @Override
    public String toString() {
        return "VivoPayInfo{appId=" + appId + ", cpOrderNo=" + cpOrderNo + ", orderAmount=" + orderAmount
                + ", productName=" + productName + ", productDesc=" + productDesc + ", notifyUrl=" + notifyUrl
                + ", extUid=" + extUid + ", extInfo=" + extInfo + "}";
    }

    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String v) { info.appId = v; return this; }
        public Builder setCpOrderNo(String v) { info.cpOrderNo = v; return this; }
        public Builder setNotifyUrl(String v) { info.notifyUrl = v; return this; }
        public Builder setOrderAmount(String v) { info.orderAmount = v; return this; }
        public Builder setProductName(String v) { info.productName = v; return this; }
        public Builder setProductDesc(String v) { info.productDesc = v; return this; }
        public Builder setVivoSignature(String v) { info.vivoSignature = v; return this; }
        public Builder setExtUid(String v) { info.extUid = v; return this; }
        public Builder setExtInfo(String v) { info.extInfo = v; return this; }

        public VivoPayInfo build() {
            return info;
        }
    }
}
