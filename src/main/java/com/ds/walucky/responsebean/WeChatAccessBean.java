/*
 * Reply of WeChat's OAuth token step: the access token, the refresh token and the user's openid.
 * Checking errmsg tells a failed exchange apart from a good one.
 */
package com.ds.walucky.responsebean;

/** WeChat OAuth token reply; errmsg is set only on failure. */
public class WeChatAccessBean {
    private String errmsg;
    private String access_token;
    private String refresh_token;
    private String openid;

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
