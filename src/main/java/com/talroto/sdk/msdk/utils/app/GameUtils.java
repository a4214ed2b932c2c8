/*
 * Passes map-to-JSON conversion straight to SDKUtils, adding no behaviour of its own.
 */
package com.talroto.sdk.msdk.utils.app;

import com.talroto.sdk.msdk.utils.SDKUtils;

import java.util.HashMap;

public class GameUtils {

    public static String mapToJson(HashMap<String, String> map) {
        return SDKUtils.mapToJson(map);
    }
}
