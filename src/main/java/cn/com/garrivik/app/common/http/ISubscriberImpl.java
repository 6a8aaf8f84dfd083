/*
 * Turns any Throwable from a request into three values the UI can use: a display message, a ret
 * code and an HTTP code. All three methods test the exception types in the same order, so one
 * exception gives matching results. Timeouts, refused connections, unknown hosts and a
 * SocketException whose message contains "Network is unreachable" count as network errors. An
 * ApiException carries the server's own code. An HttpException keeps its real HTTP status, and its
 * message is read from the error body. Anything else falls back to the unknown values.
 */
package cn.com.garrivik.app.common.http;

import android.content.Context;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.app.BaseApplication;
import cn.yw.library.http.ApiException;
import cn.yw.library.http.inter.IProgressSubscriber;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * <p>rxjava异常信息过滤
 */

public class ISubscriberImpl implements IProgressSubscriber {
    /**
     * 网络异常错误码
     */
    public static final int RET_CODE_NET_ERROR = -10000;
    /**
     * 网络异常错误信息
     */
    public static String MSG_NET_ERROR = "网络状况不佳";
    /**
     * HttpException错误码
     */
    public static final int RET_CODE_HTTP_EXCEPTION = -20000;
    /**
     * 未知错误码
     */
    public static final int RET_CODE_UNKNOWN = -1;
    /**
     * 未知错误信息
     */
    public static String MSG_UNKNOWN = "服务器连接失败,请检查网络";
    /**
     * HTTP网络异常错误码
     */
    public static final int HTTP_CODE_NET_ERROR = -10000;
    /**
     * HTTP 成功
     */
    public static final int HTTP_CODE_SUCCESS = 200;
    /**
     * HTTP未知错误码
     */
    public static final int HTTP_CODE_UNKNOWN = -1;


    @Override
    public String getMessage(Throwable e) {
        Context context = BaseApplication.getContext();
        if (context != null) {
            // Overwrites the public static defaults with localized strings on every call whenever
            // the application context is available.
            MSG_NET_ERROR = context.getString(R.string.str_network_error);
            MSG_UNKNOWN = context.getString(R.string.str_server_connect_error);
        }
        String msg;
        // The same four types are treated as "no network" by getRetCode and getHttpCode, so keep
        // all three lists in step.
        if (e instanceof SocketTimeoutException ||
                e instanceof ConnectException ||
                e instanceof TimeoutException ||
                e instanceof UnknownHostException) {
            msg = MSG_NET_ERROR;
        } else if (e instanceof ApiException) {
            msg = e.getMessage();
        } else if (e instanceof HttpException) {
            msg = getHttpExceptionMsg((HttpException) e);
        } else if (e instanceof SocketException) {
            msg = e.getMessage();
            // Only this one text marks a SocketException as a network fault; other socket messages
            // are passed through as they are.
            if (msg != null && msg.contains("Network is unreachable")) {
                msg = MSG_NET_ERROR;
            }
        } else {
            msg = MSG_UNKNOWN;
        }
        return msg;
    }

    /**
     * 获取自定义的HttpException信息
     */
    private String getHttpExceptionMsg(HttpException httpException) {
        // The message is taken from the first of these that is non-null:
        // ApiException.getMsg(ret_code), then the body's ret_msg, then ApiException.getMsg(HTTP
        // status), then httpException.message().
        String msg = null;

        Response<?> response = httpException.response();
        if (response != null && response.errorBody() != null) {
            try {
                // string() reads the whole error body, so it can be read only once here.
                String jsonStr = response.errorBody().string();
                if (jsonStr != null) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // If the body has no ret_code, msg stays null and the fallback at the end is
                    // used, not the HTTP status lookup.
                    if (jsonObject.has("ret_code")) {
                        int retCode = jsonObject.getInt("ret_code");
                        msg = ApiException.getMsg(retCode);
                        if (msg == null) {
                            if (jsonObject.has("ret_msg")) {
                                msg = jsonObject.getString("ret_msg");
                            }
                        }
                        if (msg == null) {
                            msg = ApiException.getMsg(httpException.code());
                        }
                    }
                }
            } catch (IOException e) {
                // A body that can't be read or parsed is logged but not rethrown, and msg falls
                // through to httpException.message().
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no error body, only the status code is looked up, for example 404 goes to
            // ApiException.getMsg(404).
            msg = ApiException.getMsg(httpException.code());
        }

        if (msg == null) {
            msg = httpException.message();
        }

        return msg;
    }

    @Override
    public int getRetCode(Throwable e) {
        int retCode;
        if (e instanceof SocketTimeoutException ||
                e instanceof ConnectException ||
                e instanceof TimeoutException ||
                e instanceof UnknownHostException) {
            retCode = RET_CODE_NET_ERROR;
        } else if (e instanceof ApiException) {
            // The server's business code is passed through unchanged, for example a ret_code of
            // 10005 gives 10005.
            retCode = ((ApiException) e).getCode();
        } else if (e instanceof HttpException) {
            // Every HTTP failure shares one code, -20000; callers tell them apart with
            // getHttpCode.
            retCode = RET_CODE_HTTP_EXCEPTION;
        } else if (e instanceof SocketException) {
            String msg = e.getMessage();
            if (msg != null && msg.contains("Network is unreachable")) {
                retCode = RET_CODE_NET_ERROR;
            } else {
                retCode = RET_CODE_UNKNOWN;
            }
        } else {
            retCode = RET_CODE_UNKNOWN;
        }
        return retCode;
    }

    @Override
    public int getHttpCode(Throwable e) {
        int httpCode;
        if (e instanceof SocketTimeoutException||
                e instanceof ConnectException||
                e instanceof TimeoutException||
                e instanceof UnknownHostException) {
            httpCode = HTTP_CODE_NET_ERROR;
        } else if (e instanceof ApiException) {
            // An ApiException is thrown after a response that parsed, so the transport is reported
            // as 200 even though the request failed.
            httpCode = HTTP_CODE_SUCCESS;
        } else if (e instanceof HttpException) {
            httpCode = ((HttpException) e).code();
        } else if (e instanceof SocketException) {
            String msg = e.getMessage();
            if ( msg != null && msg.contains("Network is unreachable")) {
                httpCode = HTTP_CODE_NET_ERROR;
            } else {
                httpCode =  HTTP_CODE_UNKNOWN;
            }
        } else {
            httpCode =  HTTP_CODE_UNKNOWN;
        }
        return httpCode;
    }
}
