// Stand-in for Logging of the nanoStream SDK (net.lanvarel.nanoStream.streamer): the class belongs
// to the SDK's binary part, which is not to be had here. It writes the SDK's log lines to
// android.util.Log at their level, while logging is enabled and the level is at least the
// application's log level (INFO until set). LogSettings holds what the SDK's sources read of a
// logging setup: the application and native log levels, whether logging is on, the folder and file
// of the native log, and the debug mode that makes AdaptiveBitrateController write its own log.
package net.lanvarel.nanoStream.streamer;

import android.util.Log;

public class Logging {

    /** In the order of android.util.Log's priorities; BandwidthCheck passes the ordinal on. */
    public enum LogLevel {
        VERBOSE(Log.VERBOSE),
        DEBUG(Log.DEBUG),
        INFO(Log.INFO),
        WARN(Log.WARN),
        ERROR(Log.ERROR);

        public final int priority;

        LogLevel(int priority) {
            this.priority = priority;
        }
    }

    public static class LogSettings {
        public LogLevel logLevel = LogLevel.INFO;
        public int nativeLogLevel = LogLevel.INFO.ordinal();
        public int logEnabled = 1;
        public String logPath = "";
        public String logFileName = "";
        public int debugMode = 0;

        public LogLevel getLogLevel() {
            return logLevel;
        }

        public int getNativeLogLevel() {
            return nativeLogLevel;
        }

        public int getLogEnabled() {
            return logEnabled;
        }

        public String getLogPath() {
            return logPath;
        }

        public String getLogFileName() {
            return logFileName;
        }

        public int getDebugMode() {
            return debugMode;
        }
    }

    private static volatile LogLevel applicationLogLevel = LogLevel.INFO;
    private static volatile boolean logEnabled = true;

    public static void setApplicationLogLevel(LogLevel logLevel) {
        applicationLogLevel = logLevel;
    }

    public static void enableLog(int enabled) {
        logEnabled = enabled != 0;
    }

    public static void log(LogLevel level, String tag, String message) {
        if (isLogged(level)) {
            Log.println(level.priority, tag, message);
        }
    }

    public static void log(LogLevel level, String tag, String message, Throwable throwable) {
        if (isLogged(level)) {
            Log.println(level.priority, tag, message + '\n' + Log.getStackTraceString(throwable));
        }
    }

    private static boolean isLogged(LogLevel level) {
        return logEnabled && level.ordinal() >= applicationLogLevel.ordinal();
    }
}
