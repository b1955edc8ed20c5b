/*
 * Walks the current thread's stack to say who triggered a call or to format the stack for logs.
 * getStackTraceString returns the first class name outside platform, Java and com.smart prefixes,
 * and the proxy uses it to decide whether to report. getFormattedStackTrace skips its own fixed
 * frames, which assumes it is called directly by the code whose callers matter.
 */
package com.smart.system.advertisement.ActivityJump;

import com.smart.system.advertisement.debug.AdDebugLog;

public class StatcTraceUtils {

    private static final String TAG = "StackTraceUtils";

    // 获取当前调用栈（格式化输出）
    public static String getFormattedStackTrace() {
        StringBuilder sb = new StringBuilder();
        // frames[0] is this method and frames[1] is its caller, so starting at 2 lists from the
        // caller's caller onward. Called from execStartActivity, the list starts at whatever
        // invoked execStartActivity.
        StackTraceElement[] frames = new Throwable().getStackTrace();

        // 跳过本方法及其直接调用者的帧
        int startFrame = 2;
        for (int i = startFrame; i < frames.length; i++) {
            StackTraceElement caller = frames[i];
            sb.append(String.format("[%s] %s........%s(%s:%d)\n",
                    Thread.currentThread().getName(),
                    caller.getClassName(),      // 类名
                    caller.getMethodName(),     // 方法名
                    caller.getFileName(),       // 文件名
                    caller.getLineNumber()      // 行号
            ));
        }
        return sb.toString();
    }

    /**
     * Returns "" when every frame from index 2 on matches isSystemClass, or when the stack is
     * shorter than three frames.
     */
    public static String getStackTraceString() {
        StackTraceElement[] frames = new Throwable().getStackTrace();

        int startFrame = 2;
        for (int i = startFrame; i < frames.length; i++) {
            StackTraceElement caller = frames[i];

            // Because com.smart is filtered, frames from this SDK, the proxy included, never count
            // as the caller.
            if (!isSystemClass(caller.getClassName())) {
                return caller.getClassName();
            }
        }
        return "";
    }


    /**
     * No frames are skipped here, so the listing includes this method's own frame along with the
     * ones above it.
     */
    public static String getThreadStackTraceInfo() {
        StackTraceElement[] stackArr = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder();
        sb.append("===== 线程调用栈 =====\n");

        // 遍历每个栈帧
        for (StackTraceElement elem : stackArr) {
            sb.append(String.format("[%s] %s......%s(%s:%d)\n",
                    Thread.currentThread().getName(),   // 线程名
                    elem.getClassName(),               // 类名（含包名）
                    elem.getMethodName(),              // 方法名
                    elem.getFileName(),                // 源文件名
                    elem.getLineNumber()               // 行号
            ));
        }
        return sb.toString();
    }

    /**
     * 判断是否为系统类（用于过滤）
     */
    private static boolean isSystemClass(String className) {
        // Prefixes are plain string starts, so "android" already covers "androidx" and
        // "android.app.ActivityThread", and "java" covers "java.lang.Thread" and also "javax". The
        // broad prefixes therefore decide every result.
        return className.startsWith("dalvik.system.VMStack") ||
                className.startsWith("android") ||
                className.startsWith("androidx") ||
                className.startsWith("java") ||
                className.startsWith("com.android")
                || className.startsWith("com.smart")
                || className.startsWith("java.lang.Thread") ||
                className.startsWith("android.app.ContextImpl") ||
                className.startsWith("android.content.ContextWrapper") ||
                className.startsWith("android.os.Handler") ||
                className.startsWith("android.os.Looper") ||
                className.startsWith("android.app.ActivityThread") ||
                className.startsWith("java.lang.reflect.Method") ||
                className.startsWith("com.android.internal");
    }

    // 打印调用栈（使用统一日志）
    public static void printStackTrace(String tag) {
        // A null tag falls back to this class's TAG.
        tag = tag != null ? tag : TAG;
        String stackTrace = "调用栈：\n" + getFormattedStackTrace();
        AdDebugLog.logDebug(tag, stackTrace);
    }

}
