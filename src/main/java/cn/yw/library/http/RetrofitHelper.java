/*
 * Builds Retrofit service proxies from a process-wide IRetrofitHelper that supplies the HTTP
 * clients, the converter factory and the base URL. init must run first, and every create method
 * throws IllegalArgumentException until it has. Each call builds a fresh Retrofit and asks the
 * helper again, so whatever it returns at that moment is used. All proxies share one RxJava call
 * adapter, so service methods can return Observables.
 */
package cn.yw.library.http;

import cn.yw.library.http.inter.IRetrofitHelper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitHelper {


    /**
     * A single shared instance is reused by every Retrofit built here.
     */
    private static final RxJavaCallAdapterFactory RX_JAVA_CALL_ADAPTER_FACTORY = RxJavaCallAdapterFactory.create();
    private static IRetrofitHelper helper;

    public static void init(IRetrofitHelper iRetrofitHelper) {
        // Rejecting null here means the later null checks only catch a missing init.
        if (iRetrofitHelper == null) {
            throw new IllegalArgumentException("iRetrofitHelper can not be NULL");
        }
        helper = iRetrofitHelper;
    }

    /**
     * 私有化，防止外部new
     */
    private RetrofitHelper() {
    }

    /**
     * 获取带有token值的api接口
     */
    public static <T> T tokenCreate(Class<T> service) {
        if (helper == null) {
            throw new IllegalArgumentException("RetrofitHelper not init");
        }
        Retrofit retrofit = new Retrofit.Builder()
                .client(helper.getTokenClient())
                .addConverterFactory(helper.getConverterFactory())
                .addCallAdapterFactory(RX_JAVA_CALL_ADAPTER_FACTORY)
                .baseUrl(helper.getBaseUrl())
                .build();
        return retrofit.create(service);
    }


    /**
     * Same as tokenCreate but uses the helper's upload client.
     */
    public static <T> T tokenCreateUpload(Class<T> service) {
        if (helper == null) {
            throw new IllegalArgumentException("RetrofitHelper not init");
        }
        Retrofit retrofit = new Retrofit.Builder()
                .client(helper.getTokenClientUpload())
                .addConverterFactory(helper.getConverterFactory())
                .addCallAdapterFactory(RX_JAVA_CALL_ADAPTER_FACTORY)
                .baseUrl(helper.getBaseUrl())
                .build();
        return retrofit.create(service);
    }

    /**
     * 不带token值的调用
     */
    public static <T> T create(Class<T> service) {
        if (helper == null) {
            throw new IllegalArgumentException("RetrofitHelper not init");
        }
        Retrofit retrofit = new Retrofit.Builder()
                .client(helper.getNormalClient())
                .addConverterFactory(helper.getConverterFactory())
                .addCallAdapterFactory(RX_JAVA_CALL_ADAPTER_FACTORY)
                .baseUrl(helper.getBaseUrl())
                .build();
        return retrofit.create(service);
    }


    public static <T> T createWithDomain(Class<T> service, String domain) {
        if (helper == null) {
            throw new IllegalArgumentException("RetrofitHelper not init");
        }
        // The normal client is used, so no token client is involved. Retrofit rejects a domain
        // that is not a valid URL or whose path does not end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .client(helper.getNormalClient())
                .addConverterFactory(helper.getConverterFactory())
                .addCallAdapterFactory(RX_JAVA_CALL_ADAPTER_FACTORY)
                .baseUrl(domain)
                .build();
        return retrofit.create(service);
    }

}
