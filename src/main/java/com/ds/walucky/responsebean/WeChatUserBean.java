/*
 * WeChat profile of the signed-in user: openid, avatar link in headimgurl, nickname, and sex as
 * WeChat's integer code. Missing fields stay null or 0.
 */
package com.ds.walucky.responsebean;

/** WeChat user profile reply. */
public class WeChatUserBean {
    private String openid;
    private String headimgurl;
    private String nickname;
    private int sex;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
