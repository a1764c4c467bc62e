/*
 * Counts steps in the background: it listens to the step-detector sensor, keeps the running total
 * in the public static FOOTCOUNT and saves it through ShareUtils under "footcount" after each
 * step. Each start command reloads the saved total, records STARTTIME and registers this listener.
 * onDestroy records STOPTIME and unregisters. ShareUtils.init must have run first, because
 * getCommand reads from it.
 */
package com.ds.walucky.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ds.walucky.utils.LogUtil;
import com.ds.walucky.utils.ShareUtils;

import java.util.Date;
import java.util.List;

public class FootCountService extends Service implements SensorEventListener{
    // 全局变量 : 步数,服务开始/结束时间
    public static int FOOTCOUNT;
    /**
     * Both stay -1 until set; when set they hold epoch milliseconds from Date.getTime.
     */
    public static long STARTTIME=-1,STOPTIME=-1;
    private SensorManager mSensorManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started, not bound: returning null means clients cannot bind.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        getCommand(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    private void getCommand(Intent intent) {
        // Resumes from the saved total; a key that was never saved reads as 0.
        FOOTCOUNT = ShareUtils.getInt("footcount");
        STARTTIME = new Date().getTime();
        // This loop only logs which step sensors exist; it does not affect which sensor is
        // registered.
        List<Sensor> sensorList = mSensorManager.getSensorList(Sensor.TYPE_ALL);
        for (Sensor sensor : sensorList) {
            if (sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
                LogUtil.INSTANCE.e("计步器", "TYPE_STEP_DETECTOR存在");
            } else if (sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                LogUtil.INSTANCE.e("计步器", "TYPE_STEP_COUNTER存在");
            }
        }
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        // 以最快频率注册步行检测监听
        mSensorManager.registerListener(this,sensor,SensorManager.SENSOR_DELAY_FASTEST);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.INSTANCE.e("footservice","destroy");
        STOPTIME = new Date().getTime();
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        LogUtil.INSTANCE.e("footcountservice","eventtype="+event.sensor.getType());
        if(event.sensor.getType()==Sensor.TYPE_STEP_DETECTOR){
            LogUtil.INSTANCE.e("累计步数","count="+FOOTCOUNT);
            // The detector reports one event with value 1.0 per step. For example, a saved count
            // of 41 becomes 42 and is saved again at once, so a restart resumes from 42.
            if (event.values[0] == 1.0) {
                //每传入一次1.0，则步数+1
                FOOTCOUNT++;
                ShareUtils.saveInt("footcount",FOOTCOUNT);
                LogUtil.INSTANCE.e("累计步数","count="+FOOTCOUNT);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
