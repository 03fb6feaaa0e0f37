/*
 * Writes crash text to a timestamped file in the cache/crash folder of the external files
 * directory and reports whether FileUtil.writeBytes succeeded.
 */
package cn.galnorex.finance.util;

import android.content.Context;

import cn.galnorex.finance.framework.utils.FileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashLogWriter {

    public static boolean saveCrashLog(Context context, long currentTimeMillis, String crashLog) {
        // The string is converted with the platform default charset and then passed to the byte
        // overload.
        return saveCrashLog(context, currentTimeMillis, crashLog.getBytes());
    }

    public static boolean write(Context context, long currentTimeMillis, String crashLog) {
        return saveCrashLog(context, currentTimeMillis, crashLog);
    }

    public static boolean saveCrashLog(Context context, long currentTimeMillis, byte[] crashLogBytes) {
        // The time part uses underscores instead of colons and the device's default time zone. Two
        // crashes within the same second map to the same file name.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss").format(new Date(currentTimeMillis));
        String savedFileName = context.getExternalFilesDir(null) + "/cache/crash/" + "crash_" + dateStr + "_.txt";
        return FileUtil.writeBytes(savedFileName, crashLogBytes);
    }

    public static boolean write(Context context, long currentTimeMillis, byte[] crashLogBytes) {
        return saveCrashLog(context, currentTimeMillis, crashLogBytes);
    }

}
