// Stand-in for vivo's union SDK (sign-in and billing): answer of VivoUnionSDK.getRealNameInfo.
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean isRealName, int age);

    void onGetRealNameInfoFailed();
}
