/*
 * Builds and shows the SDK's popup dialogs from static helpers. Each helper creates a dialog,
 * applies the given options and shows it. The longer path is the transfer popup. showVipDialog
 * reads a report response and checks per-role daily and consecutive-day limits kept in
 * SDKDataConfig. After a delay on the main thread it calls showZhuanDuanDialog, which reopens the
 * popup after each dismissal until a shared static count runs out and reports every showing to the
 * server. The two static fields are shared by all callers in the process, so the latest parsed
 * response's close count governs reshows already scheduled.
 */
package com.talroto.sdk.msdk.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.module.views.SDKCommonWebViewDialog;
import com.talroto.sdk.msdk.module.views.SDKConfirmDialog;
import com.talroto.sdk.msdk.module.views.SDKUpdateDialog;
import com.talroto.sdk.msdk.module.views.dialog.CustomerDialog;
import com.talroto.sdk.msdk.module.views.dialog.ReviewGameDialog;
import com.talroto.sdk.msdk.module.views.dialog.SDKNoticeDialog;
import com.talroto.sdk.msdk.utils.DateUtils;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.app.AppUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class MSDKManager {

    /**
     * The transfer popup last opened. While it is still showing, showZhuanDuanDialog returns
     * without opening another or touching the count.
     */
    private static CustomerDialog dialog = null;
    /**
     * Showings left for the transfer popup. It is overwritten by each parsed response, forced to
     * at least 1 before scheduling, and decremented on each showing.
     */
    private static int every_login_close_num = 1;

    /**
     * 弹出确认提示窗口，提供回调方法...
     *
     * @param context 上下文
     * @param confirmStr 确定按钮的文字
     * @param cancelStr 取消按钮的文字
     * @param content 提示内容
     * @param isCancelable 点击window外区域是否消失
     * @param listener 业务逻辑的回调接口，可在其中实现全部业务逻辑
     * @return 返回创建出的dialog对象
     */
    public static SDKConfirmDialog showComfirmDialog(Context context, String confirmStr, String cancelStr,String content, boolean isCancelable, SDKResultListener listener){
        SDKConfirmDialog dialog = new SDKConfirmDialog(context,content);
        // Null or empty button texts fall back to the default labels, so callers may pass null for
        // either.
        confirmStr = TextUtils.isEmpty(confirmStr) ? "确定" : confirmStr;
        cancelStr = TextUtils.isEmpty(cancelStr) ? "取消" : cancelStr;
        dialog.setConfirmText(confirmStr);
        dialog.setCancelText(cancelStr);
        dialog.setListener(listener);
        dialog.setCancelable(isCancelable);
        dialog.show();
        return dialog;
    }

    /**
     * 更新弹窗
     *
     * @param context 上下文
     * @param updateType 更新类型
     * @param tips 本次版本更新的小字信息
     * @param apk_url 下载链接
     * @param apk_ver 版本号
     */
    public static void showUpdateDialog(Context context, String updateType, String tips, String apk_url,String apk_ver){
        // All values go to the update dialog as passed, with no defaults applied here.
        SDKUpdateDialog updateDialog = new SDKUpdateDialog(context,updateType,tips,apk_url,apk_ver);
        updateDialog.show();
    }


    /**
     * 公告弹窗，直接展示
     * @param context
     * @param url
     * @param isCancelable
     */
    public static void showNoticeDialog(Context context,String url,boolean isCancelable){
        SDKNoticeDialog dialog = new SDKNoticeDialog(context);
        dialog.setCancelable(isCancelable);
        dialog.setUrl(url);
        dialog.show();
    }

    /**
     * 评价游戏弹窗
     * @param context
     * @param url 评价页面链接
     */
    public static void showReviewGame(Context context,String url,boolean showCloseBtn){
        ReviewGameDialog dialog = new ReviewGameDialog(context);
        dialog.setUrl(url);
        // The close button is added only on request; otherwise the dialog shows without it.
        if(showCloseBtn){
            dialog.showCloseBtn();
        }
        dialog.show();
    }


    /**
     * 推荐VIP
     * @param context
     * @param roleInfo  角色信息
     * @param enterResponse //上报之后返回的值 用于展示VIP
     */
    public static void showVipDialog(Context context,HashMap<String, String> roleInfo,String enterResponse) {

        // Nothing can be decided without the report response, so an empty one stops here before
        // any parsing.
        if(TextUtils.isEmpty(enterResponse)){
            LogUtil.e("用户进入游戏之后的数据为空~");
            return;
        }

        try {
            // A null roleInfo or malformed JSON throws into the outer catch, which only logs. A
            // role without an id gets no popup, because the counters are stored per role id.
            String roleId = roleInfo.get("roleId");
            if(TextUtils.isEmpty(roleId)){
                return;
            }

            JSONObject rsp = new JSONObject(enterResponse);
            LogUtil.i("上报成功之后的信息返回：:"+rsp);

            // A missing or JSON-null transfer_popup means no popup. getString throws if url is
            // absent, which ends in the outer catch.
            if(!rsp.isNull("transfer_popup")){
                JSONObject zhuanduanVO = rsp.getJSONObject("transfer_popup");
                int flag = zhuanduanVO.optInt("flag");
                String url = zhuanduanVO.getString("url");
                int same_day_close_num = zhuanduanVO.optInt("same_day_close_num");
                int serial_day_num = zhuanduanVO.optInt("serial_day_num");
                int delay = zhuanduanVO.optInt("delay");
                // This is written to the shared static before the checks below, so even a response
                // rejected by them changes the count read by reshows already scheduled.
                every_login_close_num = zhuanduanVO.optInt("every_login_close_num");
                int frequency = zhuanduanVO.optInt("frequency");
                //如果延迟时间为0，则默认给1秒钟
                delay = delay<=0? 1:delay;
                // The popup runs only with flag 1, a non-empty url and both limits positive.
                // Limits that are missing read as 0 through optInt and so disable it.
                if(flag != 1 || TextUtils.isEmpty(url) || serial_day_num <= 0 || same_day_close_num <= 0){
                    return;
                }


                int mSameTimes = 0;  //每天弹窗次数
                String lastDate = "";  //最后一次弹窗的日期
                int mContinueDates = 0; //连续弹窗次数
                // The stored record for a role holds lastDate, sameTimes (showings on lastDate)
                // and continueDates (consecutive days with a showing).
                String dataStr = SDKDataConfig.getRoleVipsData(context, roleId);
                //昨天的日期，用于判断是否连续弹窗
                String yesterday = DateUtils.getYesterday();
                if( !TextUtils.isEmpty(dataStr) ){
                    try {
                        JSONObject dataAll = new JSONObject(dataStr);
                        LogUtil.w("【历史数据：】:"+dataAll);
                        // A record without lastDate is treated as written today.
                        lastDate = dataAll.optString("lastDate",DateUtils.getToday());
                        LogUtil.i("最后一次："+lastDate);
                        mSameTimes = dataAll.optInt("sameTimes",0); //获取当天弹窗次数
                        //如果记录的最后一次时间不是今天,则把当天的次数改为0
                        if( !lastDate.equals( DateUtils.getToday() )){ //最后一次时间和今天不匹配
                            mSameTimes = 0;
                        }
                        LogUtil.i("当天次数："+mSameTimes);
                        // For example, with same_day_close_num 2, a record of today with sameTimes
                        // 2 stops here, while the same record dated yesterday has been reset to 0
                        // above and passes.
                        if(mSameTimes >= same_day_close_num){ //当天数量大于等于 指定的最大数量 直接返回
                            LogUtil.e("今天弹窗已经到极限了，无需弹窗...");
                            return;
                        }

                        //获取保存的连续天数
                        mContinueDates = dataAll.optInt("continueDates",0); //获取连续弹窗天数
                        LogUtil.i("累计天数："+mContinueDates);
                        // For example, with serial_day_num 3, a record of 3 days last shown today
                        // still passes, so further showings today are allowed. The same record
                        // seen the next day is refused, and 4 or more is always refused.
                        if(mContinueDates > serial_day_num || (mContinueDates == serial_day_num && !lastDate.equals( DateUtils.getToday() ) )){ //连续天数 大于 后台标志的连续天数，或者 已达到且最后一次不是今天，直接返回
                            LogUtil.e("连续弹窗已经到极限，无需弹窗...");
                            return;
                        }

                    }catch (Exception e){
                        // A record that fails to parse is only logged. Counting continues with
                        // whatever was read before the failure, and the popup is not blocked.
                        LogUtil.e("保存的信息解析错误:"+e.getMessage());
                    }
                }
                //如果当天只弹窗一次 ，那之前就在储存的持久化数据中，会储存着昨天或者就是对应一天之后的连续弹窗日期次数。
                //但是当天次数变为0，但是还是在连续范围之内时，那么被拿去对比的连续弹窗次数就应该时昨天的那次，而不是这次获取的，否则就在之前基础上再加1了...
                if(mSameTimes == 0){
                    //最后一次时间为昨天
                    if(lastDate.equals(yesterday)){ //最后一次弹窗时间 是昨天，那么连续次数 就加1，否则重置为1
                        //并且一天只弹窗一次
                        mContinueDates = mContinueDates+1;
                    }else{
                        // The first showing of a day that does not follow yesterday, or that has
                        // no usable record, starts a new streak at 1. For example, a stored record
                        // of yesterday with sameTimes 2 and continueDates 2 gives sameTimes 0
                        // today, so continueDates becomes 3. A second showing today keeps 3,
                        // because sameTimes is then 1.
                        mContinueDates = 1;
                    }
                }

                // The new record is built now but saved only inside the delayed task, after the
                // popup is actually shown.
                mSameTimes = mSameTimes+1;
                JSONObject data = new JSONObject();
                data.put("lastDate",DateUtils.getToday());
                data.put("sameTimes",mSameTimes);
                data.put("continueDates",mContinueDates);
                LogUtil.w("【角色当前要保存的信息：】:"+data);

                //如果后台没给配置，避免错误...
                frequency = frequency<=0 ? 30:frequency;
                // When unset, frequency defaults to 30 seconds between a close and the reshow. The
                // close count is kept at least 1, so one showing always happens.
                every_login_close_num = every_login_close_num<=0 ? 1:every_login_close_num;
                // The lambda needs an effectively final copy of the adjusted frequency.
                int finalFrequency = frequency;
                // The delay is in seconds; for example, delay 5 posts the popup 5000 ms later on
                // the main thread. A screen closed meanwhile gets no popup and no count.
                new Handler(Looper.getMainLooper()).postDelayed(()->{
                    if(AppUtils.isClosed(context)){
                        return;
                    }
                    //转端弹窗的逻辑
                    showZhuanDuanDialog(context, roleInfo, url, finalFrequency);
                    //保存弹窗次数
                    SDKDataConfig.setRoleVipsData(context,roleId,data.toString());
                }, delay*1000L);

            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("解析出错了:"+e.getMessage());
        }

    }

    /**
     * 转端弹窗的核心逻辑 （关闭弹窗后，在一段时间内，重新弹出）
     * @param context
     * @param roleInfo  角色信息  用于上传数据，有后台进行统计
     * @param url 转端链接
     * @param frequency 弹窗频率
     */
    private static void showZhuanDuanDialog(Context context, HashMap<String, String> roleInfo,String url,int frequency){

        //如果之前的转端弹窗还存在，则不展示
        if(dialog != null && dialog.isShowing()){
            LogUtil.i("正在展示中~");
            return;
        }
        // The count drops before the dialog opens. With a count of 2, the popup is shown,
        // dismissed, and shown again after frequency seconds. On the second dismissal the count is
        // 0, so no reshow is posted.
        every_login_close_num -=1;

        // False is passed for the close button, but the helper makes the dialog cancelable, so the
        // back key can dismiss it and fire the listener below.
        dialog = showCustomerNoticeDialog(context, url, false);

        //监听弹窗消失
        dialog.setOnDismissListener(d->{
            //如果弹窗可弹出次数大于0(即 关闭一次之后，大于0 则继续倒计时)
            if(every_login_close_num >0){
                LogUtil.i("倒计时继续~");
                new Handler(Looper.getMainLooper()).postDelayed(()->{
                    // A reshow is dropped if the screen has closed by then, and the count is not
                    // changed.
                    if(!AppUtils.isClosed(context)){
                        showZhuanDuanDialog(context, roleInfo, url, frequency);
                    }
                }, frequency*1000L);
            }
        });

        //上传数据
        HttpManager httpManager = new HttpManager(context);
        // Each showing reports a transfer_popup event with the role info. The outcome is only
        // logged and does not affect the popup.
        httpManager.reportCollect("transfer_popup", roleInfo, new FTHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {
                LogUtil.e("上报失败："+msg);
            }

            @Override
            public void onSuccess(ResponseData data) {
                LogUtil.i("上报成功："+data.getMsg());
            }
        });

    }

    /**
     *
     * @param context
     * @param url
     * @param showCloseBtn 是否展示关闭按钮
     */
    public static CustomerDialog showCustomerNoticeDialog(Context context, String url, boolean showCloseBtn){
        CustomerDialog dialog = new CustomerDialog(context,showCloseBtn);
        dialog.setUrl(url);
        dialog.show();
        // This is set after show, so it takes precedence over any setting made while the dialog
        // was being shown.
        dialog.setCancelable(true);
        return dialog;
    }


    /**
     * 展示webView的弹窗，
     * @param context
     * @param title 窗口 title
     * @param url 展示的url
     */
    public static void showWebDialog(Context context,String title,String url){
        // Only this overload checks the url, and it always shows a cancelable dialog. The
        // four-argument form below shows whatever url it is given.
        if(TextUtils.isEmpty(url)){
            LogUtil.e("需要展示的url为空！！");
            return;
        }

        showWebDialog(context,title,true,url);
    }

    /**
     * 展示webView的弹窗，
     * @param context
     * @param title 窗口 title
     * @param isCancel 是否可以取消（包括返回键和点击区域外）
     * @param url 展示的url
     */
    public static void showWebDialog(Context context,String title,boolean isCancel,String url){
        SDKCommonWebViewDialog dialog = new SDKCommonWebViewDialog(context,title);
        dialog.setUrl(url);
        dialog.setCancelable(isCancel);
        dialog.show();
    }



}
