/*
 * Receives WeChat authorization results, runs the token and profile exchange, and also serves as
 * the login screen. onACreate hands the launch intent to WeChatUtils.handleIntent with this
 * activity as the handler, which leads to onResp. On success, onResp chains three WeChat requests:
 * exchange the code for a token, refresh it, then fetch the user profile. Each request starts
 * inside the previous one's success callback. The profile goes to getUserInfo, which registers or
 * logs in through the app server, stores the login, and opens MainActivity. onResume closes the
 * screen once UserUtil reports a logged-in user.
 */
package com.ds.walucky.wxapi;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ds.walucky.MainActivity;
import com.ds.walucky.R;
import com.ds.walucky.activitys.MyWebActivity;
import com.ds.walucky.activitys.PhoneLoginActivity;
import com.ds.walucky.base.BaseActivity;
import com.ds.walucky.net.NetListener;
import com.ds.walucky.net.NetUtil;
import com.ds.walucky.responsebean.LoginBean;
import com.ds.walucky.responsebean.WeChatAccessBean;
import com.ds.walucky.responsebean.WeChatUserBean;
import com.ds.walucky.utils.AppUtil;
import com.ds.walucky.utils.LogUtil;
import com.ds.walucky.utils.PermissionUtils;
import com.ds.walucky.utils.ShareUtils;
import com.ds.walucky.utils.ToastUtil;
import com.ds.walucky.utils.UserUtil;
import com.ds.walucky.utils.WeChatUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * The switch only picks the toast text for the denied and cancelled codes. Any other non-OK
     * code keeps the generic fallback text.
     */
    @Override
    public void onResp(BaseResp resp) {
        LogUtil.INSTANCE.e("wechatlogin",resp.errCode+" "+resp.errStr);
        String result = "unknow err";

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "用户拒绝授权";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "用户取消";
                break;
        }
        // Only a successful response is cast to SendAuth.Resp, and its code starts the token
        // exchange.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp sp = (SendAuth.Resp) resp;

            // Exchange the code for a token, refresh it, then fetch the WeChat profile
            WeChatUtils.getWeChatAccessToken(sp.code, new NetListener() {
                @Override
                public void success(@NotNull String json) {
                    WeChatAccessBean weChatAccessBean=JSON.parseObject(json,WeChatAccessBean.class);
                    // A non-empty errmsg in the token response counts as failure and stops the
                    // chain before the refresh step.
                    if (weChatAccessBean.getErrmsg()!=null&&!weChatAccessBean.getErrmsg().isEmpty()) {
                        ToastUtil.INSTANCE.showToast("登录失败");
                        return;
                    }
                    // The refresh response supplies the access_token and openid that the profile
                    // request uses.
                    WeChatUtils.refreshAccessToken(weChatAccessBean.getRefresh_token(), new NetListener() {
                        @Override
                        public void success(@NotNull String json) {
                            WeChatAccessBean weChatAccessBean=JSON.parseObject(json,WeChatAccessBean.class);
                            if (weChatAccessBean.getErrmsg()!=null&&!weChatAccessBean.getErrmsg().isEmpty()) {
                                ToastUtil.INSTANCE.showToast("登录失败");
                                return;
                            }
                            WeChatUtils.getUserInfo(weChatAccessBean.getAccess_token(), weChatAccessBean.getOpenid(), new NetListener() {
                                @Override
                                public void success(@NotNull String json) {
                                    WeChatUserBean weChatUserBean=JSON.parseObject(json,WeChatUserBean.class);
                                    WXEntryActivity.this.getUserInfo(weChatUserBean);
                                }

                                @Override
                                public void fail(int code, @NotNull String err) {
                                    ToastUtil.INSTANCE.showToast("网络错误");
                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                        }

                        @Override
                        public void fail(int code, @NotNull String err) {
                            ToastUtil.INSTANCE.showToast("网络错误");
                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }

                @Override
                public void fail(int code, @NotNull String err) {
                    ToastUtil.INSTANCE.showToast("网络错误");
                }

                @Override
                public void onFinished() {

                }
            });

            // Written as soon as the token request has been issued, not when it completes.
            LogUtil.INSTANCE.e("wechatLogin","code received");
        } else {
            // Shows the text chosen by the switch above.
            ToastUtil.INSTANCE.showToast(result);
        }
    }

    @Override
    public boolean isShowBack() {
        return false;
    }

    @Override
    public int setView() {
        return R.layout.activity_login;
    }

    /**
     * Requests the permissions from PermissionUtils, then routes the intent to WeChatUtils so that
     * WeChat callbacks reach onResp. With no user logged in, it passes this activity to
     * AppUtil.finishExcept.
     */
    @Override
    public void onACreate() {
        PermissionUtils.INSTANCE.requestPermission(this, PermissionUtils.INSTANCE.getPermissionArray(), 0);
        WeChatUtils.handleIntent(getIntent(), this);

        if (!UserUtil.INSTANCE.isLogin()) {
            AppUtil.Companion.getInstance().finishExcept(this);
        }
    }

    public void toPhoneLogin(View view) {
        startActivity(new Intent(this, PhoneLoginActivity.class));
    }

    public void wxLogin(View view) {
        WeChatUtils.WxLogin();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.INSTANCE.e("loginactivity","onresume");
    }

    /**
     * Finishes when a login has completed elsewhere, for example after returning from
     * PhoneLoginActivity, so the login screen does not stay on the back stack.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserUtil.INSTANCE.isLogin())
            finish();
        LogUtil.INSTANCE.e("loginactivity","onresume");
    }
    /**
     * Builds the request body for the server's third-party register/login call from the WeChat
     * profile. On success, it keeps the parsed LoginBean in UserUtil and saves the raw JSON under
     * "loginInfo". It then opens MainActivity and closes this screen.
     */
    private void getUserInfo(WeChatUserBean weChatUserBean){
        Map<String, Object> map=new HashMap<>();
        map.put("openId",weChatUserBean.getOpenid());
        map.put("pic_url",weChatUserBean.getHeadimgurl());
        map.put("nick_name",weChatUserBean.getNickname());
        // Only sex value 1 maps to the male label. Every other value, including 0, maps to the
        // female label.
        map.put("sex",weChatUserBean.getSex()==1?"男":"女");
        NetUtil.instance().post("api/user/security/thirdRegisterLogin", map, new NetListener() {
            @Override
            public void success(@NotNull String json) {
                LoginBean bean = JSON.parseObject(json, LoginBean.class);
                UserUtil.INSTANCE.setLoginBean(bean);
                ShareUtils.save("loginInfo", json);
                startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void fail(int code, @NotNull String err) {

            }

            @Override
            public void onFinished() {

            }
        }, Object.class);
    }

    /**
     * Opens the user agreement page in MyWebActivity, passing the page URL and title as extras.
     */
    public void toUser(View view) {
        Intent intent=new Intent(this, MyWebActivity.class);
        intent.putExtra("url", "https://www.site-one.example/frog/register.html");
        intent.putExtra("title","用户协议");
        startActivity(intent);


    }
}
