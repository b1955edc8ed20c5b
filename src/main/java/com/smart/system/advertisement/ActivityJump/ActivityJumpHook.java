/*
 * Replaces the process's ActivityThread Instrumentation with a proxy on Android P and later, so
 * activity starts made through it are logged and passed on to the wrapped instance. When the call
 * stack holds a non-system caller, those starts are also reported as app-start events. hook reads
 * the current Instrumentation, keeps it in a static field and installs InstrumentationProxy around
 * it. The proxy's execStartActivity and execStartActivities derive a report target from each
 * intent and classify quick-app style deep links through resolveSchemeTarget. Its newActivity
 * overloads and callActivityOnNewIntent only log intent details and delegate. hook must run before
 * any start it should observe.
 */
package com.smart.system.advertisement.ActivityJump;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;

/**
 * Activity跳转监听器
 */
public class ActivityJumpHook {

    private static final String TAG = "ActivityJumpHook";
    /**
     * Holds the Instrumentation read from ActivityThread at hook time, the same instance the proxy
     * wraps. If hook runs a second time, that read returns the proxy installed by the first call,
     * so a proxy would wrap a proxy.
     */
    private static Instrumentation mOriginalInstrumentation = null;

    /**
     * Returns without doing anything below API 28 (P). Any reflection failure is caught, logged
     * and not rethrown, so the caller never sees it.
     */
    public static void hook(Context context){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        try {
            // 1. 获取ActivityThread实例
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, which is why it is invoked with a null receiver; it
            // returns this process's ActivityThread.
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            Object activityThread = currentActivityThreadMethod.invoke(null);

            // 2. 反射获取原始Instrumentation
            Field mInstrumentationField = ReflectUtil.getDeclaredField(activityThreadClass, "mInstrumentation");
            // The value read here becomes both the static field above and the delegate handed to
            // the proxy below.
            mOriginalInstrumentation = (Instrumentation) mInstrumentationField.get(activityThread);

            // 3. 替换为代理Instrumentation
            ReflectUtil.setFieldValue(activityThread, "mInstrumentation",
                    new InstrumentationProxy(mOriginalInstrumentation));

        } catch (Exception e) {
            AdDebugLog.logError(TAG, "Hook失败", e);
        }
    }

    /**
     * Instrumentation代理类
     */
    static class InstrumentationProxy extends Instrumentation {

        /**
         * Every overridden method forwards to this instance after logging, so the real start and
         * creation logic stays the platform's.
         */
        private final Instrumentation original;

        public InstrumentationProxy(Instrumentation original) {
            this.original = original;
        }

        /**
         * Unwraps an InvocationTargetException to the exception the wrapped method threw. Runtime
         * exceptions are returned so callers can write throw rethrow(e), Errors are thrown at
         * once, and checked exceptions are wrapped in a new RuntimeException. For example, an
         * ActivityNotFoundException from the real start reaches the app's caller unchanged.
         */
        private static RuntimeException rethrow(Exception e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            if (cause instanceof RuntimeException) {
                return (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            return new RuntimeException(cause);
        }


        private static String matchSchemePrefix(String query) {
            if (TextUtils.isEmpty(query)) {
                return "";
            }
            if (query.contains("hap://")) {
                return "hap://";
            }
            if (query.contains("hnquickapp://")) {
                return "hnquickapp://";
            }
            if (query.contains("hwfastapp://")) {
                return "hwfastapp://";
            }
            return "";
        }

        /**
         * Sorts an intent's data URI into a short label and returns the literal "unkonwn" when no
         * rule applies; callers compare against that exact spelling. The context argument is not
         * read. Rules are tried in order: quick-app scheme, then hapjs.org web or intent link,
         * then hiapp or higame with a params= query.
         */
        public static String resolveSchemeTarget(Context context, Intent intent) {
            if (intent != null && intent.getData() != null) {
                String scheme = intent.getScheme();  // 例如 "hnquickapp"
                Uri uri = intent.getData();

                // 规则 1: 匹配快应用 hap|hnquickapp|hwfastapp 协议
                if (!TextUtils.isEmpty(scheme) &&
                        (scheme.startsWith("hap") ||
                                scheme.startsWith("hnquickapp") ||
                                scheme.startsWith("hwfastapp"))) {

                    String info = scheme;
                    // 尝试拼接 Host 获取路由信息 (如 "hap/com.example.quickapp")
                    if (uri != null) {
                        String host = uri.getHost();
                        if (!TextUtils.isEmpty(host)) {
                            info = scheme + "/" + host;
                        }
                    }
                    return info;
                }

                // 规则 2: 匹配其他深层链接 (如 https://hapjs.org/...)
                if (uri != null) {
                    String host = uri.getHost();
                    if (!TextUtils.isEmpty(scheme) &&
                            (scheme.startsWith("http") || scheme.startsWith("intent")) &&
                            !TextUtils.isEmpty(host) && host.startsWith("hapjs.org")) {
                        return scheme + "/hapjs.org";
                    }

                    String query = uri.getQuery();

                    if (
                            (!TextUtils.isEmpty(scheme) && (scheme.startsWith("hiapp") || scheme.startsWith("hiapp") || scheme.startsWith("higame"))) &&
                                    !TextUtils.isEmpty(query) && query.contains("params=")) {
                        try {
                            // Decoding exposes encoded markers such as hap%3A%2F%2F to
                            // matchSchemePrefix. A malformed percent sequence makes decode throw,
                            // and that case returns "unkonwn".
                            String decodedQuery = URLDecoder.decode(query, "UTF-8");
                            String prefix = matchSchemePrefix(decodedQuery);
                            if (!TextUtils.isEmpty(prefix)) {
                                return scheme + "?param" + prefix;
                            } else {
                                return "unkonwn";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "unkonwn";
                        }
                    }
                }
            }

            return "unkonwn";
        }

        /**
         * Handles each non-null intent on its own: it logs the intent and reports it if a
         * non-system caller is found. Afterwards it forwards the whole array, null entries
         * included, to the wrapped instance in one call.
         */
        @Override
        public void execStartActivities(Context who, IBinder contextThread, IBinder token,
                                        Activity target, Intent[] intents, Bundle options) {
            // 记录批量启动意图
            AdDebugLog.logDebug(TAG, "execStartActivities" );
            if (intents != null) {
                for (Intent intent : intents) {
                    if (intent == null) {
                        continue;
                    }
                    String packageName =  intent.getComponent() != null ? intent.getComponent().getPackageName() : "";
                    String action =  intent.getAction() ;
                    String url =  intent.getData() != null ? intent.getData().toString() : "";
                    String targetScheme = intent.getScheme() != null ? intent.getScheme() : "";
                    String classname =  intent.getComponent() != null ? intent.getComponent().getClassName() : "";
                    String host = "";
                    String path = "";
                    Uri data = intent.getData();
                    if (data != null) {
                        host = data.getHost();
                        path = data.getPath();
                    }

                    String logInfo = String.format("[ 目标包名=%s, Action=%s, URL=%s  ,targetScheme=%s , classname =%s  ,host = %s ,  path = %s",
                            packageName, action, url,targetScheme,classname,host,path);
                    AdDebugLog.logDebug(TAG, logInfo);

                    // The first class on the stack outside the filtered prefixes. An empty result
                    // means only platform, Java or com.smart frames made the start, and then
                    // nothing is reported.
                    String stackTraceString =   StatcTraceUtils.getStackTraceString();

                    if (!TextUtils.isEmpty(stackTraceString)) {
                        String schemeTarget = resolveSchemeTarget(who,intent);
                        //优先使用 scheme 进行上报,schemeTarget > url > targetpackage
                        String reportTarget = url;
                        if (TextUtils.isEmpty(url)) {
                            if (TextUtils.isEmpty(classname)) {
                                reportTarget = TextUtils.isEmpty(packageName) ? "unknown" : packageName;
                            } else {
                                reportTarget = classname;
                            }
                        }
                        // 如果 scheme解析有效 置为空，用于区分
                        reportTarget = "unkonwn".equals(schemeTarget) ? reportTarget : "";
                        AdEventReporter.reportAppStart(who.getApplicationContext(), reportTarget,
                                stackTraceString, schemeTarget);
                        AdDebugLog.logDebug(TAG, "stackTraceString   " + stackTraceString);
                    }
                }
            }

            // Looked up on Instrumentation.class, but invoke dispatches virtually, so the wrapped
            // instance's own override runs. A failure here is logged and then passed on to the
            // caller.
            try {
                // 调用原始方法（反射实现）
                Method originalMethod = ReflectUtil.getDeclaredMethod(
                        Instrumentation.class,
                        "execStartActivities",
                        Context.class, IBinder.class, IBinder.class, Activity.class,
                        Intent[].class, Bundle.class
                );
                originalMethod.invoke(original, who, contextThread, token, target, intents, options);
            } catch (Exception e) {
                AdDebugLog.logError(TAG, "执行原始startActivity失败", e);
                throw rethrow(e);
            }
        }

        /**
         * Does the same logging and reporting as execStartActivities for a single intent. It also
         * logs the full formatted stack for every non-null intent, whether or not a report was
         * sent. It returns the wrapped instance's ActivityResult.
         */
        @Override
        public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                                                Activity target, Intent intent, int requestCode, Bundle options) {
            AdDebugLog.logDebug(TAG, "execStartActivity"  );

            // 记录跳转意图

            if (intent != null) {
                String packageName = intent.getComponent() != null ? intent.getComponent().getPackageName() : "";
                String action = intent.getAction();
                String url = intent.getData() != null ? intent.getData().toString() : "";
                String targetScheme = intent.getScheme() != null ? intent.getScheme() : "";
                String classname = intent.getComponent() != null ? intent.getComponent().getClassName() : "";
                String host = "";
                String path = "";
                Uri data = intent.getData();
                if (data != null) {
                    host = data.getHost();
                    path = data.getPath();
                }
                String logInfo;
                logInfo = String.format("[ 目标包名=%s, Action=%s, URL=%s  ,targetScheme=%s , classname =%s  ,host = %s ,  path = %s",
                        packageName, action, url, targetScheme, classname, host, path);
                AdDebugLog.logDebug(TAG, logInfo);
                String stackTraceString = StatcTraceUtils.getStackTraceString();
                if (!TextUtils.isEmpty(stackTraceString)) {
                    String schemeTarget = resolveSchemeTarget(who,intent);
                    //优先使用 scheme 进行上报,schemeTarget > url > targetpackage
                    String reportTarget = url;
                    if (TextUtils.isEmpty(url)) {
                        if (TextUtils.isEmpty(classname)) {
                            reportTarget = TextUtils.isEmpty(packageName) ? "unknown" : packageName;
                        } else {
                            reportTarget = classname;
                        }
                    }
                    // 如果 scheme解析有效 置为空，用于区分
                    reportTarget = "unkonwn".equals(schemeTarget) ? reportTarget : "";
                    AdEventReporter.reportAppStart(who.getApplicationContext(), reportTarget,
                            stackTraceString, schemeTarget);
                    AdDebugLog.logDebug(TAG, "stackTraceString   " + stackTraceString);
                }
                // This runs outside the reporting branch, so the full stack is logged even when
                // stackTraceString is empty.
                AdDebugLog.logErrorMessage(TAG, "getStackTraceString...." + StatcTraceUtils.getFormattedStackTrace());
            }

            // getMethod searches the public methods of the wrapped object's runtime class,
            // inherited ones included. Lookup and invocation failures go through rethrow, so the
            // caller sees the real exception rather than a reflection wrapper.
            try {
                // 调用原始方法
                Method originalMethod = original.getClass().getMethod(
                        "execStartActivity",
                        Context.class, IBinder.class, IBinder.class,
                        Activity.class, Intent.class, int.class, Bundle.class
                );

                return (ActivityResult) originalMethod.invoke(
                        original,
                        who, contextThread, token, target, intent, requestCode, options
                );
            } catch (Exception e) {
                AdDebugLog.logError(TAG, "执行原始startActivity失败", e);
                throw rethrow(e);
            }
        }

        /**
         * 覆盖 newActivity 方法以记录启动意图
         */
        @Override
        public Activity newActivity(ClassLoader cl, String className, Intent intent)
                throws ClassNotFoundException, IllegalAccessException,
                InstantiationException {

            // Here the intent is only logged and never changed, so what gets created depends
            // entirely on the wrapped instance.
            if (intent != null) {
                String packageName =  intent.getComponent() != null ? intent.getComponent().getPackageName() : "";
                String action =  intent.getAction() ;
                String url =  intent.getData() != null ? intent.getData().toString() : "";
                String targetScheme = intent.getScheme() != null ? intent.getScheme() : "";
                String classname =  intent.getComponent() != null ? intent.getComponent().getClassName() : "";
                String host = "";
                String path = "";
                Uri data = intent.getData();
                if (data != null) {
                    host = data.getHost();
                    path = data.getPath();
                }

                String logInfo = String.format("[newActivity 目标包名=%s, Action=%s, URL=%s  ,targetScheme=%s , classname =%s  ,host = %s ,  path = %s",
                        packageName, action, url,targetScheme,classname,host,path);
                AdDebugLog.logDebug(TAG, logInfo);

            }

            // This is a direct call, so ClassNotFoundException and the other declared exceptions
            // reach the caller unchanged.
            return original.newActivity(cl, className, intent);
        }

        /**
         * Logs the intent delivered to an existing activity, then delegates with the same
         * arguments.
         */
        @Override
        public void callActivityOnNewIntent(Activity activity, Intent intent) {

            if (intent != null) {
                String packageName =  intent.getComponent() != null ? intent.getComponent().getPackageName() : "";
                String action =  intent.getAction() ;
                String url =  intent.getData() != null ? intent.getData().toString() : "";
                String targetScheme = intent.getScheme() != null ? intent.getScheme() : "";
                String classname =  intent.getComponent() != null ? intent.getComponent().getClassName() : "";
                String host = "";
                String path = "";
                Uri data = intent.getData();
                if (data != null) {
                    host = data.getHost();
                    path = data.getPath();
                }

                String logInfo = String.format("[callActivityOnNewIntent 目标包名=%s, Action=%s, URL=%s  ,targetScheme=%s , classname =%s  ,host = %s ,  path = %s",
                        packageName, action, url,targetScheme,classname,host,path);
                AdDebugLog.logDebug(TAG, logInfo);
            }

            original.callActivityOnNewIntent(activity,intent);
        }

        /**
         * The ten-argument overload: it logs the same intent fields under a different log prefix
         * and passes every argument through untouched.
         */
        @Override
        public Activity newActivity(Class<?> clazz, Context context, IBinder token,
                                    Application application, Intent intent,
                                    ActivityInfo info, CharSequence title,
                                    Activity parent, String id, Object lastNonConfigurationInstance)
                throws IllegalAccessException, InstantiationException {

            if (intent != null) {
                String packageName =  intent.getComponent() != null ? intent.getComponent().getPackageName() : "";
                String action =  intent.getAction() ;
                String url =  intent.getData() != null ? intent.getData().toString() : "";
                String targetScheme = intent.getScheme() != null ? intent.getScheme() : "";
                String classname =  intent.getComponent() != null ? intent.getComponent().getClassName() : "";
                String host = "";
                String path = "";
                Uri data = intent.getData();
                if (data != null) {
                    host = data.getHost();
                    path = data.getPath();
                }

                String logInfo = String.format("[newActivity111111 目标包名=%s, Action=%s, URL=%s  ,targetScheme=%s , classname =%s  ,host = %s ,  path = %s",
                            packageName, action, url,targetScheme,classname,host,path);
                    AdDebugLog.logDebug(TAG, logInfo);

            }

            return original.newActivity(
                    clazz, context, token, application, intent,
                    info, title, parent, id, lastNonConfigurationInstance
            );
        }


    }
}
