package com.talroto.sdk.msdk.module.event;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.testing.StandIn;
import com.talroto.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {

    @Test
    public void eventTagReachesTheEventLogWithTheLoginToken() {
        StandInServer server = StandIn.server();
        Activity activity = StandIn.activity();
        // the address the channel init answer hands out (logs.sdk_log)
        ApiUrl.SDK_LOG = server.url("/channel/v1/sdk_log");
        // The token stored here is the value the sent form must carry as access_token.
        LoginDataConfig.setLoginToken(activity, "tk");

        EventManager.getInstance().eventReport(activity, "open_shop");
        // await runs the main looper until the server has recorded a form for this path, and fails
        // after ten seconds.
        StandIn.await(() -> server.last("/channel/v1/sdk_log") != null);
        Map<String, String> form = server.last("/channel/v1/sdk_log");
        assertEquals("open_shop", form.get("event_tag"));
        assertEquals("tk", form.get("access_token"));
    }
}
