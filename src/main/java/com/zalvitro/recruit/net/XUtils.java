/*
 * Sends HTTP requests through the xUtils x.http() client and turns each JSON reply into at most
 * one call on a NetResponseListener, which gets a string and a success flag. Every request URL
 * first passes through serverUrl, which can send /boot/ paths to a server named by a system
 * property. get, put, postJson and putJSON read code, data and msg, and treat code 0 as success.
 * post, postPublish and postUp read code, message and result, treat code 1 (2 in postUp) as
 * success and start LoginWXActivity on -1. Network errors show a toast and report an empty string
 * with false, and cancellation is only logged.
 */
package com.zalvitro.recruit.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvitro.recruit.activity.LoginWXActivity;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.SystemInfoUtils;
import com.zalvitro.recruit.utils.ToastUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds no state of its own; the singleton from getInstance only gives callers an object to call,
 * and all shared state sits in the static mContext.
 */
public class XUtils {

    /**
     * Used for every toast, the app-version header and starting LoginWXActivity. It is null until
     * init runs. Callbacks read it when they fire, so a later init call also affects requests
     * already in flight.
     */
    static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * The server setting: with the system property "recruit.server" set (e.g. http://127.0.0.1:8080),
     * every /boot request goes to that server with its path kept; unset, the address stays as written.
     */
    public static String serverUrl(String url) {
        // The property is read on every call, so a change to it applies from the next request on.
        String server = System.getProperty("recruit.server");
        int path = url.indexOf("/boot/");
        // Only the first "/boot/" counts, and everything from it on is kept: with server S and url
        // X/boot/job/list the result is S/boot/job/list. An unset or empty property, or a url with
        // no /boot/, returns url unchanged.
        return TextUtils.isEmpty(server) || path < 0 ? url : server + url.substring(path);
    }

    /**
     * volatile lets threads that read the field outside the lock in getInstance see the fully
     * built instance.
     */
    private static volatile XUtils instance = null;

    public static XUtils getInstance() {
        // The unlocked check avoids the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (XUtils.class) {
                if (instance == null) {
                    instance = new XUtils();
                }
            }
        }
        return instance;
    }

    /**
     * get请求
     *
     * @param url      网址
     * @param map      参数
     * @param callback 回调
     */
    public void get(String url, Map<String, Object> map, final NetResponseListener callback) {
        // Unlike the post methods, get sends no token or from header and keeps the library's
        // default timeouts; the logged text uses url before serverUrl rewrites it.
        RequestParams params = new RequestParams(serverUrl(url));
        // requestUrl is only written to the log, never sent. It always ends in "?" or "&": url "a"
        // with {p=1} logs "a?p=1&".
        String requestUrl = url + "?";
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {  //增加参数
                params.addQueryStringParameter(entry.getKey(), entry.getValue());
                requestUrl = requestUrl + entry.getKey() + "=" + entry.getValue() + "&";
            }
        }
        LogUtils.d("---request", requestUrl);
        // The reply is handled in this anonymous CommonCallback; onFinished is empty, so the
        // listener is called only from onSuccess and onError.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("---result", result);
                try {
                    // A body that is not a JSON object, or that lacks code or data, throws
                    // JSONException and falls into the catch, which reports the raw body with
                    // false.
                    JSONObject jsonObj = new JSONObject(result);
                    int code = jsonObj.getInt("code");
                    String data = jsonObj.getString("data");
                    // Code 4 ends with only the log line: no toast and no listener call.
                    if (4 == code) {
                        // code 4: 不做处理
                    } else if (code == 0) { //请求成功
                        // On Android, getString returns a nested value as its JSON text, so
                        // {"code":0,"data":{"id":5}} passes {"id":5} with true.
                        callback.onSuccess(data, true);
                    } else {
                        // msg is read only on this branch; if it is missing, the JSONException
                        // skips the toast and the catch still reports the raw body with false.
                        String msg = jsonObj.getString("msg");
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        callback.onSuccess(result, false);
                    }
                } catch (JSONException e) {
                    LogUtils.d("---catch", "---e:" + e.toString());
                    callback.onSuccess(result, false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and HTTP failures end here with a fixed toast, then the listener gets ""
                // with false, so the arguments do not say which error happened.
                LogUtils.d("---netError", ex.toString());
                ToastUtil.showToast(mContext, "请求服务器异常");
                ex.printStackTrace();
                callback.onSuccess("", false);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation is only logged; the listener is not called.
                LogUtils.d("---onCancelled", "----cex:" + cex.toString());
            }

            @Override
            public void onFinished() {
            }

        });
    }

    /**
     * 带参数的post请求
     *
     * @param url      网址
     * @param map      参数
     * @param callback 回调
     */
    public void post(String url, Map<String, Object> map, final NetResponseListener callback) {
        // Same flow as get, but parameters go through addParameter, the token from SPFileUtils and
        // a from header are attached, and both timeouts are 60 * 1000 ms, that is 60 seconds.
        RequestParams params = new RequestParams(serverUrl(url));
        params.setConnectTimeout(60 * 1000);
        params.setReadTimeout(60 * 1000);
        params.addHeader("token", SPFileUtils.getToken());
        // The header is "android_" followed by the version name looked up through mContext, so
        // init must have run first.
        params.addHeader("from", "android_" + SystemInfoUtils.getAppVersionName(mContext));
        String requestUrl = url + "?";
        if (map != null && !map.isEmpty()) { //增加参数
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                params.addParameter(entry.getKey(), entry.getValue());
                requestUrl = requestUrl + entry.getKey() + "=" + entry.getValue() + "&";
            }
        }
        LogUtils.d("---request", requestUrl);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("---result", result);
                try {
                    // message and result are read before code is tested, so a reply missing either
                    // one goes to the catch even when code is 1.
                    JSONObject jsonObj = new JSONObject(result);
                    int status = jsonObj.getInt("code");
                    String msg = jsonObj.getString("message");
                    // result arrives as text, so an empty array or object shows up as [] or {},
                    // and the branch below compares it as a string.
                    String data = jsonObj.getString("result");
                    LogUtils.d("------------data", "-----is:" + ("{}".equals(data)));
                    // Code 1 passes only the result text to the listener, with true.
                    if (1 == status) {
                        LogUtils.d("------status---true--------data", data);
                        callback.onSuccess(data, true);
                    } else if (-1 == status) {
                        // 需要重新登录
                        Intent intent = new Intent(mContext, LoginWXActivity.class);
                        // NEW_TASK lets startActivity work when mContext is not an Activity, such
                        // as an application context; this branch calls no listener.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else if (data == null || "null".equals(data) || "[]".equals(data) || "{}".equals(data)) {
                        LogUtils.d("---------false--------data", data);
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                        // Empty-result failures pass the result text itself:
                        // {"code":0,"message":"no data","result":[]} toasts no data and reports []
                        // with false.
                        callback.onSuccess(data, false);
                    } else {
                        // Any other code with a non-empty result toasts message, even when it is
                        // empty, and reports the whole reply body with false, not just result.
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        callback.onSuccess(result, false);
                    }
                } catch (JSONException e) {
                    LogUtils.d("---catch", "---e:" + e.toString());
                    callback.onSuccess(result, false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d("---netError", ex.toString());
                ToastUtil.showToast(mContext, "请求服务器异常");
                ex.printStackTrace();
                callback.onSuccess("", false);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.d("---onCancelled", "----cex:" + cex.toString());
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 带参数的post请求，用于发布，超时60秒
     *
     * @param url      网址
     * @param map      参数
     * @param callback 回调
     */
    public void postPublish(String url, Map<String, Object> map, final NetResponseListener callback) {
        // Repeats post line for line, including headers, 60-second timeouts and reply handling, so
        // a change to one needs the same change in the other.
        RequestParams params = new RequestParams(serverUrl(url));
        params.setConnectTimeout(60 * 1000);
        params.setReadTimeout(60 * 1000);
        params.addHeader("token", SPFileUtils.getToken());
        params.addHeader("from", "android_" + SystemInfoUtils.getAppVersionName(mContext));
        String requestUrl = url + "?";
        if (map != null && !map.isEmpty()) { //增加参数
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                params.addParameter(entry.getKey(), entry.getValue());
                requestUrl = requestUrl + entry.getKey() + "=" + entry.getValue() + "&";
            }
        }
        LogUtils.d("---request", requestUrl);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("---result", result);
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int status = jsonObj.getInt("code");
                    String msg = jsonObj.getString("message");
                    String data = jsonObj.getString("result");
                    LogUtils.d("------------data", "-----is:" + ("{}".equals(data)));
                    if (1 == status) {
                        LogUtils.d("------status---true--------data", data);
                        callback.onSuccess(data, true);
                    } else if (-1 == status) {
                        // 需要重新登录
                        Intent intent = new Intent(mContext, LoginWXActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else if (data == null || "null".equals(data) || "[]".equals(data) || "{}".equals(data)) {
                        LogUtils.d("---------false--------data", data);
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                        callback.onSuccess(data, false);
                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        callback.onSuccess(result, false);
                    }
                } catch (JSONException e) {
                    LogUtils.d("---catch", "---e:" + e.toString());
                    callback.onSuccess(result, false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d("---netError", ex.toString());
                ToastUtil.showToast(mContext, "请求服务器异常");
                ex.printStackTrace();
                callback.onSuccess("", false);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.d("---onCancelled", "----cex:" + cex.toString());
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 带参数的post请求，code为1时只提示信息，为2时回调成功
     *
     * @param url      网址
     * @param map      参数
     * @param callback 回调
     */
    public void postUp(String url, Map<String, Object> map, final NetResponseListener callback) {
        // Request setup matches post; only the reply handling below differs.
        RequestParams params = new RequestParams(serverUrl(url));
        params.setConnectTimeout(60 * 1000);
        params.setReadTimeout(60 * 1000);
        params.addHeader("token", SPFileUtils.getToken());
        params.addHeader("from", "android_" + SystemInfoUtils.getAppVersionName(mContext));
        String requestUrl = url + "?";
        if (map != null && !map.isEmpty()) { //增加参数
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                params.addParameter(entry.getKey(), entry.getValue());
                requestUrl = requestUrl + entry.getKey() + "=" + entry.getValue() + "&";
            }
        }
        LogUtils.d("---request", requestUrl);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("---result", result);
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int status = jsonObj.getInt("code");
                    String msg = jsonObj.getString("message");
                    String data = jsonObj.getString("result");
                    LogUtils.d("------------data", "-----is:" + ("{}".equals(data)));
                    // Code 1 shows a non-empty message and stops without calling the listener.
                    // Code 2 is the only success: {"code":2,"message":"","result":{"id":3}} passes
                    // {"id":3} with true.
                    if (1 == status) {
                        LogUtils.d("------status---true--------data", data);
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else if (2 == status) {
                        LogUtils.d("------status---true--------data", data);
                        callback.onSuccess(data, true);
                    } else if (-1 == status) {
                        // 需要重新登录
                        Intent intent = new Intent(mContext, LoginWXActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else if (data == null || "null".equals(data) || "[]".equals(data) || "{}".equals(data)) {
                        LogUtils.d("---------false--------data", data);
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                        // Reached only for codes other than 1, 2 and -1, since those return
                        // earlier in the chain.
                        callback.onSuccess(data, false);
                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        callback.onSuccess(result, false);
                    }
                } catch (JSONException e) {
                    LogUtils.d("---catch", "---e:" + e.toString());
                    callback.onSuccess(result, false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d("---netError", ex.toString());
                ToastUtil.showToast(mContext, "请求服务器异常");
                ex.printStackTrace();
                callback.onSuccess("", false);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.d("---onCancelled", "----cex:" + cex.toString());
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 带json参数的post请求
     *
     * @param callback 回调
     */
    public void postJson(String url, Map<String, String> map, final NetResponseListener callback) {
        // Sends map as a JSON body with no token header and default timeouts, and reads the same
        // code/data/msg reply shape as get.
        RequestParams params = new RequestParams(serverUrl(url));
        params.setAsJsonContent(true);
        // Gson writes the map as one JSON object, for example {"name":"a"}; a null map becomes the
        // text null.
        params.setBodyContent(new Gson().toJson(map));
        // The log serializes map a second time with a new Gson and shows it as a json= query only
        // for reading; the data is sent only in the body.
        LogUtils.d("--url+json", url + "?json=" + new Gson().toJson(map));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("--postJson2-result", result);
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int code = jsonObj.getInt("code");
                    String data = jsonObj.getString("data");
                    // As in get, code 4 calls no listener and code 0 passes data with true.
                    if (4 == code) {
                        // code 4: 不做处理
                    } else if (code == 0) { //请求成功
                        callback.onSuccess(data, true);
                    } else {
                        String msg = jsonObj.getString("msg");
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        callback.onSuccess(result, false);
                    }
                } catch (JSONException e) {
                    LogUtils.d("--postJson-catch", "---e:" + e.toString());
                    callback.onSuccess(result, false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d("--postJson-netError", ex.toString());
                ToastUtil.showToast(mContext, "请求服务器异常");
                ex.printStackTrace();
                callback.onSuccess("", false);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.d("--postJson-onCancelled", "----cex:" + cex.toString());
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 带参数的put请求
     *
     * @param url      网址
     * @param map      参数
     * @param callback 回调
     */
    public void put(String url, Map<String, String> map, final NetResponseListener callback) {
        // Sends a PUT with form parameters through request(HttpMethod.PUT, …), with no headers and
        // no custom timeouts, and handles the reply like get.
        RequestParams params = new RequestParams(serverUrl(url));
        String requestUrl = url + "?";
        if (map != null && !map.isEmpty()) { //增加参数
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Values here are Strings, while get and post take Object values.
                params.addParameter(entry.getKey(), entry.getValue());
                requestUrl = requestUrl + entry.getKey() + "=" + entry.getValue() + "&";
            }
        }
        LogUtils.d("--put-request", requestUrl);
        x.http().request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("--put-result", result);
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int code = jsonObj.getInt("code");
                    // data is required even for failure codes; a reply without it goes to the
                    // catch and reports the raw body.
                    String data = jsonObj.getString("data");
                    if (4 == code) {
                        // code 4: 不做处理
                    } else if (code == 0) { //请求成功
                        callback.onSuccess(data, true);
                    } else {
                        String msg = jsonObj.getString("msg");
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        callback.onSuccess(result, false);
                    }
                } catch (JSONException e) {
                    LogUtils.d("--put-catch", "---e:" + e.toString());
                    callback.onSuccess(result, false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d("--put-netError", ex.toString());
                ToastUtil.showToast(mContext, "请求服务器异常");
                ex.printStackTrace();
                callback.onSuccess("", false);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.d("--put-onCancelled", "----cex:" + cex.toString());
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 带json参数的put请求
     *
     * @param url      网址
     * @param map      参数
     * @param callback 回调
     */
    public void putJSON(String url, Map<String, String> map, final NetResponseListener callback) {
        // PUT counterpart of postJson: the map becomes the JSON body and replies follow the
        // code/data/msg shape.
        RequestParams params = new RequestParams(serverUrl(url));
        params.setAsJsonContent(true);
        params.setBodyContent(new Gson().toJson(map));
        LogUtils.d("--postJson-url", url);
        // Logs params.toString() rather than the Gson text built above.
        LogUtils.d("--postJson-json", params.toString());
        x.http().request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("--putJSON-result", result);
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int code = jsonObj.getInt("code");
                    String data = jsonObj.getString("data");
                    // Code 4 again ends with no toast and no listener call.
                    if (4 == code) {
                        // code 4: 不做处理
                    } else if (code == 0) { //请求成功
                        callback.onSuccess(data, true);
                    } else {
                        String msg = jsonObj.getString("msg");
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        callback.onSuccess(result, false);
                    }
                } catch (JSONException e) {
                    LogUtils.d("--putJSON-catch", "---e:" + e.toString());
                    callback.onSuccess(result, false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // As elsewhere, a network failure toasts a fixed message and reports "" with
                // false.
                LogUtils.d("--putJSON-netError", ex.toString());
                ToastUtil.showToast(mContext, "请求服务器异常");
                ex.printStackTrace();
                callback.onSuccess("", false);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation only logs; the listener is not called.
                LogUtils.d("--putJSON-onCancelled", "----cex:" + cex.toString());
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 网络请求返回数据
     */
    public interface NetResponseListener {

        /**
         * @param str       返回的数据
         * @param isSuccess true 表示请求成功，false表示请求失败
         */
        void onSuccess(String str, boolean isSuccess);
    }

}
