/*
 * Sends HttpManager requests to the local server and checks that each answer comes back through an
 * FTHttpClient.OpenCallBack as ResponseData or as a failure code. setUp stores the app id, the
 * channel ids and a zipped app key, then loads the host settings, all before building the
 * HttpManager, because requests read these for their form fields and signature. send starts one
 * request and waits until its Answer holds a result or a failure code. decoded requires code 200
 * and parses the data as JSON after SDKUtils.decodeSpecial. The remaining cases point ApiUrl
 * fields at failing addresses or make a client bound to a destroyed activity.
 */
package com.talroto.sdk.http.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.Config;
import com.talroto.sdk.msdk.TalroToApplication;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.utils.ProgressDialog;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ZipString;
import com.talroto.sdk.testing.StandIn;
import com.talroto.stub.server.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private StandInServer server;
    private Activity activity;
    private HttpManager http;

    /**
     * failCode is boxed so that null means no failure yet, even if a code of 0 arrives. done()
     * counts either field as finished.
     */
    static class Answer implements FTHttpClient.OpenCallBack {
        ResponseData data;
        Integer failCode;

        @Override
        public void onSuccess(ResponseData responseData) {
            data = responseData;
        }

        @Override
        public void onFail(int code, String message) {
            failCode = code;
        }

        boolean done() {
            return data != null || failCode != null;
        }
    }

    private Answer send(Consumer<Answer> request) {
        Answer answer = new Answer();
        request.accept(answer);
        StandIn.await(answer::done);
        return answer;
    }

    private JSONObject decoded(Answer answer) throws Exception {
        assertEquals(200, answer.data.getCode());
        return new JSONObject(new SDKUtils(activity).decodeSpecial(answer.data.getData()));
    }

    @Before
    public void setUp() {
        server = StandIn.server();
        activity = StandIn.activity();
        SDKDataConfig.putAppId(activity, "1001");
        SDKDataConfig.putCCHID(activity, "7");
        SDKDataConfig.putAPPCCHID(activity, "70");
        // The key is stored zipped, but the notice signature check below expects its plain value,
        // key-1, inside the hashed string.
        SDKDataConfig.putAppKey(activity, ZipString.json2ZipString("key-1"));
        // as MSDKInitManager.getMultiConfig does: the hosts come from Config
        InitParams.inflactBean(activity, SDKUtils.readProperties(activity, "SDKmulti_info"));
        http = new HttpManager(activity);
    }

    @Test
    public void initAndPolicyRequestsReachTheStandInAndAnswerAsResponseData() throws Exception {
        // The channel config's appid differs from the 1001 stored above, and the init form below
        // still carries 1001.
        assertEquals("105000001", TalroToApplication.getChannelConfig(activity, "appid"));
        assertEquals(Config.URL + "/v1/init", ApiUrl.SDK_INIT);

        // The api field of the decoded answer is itself a JSON string, so it is parsed a second
        // time. Its log URL must point at the local server.
        JSONObject api = new JSONObject(decoded(send(http::initReauest)).getString("api"));
        assertEquals(server.url("/channel/v1/sdk_log"), api.getJSONObject("logs").getString("sdk_log"));
        Map<String, String> form = server.last("/channel/v1/init");
        assertEquals("1001", form.get("appid"));
        assertEquals("70", form.get("app_cch_id"));
        assertEquals("3.2.2", form.get("sversion"));
        // The form passed to getSignature still holds its own sign entry, so the equality holds
        // only if getSignature leaves that entry out.
        assertEquals(form.get("sign"), FTHttpUtils.getSignature(new java.util.HashMap<>(form), activity));

        JSONObject notice = decoded(send(http::requestPolicyConfig)).getJSONObject("notice");
        assertEquals(1, notice.getInt("flag"));
        form = server.last("/channel/v1/notice");
        assertNull(form.get("sversion"));
        // The notice form carries no sversion. Its sign is the MD5 of the fields in key order,
        // joined with &, with the plain key appended, for example
        // app_cch_id=70&appid=1001&cchid=7&tm=<tm>&key-1.
        assertEquals(SDKUtils.Md5("app_cch_id=70&appid=1001&cchid=7&tm=" + form.get("tm") + "&key-1"), form.get("sign"));

        JSONObject accountApi = new JSONObject(decoded(send(http::initSIMReauest)).getString("api"));
        assertEquals(server.url("/account/v1/login"), accountApi.getJSONObject("user").getString("login"));
    }

    @Test
    public void failedRequestsReachTheCallbackAsTheCodeSays() {
        // non-200 answer, with the loading dialog shown meanwhile and dismissed after
        String createAccount = ApiUrl.FTSDK_CREATE_ACCOUNT_LOGIN;
        // A path the server does not have gives a non-200 answer, which arrives as 211. The
        // original URL is put back right after.
        ApiUrl.FTSDK_CREATE_ACCOUNT_LOGIN = server.url("/account/v1/no_such_endpoint");
        assertEquals(211, (int) send(http::getAccount).failCode);
        ApiUrl.FTSDK_CREATE_ACCOUNT_LOGIN = createAccount;
        // The loading dialog shown during getAccount is still the latest dialog and must be
        // dismissed once the answer has come.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // transport failure
        ApiUrl.SDK_ML_INIT = "http://127.0.0.1:1/account/v1/init";
        assertEquals(211, (int) send(http::initSIMReauest).failCode);
        // unreadable answer
        server.route("/test/garbled", form -> "<html>busy</html>");
        ApiUrl.SDK_AD_INIT = server.url("/test/garbled");
        // An HTML body that can't be parsed still reaches onSuccess, as ResponseData with code -1,
        // and not onFail.
        assertEquals(-1, send(http::initAdRequest).data.getCode());
        // no network: a toast, no callback
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, running the main looper fires neither callback and only the
        // toast appears.
        shadowOf(cm).setActiveNetworkInfo(null);
        Answer answer = new Answer();
        http.initReauest(answer);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(answer.done());
        assertEquals("请检查网络是否链接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theClientShowsNoLoadingDialogOnAClosedScreen() {
        // FTHttpClient keeps one instance in the static mHttpClient. Clearing it makes getInstance
        // bind to this activity, and the finally block clears it again so later tests get no
        // client tied to a destroyed activity.
        ReflectionHelpers.setStaticField(FTHttpClient.class, "mHttpClient", null);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        FTHttpClient client = FTHttpClient.getInstance(first.get());
        first.pause().stop().destroy();
        try {
            // The activity given to getInstance is already destroyed, yet the request must still
            // answer and no dialog may appear.
            send(a -> client.get(server.url("/channel/v1/init"), null, a, true));
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            ReflectionHelpers.setStaticField(FTHttpClient.class, "mHttpClient", null);
        }
    }
}
