package com.talroto.sdk.msdk.module.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.http.api.FTHttpUtils;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.testing.StandIn;
import com.talroto.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MInitHandleTest {

    private final Activity activity = StandIn.activity();

    /**
     * Wraps json as a successful answer whose payload is encoded the way the server encodes it.
     */
    private static ResponseData ok(String json) {
        return FTHttpUtils.responseData(StandInServer.ok(StandInServer.encode(json)));
    }

    /**
     * Reuses MSDKInitManagerTest.Result, which records "success" or "code:message" for each call.
     * A one-element list therefore also shows that the handler answered exactly once.
     */
    private List<String> init(ResponseData answer) {
        MSDKInitManagerTest.Result result = new MSDKInitManagerTest.Result();
        MInitHandle.handleInitRsp(activity, answer, result);
        return result.got;
    }

    private List<String> policy(ResponseData answer) {
        MSDKInitManagerTest.Result result = new MSDKInitManagerTest.Result();
        MInitHandle.handlePolicyRsp(activity, answer, result);
        return result.got;
    }

    @Test
    public void initAnswerBranches() {
        // These sentinel values reveal whether a branch wrote these statics.
        ApiUrl.SDK_DEVICE_INIT = "unchanged";
        SDKConstant.exitImgUrl = "unchanged";
        // every section is optional
        assertEquals(List.of("success"), init(ok("{}")));
        assertEquals("unchanged", ApiUrl.SDK_DEVICE_INIT);
        // a broken info section skips its later parts, init still succeeds
        assertEquals(List.of("success"), init(ok("{\"info\":{\"update\":{\"flag\":\"2\"},\"exit\":{\"flag\":1,\"img\":\"x\",\"url\":\"y\"}}}")));
        assertEquals("unchanged", SDKConstant.exitImgUrl);
        assertNull(ShadowDialog.getLatestDialog());
        // a discount only with flag 1
        SDKConstant.recharge_discount = 1;
        init(ok("{\"pay\":{\"recharge_discount\":{\"flag\":0,\"value\":0.5}}}"));
        assertEquals(1, SDKConstant.recharge_discount, 0);
        // cdata without its flag, undecodable data, non-200 answer, no answer
        assertEquals(List.of("211:初始化数据解析失败！！"), init(ok("{\"cdata\":{}}")));
        assertEquals(List.of("211:初始化数据解析失败！！"), init(FTHttpUtils.responseData(StandInServer.ok("%%%"))));
        assertEquals(List.of("211:缺少appid"), init(FTHttpUtils.responseData(StandInServer.envelope(400, "缺少appid", ""))));
        // A non-200 answer shows a toast as well as failing with the server's message.
        assertEquals("接口返回错误，请联系服务器人员！！", ShadowToast.getTextOfLatestToast());
        // A null answer fails with code 211 and a null message.
        assertEquals(List.of("211:null"), init(null));
    }

    @Test
    public void policyAnswerBranches() {
        // applyPermission is a static shared with other tests, so it is set to true before this
        // test and reset at the end. A policy answer with flag 1 turns it false.
        SDKConstant.applyPermission = true;
        assertEquals(List.of("success"), policy(ok("{\"flag\":1}")));
        assertEquals(false, SDKConstant.applyPermission);
        // An answer holding only a notice section fails as a parse error.
        assertEquals(List.of("211:初始化数据解析失败！！"), policy(ok("{\"notice\":{\"flag\":1}}")));
        assertEquals(List.of("211:初始化数据解析失败！！"), policy(FTHttpUtils.responseData(StandInServer.ok("%%%"))));
        assertEquals(List.of("211:签名错误"), policy(FTHttpUtils.responseData(StandInServer.envelope(403, "签名错误", ""))));
        SDKConstant.applyPermission = true;
    }
}
