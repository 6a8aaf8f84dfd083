/*
 * Downloads images for Universal Image Loader and adds per-request headers and explicit TLS
 * settings. Each connection comes from the base downloader. An HTTPS connection gets a socket
 * factory that checks certificates against the platform trust store, plus a verifier that forwards
 * to the default hostname check. Every connection, HTTP or HTTPS, then gets the header map that
 * the helper returns at that moment. The socket factory is built lazily once and shared by all
 * instances.
 */
package cn.yw.library.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * 描述：图片下载器，https图片按系统信任的证书校验，并附带helper提供的请求头（如token）
 */
public class AuthImageDownloader extends BaseImageDownloader {

    /**
     * Shared by every downloader and created on the first HTTPS image by getDefaultTrustFactory.
     */
    private static SSLSocketFactory defaultTrustFactory;

    /**
     * May be null; then no extra headers are sent.
     */
    private final IImageHelper helper;

    public AuthImageDownloader(Context context, IImageHelper helper) {
        super(context);
        this.helper = helper;
    }

    /**
     * Headers are read from the helper for every connection, so a token change applies to the
     * next image load.
     */
    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection conn = super.createConnection(url, extra);
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
            httpsConn.setSSLSocketFactory(getDefaultTrustFactory());
            // The default verifier is fetched at verify time, so a default that changes later
            // still applies to open connections.
            httpsConn.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
        }
        // Called on every connection. An empty or null map adds nothing, and a key given twice
        // keeps only the later value.
        Map<String, String> properties = helper != null ? helper.getImageLoadRequestProperty() : null;
        if (properties != null) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        return conn;
    }

    /**
     * Built once; its trust managers check chains against the platform's default trust store.
     */
    private static synchronized SSLSocketFactory getDefaultTrustFactory() throws IOException {
        // synchronized on the class, so concurrent first loads build the factory only once.
        if (defaultTrustFactory == null) {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes TrustManagerFactory use the system default trust store.
                tmf.init((KeyStore) null);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
                defaultTrustFactory = sslContext.getSocketFactory();
            } catch (GeneralSecurityException e) {
                // Wrapping keeps the IOException signature, so the image load fails through the
                // loader's normal error path.
                throw new IOException(e);
            }
        }
        return defaultTrustFactory;
    }
}
