/*
 * Supplies the settings a Retrofit setup reads through IRetrofitHelper: the converter factory, the
 * base URL and three OkHttp clients. The URL comes from UrlUtil.getIp() and the clients from
 * OkHttpHelper's lazily built singletons. The converter lives in a static field, so constructing
 * any instance sets it for every instance.
 */
package cn.com.garrivik.app.common.http;

import cn.com.garrivik.app.common.http.helper.OkHttpHelper;
import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.yw.library.http.converter.CustomGsonConverterFactory;
import cn.yw.library.http.converter.IConverterFactory;
import cn.yw.library.http.inter.IRetrofitHelper;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

/**
 * <p>retrofit的配置项帮助类
 */

public class IRetrofitHelperImpl implements IRetrofitHelper {
    /**
     * Shared by all instances; it stays null until an instance is built with a non-null
     * IConverterFactory.
     */
    private static CustomGsonConverterFactory GSON_CONVERTER_FACTORY;

    public IRetrofitHelperImpl(IConverterFactory iConverterFactory) {
        if (iConverterFactory != null) {
            // A null argument leaves the last assigned factory in place, so getConverterFactory()
            // may return an older instance's factory or null.
            GSON_CONVERTER_FACTORY = CustomGsonConverterFactory.create(iConverterFactory);
        }
    }

    /**
     * 获取接口返回数据格式解析
     */
    @Override
    public Converter.Factory getConverterFactory(){
        return GSON_CONVERTER_FACTORY;
    }


    /**
     * 获取baseUrl
     */
    @Override
    public String getBaseUrl(){
        return UrlUtil.getIp();
    }

    /**
     * 获取TokenClient，用于有Token的操作
     */
    @Override
    public OkHttpClient getTokenClient(){
        return OkHttpHelper.getTokenClient();
    }

    /**
     * 文件上传的client
     */
    @Override
    public OkHttpClient getTokenClientUpload() {
        return OkHttpHelper.getTokenUploadClient();
    }

    /**
     * 获取NormalClient，用于无Token的操作
     */
    @Override
    public OkHttpClient getNormalClient() {
        return OkHttpHelper.getNormalClient();
    }
}
