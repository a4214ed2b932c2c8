// Stand-in for vivo's union SDK (sign-in and billing): answer of VivoUnionSDK.payV2.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}
