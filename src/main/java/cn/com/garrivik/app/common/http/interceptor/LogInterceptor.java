/*
 * Logs each call as two entries: the request line, headers and text body before sending, then the
 * status, elapsed time and text body after. A failed call is logged and its exception is rethrown
 * unchanged.
 */
package cn.com.garrivik.app.common.http.interceptor;

import cn.yw.library.utils.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * <p>打印网络请求日志：请求方法、地址、请求头和请求体，以及响应码、耗时和响应体。
 * 响应体用peekBody读取，不影响后续解析。
 */
public class LogInterceptor implements Interceptor {

    /** 日志中最多打印的响应体字节数 */
    private static final long MAX_BODY_LOG = 64 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder sb = new StringBuilder();
        sb.append("--> ").append(request.method()).append(' ').append(request.url()).append('\n');
        sb.append(request.headers());
        RequestBody body = request.body();
        if (body != null && isText(body.contentType())) {
            Buffer buffer = new Buffer();
            // Copies the body into a separate buffer for the log; multipart uploads and other
            // non-text bodies are skipped by isText.
            body.writeTo(buffer);
            sb.append(buffer.readUtf8());
        }
        LogUtil.i(sb.toString());

        // The timing covers proceed, which includes any later interceptors and the network round
        // trip.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            LogUtil.e("<-- HTTP FAILED: " + request.url() + " " + e);
            // Rethrown so the caller sees the same failure it would see without logging.
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        String respBody = response.body() != null && isText(response.body().contentType())
                ? response.peekBody(MAX_BODY_LOG).string() : "";
        LogUtil.i("<-- " + response.code() + ' ' + response.message() + ' ' + request.url()
                + " (" + tookMs + "ms)\n" + respBody);
        return response;
    }

    /** 只打印文本类型的内容，图片、文件等二进制内容跳过。 */
    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype().toLowerCase();
        // Matches, for example, text/plain, application/json, application/soap+xml and text/html;
        // multipart/form-data and image/png do not match.
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded") || subtype.contains("html");
    }
}
