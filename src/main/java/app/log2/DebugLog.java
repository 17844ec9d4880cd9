/*
 * Resolves the calling method's name from the current thread's stack and sends text through
 * logObject and getCallerCount to compareTagCount, paired with that name. log, call, logWithTag,
 * logApiCall and logFilteredPosts each build one string and pass it to logObject. skipClasses
 * decides which frames count as the caller.
 */
package app.log2;

import java.util.ArrayList;
import java.util.List;

public class DebugLog {
    /**
     * Frames getCallerName steps over: the ones getStackTrace itself adds, and DebugLog's own, so
     * the result names the code that called into this class.
     */
    public static final List<String> skipClasses;

    static {
        skipClasses = new ArrayList<>();
        skipClasses.add(Thread.class.getName());
        skipClasses.add("dalvik.system.VMStack");
        skipClasses.add(DebugLog.class.getName());
    }

    public static void flush() {
    }


    public static int getCallerCount(String parameters) {
        String callerName = getCallerName();
        // With no frame outside skipClasses, 0 is returned and compareTagCount is not called.
        if (callerName != null) {
            return compareTagCount(callerName, parameters);
        }
        return 0;
    }

    public static void logObject(Object message) {
        // String.valueOf turns null into "null" and otherwise uses toString; the returned count is
        // dropped.
        DebugLog.getCallerCount(String.valueOf(message));

    }

    public static void d(Object message) {

    }

    public static void e(Object message) {

    }

    public static void logEvent() {

    }

    public static void logEvent(Object method) {

    }

    public static void logEvent(Object method, Object message) {

    }

    public static void logEvent(Object method, Object message, Object message2) {

    }

    public static void logEvent(Object method, Object message, Object message2, Object message3) {

    }

    public static void logEvent(Object method, Object message, Object message2, Object message3, Object message4) {

    }

    /**
     * Logs the messages, joined by spaces, under the caller's name, like logObject.
     */
    public static void log(Object... messages) {
        StringBuilder text = new StringBuilder();
        for (Object message : messages) {
            // A space is added only once text is non-empty: ("a", 1, null) gives "a 1 null", ("",
            // "x") gives "x", and no arguments give "".
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(message);
        }
        logObject(text);
    }

    /**
     * Logs one line, like logObject.
     */
    public static void call(Object message) {
        logObject(message);
    }

    /**
     * Logs the message under the given tag, like logObject.
     */
    public static void logWithTag(String tag, Object message) {
        logObject(tag + ": " + message);
    }

    /**
     * Logs that the calling service makes its API call.
     */
    public static void logApiCall() {
        // getCallerName skips DebugLog's frames, so this names the method that called logApiCall;
        // a null name reaches logObject as "null".
        logObject(getCallerName());
    }

    /**
     * Logs the posts kept by a filter on the given type.
     */
    public static void logFilteredPosts(Object type, Object posts) {
        logObject(type + " " + posts);
    }

    public static int compareTagCount(String method, String parameters) {
        return 0;
    }

    public static void logWarning(Object message) {
    }

    public static void logError(Object message) {
    }

    // Returns "SimpleClassName.methodName" of the first stack frame outside the skipped classes
    public static String getCallerName() {
        StackTraceElement[] callers = Thread.currentThread().getStackTrace();


        if (callers != null) {
            for (StackTraceElement e : callers) {
                String name = e.getClassName();
                if (name != null && !skipClasses.contains(name)) {
                    // For a class in the default package lastIndexOf gives -1 and the whole name
                    // stays; a frame in a.b.Outer$Inner.run gives "Outer$Inner.run".
                    return name.substring(name.lastIndexOf('.') + 1) + '.' + e.getMethodName();
                }
            }
        }
        return null;
    }

    public static int tagCount(String target) {
        return 0;
    }

    public static int pairCount(String target, String value) {
        return 0;
    }
}
