// Stand-in of the ad-attribution adapter for the "toutiao" ad channel (the real one hands the
// events to the attribution service's SDK). This one logs each event and keeps it in `events`.
package com.talroto.sdk.ad.imp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.talroto.sdk.gamesdk.ad.IReport;
import com.talroto.sdk.msdk.model.pay.MPayInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TouTiao implements IReport {

    public static final List<String> events = new ArrayList<>();

    public TouTiao(Application application) {
    }

    private void report(String event) {
        Log.i("toutiao-standin", event);
        events.add(event);
    }

    @Override
    public void onApplicationCreate(Application application) {
        report("application_create");
    }

    @Override
    public void init(Context context) {
        report("init");
    }

    @Override
    public void login(String loginType) {
        report("login:" + loginType);
    }

    @Override
    public void logout() {
        report("logout");
    }

    @Override
    public void regist(String registerType, String accountId) {
        report("regist:" + registerType + ":" + accountId);
    }

    @Override
    public void order(String orderId, int price) {
        report("order:" + orderId + ":" + price);
    }

    @Override
    public void pay(MPayInfo payInfo) {
        report("pay:" + payInfo.getMoid() + ":" + payInfo.getDmoney());
    }

    @Override
    public void exit() {
        report("exit");
    }

    @Override
    public void onResume(Activity activity) {
        report("resume");
    }

    @Override
    public void onPause(Activity activity) {
        report("pause");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int[] grantResults) {
        report("permissions:" + grantResults.length);
    }

    @Override
    public void roleCreateReport(HashMap<String, String> createrole) {
        report("role_create:" + createrole);
    }

    @Override
    public void roleUpdateReport(HashMap<String, String> createrole) {
        report("role_update:" + createrole);
    }

    @Override
    public String getAdCustomeChannel(Context context) {
        return "";
    }
}
