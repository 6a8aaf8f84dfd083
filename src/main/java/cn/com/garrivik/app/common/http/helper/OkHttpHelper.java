/*
 * Builds and caches three OkHttp clients that share timeouts and TLS settings but differ in their
 * interceptors. Each getter creates its client once, on first use, inside a lock on
 * OkHttpHelper.class, and returns the cached one afterwards. Every client starts from a new
 * baseOkHttpClient(), which sets its own SSL socket factory and hostname verifier. The token
 * client adds common headers, the token and logging. The upload client adds only common headers.
 * The normal client adds common headers and logging.
 */
package cn.com.garrivik.app.common.http.helper;

import cn.com.garrivik.app.common.http.interceptor.CommonHeaderInterceptor;
import cn.com.garrivik.app.common.http.interceptor.LogInterceptor;
import cn.com.garrivik.app.common.http.interceptor.TokenInterceptor;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.OkHttpClient;

public class OkHttpHelper {
    /** 连接超时时间(秒) */
    private static final int CONNECT_TIMEOUT = 10;
    /** 读取数据超时时间(秒) */
    private static final int READ_TIMEOUT = 30;
    /** 写入数据超时时间(秒) */
    private static final int WRITE_TIMEOUT = 10;
    /**
     * Each field stays null until its getter first succeeds; after that the same instance is
     * always returned.
     */
    private static OkHttpClient tokenClient;
    private static OkHttpClient tokenUploadClient;
    private static OkHttpClient normalClient;

    /**
     * 获取TokenClient，此Client中设置了header和token，请求服务端时，会带上header
     */
    public static OkHttpClient getTokenClient() {
        // This unlocked check makes later calls cheap, and the second check inside the lock keeps
        // two threads from both building a client.
        if (tokenClient == null) {
            //安全构造double-check
            synchronized (OkHttpHelper.class) {
                if (tokenClient == null) {
                    // newBuilder() keeps the base client's SSL factory and hostname verifier, so
                    // only timeouts and interceptors are added here.
                    OkHttpClient.Builder builder = baseOkHttpClient().newBuilder();
                    //设置连接超时时间，单位秒
                    builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
                    //设置写入超时时间，单位秒
                    builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
                    //设置读取超时时间，单位秒
                    builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
                    //添加公共header的拦截器
                    builder.addInterceptor(new CommonHeaderInterceptor());
                    //添加token的拦截器
                    builder.addInterceptor(new TokenInterceptor());
                    //打印网络请求log的拦截器
                    builder.addInterceptor(new LogInterceptor());
                    tokenClient = builder.build();
                }
            }
        }
        return tokenClient;
    }

    /**
     * 文件上传专用
     */
    public static OkHttpClient getTokenUploadClient() {
        if (tokenUploadClient == null) {
            //安全构造double-check
            synchronized (OkHttpHelper.class) {
                if (tokenUploadClient == null) {
                    // The upload client builds this chain without the token and log interceptors
                    // that the token client adds.
                    OkHttpClient.Builder builder = baseOkHttpClient().newBuilder();
                    //设置连接超时时间，单位秒
                    builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
                    //设置写入超时时间，单位秒
                    builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
                    //设置读取超时时间，单位秒
                    builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
                    //添加公共header的拦截器
                    builder.addInterceptor(new CommonHeaderInterceptor());

                    tokenUploadClient = builder.build();
                }
            }
        }
        return tokenUploadClient;
    }

    /**
     * 获取NormalClient，此Client中只设置了公共header，没有token
     */
    public static OkHttpClient getNormalClient() {
        if (normalClient == null) {
            //安全构造double-check
            synchronized (OkHttpHelper.class) {
                if (normalClient == null) {
                    OkHttpClient.Builder builder = baseOkHttpClient().newBuilder();
                    //设置连接超时时间，单位秒
                    builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
                    //设置写入超时时间，单位秒
                    builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
                    //设置读取超时时间，单位秒
                    builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);

                    //添加公共header的拦截器
                    builder.addInterceptor(new CommonHeaderInterceptor());
                    //打印网络请求log的拦截器
                    builder.addInterceptor(new LogInterceptor());

                    normalClient = builder.build();
                }
            }
        }
        return normalClient;
    }

    /**
     * 创建一个按系统默认信任库校验证书和Hostname的client
     */
    private static OkHttpClient baseOkHttpClient() {
        try {
            // The "SSL" protocol name is resolved by the platform's security provider when
            // getInstance is called.
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // A null key-manager array means no client certificate is presented; trust decisions
            // come from OkHttpUtil.defaultTrustManager().
            sslContext.init(null, new TrustManager[]{OkHttpUtil.defaultTrustManager()}, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // This one-argument overload gives OkHttp only the socket factory, not the trust
            // manager.
            builder.sslSocketFactory(sslSocketFactory);

            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // The check is handed to the platform's default HostnameVerifier, so
                    // certificate host names are checked as HttpsURLConnection would check them.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });

            return builder.build();
        } catch (Exception e) {
            // Any setup failure is rethrown unchecked out of the calling getter, which leaves that
            // client null, so the next call tries to build it again.
            throw new RuntimeException(e);
        }
    }
}
