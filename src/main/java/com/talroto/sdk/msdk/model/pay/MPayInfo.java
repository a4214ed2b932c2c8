/*
 * Holds the details of one purchase request as plain fields with getters and setters, and renders
 * them for logging. Most fields carry order, server, role and product data supplied by the
 * developer. The five party and role-detail fields are deprecated and default to empty strings.
 * toString lists the fields one per line, writes a copy to the warning log with the access token
 * masked, and returns the text.
 */
package com.talroto.sdk.msdk.model.pay;

import com.talroto.sdk.msdk.utils.LogUtil;

/**
 * 支付信息类
 */

public class MPayInfo {
    /**
     * 开发者自己的订单id
     */
    private String doid;

    /**
     * 开发者的应用名称或者商品名称
     */
    private String dpt;

    /**
     * 开发者的区服id
     */
    private String dsid;

    /**
     * 开发者的区服名称
     */
    private String dsname;

    /**
     * 开发者自己的额外参数
     */
    private String dext = "";

    /**
     * 开发者的角色id
     */
    private String drid;

    /**
     * 开发者的角色名称
     */
    private String drname;

    /**
     * 开发者的角色等级
     */
    private int drlevel;

    /**
     * 开发者的价格
     */
    private float dmoney;

    /**
     * moid and ext are the only fields that toString leaves out, so neither one appears in the
     * payment log.
     */
    private String moid;

    /**
     * 开发者的通知回调地址
     */
    private String notifyUrl;

    /**
     * 由开发者传递进来
     */
    private String ext;

    /**
     * 道具id
     */
    private String product_id;

    /**
     * 购买道具的数量
     */
    private int product_amount;

    /**
     * 道具的描述信息
     */
    private String product_desc;

    /**
     * Starts as an empty string rather than null, like the other deprecated fields below, so
     * toString prints "role_type=" with nothing after it when the field is never set.
     */
    @Deprecated
    private String role_type = "";

    @Deprecated
    private String role_gender = "";

    @Deprecated
    private String sociaty_id = "";

    @Deprecated
    private String sociaty_name = "";

    @Deprecated
    private String sociaty_rank = "";

    /**
     * Defaults to an empty string. Only the setter is deprecated; getAccess_token is not.
     */
    private String access_token = "";

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getDoid() {
        return doid;
    }

    public void setDoid(String doid) {
        this.doid = doid;
    }

    /**
     * The product name is stored in the field dpt, and toString labels it "productname".
     */
    public String getProductName() {
        return dpt;
    }

    public void setProductName(String dpt) {
        this.dpt = dpt;
    }

    public String getDsid() {
        return dsid;
    }

    public void setDsid(String dsid) {
        this.dsid = dsid;
    }

    public String getDsname() {
        return dsname;
    }

    public void setDsname(String dsname) {
        this.dsname = dsname;
    }

    public String getDext() {
        return dext;
    }

    public void setDext(String dext) {
        this.dext = dext;
    }

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public String getDrname() {
        return drname;
    }

    public void setDrname(String drname) {
        this.drname = drname;
    }

    public int getDrlevel() {
        return drlevel;
    }

    public void setDrlevel(int drlevel) {
        this.drlevel = drlevel;
    }

    /**
     * The price is a float, so toString prints it with a decimal point; a value of 6 becomes
     * "dmoney=6.0".
     */
    public float getDmoney() {
        return dmoney;
    }

    public void setDmoney(float dmoney) {
        this.dmoney = dmoney;
    }

    public String getMoid() {
        return moid;
    }

    public void setMoid(String moid) {
        this.moid = moid;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getProductId() {
        return product_id;
    }

    public void setProductId(String pid) {
        this.product_id = pid;
    }

    /**
     * Backed by product_amount, which is 0 until a value is set.
     */
    public int getProductNum() {
        return product_amount;
    }

    public void setProductNum(int prodNum) {
        this.product_amount = prodNum;
    }

    public String getProductDesc() {
        return product_desc;
    }

    public void setProductDesc(String prodDesc) {
        this.product_desc = prodDesc;
    }

    @Deprecated
    public String getRoleType() {
        return role_type;
    }

    @Deprecated
    public void setRoleType(String roleType) {
        this.role_type = roleType;
    }

    @Deprecated
    public String getRoleGender() {
        return role_gender;
    }

    @Deprecated
    public void setRoleGender(String roleGender) {
        this.role_gender = roleGender;
    }

    /**
     * The party accessors read and write the sociaty_ fields, and those are the names toString
     * uses.
     */
    @Deprecated
    public String getPartyId() {
        return sociaty_id;
    }

    @Deprecated
    public void setPartyId(String sid) {
        this.sociaty_id = sid;
    }

    @Deprecated
    public String getPartyName() {
        return sociaty_name;
    }

    @Deprecated
    public void setPartyName(String sname) {
        this.sociaty_name = sname;
    }

    @Deprecated
    public String getPartyRank() {
        return sociaty_rank;
    }

    @Deprecated
    public void setPartyRank(String rank) {
        this.sociaty_rank = rank;
    }

    public String getAccess_token() {
        return access_token;
    }

    @Deprecated
    public void setAccess_token(String s) {
        this.access_token = s;
    }

    @Override
    public String toString() {
        // The leading newline starts the text on its own line, and each later field line except
        // the last is indented by two spaces.
        StringBuilder sb = new StringBuilder();

        sb.append("\n");
        sb.append("doid=" + doid + "\n");

        sb.append("  productname=" + dpt + "\n");

        sb.append("  dsid=" + dsid + "\n");

        sb.append("  dsname=" + dsname + "\n");

        sb.append("  dext=" + dext + "\n");

        sb.append("  drid=" + drid + "\n");

        sb.append("  drname=" + drname + "\n");

        sb.append("  drlevel=" + drlevel + "\n");

        sb.append("  dmoney=" + dmoney + "\n");

        sb.append("  product_id=" + product_id + "\n");

        sb.append("  product_amount=" + product_amount + "\n");

        sb.append("  product_desc=" + product_desc + "\n");

        sb.append("  role_type=" + role_type + "\n");

        sb.append("  role_gender=" + role_gender + "\n");

        sb.append("  sociaty_id=" + sociaty_id + "\n");

        sb.append("  sociaty_name=" + sociaty_name + "\n");

        sb.append("  sociaty_rank=" + sociaty_rank + "\n");

        sb.append("  access_token=" + access_token + "\n");

        // notifyUrl comes last, with no indent and no trailing newline.
        sb.append("notifyUrl=" + notifyUrl);

        // 日志中隐藏access_token
        LogUtil.w(sb.toString().replace("access_token=" + access_token, "access_token=***"));

        // Only the logged copy is masked; the returned text still holds the raw token. Masking
        // matches the exact text "access_token=" plus the token, so a token "abc" turns
        // "access_token=abc" into "access_token=***".
        return sb.toString();
    }

}
