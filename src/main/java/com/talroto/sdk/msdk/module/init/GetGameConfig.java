package com.talroto.sdk.msdk.module.init;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.app.AppUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Loads the platform game identifiers appid, cchid, mdid and app_cch_id during construction and
 * writes them into SDKDataConfig. The constructor first parses assets/SDKGame_config.xml, falling
 * back to integer application metadata if that asset cannot be found. It then saves whatever the
 * fields hold, so defaults are stored when neither source supplies a value. Problems are reported
 * to the optional listener with code 210, while success is never reported. The mdid value prefers
 * one already stored in SDKDataConfig over the configured one.
 */
public class GetGameConfig {

    //平台分配的游戏id appid
    private String appid = "1000001";
    //平台分配的渠道id  cchid
    private String cchid = "100";
    //平台分配的游戏分包id  mdid
    private String mdid = "100000";
    /**
     * These defaults remain whenever a source lacks the matching tag or parsing stops early, and
     * they are still saved by saveConfigValue.
     */
    private String app_cch_id = "0";

    private Context context;
    private SDKResultListener initCallback;

    public GetGameConfig(Context context, SDKResultListener initCallback) {
        this.context = context;
        this.initCallback = initCallback;
        // getGameInfo must run before saveConfigValue so parsed values replace the defaults before
        // they are stored; saving happens even after a failure has been reported.
        getGameInfo();
        saveConfigValue();
    }

    private void saveConfigValue(){
        SDKDataConfig.putAppId(context, appid);
        SDKDataConfig.putCCHID(context,cchid);
        SDKDataConfig.putMDID(context,mdid);
        SDKDataConfig.putAPPCCHID(context,app_cch_id);
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCchid() {
        return cchid;
    }

    public void setCchid(String cchid) {
        this.cchid = cchid;
    }

    public String getMdid() {
        return mdid;
    }

    public void setMdid(String mdid) {
        this.mdid = mdid;
    }

    public String getAppcchid() {
        return app_cch_id;
    }

    public void setAppcchid(String appcchid) {
        this.app_cch_id = appcchid;
    }

    private void getGameInfo(){
        AssetManager assetManager = this.context.getAssets();
        // The listener gets code 210 here and the fields stay at their defaults, which the
        // constructor still saves.
        if ( assetManager == null ){
            LogUtil.e("Activity参数不能为空");
            if(initCallback != null){
                this.initCallback.onFail(210,"Activity参数不能为空");
            }
            return;
        }

        //1、得到assets目录下的SDKGame_config.xml
        try (InputStream is = assetManager.open("SDKGame_config.xml")) {
            if(is == null){
                LogUtil.e("SDKGame_config.xml文件不存在");
                if(initCallback != null){
                    this.initCallback.onFail(210,"SDKGame_config.xml文件不存在");
                }
                return;
            }
            //2、创建pull解析
            XmlPullParserFactory xppf = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = xppf.newPullParser();
            xpp.setInput(is, "utf-8");
            //3、通过pull读取xml,需要获取的是name的value
            int eventType = xpp.getEventType();
            // Walks every event to the end of the document, so recognised tags are read wherever
            // they nest, and when a name repeats, the last one wins.
            while(eventType != XmlPullParser.END_DOCUMENT){
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        // nextText leaves the parser on the matching end tag, so the later name
                        // checks in this case compare the same name and do not match.
                        if(xpp.getName().equals("appid")){
                            setAppid(xpp.nextText().trim());
                        }

                        if(xpp.getName().equals("cchid")){
                            setCchid(xpp.nextText().trim());
                        }

                        if(xpp.getName().equals("mdid")){
                            //mdid的优先级比较高,取本地带的refer参数,没有则取平台分配的mdid编号
                            setMdid(getLocalRefer(this.context,xpp.nextText().trim()));
                        }
                        if(xpp.getName().equals("app_cch_id")){
                            setAppcchid(xpp.nextText().trim());
                        }
                        break;
                }
                eventType = xpp.next();
            }
        } catch (FileNotFoundException e) {
            // Only a missing asset leads here; each manifest integer is turned into a string, so
            // 1000001 becomes "1000001", and mdid still goes through getLocalRefer.
            LogUtil.e("请检查SDKGame_config.xml是否存在？？？");
            LogUtil.e("其次检查SDKGame_config.xml是否存在一下代码：<?xml version=\" 1.0 \" encoding=\" UTF - 8 \" standalone=\" no \"?>");
            //从AndroidMainfest.xml中读取
            int talroto_app_id = AppUtils.getApplicationIntInfo(this.context,"talroto_app_id");
            int talroto_cch_id = AppUtils.getApplicationIntInfo(this.context,"talroto_cch_id");
            int talroto_mid_id = AppUtils.getApplicationIntInfo(this.context,"talroto_mid_id");

            int talroto_app_cch_id = AppUtils.getApplicationIntInfo(this.context,"talroto_app_cch_id");
            setAppid(""+talroto_app_id);
            setMdid(getLocalRefer(this.context,""+talroto_mid_id));
            setAppcchid(""+talroto_app_cch_id);
            setCchid(""+talroto_cch_id);
        } catch (Exception e) {
            // Any other failure, such as malformed XML, keeps the values parsed before the error
            // plus defaults for the rest, and these are saved afterwards.
            e.printStackTrace();
            LogUtil.e("SDKGame_config.xml文件配置错误!!!");
            if(initCallback != null){
                this.initCallback.onFail(210,"SDKGame_config.xml文件配置错误");
            }
        }
    }

    @Override
    public String toString() {
        return "appid:"+appid+" | cchid:"+cchid+" | mdid:"+mdid+" | app_cch_id:"+app_cch_id;
    }

    /**
     * 本地带有参数refer则优先使用,否则使用服务器分配的参数
     */
    public String getLocalRefer(Context context, String referXML){

        // Example: if SDKDataConfig already holds mdid "200", a configured "100000" is ignored,
        // and only an empty or null stored value lets the configured one through. Because
        // saveConfigValue writes the result back, once a non-empty mdid is stored, later runs keep
        // it.
        String refer_parameter = SDKDataConfig.getMDID(context);
        if(TextUtils.isEmpty(refer_parameter)){
            refer_parameter = referXML;
        }
        return refer_parameter;
    }
}
