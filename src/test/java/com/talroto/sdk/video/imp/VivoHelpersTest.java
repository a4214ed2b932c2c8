/*
 * Checks the three vivo helpers once the ad layer has been initialised with no automatic ads. The
 * banner and native helpers each put one ad view into the given container, and clicking its X
 * hides the container. The icon helper adds a view that shows its position id to the activity's
 * content.
 */
package com.talroto.sdk.video.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.talroto.sdk.testing.StandIn;
import com.talroto.sdk.video.AdTesting;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VivoHelpersTest {

    @Test
    public void bannerNativeAndIconHelpersShowTheirAds() throws Exception {
        Activity activity = AdTesting.afterLogin(AdTesting.NO_AUTO_ADS);
        FrameLayout bannerBox = new FrameLayout(activity);
        new VivoBannerAd().showBannerAd(activity, bannerBox);
        StandIn.await(() -> bannerBox.getChildCount() == 1);
        AdTesting.text(bannerBox, "X").performClick();
        assertEquals(View.GONE, bannerBox.getVisibility());
        // Closing the banner also empties its container; for the native helper only the hiding is
        // checked.
        assertEquals(0, bannerBox.getChildCount());

        FrameLayout nativeBox = new FrameLayout(activity);
        new VivoNativeAd().showNativeAd(activity, nativeBox);
        StandIn.await(() -> nativeBox.getChildCount() == 1);
        assertTrue(nativeBox.getChildAt(0) instanceof VivoNativeExpressView);
        AdTesting.text(nativeBox, "X").performClick();
        assertEquals(View.GONE, nativeBox.getVisibility());

        FrameLayout content = activity.findViewById(android.R.id.content);
        new VivoIconAd().showIconAd(activity, "icon-pos-7");
        StandIn.await(() -> AdTesting.text(content, "vivo ad icon-pos-7") != null);
    }
}
