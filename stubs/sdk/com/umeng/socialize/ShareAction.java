// Stand-in for the Umeng share SDK: hands the text or link to an Android ACTION_SEND chooser.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private String text;
    private UMWeb web;
    private SHARE_MEDIA[] displayList;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    /** The chooser carries text only, so the image is not passed on. */
    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        share();
    }

    /** EXTRA_TEXT is the text, then the link's title, url and description, one per line (nulls skipped). */
    public void share() {
        // The platform only labels the callbacks, and the chooser is not limited to it, unlike
        // Umeng, which shares straight to that platform.
        SHARE_MEDIA target = platform != null ? platform
                : displayList != null && displayList.length > 0 ? displayList[0] : null;
        StringBuilder sb = new StringBuilder();
        for (String part : web == null ? new String[]{text}
                : new String[]{text, web.getTitle(), web.getUrl(), web.getDescription()}) {
            if (part == null) continue;
            if (sb.length() > 0) sb.append('\n');
            sb.append(part);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, sb.toString());
        if (callback != null) callback.onStart(target);
        try {
            activity.startActivity(Intent.createChooser(send, "分享"));
        } catch (ActivityNotFoundException e) {
            if (callback != null) callback.onError(target, e);
            return;
        }
        // onResult comes once the chooser opens, not when sharing ends, and onCancel is never
        // called, unlike Umeng.
        if (callback != null) callback.onResult(target);
    }
}
