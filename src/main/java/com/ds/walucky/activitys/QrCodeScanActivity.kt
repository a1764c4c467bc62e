/*
 * Scans QR codes with a QRCodeReaderView and turns each read into a task request. When the "tag"
 * extra is 3 or 4, the id after the first "=" goes straight back to the caller as a result.
 * Otherwise it is posted with the current location, and GetTaskActivity opens when tag is -1. A
 * failure with code 4 refreshes the user info and opens TaskBeginActivity with the task stored
 * there. The camera runs between onResume and onPause and is stopped while a request is out; the
 * loading dialog shown meanwhile makes further reads return at once.
 */
package com.ds.walucky.activitys

import android.app.Activity
import android.content.Intent
import android.graphics.PointF
import android.view.Gravity

import com.alibaba.fastjson.JSON
import com.dlazaro66.qrcodereaderview.QRCodeReaderView
import com.ds.walucky.R
import com.ds.walucky.base.BaseActivity
import com.ds.walucky.net.NetListener
import com.ds.walucky.net.NetUtil
import com.ds.walucky.responsebean.GetTaskBean
import com.ds.walucky.utils.LogUtil
import com.ds.walucky.utils.RefreshUserInfoListener
import com.ds.walucky.utils.ToastUtil
import com.ds.walucky.utils.UserUtil
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

/*扫描二维码界面*/
class QrCodeScanActivity : BaseActivity(), QRCodeReaderView.OnQRCodeReadListener {
    /**
     * Rebuilt on every accepted read, carrying the raw text under "qrcode"; the task bean is added
     * only after a successful request.
     */
    var nextIntent: Intent? = null
    override fun setView(): Int {
        return R.layout.activity_qrcodescan
    }

    override fun onACreate() {
        showTitle(R.string.qrscan, Gravity.LEFT)
        initQrcode()
        // Must exist before the first read, since onQRCodeRead asserts that its isShowing is
        // non-null.
        loadingDialog = QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create()
        // Stays -1 when the starting intent has no "tag" extra.
        tag = intent.getIntExtra("tag",-1);
    }

    var tag: Int = -1
    fun initQrcode() {
        findViewById<QRCodeReaderView>(R.id.qrdecoderview).setOnQRCodeReadListener(this)
        findViewById<QRCodeReaderView>(R.id.qrdecoderview).setQRDecodingEnabled(true)
        findViewById<QRCodeReaderView>(R.id.qrdecoderview).setAutofocusInterval(2000L)
        findViewById<QRCodeReaderView>(R.id.qrdecoderview).setTorchEnabled(true)
        findViewById<QRCodeReaderView>(R.id.qrdecoderview).setFrontCamera()
        findViewById<QRCodeReaderView>(R.id.qrdecoderview).setBackCamera()
        findViewById<QRCodeReaderView>(R.id.qrdecoderview).invalidate()
    }

    /**
     * Camera preview follows the activity's visibility: started here, stopped in onPause.
     */
    override fun onResume() {
        super.onResume()
        findViewById<QRCodeReaderView>(R.id.qrdecoderview).startCamera()
    }

    override fun isShowBack(): Boolean {
        return true
    }

    override fun onPause() {
        super.onPause()
        findViewById<QRCodeReaderView>(R.id.qrdecoderview).stopCamera()
    }

    var loadingDialog: QMUITipDialog? = null
    override fun onQRCodeRead(text: String?, points: Array<out PointF>?) {
        // A shown dialog means a request is in flight, so reads arriving meanwhile are dropped.
        if (loadingDialog?.isShowing!!) {
            return
        }
        LogUtil.e("qrcode", text ?: "nothing")
        nextIntent = Intent(this@QrCodeScanActivity, GetTaskActivity::class.java)

        nextIntent?.putExtra("qrcode", text)
        // Keeps the segment after the first "=": "x=123" gives "123", and "x=1=2" gives "1". A code
        // without "=" carries no id and is passed over.
        qrcodeId = text?.split("=")?.getOrNull(1) ?: return
        // The only call here passes type 0.
        getTask(qrcodeId!!, 0)
        // Tags 3 and 4 have already finished, so no loading dialog is left behind.
        if (!isFinishing) loadingDialog?.show()
    }

    var qrcodeId : String? = null
    /**
     * Tags 3 and 4 return RESULT_OK with the qrcodeId field under "qrcodeid" and send no request;
     * the qrcode parameter is used only in the posted body.
     */
    fun getTask(qrcode: String, type: Int) {
        if (tag == 4 || tag == 3){
            val intent = Intent()
            intent.putExtra("qrcodeid",qrcodeId)
            setResult(Activity.RESULT_OK,intent)
            finish()
            return
        }
        // The camera stays off during the request. A failure restarts it, unless code 4 opens the
        // running task.
        findViewById<QRCodeReaderView>(R.id.qrdecoderview).stopCamera()
        // UserUtil.amapLocation must already be set; the !! throws before the request is sent
        // otherwise.
        NetUtil.instance().post("api/user/task/getTask", mapOf("type" to type, "qr_code_id" to qrcode, "start_longitude" to UserUtil.amapLocation!!.longitude
                , "start_latitude" to UserUtil.amapLocation!!.latitude), object : NetListener {
            override fun success(data: String) {
                LogUtil.e("？？？？gettask", data)
                val bean = JSON.parseObject(data, GetTaskBean::class.java)
                // Only tag -1 moves on; for other tags the response is just logged and onFinished
                // closes the dialog.
                if (tag == -1){
                    nextIntent?.putExtra("bean", bean)
                    startActivity(nextIntent)
                    finish()
                }


            }

            override fun fail(errorCode: Int, message: String) {
                LogUtil.e("scanerr", "code = $errorCode,message = $message")
                // Code 4 leads to the task already held in the refreshed user info instead of a
                // new one.
                if (errorCode == 4) {
                    UserUtil.refreshUserInfo(object : RefreshUserInfoListener {
                        override fun fail() {
                            ToastUtil.showToast("信息刷新失败")
                            findViewById<QRCodeReaderView>(R.id.qrdecoderview).startCamera()
                        }

                        override fun success() {
                            // Filled from the refreshed UserUtil.loginBean rather than from the
                            // failed response.
                            val bean = GetTaskBean()

                            bean.address = UserUtil.loginBean?.userInfo!!.address
                            bean.latitude = UserUtil.loginBean?.userInfo!!.latitude
                            bean.longitude = UserUtil.loginBean?.userInfo!!.longitude
                            bean.task_type = UserUtil.loginBean?.userInfo!!.task_type
                            bean.task_id = UserUtil.loginBean?.userInfo!!.task_id
                            bean.task_info = UserUtil.loginBean!!.task_Info

                            val intent = Intent(this@QrCodeScanActivity, TaskBeginActivity::class.java)
                            intent.putExtra("takeid", UserUtil.loginBean!!.userInfo!!.take_id)
                            intent.putExtra("bean",bean)
                            startActivity(intent)
                            finish()
                        }

                    })
                }else{
                    findViewById<QRCodeReaderView>(R.id.qrdecoderview).startCamera()
                }
            }

            // Runs after success or failure; dismissing the dialog reopens the gate in
            // onQRCodeRead.
            override fun onFinished() {
                loadingDialog?.dismiss()
            }
        }, Any::class.java)
    }
}
