/*
 * Stand-in for the JPush client SDK (cn.jpush.android.api): there is no push service here, so
 * init, alias and tags only keep their values in memory and write them to the log (tag "JPush").
 * The broadcast action and extras of a custom message are those a manifest receiver of the app
 * listens for.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static final String TAG = "JPush";

    /** Broadcast of a custom (pass-through) message; the extras below carry its content. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    /** JSON text of the message's extra fields. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean debugMode;
    private static Context appContext;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
        Log.i(TAG, "setDebugMode " + debug);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Log.i(TAG, "init " + appContext.getPackageName() + (debugMode ? " (debug)" : ""));
    }

    /** sequence identifies the call in the service's answer; there is no answer here. */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        Log.i(TAG, "setAlias sequence=" + sequence + " alias=" + alias);
    }

    /** Replaces all tags of this device. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags = tags == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<>(tags));
        Log.i(TAG, "setTags sequence=" + sequence + " tags=" + JPushInterface.tags);
    }
}
