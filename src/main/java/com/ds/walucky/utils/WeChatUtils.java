/*
 * Static helpers for the WeChat Open SDK and WeChat's OAuth web API. regist creates and registers
 * the shared IWXAPI, which the SDK-facing methods use, so it must run first. Each share method
 * builds a media object, wraps it in a WXMediaMessage and sends a SendMessageToWX request. The
 * scene flag picks the timeline when true and a chat when false. WxLogin sends an auth request.
 * The code it yields is exchanged by getWeChatAccessToken, and the token methods build GET URLs on
 * WXAPI and hand them to NetUtil, which returns the reply through the caller's listener.
 */
package com.ds.walucky.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ds.walucky.net.NetListener;
import com.ds.walucky.net.NetUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;
import java.util.Date;

public class WeChatUtils {
    public static final String APPID="YOUR_WECHAT_APP_ID";
    public static final String SECRET="YOUR_WECHAT_APP_SECRET";
    // WeChat's web API; the system property walucky.wxapi points it elsewhere, such as the stand-in in stubs/.
    private static final String WXAPI=System.getProperty("walucky.wxapi","https://api.weixin.qq.com");
    private static IWXAPI iwxapi;

    public static void regist(Context context) {
        // The third argument asks the SDK to check the app signature; registerApp then registers
        // the same APPID.
        iwxapi=WXAPIFactory.createWXAPI(context,APPID,true);
        iwxapi.registerApp(APPID);
    }
    public static void handleIntent(Intent intent,IWXAPIEventHandler handler) {
        // The SDK reads a callback intent and reports the request or response to the handler's
        // onReq or onResp.
        iwxapi.handleIntent(intent,handler );
    }


    /**
     * 描述：WxApi 分享文本
     * @param text              文本
     * @param scene             true表示朋友圈，false表示聊天列表
     */
    public static void shareForWeChatText(String text, boolean scene) {

        //初始化一个WXTextObject对象
        WXTextObject weChatText=new WXTextObject();
        weChatText.text=text;
        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage weChatMsg=new WXMediaMessage();
        weChatMsg.mediaObject=weChatText;
        // The same text is used as both the message body and its description.
        weChatMsg.description=text;

        // 构造一个Req
        SendMessageToWX.Req req =new SendMessageToWX.Req();
        // The transaction ID is the current epoch milliseconds followed by the text, for example
        // 1234567890123hello.
        req.transaction= buildTransaction(text);
        req.message=weChatMsg;
        req.scene=scene?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
        // 调用api接口发送数据到微信
        iwxapi.sendReq(req);
    }

    public static void shareForWeChatImage(Bitmap bitmap,int width,int height,boolean scene) {

        WXImageObject weChatImage=new WXImageObject(bitmap);
        WXMediaMessage weChatMsg=new WXMediaMessage();
        weChatMsg.mediaObject=weChatImage;


        // The thumbnail is scaled to width by height. The caller's bitmap is then recycled, so the
        // caller must not use it again after this call.
        Bitmap bmp=Bitmap.createScaledBitmap(bitmap,width,height,true);
        bitmap.recycle();
        weChatMsg.thumbData= BitmapUtil.Bitmap2Bytes(bmp);

        SendMessageToWX.Req req =new SendMessageToWX.Req();
        req.transaction= buildTransaction("image");
        req.message=weChatMsg;
        req.scene=scene?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
        // 调用api接口发送数据到微信
        iwxapi.sendReq(req);
    }

    public static void shareForWeChatWebUrl(String webUrl,String title,String description,boolean scene,
                                            Bitmap bitmap,int width,int height) {
        WXWebpageObject wxWebpageObject=new WXWebpageObject();
        wxWebpageObject.webpageUrl=webUrl;
        WXMediaMessage weChatMsg=new WXMediaMessage();
        weChatMsg.mediaObject=wxWebpageObject;
        weChatMsg.title=title;
        weChatMsg.description=description;
        // Same thumbnail handling as the image share: scale to width by height, recycle the
        // caller's bitmap, then store the bytes of the scaled copy.
        Bitmap bmp=Bitmap.createScaledBitmap(bitmap,width,height,true);
        bitmap.recycle();
        weChatMsg.thumbData= BitmapUtil.Bitmap2Bytes(bmp);
        SendMessageToWX.Req req =new SendMessageToWX.Req();
        req.transaction= buildTransaction("webpage");
        req.message=weChatMsg;
        req.scene=scene?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
        // 调用api接口发送数据到微信
        iwxapi.sendReq(req);
    }

    public static void WxLogin() {
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope is the one getUserInfo needs to read profile data.
        req.scope = "snsapi_userinfo";
        // The state is "walucky" followed by nextDouble() times 1000, a value in [0, 1000), for
        // example "walucky523.1".
        req.state = "walucky" + new SecureRandom().nextDouble()*1000;
        iwxapi.sendReq(req);
    }

    public static String buildTransaction(String type) {
        // Two calls in the same millisecond with the same type return the same ID.
        return	new Date().getTime()+type;
    }
    public static  boolean  isWechatInstalled(){
        // True only when WeChat is installed and also reports a supported API level above 0.
        if(iwxapi.isWXAppInstalled()&&iwxapi.getWXAppSupportAPI()>0){
            return true;
        }else {
            return false;
        }
    }


    //身份验证获取access_token

    public static void getWeChatAccessToken(String code,NetListener listener){
        // Exchanges the authorization code from the login flow, together with APPID and SECRET,
        // for an access token.
        String url=WXAPI+"/sns/oauth2/access_token?appid="+APPID+"&secret="+SECRET+"&code="
                +code+"&grant_type=authorization_code";
        NetUtil.instance().getFromUrl(url,null,listener);
    }

    // 刷新或续期access_token使用
    public static void refreshAccessToken(String refreshToken,NetListener listener){
        // Uses the refresh token from the access-token response; unlike the exchange, it does not
        // send SECRET.
        String url=WXAPI+"/sns/oauth2/refresh_token?appid="+APPID+"&grant_type=refresh_token&refresh_token="+refreshToken;
        NetUtil.instance().getFromUrl(url,null,listener);
    }

    // 检验授权凭证（access_token）是否有效
    public static void checkTokenCanUse(String token,String openid,NetListener listener){
        // Checks whether the token is still valid for this openid; the answer arrives through the
        // listener.
        String url=WXAPI+"/sns/auth?access_token="+token+"&openid="+openid;
        NetUtil.instance().getFromUrl(url,null,listener);
    }

    // 拉取用户信息(需scope为 snsapi_userinfo)
    public static void getUserInfo(String token,String openid,NetListener listener){
        // Fetches the profile for the token and openid; this depends on the snsapi_userinfo scope
        // that WxLogin requests.
        String url=WXAPI+"/sns/userinfo?access_token="+token+"&openid="+openid;
        NetUtil.instance().getFromUrl(url,null,listener);
    }
}
