/*
 * Retrofit request converter that passes each outgoing value, with the Gson instance and adapter
 * it was built with, to a pluggable IRequestBodyConverter to build the OkHttp body.
 */
package cn.yw.library.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.RequestBody;

import retrofit2.Converter;

public class CustomGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private final IRequestBodyConverter requestBodyConverter;

    CustomGsonRequestBodyConverter(IRequestBodyConverter requestBodyConverter, Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
        this.requestBodyConverter = requestBodyConverter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // With no delegate this returns null, not a body; the adapter is cast to
        // TypeAdapter<Object> because the delegate interface is not generic.
        return requestBodyConverter != null ? requestBodyConverter.convert(value, gson,
                (TypeAdapter<Object>) adapter) : null;
    }
}
