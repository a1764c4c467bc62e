/*
 * Offers a bottom sheet of three share targets, each of which builds the same invite image and
 * hands it to a sharing channel. Every target reads a head-image file from external storage, named
 * by the value saved under headimage, and passes it with the logged-in user's invite id to
 * BitmapUtil.getShareBitmap. The two WeChat targets go through WeChatUtils and differ only in the
 * last flag passed to shareForWeChatImage. The QQ target goes through the Umeng ShareAction. Each
 * click closes the dialog once the share has been started.
 */
package com.ds.walucky.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.ds.walucky.R
import com.ds.walucky.utils.BitmapUtil
import com.ds.walucky.utils.ShareUtils
import com.ds.walucky.utils.ToastUtil
import com.ds.walucky.utils.UserUtil
import com.ds.walucky.utils.WeChatUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

class ShareDialog(context: Context) : Dialog(context, R.style.dialogin) {
    /**
     * Host activity, needed by getShareBitmap, UMImage and ShareAction; it is set in init.
     */
    private var ct: Activity? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share)
        // Stretches the dialog across the full width and pins it to the bottom of the screen; the
        // attributes are reassigned so the window applies them.
        val attrs = window.attributes
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attrs.gravity = Gravity.BOTTOM
        window.attributes = attrs
        setCanceledOnTouchOutside(false)

        findViewById<Button>(R.id.cancel).setOnClickListener {  dismiss() }

        findViewById<LinearLayout>(R.id.shareToWxFriend).setOnClickListener {
            if (WeChatUtils.isWechatInstalled()) {
                // decodeFile yields null when the file is absent or cannot be decoded, so bitmap
                // may be null here.
                val bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + "/" + ShareUtils.getValue("headimage", "") + ".jpg")
                // A missing login or invite id leaves the code empty.
                val image = BitmapUtil.getShareBitmap(UserUtil.loginBean?.userInfo?.invite_id ?: "", bitmap, ct)
                WeChatUtils.shareForWeChatImage(image, 100, 100, false)
            } else {
                ToastUtil.showToast("尚未安装微信")
            }
            dismiss()
        }

        findViewById<LinearLayout>(R.id.shareToWx).setOnClickListener {
            if (WeChatUtils.isWechatInstalled()) {
                val bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + "/" + ShareUtils.getValue("headimage", "") + ".jpg")
                val image = BitmapUtil.getShareBitmap(UserUtil.loginBean?.userInfo?.invite_id ?: "", bitmap, ct)
                WeChatUtils.shareForWeChatImage(image, 100, 100, true)
            } else {
                ToastUtil.showToast("尚未安装微信")
            }
            dismiss()
        }

        // Unlike the WeChat targets, this path does not check whether the client app is installed.
        findViewById<LinearLayout>(R.id.shareToQQ).setOnClickListener {
            val bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + "/" + ShareUtils.getValue("headimage", "") + ".jpg")
            val shareBitmap = BitmapUtil.getShareBitmap(UserUtil.loginBean?.userInfo?.invite_id ?: "", bitmap, ct)
            val image = UMImage(ct, shareBitmap)
            // The thumbnail is scaled from the head image, or from the composed share bitmap when no
            // head image is saved, to 100x100 with filtering.
            val bitmap_thumb = Bitmap.createScaledBitmap(bitmap ?: shareBitmap, 100, 100, true)//图片压缩
            image.setThumb(UMImage(ct, bitmap_thumb))
            image.compressStyle = UMImage.CompressStyle.SCALE  //大小压缩

            // share() returns before the user finishes, so the listener's toasts arrive later,
            // after the dismiss below has already closed the dialog.
            ShareAction(ct).setPlatform(SHARE_MEDIA.QQ).withText("hello").withMedia(image)
                    .setCallback(object : UMShareListener{
                        override fun onResult(p0: SHARE_MEDIA?) {
                            ToastUtil.showToast("成功")
                        }

                        override fun onCancel(p0: SHARE_MEDIA?) {
                            ToastUtil.showToast("取消")
                        }

                        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                            ToastUtil.showToast("出错")
                        }

                        override fun onStart(p0: SHARE_MEDIA?) {
                        }

                    }).share()
            dismiss()
        }


    }

    /**
     * The context must be an Activity; otherwise this cast throws ClassCastException during
     * construction.
     */
    init {
        ct = context as Activity
    }
}
