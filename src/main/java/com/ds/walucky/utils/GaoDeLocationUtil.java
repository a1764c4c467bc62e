/*
 * Static wrapper around one shared AMap location client. init must run first. locationOnce asks
 * for a single GPS-first, high-accuracy fix. location asks for repeated fixes at the given
 * interval and keeps the latest speed in the static speed field. Both methods replace the stored
 * callback and the client's listener, then stop and restart the client so the new options take
 * effect. resetListener redirects results without restarting, stopLocation pauses the client and
 * destroy releases it.
 */
package com.ds.walucky.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class GaoDeLocationUtil {
    //声明AMapLocationClient类对象
    private static AMapLocationClient mLocationClient;
    public static float speed;
    /**
     * Each wrapper listener reads this field at callback time, so resetListener redirects fixes
     * that are already being delivered.
     */
    public static LocationListener aMapLocationListener;

    public static void init(Context context) {
        mLocationClient = new AMapLocationClient(context);
    }

    public static void locationOnce(LocationListener listener) throws Exception {
        aMapLocationListener = listener;
        // With isOnce true, getLocationOption never applies the interval, so the 1000 passed here
        // has no effect.
        mLocationClient.setLocationOption(getLocationOption(true, AMapLocationClientOption.AMapLocationMode.Hight_Accuracy, 1000));

        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                aMapLocationListener.onLocationChanged(aMapLocation);
            }
        });


        if (mLocationClient == null) {
            throw new Exception("定位失败，为初始化定位");
        }
        // The client is stopped before it is started, so an earlier request is replaced by the one
        // that uses the new options and listener.
        mLocationClient.stopLocation();
        mLocationClient.startLocation();

    }

    public static void resetListener(LocationListener listener) {
        aMapLocationListener = listener;
    }

    public static void location(int rate, LocationListener listener) throws Exception {
        aMapLocationListener = listener;
        mLocationClient.setLocationOption(getLocationOption(false, AMapLocationClientOption.AMapLocationMode.Hight_Accuracy, rate));
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Overwritten on each fix, so speed always holds the value from the most recent
                // continuous fix.
                speed = aMapLocation.getSpeed();
                aMapLocationListener.onLocationChanged(aMapLocation);
            }
        });

        if (mLocationClient == null) {
            throw new Exception("定位失败，为初始化定位");
        }
        mLocationClient.stopLocation();
        mLocationClient.startLocation();

    }

    /**
     * 获取定位的设置参数
     *
     * @param isOnce    是否单次定位
     * @param aMode     定位的模式
     * @param interval  定位间隔
     */
    private static AMapLocationClientOption getLocationOption(boolean isOnce, AMapLocationClientOption.AMapLocationMode aMode, int interval) {
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //可选，是否使用gps优先模式
        mLocationOption.setGpsFirst(true);
        //可选，设置定位场景
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
        mLocationOption.setLocationMode(aMode);

        // A single fix is only requested when isOnce is true; continuous mode sets both flags
        // false.
        mLocationOption.setOnceLocation(isOnce);
        mLocationOption.setOnceLocationLatest(isOnce);
        mLocationOption.setSensorEnable(true);
        // The interval is applied only in continuous mode; for example, location(2000, l) sets it
        // to 2000, while locationOnce never sets it.
        if(!isOnce){
            mLocationOption.setInterval(interval);
        }
       return mLocationOption;
    }

    //关闭定位
    public static void stopLocation() {
        mLocationClient.stopLocation();
    }

    //销毁
    public static void destroy() {
        // The static field still refers to the destroyed client until init assigns a new one.
        mLocationClient.onDestroy();
    }
}
