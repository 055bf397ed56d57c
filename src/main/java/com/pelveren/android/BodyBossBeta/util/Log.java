/*
 * Wraps android.util.Log behind one compile-time switch, so all app logging can be turned off in
 * one place. While LOG_CONFIG is true, each method forwards its arguments and returns the platform
 * result. When it is false, the level methods return 0, getStackTraceString returns null and
 * isLoggable returns true. The priority constants mirror the platform values, so callers can pass
 * them to isLoggable and println without importing the platform class.
 */
package com.pelveren.android.BodyBossBeta.util;

public class Log {

    /**
     * As a static final constant, this lets the compiler drop whichever branch is unreachable.
     * Setting it to false turns every method below into a no-op that returns its fallback value.
     */
    public static final boolean LOG_CONFIG = true;

    public static final int ERROR = android.util.Log.ERROR;
    public static final int INFO = android.util.Log.INFO;
    public static final int DEBUG = android.util.Log.DEBUG;
    public static final int VERBOSE = android.util.Log.VERBOSE;
    public static final int WARN = android.util.Log.WARN;
    public static final int ASSERT = android.util.Log.ASSERT;

    public static int d(String tag, String msg) {
        if (LOG_CONFIG) {
            return android.util.Log.d(tag, msg);
        }

        return 0;
    }

    public static int d(String tag, String msg, Throwable tr) {
        if (LOG_CONFIG) {
            return android.util.Log.d(tag, msg, tr);
        }

        return 0;
    }

    public static int e(String tag, String msg) {
        if (LOG_CONFIG) {
            return android.util.Log.e(tag, msg);
        }

        return 0;
    }

    public static int e(String tag, String msg, Throwable tr) {
        if (LOG_CONFIG) {
            return android.util.Log.e(tag, msg, tr);
        }

        return 0;
    }

    public static String getStackTraceString(Throwable tr) {
        if (LOG_CONFIG) {
            return android.util.Log.getStackTraceString(tr);
        }

        return null;
    }

    /**
     * Info messages are forwarded to the debug level, so they are written and filtered with debug
     * priority, not info.
     */
    public static int i(String tag, String msg) {
        if (LOG_CONFIG) {
            return android.util.Log.d(tag, msg);
        }

        return 0;
    }

    public static int i(String tag, String msg, Throwable tr) {
        if (LOG_CONFIG) {
            return android.util.Log.d(tag, msg, tr);
        }

        return 0;
    }

    public static boolean isLoggable(String tag, int level) {
        if (LOG_CONFIG) {
            return android.util.Log.isLoggable(tag, level);
        }

        return true;
    }

    public static int println(int priority, String tag, String msg) {
        if (LOG_CONFIG) {
            return android.util.Log.println(priority, tag, msg);
        }

        return 0;
    }

    public static int v(String tag, String msg) {
        if (LOG_CONFIG) {
            return android.util.Log.v(tag, msg);
        }

        return 0;
    }

    public static int v(String tag, String msg, Throwable tr) {
        if (LOG_CONFIG) {
            return android.util.Log.v(tag, msg, tr);
        }

        return 0;
    }

    public static int w(String tag, Throwable tr) {
        if (LOG_CONFIG) {
            return android.util.Log.w(tag, tr);
        }

        return 0;
    }

    public static int w(String tag, String msg, Throwable tr) {
        if (LOG_CONFIG) {
            return android.util.Log.w(tag, msg, tr);
        }

        return 0;
    }

    public static int w(String tag, String msg) {
        if (LOG_CONFIG) {
            return android.util.Log.w(tag, msg);
        }

        return 0;
    }

    public static int wtf(String tag, Throwable tr) {
        if (LOG_CONFIG) {
            return android.util.Log.wtf(tag, tr);
        }

        return 0;
    }

    public static int wtf(String tag, String msg) {
        if (LOG_CONFIG) {
            return android.util.Log.wtf(tag, msg);
        }

        return 0;
    }
    public static int wtf(String tag, String msg, Throwable tr) {
        if (LOG_CONFIG) {
            return android.util.Log.wtf(tag, msg, tr);
        }

        return 0;
    }
    
}
