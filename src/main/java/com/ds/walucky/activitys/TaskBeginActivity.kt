/*
 * Shows the walking or driving route from the user's last known location to a task's target, then
 * runs the task through QR scans and server posts. onACreate reads the take id and task bean from
 * the intent and requests a route with this activity as listener. The route callbacks draw an
 * overlay, fill the labels, start a reverse geocode and start FootCountService. Scan results lead
 * either to completeTask, which ends with a success dialog, or to completeTaskAndGoOn, then
 * getTask, then getTaskStartTask, which swaps in the next task and routes again. All of these
 * share takeid, taskBean, loadingDialog and the cached UserUtil.amapLocation.
 */
package com.ds.walucky.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.ds.walucky.MainActivity
import com.ds.walucky.R
import com.ds.walucky.base.BaseActivity
import com.ds.walucky.dialog.DialogTwoButtonListener
import com.ds.walucky.dialog.TaskInfoDialog
import com.ds.walucky.dialog.WaNextDialog
import com.ds.walucky.dialog.WaSuccessDialog
import com.ds.walucky.map.AMapUtil
import com.ds.walucky.map.DrivingRouteOverlay
import com.ds.walucky.map.WalkRouteOverlay
import com.ds.walucky.net.NetListener
import com.ds.walucky.net.NetUtil
import com.ds.walucky.responsebean.GetTaskBean
import com.ds.walucky.service.FootCountService
import com.ds.walucky.utils.GaoDeLocationUtil
import com.ds.walucky.utils.LocationListener
import com.ds.walucky.utils.LogUtil
import com.ds.walucky.utils.MapUtils
import com.ds.walucky.utils.ShareUtils
import com.ds.walucky.utils.ToastUtil
import com.ds.walucky.utils.UserUtil
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.android.synthetic.main.activity_taskbegin.*
import org.json.JSONObject

class TaskBeginActivity : BaseActivity(), RouteSearch.OnRouteSearchListener, GeocodeSearch.OnGeocodeSearchListener, LocationListener {
    /**
     * Taken from mMapView in onACreate. Route overlays draw onto it, and getTaskStartTask clears
     * it before drawing the next route.
     */
    var myMap: AMap? = null
    /**
     * Set only by onWalkRouteSearched, and only when at least one walking path came back.
     */
    var mWalkRouteResult: WalkRouteResult? = null
    /**
     * Built by the walk or drive callback. onLocationChanged moves its start marker; while it is
     * still null, that safe-call does nothing.
     */
    var walkRouteOverlay: WalkRouteOverlay? = null
    var drivingRouteOverlay: DrivingRouteOverlay? = null
    /**
     * Comes from the "bean" extra and is replaced in getTaskStartTask. Several methods use !! on
     * it, so it must be non-null by the time route results or button clicks arrive.
     */
    var taskBean: GetTaskBean? = null
    /**
     * Stays -1 when the intent has no "takeid" extra. It is sent as take_id by taskOperate and the
     * completion posts, and replaced by the server's take_id after taskStart.
     */
    var takeid = -1;
    var geocoderSearch: GeocodeSearch? = null
    /**
     * Shown while a route search or post is running. It is dismissed by the route callbacks and by
     * each NetListener's onFinished.
     */
    var loadingDialog: QMUITipDialog? = null;

    /**
     * onActivityResult uses these request codes to tell a continue scan (3) from a stop scan (4).
     * The same numbers are sent to the scanner as the "tag" extra.
     */
    val REQUESTCODE_QRSCAN = 3
    val REQUESTCODE_QRSCAN_STOP = 4
    override fun setView(): Int {
        return R.layout.activity_taskbegin
    }

    override fun onACreate() {
        // The geocoder must exist before a route callback calls getAddress. If it were null, the
        // safe-call there would silently drop the reverse geocode.
        geocoderSearch = GeocodeSearch(this);
        geocoderSearch?.setOnGeocodeSearchListener(this)
        loadingDialog = QMUITipDialog.Builder(this)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord("正在加载").create();
        showTitle(R.string.taskbegin, Gravity.LEFT)
        if (myMap == null)
            myMap = mMapView.map
        takeid = intent.getIntExtra("takeid", -1);
        // A missing extra casts to null. The !! on the next route request would then throw.
        taskBean = intent.getSerializableExtra("bean") as GetTaskBean?
        if (UserUtil.amapLocation != null) {
            val point =
                LatLonPoint(
                    UserUtil.amapLocation?.latitude!!,
                    UserUtil.amapLocation?.longitude!!
                )
            val latlng =
                LatLonPoint(
                    taskBean!!.latitude,
                    taskBean!!.longitude
                )
            // task_type goes along with the two points. analysisTaskBean treats 1 as driving and
            // any other value as walking. Results come back through the route callbacks below.
            MapUtils.route(this, this, point, latlng, taskBean!!.task_type)
        } else {
            ToastUtil.showToast("定位失败")
            // No route is searched, so no callback would dismiss the loading dialog.
            return
        }
        // Reached only after a route request was made, because the no-location branch returns
        // first.
        loadingDialog?.show();
    }

    /**
     * Registered in onCreate through GaoDeLocationUtil.resetListener. Only a fix with errorCode 0
     * is stored. Storing it in UserUtil.amapLocation means later getAddress calls and completion
     * posts use the newest coordinates.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (amapLocation != null && amapLocation.errorCode == 0) {
            UserUtil.amapLocation = amapLocation;
            LogUtil.e(
                "locationresultsssss",
                "latlng:" + amapLocation.latitude + ",longlng:" + amapLocation.longitude + ",address:" + amapLocation.address
            )
            // Both overlays are updated. Usually only the one matching the task type has been
            // built, so the other call is skipped.
            drivingRouteOverlay?.resetStartMarker(
                LatLng(
                    amapLocation.latitude,
                    amapLocation.longitude
                )
            )
            walkRouteOverlay?.resetStartMarker(
                LatLng(
                    amapLocation.latitude,
                    amapLocation.longitude
                )
            )
        } else {
            LogUtil.e(
                "locationerr",
                "location Error, ErrCode:" + amapLocation?.errorCode + ", errInfo:" + amapLocation?.errorInfo
            )
        }
    }

    override fun isShowBack(): Boolean {
        return true;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view needs each lifecycle event forwarded, including this create with the saved
        // state.
        mMapView.onCreate(savedInstanceState)
        GaoDeLocationUtil.resetListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView.onDestroy()
        // Stops the step counter that the route callbacks started, so counting does not continue
        // after this screen is gone.
        stopService(Intent(this, FootCountService::class.java))
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }


    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState)
    }

    /**
     * Opens the scanner for a scan that continues the task chain. A RESULT_OK answer reaches
     * completeTaskAndGoOn through onActivityResult.
     */
    fun keepGoing(v: View) {
        val intent = Intent(this, QrCodeScanActivity::class.java)
        intent.putExtra("tag", 3)
        startActivityForResult(
            intent,
            REQUESTCODE_QRSCAN
        )
    }

    /**
     * Tag 4 matches REQUESTCODE_QRSCAN_STOP. It marks a scan that completes the task and stops.
     */
    fun stopTask(v: View) {
        val intent = Intent(this, QrCodeScanActivity::class.java)
        intent.putExtra("tag", 4)
        startActivityForResult(
            intent,
            REQUESTCODE_QRSCAN_STOP
        )
    }

    fun taskBeginCancel(v: View) {
        // Sends operation type 1 for the current take. Only that type makes taskOperate stop step
        // counting and open MainActivity.
        taskOperate(takeid, 1);
    }

    /**
     * Both onFinished and fail are empty. A failed post leaves the screen unchanged, and a type
     * other than 1 only logs the response.
     */
    fun taskOperate(takeid: Int, type: Int) {
        NetUtil.instance().post("api/user/task/taskOperate", mapOf("take_id" to takeid,
            "type" to type), object : NetListener {
            override fun onFinished() {

            }

            override fun success(t: String) {
                LogUtil.e("taskoperate", t);
                if (type == 1) {
                    stopService(Intent(this@TaskBeginActivity, FootCountService::class.java))
                    startActivity(Intent(this@TaskBeginActivity, MainActivity::class.java))
                }
            }

            override fun fail(code: Int, message: String) {

            }

        }, Any::class.java)
    }

    /**
     * Kept as a field so the button listener can dismiss the dialog it belongs to.
     */
    var successDialog: WaSuccessDialog? = null

    /**
     * A null imageid marks a coin reward, and the right button then opens MyWaCoinActivity. Any
     * non-null id, -1 included, opens FlexibleActivity. Both buttons finish this activity.
     */
    fun showSuccess(count: String, imageid: Int?) {
        successDialog = WaSuccessDialog(this, count, imageid);
        successDialog?.listener = (object : DialogTwoButtonListener {
            override fun leftClick() {
                startActivity(Intent(this@TaskBeginActivity, MainActivity::class.java))
                successDialog?.dismiss();
                finish();
            }

            override fun rightClick() {
                if(imageid==null)
                startActivity(Intent(this@TaskBeginActivity, MyWaCoinActivity::class.java))
                else
                    startActivity(Intent(this@TaskBeginActivity, FlexibleActivity::class.java))
                successDialog?.dismiss();
                finish()
            }
        })
        successDialog?.show();

    }

    fun showTaskInfo(view: View) {
        val taskTitle = taskBean!!.task_title
        val taskInfo = taskBean!!.task_info;
        TaskInfoDialog(this, taskTitle, taskInfo).show();
    }

    /**
     * length is not read. The current place label gets placeholder text until onRegeocodeSearched
     * replaces it with a real address.
     */
    fun analysisTaskBean(bean: GetTaskBean, length: String) {
        findViewById<TextView>(R.id.taskBeginType).text =
            if (bean.task_type == 1) "驾驶" else "步行"
        findViewById<ImageView>(R.id.taskbegin_image).setImageResource(if (bean.task_type == 1) R.drawable.icn_car else R.drawable.icn_walk)
        findViewById<TextView>(R.id.taskBeginNowPlace).text = "当前位置"
        findViewById<TextView>(R.id.taskBeginEndPlace).text = bean.address
    }

    /**
     * Hands the task's target as a NaviLatLng and its type to DaoHang, which does the turn-by-turn
     * navigation.
     */
    fun locationv(v: View) {
        val intent = Intent(this, DaoHang::class.java)
        val intentNaviLatLng = NaviLatLng(taskBean!!.latitude, taskBean!!.longitude)
        intent.putExtra("endpoint", intentNaviLatLng)
        intent.putExtra("tasktype", taskBean?.task_type);
        startActivity(intent)
    }

    override fun onBusRouteSearched(p0: BusRouteResult?, p1: Int) {

    }

    /**
     * Draws only the first driving path. A non-success code or a null paths list finishes the
     * activity.
     */
    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result?.paths != null) {
                if (result.paths.size > 0) {
                    val drivePath = result.paths[0] ?: return
                    drivingRouteOverlay = DrivingRouteOverlay(
                        this, myMap, drivePath,
                        result.startPos,
                        result.targetPos, null
                    )
                    drivingRouteOverlay?.setNodeIconVisibility(false)//设置节点marker是否显示
                    drivingRouteOverlay?.setIsColorfulline(true)//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay?.removeFromMap()
                    drivingRouteOverlay?.addToMap()
                    drivingRouteOverlay?.zoomToSpan()

                    // The distance in meters and the duration in seconds are truncated to Int. For
                    // example, 1234.7 m becomes 1234 before being formatted.
                    val distance = drivePath.distance.toInt()
                    val dur = drivePath.duration.toInt()
                    val des = AMapUtil.getFriendlyTime(dur) + "(" + AMapUtil.getFriendlyLength(
                        distance
                    ) + ")"

                    LogUtil.e("route", des)


                    findViewById<TextView>(R.id.taskBeginTime).text =
                        "总时间需要" + AMapUtil.getFriendlyTime(dur)
                    analysisTaskBean(taskBean!!, AMapUtil.getFriendlyLength(distance))
                    // Reverse-geocodes the start point for the current place label. This needs
                    // UserUtil.amapLocation to still be non-null, or !! throws.
                    getAddress(
                        LatLonPoint(
                            UserUtil.amapLocation?.latitude!!,
                            UserUtil.amapLocation?.longitude!!
                        )
                    )
                    // Step counting begins only once a route is shown. The completion posts later
                    // send FootCountService.FOOTCOUNT as footStep.
                    startService(Intent(this@TaskBeginActivity, FootCountService::class.java))

                } else if (result?.paths == null) {
                    finish()
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
        loadingDialog?.dismiss()

    }

    fun getAddress(position: LatLonPoint) {
        // Asks for the address within 200 m of the point, in the AMap coordinate system. The
        // answer arrives in onRegeocodeSearched.
        val query = RegeocodeQuery(position, 200f, GeocodeSearch.AMAP)// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch?.getFromLocationAsyn(query)
    }

    override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {
    }

    /**
     * On success, the label shows the formatted address plus a suffix. On any failure a toast
     * appears and the label keeps its placeholder.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, errorCode: Int) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result?.regeocodeAddress?.formatAddress != null) {//判断地址是否为空
                val address: String = result.regeocodeAddress.formatAddress + "附近"
                findViewById<TextView>(R.id.taskBeginNowPlace).text = address
            } else {
                ToastUtil.showToast("获取位置失败")
            }
        } else {
            ToastUtil.showToast("获取位置失败")
        }
    }

    /**
     * Both branches need RESULT_OK, so a cancelled scan does nothing. The result must carry
     * "qrcodeid", and the task bean must be set, or !! throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUESTCODE_QRSCAN && resultCode == Activity.RESULT_OK) {
            val qrcode = data?.getStringExtra("qrcodeid")
            completeTaskAndGoOn(qrcode!!, takeid, taskBean!!.task_id)
        }
        if (requestCode == REQUESTCODE_QRSCAN_STOP && resultCode == Activity.RESULT_OK) {
            val qrcode = data?.getStringExtra("qrcodeid")
            completeTask(qrcode!!, takeid, taskBean!!.task_id)
        }
    }

    /**
     * Works like onDriveRouteSearched but keeps the result in mWalkRouteResult. On an error code
     * it also shows the code in a toast before finishing.
     */
    override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result?.paths != null) {
                if (result.paths.size > 0) {
                    mWalkRouteResult = result
                    val walkPath = mWalkRouteResult!!.paths[0] ?: return
                    walkRouteOverlay = WalkRouteOverlay(
                        this, myMap, walkPath,
                        mWalkRouteResult?.startPos,
                        mWalkRouteResult?.targetPos
                    )

                    walkRouteOverlay?.removeFromMap()
                    walkRouteOverlay?.addToMap()
                    walkRouteOverlay?.zoomToSpan()
                    val distance = walkPath.distance.toInt()
                    val dur = walkPath.duration.toInt()
                    val des = AMapUtil.getFriendlyTime(dur) + "(" + AMapUtil.getFriendlyLength(
                        distance
                    ) + ")"

                    LogUtil.e("route", des)


                    findViewById<TextView>(R.id.taskBeginTime).text =
                        "总时间需要" + AMapUtil.getFriendlyTime(dur)
                    analysisTaskBean(taskBean!!, AMapUtil.getFriendlyLength(distance))
                    getAddress(
                        LatLonPoint(
                            UserUtil.amapLocation?.latitude!!,
                            UserUtil.amapLocation?.longitude!!
                        )
                    )
                    startService(Intent(this@TaskBeginActivity, FootCountService::class.java))

                } else if (result?.paths == null) {
                    finish()
                }
            } else {
                finish();
            }
        } else {
            ToastUtil.showToast("errcode = " + errorCode)
            finish();
        }
        loadingDialog?.dismiss()
    }

    override fun onRideRouteSearched(rideRouteResult: RideRouteResult?, errorCode: Int) {

    }


    /**
     * Starts the task picked in WaNextDialog. On success it drops the stored "footcount" entry and
     * adopts the new task and take id; optInt gives 0 when take_id is absent. It then clears the
     * map and requests a route, whose callback draws the route and restarts step counting.
     */
    fun getTaskStartTask(nowTask: GetTaskBean) {
        loadingDialog?.show()
        NetUtil.instance().post("api/user/task/taskStart", mapOf("task_id" to nowTask.task_id,
            "task_info" to nowTask.task_info,
            "address" to nowTask.address,
            "task_title" to nowTask.task_title), object : NetListener {
            override fun onFinished() {
                loadingDialog?.dismiss()
            }

            override fun success(t: String) {
                LogUtil.e("gettask", t);
                ShareUtils.remove("footcount")
                val jsonobject = JSONObject(t);
                taskBean = nowTask;
                takeid = jsonobject.optInt("take_id")
                // Removes the previous task's route and markers so the two routes don't overlap.
                myMap?.clear()
                if (UserUtil.amapLocation != null) {
                    val point =
                        LatLonPoint(
                            UserUtil.amapLocation?.latitude!!,
                            UserUtil.amapLocation?.longitude!!
                        );
                    val latlng =
                        LatLonPoint(
                            taskBean?.latitude!!,
                            taskBean?.longitude!!
                        )
                    MapUtils.route(
                        this@TaskBeginActivity,
                        this@TaskBeginActivity,
                        point,
                        latlng,
                        taskBean?.task_type!!
                    )
                } else {
                    ToastUtil.showToast("定位失败")
                }


            }

            override fun fail(code: Int, message: String) {

            }

        }, Any::class.java)
    }

    /**
     * Posts a completion (type 3) with the scanned code, the step count and the current
     * coordinates. This needs UserUtil.amapLocation non-null. On success it stops step counting
     * and picks the reward dialog from the response.
     */
    fun completeTask(qrcode: String, takeid: Int, taskid: Int) {
        loadingDialog?.show()
        NetUtil.instance().post("api/user/task/getTask",
            mapOf("type" to 3,
                "qr_code_id" to qrcode,
                "footStep" to FootCountService.FOOTCOUNT,
                "take_id" to takeid,
                "task_id" to taskid,
                "complete_longitude" to UserUtil.amapLocation!!.longitude,
                "complete_latitude" to UserUtil.amapLocation!!.latitude),
            object : NetListener {
                override fun onFinished() {
                    loadingDialog?.dismiss()
                }

                override fun success(t: String) {
                    LogUtil.e("completeTask", t);
                    val jsonobject = JSONObject(t);
                    stopService(Intent(this@TaskBeginActivity, FootCountService::class.java))


                    // A non-empty "chip" value is mapped to its drawable; for example, "chip_two"
                    // gives icn_u_normol. An unknown name gives -1, which still counts as non-null
                    // in showSuccess.
                    if (jsonobject.optString("chip") != null && jsonobject.optString("chip")
                            .isNotEmpty()
                    ) {//拿到了碎片

                        var chipImage: Int = 0;
                        when (jsonobject.optString("chip")) {
                            "chip_one" -> chipImage = R.drawable.icn_l_normol
                            "chip_two" -> chipImage = R.drawable.icn_u_normol
                            "chip_thr" -> chipImage = R.drawable.icn_c_normol
                            "chip_for" -> chipImage = R.drawable.icn_k_normol
                            "chip_fiv" -> chipImage = R.drawable.icn_y_normol
                            else -> {
                                chipImage = -1
                            }
                        }

                        showSuccess("恭喜,获得碎片", chipImage)
                    } else {
                        // With no chip, the wa_coin text is shown as the count, and imageid is
                        // null so the dialog offers the coin screen.
                        val wa_coin = jsonobject.optString("wa_coin")
                        showSuccess(wa_coin,null)
                    }

                }

                override fun fail(code: Int, message: String) {

                }

            }, Any::class.java)
    }

    /**
     * Sends the same completion post as completeTask. On success it passes the coin text to
     * getTask with type 0 and the same QR code, so the next task can be offered.
     */
    fun completeTaskAndGoOn(qrcode: String, takeid: Int, taskid: Int) {
        loadingDialog?.show()
        NetUtil.instance().post("api/user/task/getTask",
            mapOf("type" to 3,
                "qr_code_id" to qrcode,
                "footStep" to FootCountService.FOOTCOUNT,
                "take_id" to takeid,
                "task_id" to taskid,
                "complete_longitude" to UserUtil.amapLocation!!.longitude,
                "complete_latitude" to UserUtil.amapLocation!!.latitude),
            object : NetListener {
                override fun onFinished() {
                    loadingDialog?.dismiss()
                }

                override fun success(t: String) {
                    LogUtil.e("completeTask", t);
                    val jsonobject = JSONObject(t);
                    stopService(Intent(this@TaskBeginActivity, FootCountService::class.java))
                    val wa_coin = jsonobject.optString("wa_coin")
                    getTask(qrcode, 0, wa_coin);
                }

                override fun fail(code: Int, message: String) {

                }

            }, Any::class.java)
    }

    /**
     * Kept so the button listener can dismiss the dialog after acting.
     */
    var nextDialog: WaNextDialog? = null;
    /**
     * Asks the server for the next task starting at the scanned code, sending the current
     * coordinates as the start point. The response is parsed with fastjson into a GetTaskBean. The
     * left button opens MainActivity without finishing this screen; the right one starts the
     * offered task through getTaskStartTask.
     */
    fun getTask(qrcode: String, type: Int, wa_coin: String) {

        NetUtil.instance().post("api/user/task/getTask",
            mapOf("type" to type,
                "qr_code_id" to qrcode,
                "start_longitude" to UserUtil.amapLocation!!.longitude,
                "start_latitude" to UserUtil.amapLocation!!.latitude),
            object : NetListener {
                override fun onFinished() {
                    loadingDialog?.dismiss();
                }

                override fun success(t: String) {
                    LogUtil.e("？？？？gettask", t);
                    val nowTask = JSON.parseObject(t, GetTaskBean::class.java);
                    nextDialog = WaNextDialog(
                        this@TaskBeginActivity,
                        wa_coin,
                        nowTask.address
                    )
                    nextDialog?.listener = (object : DialogTwoButtonListener {
                        override fun leftClick() {
                            startActivity(Intent(this@TaskBeginActivity, MainActivity::class.java))
                            nextDialog?.dismiss();
                        }

                        override fun rightClick() {
                            getTaskStartTask(nowTask);
                            nextDialog?.dismiss();
                        }
                    })
                    nextDialog?.show();
                }

                override fun fail(code: Int, message: String) {
                }
            }, Any::class.java)
    }

}
