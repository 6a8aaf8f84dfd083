/*
 * Builds and caches the OkHttp clients the app uses and sends synchronous requests through them,
 * turning each reply into a ParseBean. The HTTPS, token and download clients all derive from
 * baseOkHttpClient, so they share its TLS setup, and each is built lazily once and kept in a
 * static field. The request* methods choose a client, assemble a Request with the given headers
 * and body, and pass it to sendRequest. sendRequest blocks the calling thread, logs the raw body
 * and hands it to parseBody, which reads the HTTP status and the ret_code/ret_msg/data JSON
 * fields.
 */
package cn.com.garrivik.app.common.http.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.com.garrivik.app.common.http.bean.ParseBean;
import cn.com.garrivik.app.common.http.interceptor.CommonHeaderInterceptor;
import cn.com.garrivik.app.common.http.interceptor.TokenInterceptor;
import cn.yw.library.utils.LogUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：OkHttp
 */
public class OkHttpUtil {

    /**
     * Plain client built by getHttpClient with no TLS restrictions and no interceptors; form
     * requests and requestHttp go through it.
     */
    private static OkHttpClient mOkHttpClient;
    private static OkHttpClient mOkHttpsClient;
    /**
     * Same as the HTTPS client plus TokenInterceptor.
     */
    private static OkHttpClient tokenClient;
    /**
     * Derived from the base client with only a connect timeout set and no interceptors.
     */
    private static OkHttpClient tokenDownLoadClient;
    /**
     * All three timeouts are in seconds and are applied by the getters.
     */
    private static final int CONNECT_TIMEOUT = 10;//连接超时时间
    private static final int WRITE_TIMEOUT = 10;//写超时时间
    private static final int READ_TIMEOUT = 30;//读服务器数据超时时间
    /**
     * Content type for the JSON bodies of POST and PATCH requests in request and post.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");//设置发送数据类型

    /**
     * Top-level reply fields that parseBody copies into the ParseBean when they are present.
     */
    private static final String RET_CODE_KEY = "ret_code";
    private static final String RET_MSG_KEY = "ret_msg";
    private static final String RET_DATA_KEY = "data";

    /**
     * Request type codes for request; any value other than 1, 2 or 3 is sent as GET.
     */
    public static final int REQUEST_TYPE_GET = 0;
    public static final int REQUEST_TYPE_POST = 1;
    public static final int REQUEST_TYPE_HEAD = 2;
    public static final int REQUEST_TYPE_PATCH = 3;

    public static final String HTTP_COOKIE = "Cookie";

    public static OkHttpClient getHttpsClient() {
        // The outer check skips the lock once the client exists, and the inner check stops a
        // thread that waited on the lock from building a second client.
        if (mOkHttpsClient == null) {
            //保证线程安全
            synchronized (OkHttpUtil.class) {
                if (mOkHttpsClient == null) {
                    // newBuilder keeps the base client's socket factory, connection spec and
                    // hostname verifier. Because that spec has no cleartext entry, this client and
                    // the other derived clients only accept https URLs.
                    OkHttpClient.Builder builder = baseOkHttpClient().newBuilder();
                    //设置连接超时时间
                    builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
                    //设置写超时时间
                    builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
                    //设置读取超时时间
                    builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);

                    //统一header添加App相关公用信息
                    builder.addInterceptor(new CommonHeaderInterceptor());
                    mOkHttpsClient = builder.build();
                }
            }
        }
        return mOkHttpsClient;
    }

    public static OkHttpClient getTokenClient() {
        if (tokenClient == null) {
            //保证线程安全
            synchronized (OkHttpUtil.class) {
                if (tokenClient == null) {
                    OkHttpClient.Builder builder = baseOkHttpClient().newBuilder();
                    //设置连接超时时间
                    builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
                    //设置写超时时间
                    builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
                    //设置读取超时时间
                    builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);


                    builder.addInterceptor(new CommonHeaderInterceptor());
                    // Application interceptors run in the order they are added, so the common
                    // headers are in place before TokenInterceptor runs.
                    builder.addInterceptor(new TokenInterceptor());

                    tokenClient = builder.build();

                }
            }
        }

        return tokenClient;
    }

    public static OkHttpClient getTokenDownLoadClient() {
        if (tokenDownLoadClient == null) {
            //保证线程安全
            synchronized (OkHttpUtil.class) {
                if (tokenDownLoadClient == null) {
                    // Only the connect timeout is set, so write and read keep OkHttp's defaults
                    // and no header or token interceptors run.
                    OkHttpClient.Builder builder = baseOkHttpClient().newBuilder();
                    //设置连接超时时间
                    builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);

                    tokenDownLoadClient = builder.build();

                }
            }
        }

        return tokenDownLoadClient;
    }

    /**
     * 构造okHttpClient
     */
    public static OkHttpClient getHttpClient() {
        if (mOkHttpClient == null) {
            //保证线程安全
            synchronized (OkHttpUtil.class) {
                if (mOkHttpClient == null) {
                    // Starts from a fresh builder rather than the base client, so this client
                    // keeps OkHttp's default connection specs, including plain http.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    //设置连接超时时间
                    builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
                    //设置写超时时间
                    builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
                    //设置读取超时时间
                    builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);

                    mOkHttpClient = builder.build();
                }
            }
        }
        return mOkHttpClient;
    }

    public static ParseBean requestHttpsWithToken(String url, String requestStr, Map<String, String> headers, int requestType, String logTag) {

        // Sends through the token client, so both interceptors apply.
        return request(url, requestStr, headers, requestType, logTag, getTokenClient());
    }


    public static ParseBean requestHttps(String url, String requestStr, Map<String, String> headers, int requestType, String logTag) {

        return request(url, requestStr, headers, requestType, logTag, getHttpsClient());
    }

    public static ParseBean requestHttp(String url, String requestStr, Map<String, String> headers, int requestType, String logTag) {

        return request(url, requestStr, headers, requestType, logTag, getHttpClient());
    }

    /**
     * Form-encodes each map entry as the POST body. A null or empty map still posts an empty form,
     * and the plain client is always used.
     */
    public static ParseBean requestFormPost(String url, Map<String, String> headers, Map<String, String> formMap, String logTag) {
        Request.Builder builder = getRequestBuilder(url, headers);

        FormBody.Builder formBuilder = new FormBody.Builder();

        if (formMap != null && formMap.size() > 0) {
            for (Map.Entry<String, String> entry : formMap.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
        }


        RequestBody body = formBuilder.build();

        Request request = builder.post(body).build();

        return sendRequest(logTag, getHttpClient(), request);
    }

    public static ParseBean requestFormGet(String url, Map<String, String> headers, String logTag) {
        Request.Builder builder = getRequestBuilder(url, headers);

        // Request.Builder defaults to GET, so no method call is needed.
        Request request = builder.build();


        return sendRequest(logTag, getHttpClient(), request);
    }

    @android.support.annotation.NonNull
    private static Request.Builder getRequestBuilder(String url, Map<String, String> headers) {
        //创建一个Request
        Request.Builder builder = new Request.Builder().url(url);
        //设置请求头
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addHeader appends rather than replaces, so these headers sit alongside any that
                // the client's interceptors add later.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    @Nullable
    private static ParseBean request(String url, String requestStr, Map<String, String> headers, int requestType, String logTag, OkHttpClient okHttpClient) {
        Request request = null;

        Request.Builder builder = getRequestBuilder(url, headers);

        // requestStr is only used for POST and PATCH; HEAD and GET ignore it.
        if (requestType == REQUEST_TYPE_POST) {
            request = builder.post(RequestBody.create(MEDIA_TYPE_JSON, requestStr)).build();
        } else if (requestType == REQUEST_TYPE_HEAD) {
            request = builder.head().build();
        } else if (requestType == REQUEST_TYPE_PATCH) {
            request = builder.patch(RequestBody.create(MEDIA_TYPE_JSON, requestStr)).build();
        } else {
            request = builder.get().build();
        }

        return sendRequest(logTag, okHttpClient, request);
    }

    @Nullable
    private static ParseBean sendRequest(String logTag, OkHttpClient okHttpClient, Request request) {
        String result;

        try {
            // execute runs the call synchronously, so callers must be off the Android main thread.
            Response response = okHttpClient.newCall(request).execute();
            if (response != null) {
                // string reads the whole body into memory. It is logged and parsed before close,
                // and the ParseBean keeps a reference to the closed response.
                result = response.body().string();
                LogUtil.i(logTag + "返回:" + result);

                ParseBean bean = parseBody(response, result);
                response.close();
                return bean;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The stack trace is printed to stderr and also captured as text so LogUtil.e records
            // the full trace. The method then falls through and returns null.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String errorReport = sw.toString();
            LogUtil.e(logTag + ": " + errorReport);
        }

        return null;
    }

    @NonNull
    private static ParseBean parseBody(Response response, String result) {
        ParseBean parseBean = new ParseBean();

        // The HTTP status and message are always filled in, even when the body is empty or not
        // JSON.
        parseBean.code = response.code();
        parseBean.msg = response.message();
        parseBean.response = response;
        try {
            // An empty or non-JSON body leaves retCode, retMsg and data at their defaults, because
            // the JSONException is only printed. For a body such as {"ret_code":0,"data":{"a":1}},
            // retCode becomes 0 and data becomes the text {"a":1}, since getString turns a nested
            // object into its JSON string.
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObj = new JSONObject(result);
                if (jsonObj.has(RET_CODE_KEY))
                    parseBean.retCode = jsonObj.getInt(RET_CODE_KEY);
                if (jsonObj.has(RET_MSG_KEY))
                    parseBean.retMsg = jsonObj.getString(RET_MSG_KEY);
                if (jsonObj.has(RET_DATA_KEY))
                    parseBean.data = jsonObj.getString(RET_DATA_KEY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parseBean;
    }


    /**
     * Every call builds a new client, and the getters use it only as a template. Any setup
     * failure, including a missing trust manager, is rethrown unchecked.
     */
    public static OkHttpClient baseOkHttpClient() {
        try {
            // 使用系统默认证书链校验的证书信任管理器。
            final TrustManager[] trustManagers = new TrustManager[]{defaultTrustManager()};

            // Install the trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // Only the platform's default trust manager is installed, so server certificates are
            // checked against the system CA store.
            sslContext.init(null, trustManagers, new java.security.SecureRandom());

            // Create an ssl socket factory with our trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            //TLS版本和密码套件
            ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_1)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .cipherSuites(
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256
                    )
                    .build();

            // The single connection spec replaces OkHttp's default list, which limits connections
            // to the TLS versions and the three GCM cipher suites given above.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory);
            ArrayList<ConnectionSpec> specs = new ArrayList<>();
            specs.add(spec);
            builder.connectionSpecs(specs);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Each host check is delegated to the platform's default HTTPS hostname
                    // verifier.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
            OkHttpClient okHttpClient = builder.build();
            return okHttpClient;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static X509TrustManager defaultTrustManager() throws Exception {
        // A null KeyStore makes the factory load the system default CA certificates. The first
        // X509 manager found is returned.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("No X509TrustManager");
    }

    @Nullable
    public static String post(final String sendStr, final String url) throws IOException {
        OkHttpClient okHttpClientt = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MEDIA_TYPE_JSON, sendStr))
                .build();

        Response response = okHttpClientt.newCall(request).execute();
        if (response.isSuccessful()) {
            String body = response.body().string();
            return body;
        } else {
            return null;
        }
    }

}
