/*
 * Opens Umeng share actions limited to five platforms: Sina, QQ, WeChat, WeChat Moments and QZone.
 * shareText and shareImageWithText open the share panel and attach a listener that only logs
 * start, cancel and error. shareUrl builds a web card with a title, description and thumbnail and
 * shares it directly. Images come from drawable resource ids, resolved against the given Activity.
 */
package com.ds.walucky.utils

import android.app.Activity

import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

object SocialShareUtils {

    /**
     * share text
     */
    fun shareText(text: String, context: Activity) {
        // open() shows the panel so the user picks a platform, and the text goes through whichever
        // one is chosen.
        ShareAction(context).withText(text).setDisplayList(SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QZONE
        ).setCallback(object : UMShareListener {
            // A successful share result is ignored; only start, cancel and error are logged.
            override fun onResult(p0: SHARE_MEDIA?) {
            }

            override fun onCancel(p0: SHARE_MEDIA?) {
                LogUtil.e("share", "cancel")
            }

            override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                LogUtil.e("share", "err $p1")
            }

            override fun onStart(p0: SHARE_MEDIA?) {
                LogUtil.e("share", "start")
            }

        }).open()
    }

    /**
     * share image and text
     */
    fun shareImageWithText(text: String, imageid: Int, context: Activity) {
        // Builds the image from the resource id against the activity before attaching it alongside
        // the text.
        val image = UMImage(context, imageid)

        ShareAction(context).withText(text).withMedia(image).setDisplayList(SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QZONE
        ).setCallback(object : UMShareListener {
            // A successful result is ignored here as well.
            override fun onResult(p0: SHARE_MEDIA?) {
            }

            override fun onCancel(p0: SHARE_MEDIA?) {
                LogUtil.e("share", "cancel")
            }

            override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                LogUtil.e("share", "err $p1")
            }

            override fun onStart(p0: SHARE_MEDIA?) {
                LogUtil.e("share", "start")
            }

        }).open()
    }

    fun shareUrl(url: String, title: String, des: String, context: Activity, imageid: Int) {
        val web = UMWeb(url)
        val image = UMImage(context, imageid)
        web.title = title
        web.setThumb(image)
        web.description = des
        // Unlike the other two methods, this calls share() rather than open() and sets no
        // callback, so no start, cancel or error is logged.
        ShareAction(context).withMedia(web).setDisplayList(SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QZONE
        ).share()

    }
}
