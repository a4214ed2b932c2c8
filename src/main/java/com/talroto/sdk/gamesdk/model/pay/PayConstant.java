/*
 * Payment constants: three channel names with matching numeric codes 1 to 3, the key names
 * pay_type and pay_data_string, two flag values, and five result codes numbered 0 to 4.
 */
package com.talroto.sdk.gamesdk.model.pay;

public class PayConstant {

    public static final String PAY_WX_WFT = "pay_wx_wft";
    public static final String PAY_ALIPAY_WFT = "pay_alipay_wft";
    public static final String PAY_UPOMP = "pay_upomp";
    public static final String PAY_TYPE = "pay_type";
    public static final int PAY_CODE_UPOMP = 1;
    public static final int PAY_CODE_WX_WFT = 2;
    public static final int PAY_CODE_ALIPAY_WFT = 3;

    public static final String PAY_DATA_STRING = "pay_data_string";
    /**
     * SDK_PAY_FLAG has the value 1, the same as PAY_CODE_UPOMP and CODE_PAY_SUCCESS, so these
     * groups cannot be told apart if mixed in one switch.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_CHECK_FLAG = 2;

    public static final int CODE_PAY_FAILD = 0;
    public static final int CODE_PAY_SUCCESS = 1;
    public static final int CODE_PAY_CANCLE = 2;
    public static final int CODE_PAY_JUMP = 3;
    public static final int CODE_PAY_CLOSE = 4;
}
