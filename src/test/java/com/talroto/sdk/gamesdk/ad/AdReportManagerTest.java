package com.talroto.sdk.gamesdk.ad;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.talroto.sdk.ad.imp.TouTiao;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.TalroToApplication;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.testing.StandIn;
import com.talroto.stub.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = TalroToApplication.class)
public class AdReportManagerTest {
    private final AdReportManager ad = AdReportManager.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        StandInServer server = StandIn.server();
        activity = StandIn.activity();
        FTHttpClient.getInstance(activity);
        // the address the channel init answer hands out (info.ad_back_check_2)
        ApiUrl.AD_BACK_CHECK = server.url("/channel/v1/ad_back_check_2");
        TouTiao.events.clear();
    }

    @Test
    public void theApplicationLoadsTheToutiaoReporterAndEventsPassThrough() {
        SDKDataConfig.putMDID(activity, "mdid-5");
        assertEquals("mdid-5", ad.getchannelId(activity));
        ad.afterPassPermissionInit(activity);
        ad.loginReport("talroto_login");
        ad.getOrderReport("cp-1", 6);
        ad.onResume(activity);
        ad.onPause(activity);
        ad.onRequestPermissionsResult(activity, new int[]{0, 0});
        HashMap<String, String> role = new HashMap<>();
        role.put("role_id", "r1");
        ad.createRoleReport(role);
        ad.updateRoleLevelReport(role);
        ad.logoutReport();
        ad.exitGameReport();
        assertEquals(asList("init", "login:talroto_login", "order:cp-1:6", "resume", "pause", "permissions:2",
                "role_create:{role_id=r1}", "role_update:{role_id=r1}", "logout", "exit"), TouTiao.events);
    }

    private void awaitLog(String message) {
        StandIn.await(() -> ShadowLog.getLogsForTag("talroto-ad-sdk").stream().anyMatch(l -> l.msg.startsWith(message)));
        ShadowLog.clear();
    }

    @Test
    public void registerAndPayAreReportedOnlyWhenTheServerCheckAllows() {
        String token = "wk-" + System.nanoTime();
        LoginDataConfig.setWKLoginToken(activity, token);
        ShadowLog.clear();
        ad.registReport("phone", "u1");
        StandIn.await(() -> !TouTiao.events.isEmpty());
        // the same user again: the server has sent it back already (is_back 0)
        ad.registReport("phone", "u1");
        awaitLog("信息流此次注册不上报");

        MPayInfo order = new MPayInfo();
        order.setMoid("m-" + token);
        order.setDmoney(6f);
        ad.payReport(order);
        StandIn.await(() -> TouTiao.events.size() == 2);
        ad.payReport(order);
        awaitLog("信息流此次支付不上报");

        // without a login token the server refuses (403): nothing reported
        LoginDataConfig.setWKLoginToken(activity, "");
        ad.registReport("phone", "u2");
        awaitLog("请求服务器上报请求返回失败码");
        assertEquals(asList("regist:phone:u1", "pay:m-" + token + ":6.0"), TouTiao.events);
    }
}
