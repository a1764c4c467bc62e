package com.ds.walucky.map;

import java.util.Locale;

public class AMapUtil {
    // Under a minute "N秒", under an hour "N分钟", else "H小时M分钟".
    public static String getFriendlyTime(int seconds) {
        if (seconds < 60) return seconds + "秒";
        if (seconds < 3600) return seconds / 60 + "分钟";
        return seconds / 3600 + "小时" + seconds % 3600 / 60 + "分钟";
    }

    // Under a kilometre "N米", else "X.Y公里".
    public static String getFriendlyLength(int metres) {
        if (metres < 1000) return metres + "米";
        return String.format(Locale.US, "%.1f公里", metres / 1000.0);
    }
}
