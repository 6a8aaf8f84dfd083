/*
 * Turns any request object into a JSON request body with the Gson instance it is given.
 */
package cn.com.garrivik.app.common.http.convert;

import cn.yw.library.http.converter.IRequestBodyConverter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * <p>请求体转换：把请求对象用Gson序列化成JSON请求体。
 */
public class IRequestBodyConverterImpl implements IRequestBodyConverter {

    /**
     * The charset in the media type makes RequestBody.create encode the JSON string as UTF-8.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody convert(Object value, Gson gson, TypeAdapter<Object> adapter) throws IOException {
        // As Gson writes by default: unset (null) fields are left out, so a PATCH changes only what it sets.
        String json = gson.toJson(value);
        return RequestBody.create(MEDIA_TYPE, json);
    }
}
