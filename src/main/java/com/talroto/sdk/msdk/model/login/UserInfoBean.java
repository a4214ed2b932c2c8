package com.talroto.sdk.msdk.model.login;

/**
 * A saved account: the name shown (vname), the user name (uname) and the password.
 */
public class UserInfoBean {
    /**
     * Plain holder; all three fields are null until set, and nothing checks their values.
     */
    private String vname;
    private String uname;
    private String pwd;

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
