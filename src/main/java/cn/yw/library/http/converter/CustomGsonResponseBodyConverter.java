/*
 * Retrofit response converter that passes each response body, with Gson and the target Type, to a
 * pluggable IResponseBodyConverter and casts its result to T.
 */
package cn.yw.library.http.converter;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final Type type;
    private IResponseBodyConverter responseBodyConverter;

    public CustomGsonResponseBodyConverter(IResponseBodyConverter responseBodyConverter, Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
        this.responseBodyConverter = responseBodyConverter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        if (responseBodyConverter != null) {
            // A null delegate and a null result both end in null; the cast to T is unchecked, so a
            // wrong type fails only where the caller uses the object.
            Object obj = responseBodyConverter.handBody(value, gson, type);
            if (obj != null) {
                return (T) obj;
            }
        }
        return null;
    }
}
