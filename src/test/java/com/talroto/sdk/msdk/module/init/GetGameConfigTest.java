/*
 * Checks where GetGameConfig takes the four game ids that SDKDataConfig then returns. They come
 * from the app's configuration assets, but a previously stored MDID takes precedence there. When
 * the app's assets are hidden, the ids come from the manifest metadata instead.
 */
package com.talroto.sdk.msdk.module.init;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.talroto.sdk.msdk.model.init.SDKDataConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetGameConfigTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Joins app id, CCHID, MDID and APPCCHID with bars, so that one assertion covers all four ids.
     */
    private String ids() {
        return SDKDataConfig.getAppID(app) + "|" + SDKDataConfig.getCCHID(app) + "|" + SDKDataConfig.getMDID(app) + "|" + SDKDataConfig.getAPPCCHID(app);
    }

    @Test
    public void gameIdsComeFromTheConfigFileElseFromTheManifestAndAStoredMdidWins() {
        new GetGameConfig(app, null);
        assertEquals("1001|100|100100|10", ids());

        // A stored MDID of 555 replaces the one from the config, while the other three ids stay
        // the same.
        SDKDataConfig.putMDID(app, "555");
        new GetGameConfig(app, null);
        assertEquals("1001|100|555|10", ids());

        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putInt("talroto_app_id", 2002);
        meta.putInt("talroto_cch_id", 7);
        meta.putInt("talroto_mid_id", 300);
        meta.putInt("talroto_app_cch_id", 3);
        // Clearing the stored MDID lets the manifest's talroto_mid_id value of 300 show through.
        SDKDataConfig.putMDID(app, "");
        // Returning the framework's own assets hides the app's config file, so GetGameConfig has
        // to fall back to the metadata written above.
        new GetGameConfig(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        }, null);
        assertEquals("2002|7|300|3", ids());
    }
}
