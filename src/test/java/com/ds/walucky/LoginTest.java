/*
 * Covers the login screens: WXEntryActivity with its buttons and permission request, WeChat's auth
 * answer fed straight to onResp, phone login with the code countdown, and the plain LoginActivity.
 * Results are read from started intents, toasts, the cached UserUtil.loginBean, the loginInfo
 * value kept by ShareUtils, and the server's users data.
 */
package com.ds.walucky;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ds.walucky.activitys.LoginActivity;
import com.ds.walucky.activitys.PhoneLoginActivity;
import com.ds.walucky.utils.PermissionUtils;
import com.ds.walucky.utils.ShareUtils;
import com.ds.walucky.utils.UserUtil;
import com.ds.walucky.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.Launch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen, WeChat's answer, phone login, the plain login screen. */
public class LoginTest extends AppTestBase {

    @Test
    public void loginScreen() throws Exception {
        Activity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ActivityController<WXEntryActivity> c = Robolectric.buildActivity(WXEntryActivity.class).setup();
        WXEntryActivity a = c.get();
        // The earlier LoginActivity is finishing once the WeChat entry screen is up, while
        // loginActivity shows that on its own it finishes only on back.
        assertTrue(other.isFinishing());
        // On create, the screen asks for the whole permission array from PermissionUtils.
        assertArrayEquals(PermissionUtils.INSTANCE.getPermissionArray(),
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // Clears the intents started during setup, so each click below is read on its own.
        shadowOf(app).clearNextStartedActivities();
        clickText(a, "手机号登录");
        assertEquals(".activitys.PhoneLoginActivity", name(nextStarted()));
        clickText(a, "用户协议");
        Intent web = nextStarted();
        assertEquals(".activitys.MyWebActivity", name(web));
        assertEquals("用户协议", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("/register.html"));
        clickText(a, "微信登录");
        // The WeChat button starts no activity here.
        assertNull(nextStarted());
        // Resuming while logged out keeps the screen open; after login, the next resume finishes
        // it.
        c.pause().resume();
        assertFalse(a.isFinishing());
        login(PHONE);
        c.pause().resume();
        assertTrue(a.isFinishing());
    }

    private WXEntryActivity answer(int err, String code) {
        // Builds a fresh entry screen and hands it a SendAuth response carrying the given error
        // code and auth code, as WeChat's callback would.
        WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = err;
        resp.code = code;
        a.onResp(resp);
        return a;
    }

    @Test
    public void weChatLogin() throws Exception {
        WXEntryActivity a = answer(BaseResp.ErrCode.ERR_OK, "wxcode");
        // On success the screen finishes and opens MainActivity; user 2 is cached with a nickname
        // starting "微信用户", and that nickname is saved into loginInfo.
        Launch.waitFor(a::isFinishing);
        assertEquals(".MainActivity", name(nextStarted()));
        assertEquals(2, UserUtil.loginBean.getUserInfo().getUser_id());
        String nick = UserUtil.loginBean.getUserInfo().getNick_name();
        assertTrue(nick.startsWith("微信用户"));
        assertTrue(ShareUtils.getValue("loginInfo", "").contains(nick));
        // WeChat's sex 1 is a man.
        JSONArray users = ReflectionHelpers.<JSONObject>getField(server, "data").getJSONArray("users");
        assertEquals("男", users.getJSONObject(users.size() - 1).getString("sex"));
    }

    @Test
    public void weChatRefusals() throws Exception {
        // A denied answer and a cancelled answer each show their own toast.
        answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals("用户拒绝授权", toast());
        answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("用户取消", toast());
        // An OK answer with an empty code fails: a toast shows, the screen stays open, and
        // loginInfo stays empty.
        WXEntryActivity a = answer(BaseResp.ErrCode.ERR_OK, "");
        Launch.waitFor(() -> "登录失败".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals("", ShareUtils.getValue("loginInfo", ""));
    }

    @Test
    public void phoneLogin() throws Exception {
        Activity a = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        TextView send = a.findViewById(R.id.vercode_tv);
        View login = a.findViewById(R.id.login);
        EditText phone = a.findViewById(R.id.phone_et), code = a.findViewById(R.id.vercode_et);
        // Both buttons start disabled; send becomes clickable only for a phone number the screen
        // accepts, and the first number is rejected.
        assertFalse(send.isClickable());
        assertFalse(login.isClickable());
        phone.setText("12800138000");
        assertFalse(send.isClickable());
        phone.setText(PHONE);
        assertTrue(send.isClickable());
        send.performClick();
        // After sending, the button counts down from "60秒"; idling the main looper 59 seconds
        // shows "1秒", and one more second restores the send text and clickability.
        Launch.waitFor(() -> "60秒".equals(send.getText().toString()));
        assertFalse(send.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("1秒", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("发送验证码", send.getText().toString());
        assertTrue(send.isClickable());

        String right = server.lastCode(PHONE);
        // Login stays disabled with one digit missing and becomes enabled at full length; the
        // first digit is swapped to make the code wrong, for example 123456 becomes 223456.
        code.setText(right.substring(1));
        assertFalse(login.isClickable());
        code.setText((right.charAt(0) == '1' ? "2" : "1") + right.substring(1));
        assertTrue(login.isClickable());
        login.performClick();
        // A wrong code shows a toast, and nothing finishes or opens.
        Launch.waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(a.isFinishing());
        assertNull(nextStarted());
        // The right code finishes the screen, opens MainActivity, and caches and saves the phone
        // number.
        code.setText(right);
        login.performClick();
        Launch.waitFor(a::isFinishing);
        assertEquals(".MainActivity", name(nextStarted()));
        assertEquals(PHONE, UserUtil.loginBean.getUserInfo().getPhone());
        assertTrue(ShareUtils.getValue("loginInfo", "").contains(PHONE));
    }

    @Test
    public void loginActivity() throws Exception {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The title reads "登录", and the back text finishes the screen.
        assertEquals("登录", text(a, android.R.id.title));
        clickText(a, "返回");
        assertTrue(a.isFinishing());
    }
}
