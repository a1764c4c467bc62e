package com.ds.walucky.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static wrapper over one private SharedPreferences file named "app"; init must run before any
 * other call. Writes use commit(), so each finishes before the method returns. getInt gives 0 for
 * a missing key.
 */
public class ShareUtils {
    private static SharedPreferences app;
    public static void init(Context context){
        app =context.getSharedPreferences("app",Context.MODE_PRIVATE);
    }
    public static void save(String k, String v){
        app.edit().putString(k,v).commit();
    }
    public static void saveInt(String k,int v){
        app.edit().putInt(k,v).commit();
    }
    public static int getInt(String k){
        return app.getInt(k,0);
    }
    public static void remove(String k){
        app.edit().remove(k).commit();
    }
    public static String getValue(String k,String defv){
       return app.getString(k,defv);
    }
}
