/*
 * Holds permission request codes, parallel tables of permission names, codes and descriptions, and
 * a context set through init(). checkPermission needs init() to have run first and throws
 * otherwise. requestPermission forwards straight to ActivityCompat with the caller's activity. The
 * three tables are read by a shared index, but permissionArray has six entries: its last one,
 * CALL_PHONE, has no matching code or description because the other two tables hold five.
 */
package com.ds.walucky.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

object PermissionUtils{

    /**
     * Request codes 1 to 5, one for each permission in the tables below.
     */
    val WRITESPERMISSION:Int=1
    val CAMERAPERMISSION:Int=2
    val READPHONESTATEPERMISSION:Int=3
    val LOCATIONFINEPERMISSION:Int=4
    val LOCATIONCOARSEPERMISSION:Int=5

    /**
     * Set by init(); checkPermission refuses to run while this is null.
     */
    var context:Context?=null

    val permissionArray=Array(6){
        when(it){
            0->Manifest.permission.WRITE_EXTERNAL_STORAGE
            1->Manifest.permission.READ_PHONE_STATE
            2->Manifest.permission.CAMERA
            3->Manifest.permission.ACCESS_FINE_LOCATION
            4->Manifest.permission.ACCESS_COARSE_LOCATION
            else->Manifest.permission.CALL_PHONE
        }
    }

    /**
     * Kept in permissionArray order, so codes are not ascending: index 1 is code 3 and index 2 is
     * code 2.
     */
    val permissionIntArry=Array(5){
        when(it){
            0->WRITESPERMISSION
            1->READPHONESTATEPERMISSION
            2->CAMERAPERMISSION
            3->LOCATIONFINEPERMISSION
            4->LOCATIONCOARSEPERMISSION
            else->WRITESPERMISSION
        }
    }

    /**
     * Message for each index of permissionArray; indices 3 and 4 share the location text.
     */
    val permissionDesArry=Array(5){
        when(it){
            0-> "需要访问存储空间"
            1->"应用需要访问手机信息"
            2->"二维码扫描需要相机权限"
            3->"需要定位功能才能正常使用"
            4->"需要定位功能才能正常使用"
            else-> "需要访问存储空间"
        }
    }

    fun init(context:Context){
        PermissionUtils.context=context
    }

    /**
     * Throws if init() was never called; otherwise returns true only when the permission is
     * granted to the stored context.
     */
    fun checkPermission(permission:String):Boolean{
        if(context==null){
            LogUtil.e("permission","permissionUtil not init")
            throw Exception("permissionutil not init")
        }
        return ContextCompat.checkSelfPermission(context!!,permission) == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermission(context:Activity,pos:Array<String>,requestCode:Int){
        ActivityCompat.requestPermissions(context,pos,requestCode)
    }
}
