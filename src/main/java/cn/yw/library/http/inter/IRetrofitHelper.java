/*
 * Supplies Retrofit inputs: a converter factory, the base URL, and normal, token and token-upload
 * OkHttp clients.
 */
package cn.yw.library.http.inter;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public interface IRetrofitHelper {
    Converter.Factory getConverterFactory();

    String getBaseUrl();

    OkHttpClient getNormalClient();

    OkHttpClient getTokenClient();

    OkHttpClient getTokenClientUpload();
}
