package com.talroto.sdk.gamesdk.model.common;

import android.content.Context;

import com.talroto.sdk.msdk.utils.SharePrefController;

/**
 * Account-system choices kept in "simgame_prefs": whether the user ticked "don't remind me" on the
 * bind-phone screen.
 */
public class GameSDKCommonConfig extends SharePrefController {

    /**
     * Writes "bind_checked" in "simgame_prefs", the same key and file that getBindChecked reads.
     */
    public static void setBindChecked(Context cxt, boolean checked) {
        putBooleanData("simgame_prefs", cxt, "bind_checked", checked);
    }

    public static boolean getBindChecked(Context cxt) {
        // Returns false until setBindChecked has stored a value.
        return getBooleanData("simgame_prefs", cxt, "bind_checked", false);
    }
}
