/*
 * Shows a task passed in through the intent, and lets the user either swap it for another task or
 * start it. onACreate reads the QR code and the task from the extras and draws the task with
 * createTask. reFresh calls getTask, which fetches a new task, stores it in nowTask and draws it
 * again. getTaskStartTask sends nowTask's fields to "taskStart" and opens TaskBeginActivity when
 * the call succeeds. nowTask is the shared state: whichever task was shown last is the one that
 * gets started.
 */
package com.ds.walucky.activitys

import android.content.Intent
import android.view.Gravity
import android.view.View
import com.alibaba.fastjson.JSON
import com.ds.walucky.R
import com.ds.walucky.base.BaseActivity
import com.ds.walucky.net.NetListener
import com.ds.walucky.net.NetUtil
import com.ds.walucky.responsebean.GetTaskBean
import com.ds.walucky.utils.LogUtil
import com.ds.walucky.utils.ShareUtils
import com.ds.walucky.utils.UserUtil
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.android.synthetic.main.activity_gettask.*
import org.json.JSONObject

class GetTaskActivity : BaseActivity() {
    var loadingDialog: QMUITipDialog? = null
    var nowTask: GetTaskBean? = null
    var nQrcode: String = ""
    override fun isShowBack(): Boolean {
        return true
    }

    override fun setView(): Int {
        return R.layout.activity_gettask
    }

    override fun onACreate() {
        showTitle(R.string.gettask, Gravity.LEFT)
        var qrcode = intent.getStringExtra("qrcode")
        // Keeps the text between the first and second "=". For example, "a?id=42" becomes "42",
        // which is later sent as qr_code_id.
        qrcode = qrcode.split("=")[1]
        nQrcode = qrcode
        LogUtil.e("GetTask", qrcode)
        // The "bean" extra must be present, because createTask below dereferences it with a
        // non-null assertion.
        nowTask = intent.getSerializableExtra("bean") as GetTaskBean?
        createTask(nowTask!!)
        // The dialog is built after the first render. The request methods show it through safe
        // calls, so it is only used once it exists.
        loadingDialog = QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create()
    }

    /**
     * UserUtil.amapLocation must already be set: its longitude and latitude are sent as the start
     * point, through non-null assertions.
     */
    fun getTask(qrcode: String, type: Int) {
        loadingDialog?.show()
        val map = mapOf(
                "type" to type,
                "qr_code_id" to qrcode,
                "start_longitude" to UserUtil.amapLocation!!.longitude,
                "start_latitude" to UserUtil.amapLocation!!.latitude
        )
        NetUtil.instance().post("api/user/task/getTask", map, object : NetListener {
            override fun success(t: String) {
                LogUtil.e("gettask", t)
                // Replacing nowTask means a later getTaskStartTask sends this new task, not the
                // one from the intent.
                nowTask = JSON.parseObject(t, GetTaskBean::class.java)
                createTask(nowTask!!)
            }

            override fun fail(code: Int, message: String) {
            }

            override fun onFinished() {
                loadingDialog?.dismiss()
            }
        }, Any::class.java)
    }

    fun createTask(bean: GetTaskBean) {
        // task_type 1 means a driving task; any other value shows the walking label and icon.
        getTask_type.text = if (bean.task_type == 1) "驾驶任务" else "步行任务"
        if (bean.task_type == 1) {
            gettask_type_image.setImageResource(R.drawable.icn_car)
        } else {
            gettask_type_image.setImageResource(R.drawable.icn_walk)
        }
        getTaskCoin.text = "${bean.total_price}"
        getTaskTitle.text = bean.task_title
        getTaskDes.text = "${bean.task_info}"
    }

    fun reFresh(v: View) {
        // Re-requests with the QR id stored in onACreate, always passing type 2.
        getTask(nQrcode, 2)
    }

    fun getTaskStartTask(v: View) {
        loadingDialog?.show()
        // The intent is created before the request and only filled in and started inside the
        // success callback.
        var intent = Intent(this, TaskBeginActivity::class.java)
        // Every field is read from nowTask with safe calls, so a null task sends null values
        // rather than throwing.
        NetUtil.instance().post("api/user/task/taskStart", mapOf(
                "task_id" to nowTask?.task_id,
                "task_info" to nowTask?.task_info,
                "address" to nowTask?.address,
                "task_title" to nowTask?.task_title,
                "task_price" to nowTask?.task_price,
                "QR_longitude" to nowTask?.qr_longitude,
                "QR_latitude" to nowTask?.qr_latitude,
                "hea_price" to nowTask?.hea_price,
                "total_price" to nowTask?.total_price,
                "go_type" to nowTask?.type
        ), object : NetListener {
            override fun success(t: String) {
                LogUtil.e("gettask", t)
                // Clears the stored "footcount" before the new task screen opens.
                ShareUtils.remove("footcount")
                var bean = JSONObject(t)
                intent.putExtra("bean", nowTask)
                // optInt gives 0 when "take_id" is missing or is not a number.
                intent.putExtra("takeid", bean.optInt("take_id"))
                startActivity(intent)
                // Finishing here keeps Back from returning to this task offer.
                finish()
            }

            override fun fail(code: Int, message: String) {
            }

            override fun onFinished() {
                loadingDialog?.dismiss()
            }
        }, Any::class.java)
    }
}
