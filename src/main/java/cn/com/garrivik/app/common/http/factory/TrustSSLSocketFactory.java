/*
 * An Apache SSLSocketFactory whose sockets come from its own TLS SSLContext, built from the given
 * key store's certificates, rather than from the parent's. Both createSocket overloads go through
 * that context, and fixHttpsURLConnection hands the same context's factory to HttpsURLConnection.
 */
package cn.com.garrivik.app.common.http.factory;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * <p>按给定信任库校验服务器证书的SSLSocketFactory，自签名证书的服务器需将其证书加入信任库。
 * fixHttpsURLConnection() 把它同时设为HttpsURLConnection的默认工厂。
 */
public class TrustSSLSocketFactory extends SSLSocketFactory {

    /**
     * Initialised after super(truststore) returns; getInstance can throw NoSuchAlgorithmException,
     * which the constructor declares.
     */
    private final SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(truststore);
        // With no key managers, no client certificate is offered; a null random source means the
        // default is used.
        sslContext.init(null, tmf.getTrustManagers(), null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over a socket that is already connected, such as one through a proxy.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    /**
     * 让HttpsURLConnection也使用按信任库校验证书的工厂。
     */
    public void fixHttpsURLConnection() {
        // Applies process-wide: every HttpsURLConnection opened afterwards uses this factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }
}
