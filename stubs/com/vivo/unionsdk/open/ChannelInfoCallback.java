// Stand-in for vivo's union SDK (sign-in and billing): answer of VivoUnionSDK.getChannelInfo.
package com.vivo.unionsdk.open;

public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
