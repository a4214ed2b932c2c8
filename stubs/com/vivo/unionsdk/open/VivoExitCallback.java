// Stand-in for vivo's union SDK (sign-in and billing): answer of VivoUnionSDK.exit.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
