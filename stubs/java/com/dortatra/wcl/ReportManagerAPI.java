// Stand-in for the COMLib SDK (not served by any registry): the SDK's log, written to logcat.
package com.dortatra.wcl;

import android.util.Log;

public final class ReportManagerAPI {
    private ReportManagerAPI() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
