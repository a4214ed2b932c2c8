package com.talroto.sdk.gamesdk.ad;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.talroto.sdk.ad.imp.TouTiao;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.TalroToApplication;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TalroToApplication.class)
public class AdReportManagerTest {
    /**
     * The manager is a shared singleton, so state built by earlier calls carries over.
     */
    private final AdReportManager ad = AdReportManager.getInstance();

    /**
     * Clearing the log after each match stops the next wait from succeeding on an older line.
     */
    private static void awaitLog(String message) {
        StandIn.await(() -> ShadowLog.getLogsForTag("talroto-ad-sdk").stream().anyMatch(l -> l.msg.startsWith(message)));
        ShadowLog.clear();
    }

    @Test
    public void registerAndPayAreReportedOnlyWhenTheServerCheckAllows() {
        // the Application loaded the reporter of the manifest's ad channel
        Activity activity = StandIn.activity();
        FTHttpClient.getInstance(activity);
        ApiUrl.AD_BACK_CHECK = StandIn.server().url("/channel/v1/ad_back_check_2");
        TouTiao.events.clear();
        // A new token each run, so the server has not yet seen this player; the order id below
        // reuses it to stay unique too.
        String token = "wk-" + System.nanoTime();
        LoginDataConfig.setWKLoginToken(activity, token);
        ShadowLog.clear();
        ad.registReport("phone", "u1");
        // Reporting is asynchronous, so this waits for the first registration's event.
        StandIn.await(() -> !TouTiao.events.isEmpty());
        // the same player again: the server has sent it back already (is_back 0)
        ad.registReport("phone", "u1");
        awaitLog("信息流此次注册不上报");

        MPayInfo order = new MPayInfo();
        order.setMoid("m-" + token);
        order.setDmoney(6f);
        ad.payReport(order);
        // Two events: the first registration and this first payment.
        StandIn.await(() -> TouTiao.events.size() == 2);
        ad.payReport(order);
        awaitLog("信息流此次支付不上报");

        // without a login token the server refuses (403): nothing is reported
        LoginDataConfig.setWKLoginToken(activity, "");
        ad.registReport("phone", "u2");
        awaitLog("请求服务器上报请求返回失败码");
        // The repeated registration, the repeated payment and u2 added nothing.
        assertEquals(asList("regist:phone:u1", "pay:m-" + token + ":6.0"), TouTiao.events);
    }
}
