/*
 * Shows each dialog over a bare TestActivity host, which is built fresh before every test, presses
 * its buttons and checks the texts, pictures and visibility the dialog sets. Every listener
 * appends a tag or the entered text to the shared calls list, and each test compares the whole
 * list at its end, so the order of presses matters. The share tests check toasts and chooser
 * intents, and the last test compares the poster the host displays with its source picture.
 */
package com.ds.walucky;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.ds.walucky.activitys.TestActivity;
import com.ds.walucky.dialog.DialogTwoButtonListener;
import com.ds.walucky.dialog.GetTicketDialog;
import com.ds.walucky.dialog.HuodongDialog;
import com.ds.walucky.dialog.ImageDialog;
import com.ds.walucky.dialog.InviteDialog;
import com.ds.walucky.dialog.LoginDialog;
import com.ds.walucky.dialog.LoginListener;
import com.ds.walucky.dialog.ShareDialog;
import com.ds.walucky.dialog.TaskInfoDialog;
import com.ds.walucky.dialog.WaFailDialog;
import com.ds.walucky.dialog.WaNextDialog;
import com.ds.walucky.dialog.WaSuccessDialog;
import com.ds.walucky.utils.BitmapUtil;
import com.ds.walucky.utils.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The dialogs that no screen opens, shown over an activity, and the share poster. */
public class DialogsTest extends AppTestBase {
    /**
     * Listeners fill this list in the order of presses; since the final assertions expect exact
     * sequences, adding a press means updating the expected list.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity host;

    @Before
    public void openHost() {
        // setup runs the host through create, start and resume, so dialogs have a live window to
        // attach to.
        host = Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    /**
     * Generic, so the dialog's own type comes back and show can feed straight into press or a
     * typed variable.
     */
    private <T extends Dialog> T show(T dialog) {
        dialog.show();
        return dialog;
    }

    private static void press(Dialog d, int... ids) {
        // Clicks the views in the order given, which decides the order of entries in calls.
        for (int id : ids) d.findViewById(id).performClick();
    }

    private DialogTwoButtonListener two() {
        // Each call makes a new listener that writes "left" or "right" to calls.
        return new DialogTwoButtonListener() {
            @Override public void leftClick() { calls.add("left"); }
            @Override public void rightClick() { calls.add("right"); }
        };
    }

    @Test
    public void taskResultDialogs() {
        // With null task data, both fields fall back to the no-data text, and the left button
        // dismisses the dialog.
        TaskInfoDialog info = show(new TaskInfoDialog(host, null, null));
        assertEquals("无数据", text(info, R.id.taskName));
        assertEquals("无数据", text(info, R.id.taskInfo_tv));
        press(info, R.id.dialogleft);
        assertFalse(info.isShowing());

        // A coin result passes null for the picture: no image is set, and the count views stay
        // visible.
        WaSuccessDialog coins = show(new WaSuccessDialog(host, "8", null));
        assertEquals("8", text(coins, R.id.countv));
        assertNull(((ImageView) coins.findViewById(R.id.image)).getDrawable());
        for (int id : new int[]{R.id.next, R.id.countv, R.id.last}) assertEquals(View.VISIBLE, coins.findViewById(id).getVisibility());
        // A chip result passes a drawable: the picture is set, the text shows the chip name, and
        // the count views are hidden.
        WaSuccessDialog chip = new WaSuccessDialog(host, "碎片L", R.drawable.icn_l_normol);
        chip.setListener(two());
        show(chip);
        assertNotNull(((ImageView) chip.findViewById(R.id.image)).getDrawable());
        assertEquals("碎片L", text(chip, R.id.text));
        for (int id : new int[]{R.id.next, R.id.countv, R.id.last}) assertEquals(View.GONE, chip.findViewById(id).getVisibility());
        // left2 then right2 add "left", "right"; WaNextDialog's right1 and left1 add "right",
        // "left"; WaFailDialog's left and right add "left", "right". Together these make the six
        // expected entries.
        press(chip, R.id.left2, R.id.right2);

        WaNextDialog next = new WaNextDialog(host, "10", "王府井");
        next.setListener(two());
        show(next);
        assertEquals("10", text(next, R.id.countv1));
        assertEquals("王府井", text(next, R.id.addressv));
        press(next, R.id.right1, R.id.left1);
        WaFailDialog fail = new WaFailDialog(host);
        fail.setListener(two());
        press(show(fail), R.id.left, R.id.right);
        assertEquals(Arrays.asList("left", "right", "right", "left", "left", "right"), calls);
    }

    @Test
    public void promptDialogs() {
        LoginDialog login = new LoginDialog(host);
        login.setListener(new LoginListener() {
            @Override public void wxLoginClick() { calls.add("wx"); }
            @Override public void phoneLoginClick() { calls.add("phone"); }
            @Override public void closeClick() { calls.add("close"); }
        });
        press(show(login), R.id.phoneLogin, R.id.wxLogin, R.id.close);

        HuodongDialog huodong = show(new HuodongDialog(host, R.drawable.img_02, "新活动", "集齐LUCKY", "url"));
        // The listener is set after show, and the click below still reaches it.
        huodong.setListener(() -> calls.add("huodong"));
        assertEquals("新活动", text(huodong, R.id.huodongtitle));
        assertEquals("集齐LUCKY", text(huodong, R.id.huodongmessage));
        // look fires the listener but leaves the dialog showing; only close dismisses it.
        press(huodong, R.id.look);
        assertTrue(huodong.isShowing());
        press(huodong, R.id.close);
        assertFalse(huodong.isShowing());

        // With true, the field shows with the given hint, and look passes the typed text,
        // "WA100001", to the listener.
        ImageDialog edit = new ImageDialog(host, R.drawable.img_02, "领取", "输入邀请码", true, "邀请码");
        edit.setListener(calls::add);
        show(edit);
        EditText field = edit.findViewById(R.id.edit_tv);
        assertEquals(View.VISIBLE, field.getVisibility());
        assertEquals("邀请码", field.getHint().toString());
        assertEquals("领取", text(edit, R.id.look));
        field.setText("WA100001");
        press(edit, R.id.look);
        // The shorter form hides the field and its line, and look passes an empty string, which is
        // the "" entry in the expected list.
        ImageDialog plain = new ImageDialog(host, R.drawable.img_02, "好", "欢迎");
        plain.setListener(calls::add);
        show(plain);
        assertEquals(View.GONE, plain.findViewById(R.id.edit_tv).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.line).getVisibility());
        press(plain, R.id.look);

        InviteDialog invite = new InviteDialog(host);
        invite.setListener(calls::add);
        show(invite);
        ((EditText) invite.findViewById(R.id.fid)).setText("WA100002");
        // ok passes the invite code and dismisses the dialog; cancel dismisses without a callback,
        // so the list ends with "WA100002".
        press(invite, R.id.ok);
        assertFalse(invite.isShowing());
        InviteDialog cancelled = show(new InviteDialog(host));
        press(cancelled, R.id.cancel);
        assertFalse(cancelled.isShowing());
        assertEquals(Arrays.asList("phone", "wx", "close", "huodong", "WA100001", "", "WA100002"), calls);
    }

    @Test
    public void ticketDialogShowsThePictureAndDials() throws Exception {
        // The picture URL points at the local test server's port, so loaded can see the image
        // arrive.
        GetTicketDialog ticket = show(new GetTicketDialog(host, "蛙蛙帆布包", "http://127.0.0.1:" + server.port() + "/frog-web/pic/prize_bag.png"));
        assertEquals("蛙蛙帆布包", text(ticket, R.id.huodongtitle));
        loaded(ticket.findViewById(R.id.huodongimage));
        // look starts the call and also closes the dialog.
        press(ticket, R.id.look);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:05550100000", call.getDataString());
        assertFalse(ticket.isShowing());
    }

    @Test
    public void shareDialogWithoutWeChatAndToQq() throws Exception {
        ShareDialog share = show(new ShareDialog(host));
        // With WeChat absent from the test device, its button shows a toast and dismisses the
        // dialog.
        press(share, R.id.shareToWxFriend);
        assertEquals("尚未安装微信", toast());
        assertFalse(share.isShowing());
        // No head image saved yet: the QQ share goes out all the same.
        press(show(new ShareDialog(host)), R.id.shareToQQ);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        // The head image the app saves on login.
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "head.jpg"))) {
            // Writes a blank 120x120 PNG to external storage and stores "head" under headimage;
            // sharing again must still wrap an ACTION_SEND in a chooser.
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareUtils.save("headimage", "head");
        press(show(new ShareDialog(host)), R.id.shareToQQ);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }

    @Test
    public void sharePosterCarriesTheInviteCode() {
        // Decoded on its own, so it can be compared with the poster the host shows as the first
        // child of its content view.
        Bitmap source = BitmapFactory.decodeResource(host.getResources(), R.drawable.img_02);
        ImageView shown = (ImageView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap poster = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        int w = source.getWidth(), h = source.getHeight();
        assertEquals(w, poster.getWidth());
        // Same width and same top-middle pixel: the top of the poster is the source unchanged.
        assertEquals(source.getPixel(w / 2, 0), poster.getPixel(w / 2, 0));
        // Checks at x=1, one seventh of the width above the bottom; for example, with w=700 and
        // h=1000, the point is at y=(int)(1000-100)=900, and that pixel must differ from the
        // source.
        assertTrue(source.getPixel(1, (int) (h - w / 7f)) != poster.getPixel(1, (int) (h - w / 7f)));
        // Different invite codes must give different posters.
        assertFalse(BitmapUtil.getShareBitmap("1", source, host).sameAs(BitmapUtil.getShareBitmap("2", source, host)));
        // A fresh decode must still equal the source, so getShareBitmap leaves its input bitmap
        // unchanged.
        assertTrue(source.sameAs(BitmapFactory.decodeResource(host.getResources(), R.drawable.img_02)));
    }
}
