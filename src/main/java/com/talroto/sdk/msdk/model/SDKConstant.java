/*
 * Holds shared string keys and default values for the SDK: preference and config file names, keys
 * for device, login and account data, step names, role data keys with their action values, and
 * verification code types. The final fields are fixed keys. The non-final statics are mutable
 * process-wide state whose values here are only defaults; any class can read or overwrite them,
 * with no synchronization. GameSDK reads the login token from its login result bundle under
 * LOGIN_TOKEN.
 */
package com.talroto.sdk.msdk.model;

public class SDKConstant {
    /**
     * These names must match exactly wherever the files are opened, so renaming one leaves data
     * saved under the old name unreachable.
     */
    public static final String FT_PREFS = "simgame_prefs";
    /**
     * This is the only config name with an .xml extension; the other names have none.
     */
    public static final String FT_GAME_CONFIG = "SDKGame_config.xml" ;
    public static final String FT_VERSION_CONFIG = "SDKgame_info" ;//游戏版本号和bug调试模式
    public static final String MULTI_CONFIG_FILE = "SDKmulti_info";//多余的配置信息保存

    public static final String FT_GAME_DEV = "dev" ;
    /**
     * Device and client data keys; changing a key string orphans any value already stored under
     * the old string.
     */
    public static final String FT_GAME_IMEI = "device_imei" ;
    public static final String FT_GAME_MAC = "device_mac" ;
    public static final String FT_GAME_CDATA = "login_cdata" ;//客服中心请求数据
    public static final String FT_USER_AGENT = "user_agent" ;
    public static final String FT_SAVE_IMG = "save_img"; //网络二维码保存地址
    //游戏相关参数
    public static final String GAME_APPID = "appid";
    /**
     * The GAME_ keys and the META_ keys below are different strings and are not interchangeable in
     * lookups.
     */
    public static final String GAME_APPKEY = "appkey";
    public static final String GAME_CCHID = "cchid";
    public static final String GAME_MDID = "mdid";
    public static final String GAME_APPCCHID = "app_cch_id";
    public static final String SUBMIT_EXTRA = "extra";

    /**
     * A separate key from the saved login fields below, so user info and the token are stored and
     * read apart.
     */
    public static final String LOGIN_UINFO = "login_uinfo";

    //SP用户相关信息保存
    public static final String LOGIN_TOKEN = "login_token";
    public static final String USER_ISLOGIN = "user_islogin";
    public static final String LOGIN_USERID = "login_userid";
    public static final String LOGIN_USERNAME = "login_username";
    public static final String LOGIN_UTYPE = "login_utype";
    public static final String USER_ACCOUNTNAME = "user_accountname";
    /**
     * The stored key string differs from the constant's name, so search by the string when tracing
     * saved data.
     */
    public static final String USER_PASSWORD = "user_accountpwd";
    public static final String OAID = "oaid";

    //多语言版本相关配置信息
    public static final String META_APP_ID = "talroto_app_id";
    /**
     * All META_ keys share one prefix; a lookup must use the full prefixed string.
     */
    public static final String META_APP_KEY = "talroto_app_key";
    public static final String META_CCH_ID = "talroto_cch_id";
    public static final String META_APP_CCH_ID = "talroto_app_cch_id";
    public static final String META_MID_ID = "talroto_mid_id";

    /**
     * Lowercase step names for init, login and pay.
     */
    public static final String SDK_INIT = "init";
    public static final String SDK_LOGIN = "login";
    public static final String SDK_PAY = "pay";

    //版本号
    public static final String sdkVersion = "3.2.2";

    //图片二级缓存文件路径名
    public static final String BITMAP_CACHE = "/simsdk_bitmap/";
    //连接超时重连次数
    public static final int POLL_MAX_LOADIMAGE_NUM = 8;

    //开关：初始化成功时间
    public static String initSuccessTime = "0";
    //开关：是否显示启动页
    public static String isShowSplashImg = "0";
    // 开关：登录公告开启状态
    public static String loginNoticeFlag = "";
    // 开关：登录公告显示地址
    public static String loginNoticeUrl = "";
    // 开关：游戏弹窗开关
    public static String popup_game_flag = "0";
    // 开关：游戏弹窗显示地址
    public static String popop_game_url = "";
    // 开关：游戏礼包码
    public static String popop_game_gift_code = "";
    // 开关：游戏评论开关
    public static String review_game_flag = "0";
    // 开关：游戏评论显示地址
    public static String review_game_url = "";
    // 开关：调用退出游戏时，返回语音或者浮动图片开关
    public static String exitImgUrl = "";
    // 开关：调用退出游戏时，浮动图片的跳转后的地址
    public static String exitToUrl = "";
    //开关：充值折扣
    public static double recharge_discount = 1;
    //角色区服相关充值额度
    public static final String ROLE_VIPS_SHOW_DATA = "role_vips_show_data";
    //穿山甲广告appid 和 appname
    public static String TT_APPID = "0";
    /**
     * TT_APPID defaults to the string "0" and TT_APPNAME to empty, and both are mutable.
     */
    public static String TT_APPNAME = "";

    /**
     * The first five role keys are marked required. GameSDK passes its role map on to Platform and
     * AdReportManager without checking them.
     */
    public static final String SUBMIT_SERVER_ID = "serverId";                                //区服id  (必传项)
    public static final String SUBMIT_SERVER_NAME = "serverName";                            //区服名称 (必传项)
    public static final String SUBMIT_ROLE_ID = "roleId";                                        //角色id  (必传项)
    public static final String SUBMIT_ROLE_NAME = "roleName";                                //角色名称 (必传项)
    public static final String SUBMIT_ROLE_LEVEL = "roleLevel";                            //角色等级 (必传项)

    /**
     * Optional role fields; they can be left out of the map.
     */
    public static final String SUBMIT_ROLE_TYPE = "roleType";                                //角色类型
    public static final String SUBMIT_ROLE_SEX = "roleSex";                                //角色性别
    public static final String SUBMIT_CAMP_ID = "campId";                                        //阵营id
    public static final String SUBMIT_CAMP_NAME = "campName";                                //阵营名称

    public static final String SUBMIT_PARTY_ID = "partyId";                                    //帮派(帮会)id
    public static final String SUBMIT_PARTY_NAME = "partyName";                                //帮派（帮会）名称
    public static final String SUBMIT_PARTY_RANK = "partyRank";                                //玩家帮派rank等级
    public static final String SUBMIT_PARTY_POSITION = "partyPosition";                    //帮派位置（0-3）

    public static final String SUBMIT_POWER = "power";                                        //扩展字段
    public static final String SUBMIT_VIP = "vip";                                                //vip
    /**
     * Its value is one of the three action strings further down: create, enter or up_level.
     */
    public static final String SUBMIT_ACTION_TYPE = "action";                                    //进入游戏时的操作: create 创建新角色  enter 进入新游戏   up_level 角色升级
    public static final String SUBMIT_TIME_CREATE = "timeCreate";                    //创建角色时间
    public static final String SUBMIT_TIME_LEVELUP = "timeLevelUp";                //角色最后一次升级时间（如果没有则填0）
    public static final String SUBMIT_BALANCE = "balance";                                    //玩家余额，没有的填0
    public static final String SUBMIT_CURRENCY_TOTAL = "currencyTotal";    //玩家虚拟货币总值，没有的填0
    public static final String SUBMIT_CARRER_LEVEL = "careerLevel";                    //家族（战盟）或者行会等级，没有的填0
    public static final String SUBMIT_POINT = "point";                                            //点卷，没有的填0
    /**
     * These are values for the action key, not keys; up_level uses an underscore, unlike the
     * camelCase keys.
     */
    public static final String SUBMIT_ACTION_CREATE = "create";                                    //创建新角色
    public static final String SUBMIT_ACTION_ENTER = "enter";                                    //进入新游戏
    public static final String SUBMIT_ACTION_UPGRADE = "up_level";                            //角色升级
    /**多场景的id和名字*/
    public static final String SUBMIT_PREFECTURE_ID = "prefectureId";                            //多场景的id
    public static final String SUBMIT_PREFECTURE_NAME = "prefectureName";                    //多场景的名字

    //-----------------短信验证码相关 ---------------------------------------
    public static final String REG_PHONE_VCODE = "1";//用户注册或者手机帮定
    /**
     * Verification types are strings, so compare them with equals and not as numbers or with ==.
     */
    public static final String BIND_PHONE_VCODE = "2";//用户账号绑定手机号
    public static final String FIND_PWD_VCODE = "3";//忘记密码之后验证码登录
    public static final String CHANGE_PWD_VCODE = "4";//修改密码获取验证码
    public static final String LOGIN_BY_PHONE_VCODE = "6";//手机号+验证码登录

    /**是否显示隐私政策弹窗*/
    public static boolean isShowPolicy = false ;
    /**隐私政策连接url*/
    public static String policyUrl = "" ;
    /**初次安装显示的文字提示*/
    public static String policyTips = "感谢您信任并使用本游戏！本游戏服务需联网，申请储存限于读取或储存照片和文件、申请电话状态（读取设备标识信息）权限用于管理用户账号和提供游戏道具购买等服务。点击“同意”即表示您同意上述内容及《隐私政策》与《用户服务协议》。";

    /**
     * Defaults to true; since it is not final, any class can change it at runtime.
     */
    public static boolean applyPermission = true ;

    /**是否广告推广渠道*/
    public static int isAdUser = 0 ;

    /**用户协议*/
    public static String userUrl = "" ;
}
