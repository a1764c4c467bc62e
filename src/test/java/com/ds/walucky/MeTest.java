/*
 * Robolectric tests for the profile screen, the coin history list and the in-app web page, run
 * against a local server whose port comes from the "standin.port" system property. The profile
 * test first sets up a downloaded head image and a started task so the screen has something to
 * show. It then walks each menu entry through the intent it starts. The list tests page by calling
 * the list's own scroll listener directly, and the web test drives the WebView client callbacks
 * through its shadow.
 */
package com.ds.walucky;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ds.walucky.activitys.MeActicity;
import com.ds.walucky.activitys.MyWaCoinActivity;
import com.ds.walucky.activitys.MyWebActivity;
import com.ds.walucky.net.FileDownLoadListener;
import com.ds.walucky.net.NetUtil;
import com.ds.walucky.responsebean.LoginBean;
import com.ds.walucky.utils.ShareUtils;
import com.ds.walucky.utils.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import standin.Launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Me, coins, web page. */
public class MeTest extends AppTestBase {

    @Test
    public void me() throws Exception {
        login(PHONE);
        // Downloading needs external storage to report mounted; UtilsTest shows the same call
        // throwing "sd card not found" when storage is removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals yet must still set the flag.
        boolean[] saved = new boolean[1];
        // The image is saved under the name "head" before the profile opens, so the head ImageView
        // already has a drawable when it is checked below.
        NetUtil.instance().downLoadFile("http://127.0.0.1:" + Integer.getInteger("standin.port") + "/frog-web/pic/x.png",
                "head", new FileDownLoadListener() {
                    @Override public void fail() { }
                    @Override public void progress(long progress) { }
                    @Override public void success(File file) { saved[0] = true; }
                    @Override public void finish() { }
                });
        // The download answers asynchronously and only success sets the flag, so the test blocks
        // here until the file is in place.
        Launch.waitFor(() -> saved[0]);
        Map<String, Object> f = new HashMap<>();
        f.put("task_id", 101);
        // take_id comes from the taskStart reply; the same map later carries task_id, take_id and
        // type to taskOperate.
        f.put("take_id", JSON.parseObject(post("api/user/task/taskStart", f)).getString("take_id"));
        // setup() takes the activity through create, start and resume before anything is read from
        // it.
        ActivityController<MeActicity> c = Robolectric.buildActivity(MeActicity.class).setup();
        Activity me = c.get();
        assertEquals(PHONE, text(me, R.id.username));
        // The display ID follows registration order: the phone user expects WA100001, the
        // third-party user in nicknameWithoutPhone WA100002.
        assertEquals("ID: WA100001", text(me, R.id.wacoin));
        assertNotNull(((ImageView) me.findViewById(R.id.headImage)).getDrawable());
        // UserUtil.haveTaskGoing is a static flag the screen is expected to raise once it sees the
        // started task.
        Launch.waitFor(() -> UserUtil.haveTaskGoing);
        // Operation type 1 is expected to end the take; the flag only clears after the pause and
        // resume cycle makes the screen ask again.
        f.put("type", 1);
        post("api/user/task/taskOperate", f);
        c.pause().resume();
        Launch.waitFor(() -> !UserUtil.haveTaskGoing);

        clickText(me, "我的蛙币");
        assertEquals(".activitys.MyWaCoinActivity", name(nextStarted()));
        // The coin entry and the shop entry both lead to MyWaCoinActivity.
        clickText(me, "蛙币商城");
        assertEquals(".activitys.MyWaCoinActivity", name(nextStarted()));
        clickText(me, "我的任务");
        assertEquals(".activitys.TreHuntActivity", name(nextStarted()));
        clickText(me, "分享");
        // Share starts a chooser that wraps the real send intent, so the text is read from
        // EXTRA_INTENT.
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://www.baidu.com"));
        // Logging out opens the WeChat entry screen, empties the stored "loginInfo" and finishes
        // the profile.
        clickText(me, "退出登录");
        assertEquals(".wxapi.WXEntryActivity", name(nextStarted()));
        assertEquals("", ShareUtils.getValue("loginInfo", ""));
        assertTrue(me.isFinishing());
    }

    @Test
    public void nicknameWithoutPhone() throws Exception {
        Map<String, Object> f = new HashMap<>();
        f.put("openId", "o1");
        f.put("nick_name", "蛙蛙");
        // Third-party login with openId and nickname but no phone; the parsed bean goes straight
        // into UserUtil.loginBean.
        UserUtil.loginBean = JSON.parseObject(post("api/user/security/thirdRegisterLogin", f), LoginBean.class);
        Activity me = Robolectric.buildActivity(MeActicity.class).setup().get();
        assertEquals("蛙蛙", text(me, R.id.username));
        assertEquals("ID: WA100002", text(me, R.id.wacoin));
    }

    /**
     * Calls the list's registered scroll listener as if five rows from first were visible, then
     * reports the scroll as idle. With 10 rows, first 5 puts the last visible index at 9, the end
     * of the list, which should load the next page; first 2 stops at index 6 and loads nothing.
     */
    private static void scroll(ListView list, int first) {
        AbsListView.OnScrollListener s = shadowOf(list).getOnScrollListener();
        s.onScroll(list, first, 5, list.getCount());
        s.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void coins() throws Exception {
        login(PHONE);
        Activity a = Robolectric.buildActivity(MyWaCoinActivity.class).setup().get();
        ListView list = a.findViewById(R.id.waCoinList);
        Launch.waitFor(() -> list.getCount() == 10);
        assertEquals("29", text(a, R.id.totalcount));
        assertEquals("29", text(a, R.id.mewacount));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("+8蛙币", ((TextView) row.findViewById(R.id.wacount)).getText().toString());
        assertEquals("完成任务：寻访王府井", ((TextView) row.findViewById(R.id.taskdes)).getText().toString());
        scroll(list, 2);
        // Gives any wrongly triggered load time to arrive before the count is checked again.
        Launch.settle(500);
        assertEquals(10, list.getCount());
        scroll(list, 5);
        // 5 + 5 visible reaches the end of 10 rows, and the second page adds 2 rows.
        Launch.waitFor(() -> list.getCount() == 12);
        scroll(list, 7);
        // 7 + 5 reaches the end of 12 rows again; the server has no third page, so a toast says so
        // and no row is added.
        Launch.waitFor(() -> "无更多数据！".equals(toast()));
        assertEquals(12, list.getCount());
        assertEquals(View.GONE, a.findViewById(R.id.nodata_tv).getVisibility());
    }

    @Test
    public void noCoinsYet() throws Exception {
        login("13900139000");
        Activity a = Robolectric.buildActivity(MyWaCoinActivity.class).setup().get();
        Launch.waitFor(() -> "无更多数据！".equals(toast()));
        // An empty first page shows the no-data text, which stays hidden while the list has coins.
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodata_tv).getVisibility());
        assertEquals("0", text(a, R.id.totalcount));
    }

    private static Activity web(Intent intent) {
        return Robolectric.buildActivity(MyWebActivity.class, intent).setup().get();
    }

    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void webPage() throws Exception {
        Activity a = web(new Intent().putExtra("url", "http://h/a").putExtra("title", "用户协议"));
        WebView view = a.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(view);
        assertEquals("http://h/a", web.getLastLoadedUrl());
        // A page title arrives, but the "title" extra is shown in its place.
        web.getWebChromeClient().onReceivedTitle(view, "页面");
        assertEquals("用户协议", text(a, android.R.id.title));
        ProgressBar bar = a.findViewById(R.id.progressbar);
        web.getWebViewClient().onPageFinished(view, "http://h/a");
        // History entries let the WebView shadow answer canGoBack for the Back handling below.
        web.pushEntryToHistory("http://h/a");
        assertEquals(View.GONE, bar.getVisibility());
        web.getWebViewClient().onPageStarted(view, "http://h/b", null);
        web.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // A new page start shows the bar again, and the progress value is copied onto it.
        assertEquals(40, bar.getProgress());
        web.pushEntryToHistory("http://h/b");
        // With two history entries, the first Back returns to the earlier page instead of closing.
        back(a);
        assertEquals("http://h/a", view.getUrl());
        assertFalse(a.isFinishing());
        back(a);
        // At the first entry, Back finishes the activity, and goBack is still counted only once.
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(a.isFinishing());

        Activity b = web(new Intent().putExtra("url", "http://h/c"));
        view = b.findViewById(R.id.webView);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "页面");
        // Without a "title" extra, the page's own title is shown.
        assertEquals("页面", text(b, android.R.id.title));
        clickText(b, "返回");
        assertTrue(b.isFinishing());
    }
}
