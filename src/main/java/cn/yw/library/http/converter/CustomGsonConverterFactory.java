/*
 * Plugs Gson into Retrofit while taking the actual body converters from an IConverterFactory. For
 * every request or response type Retrofit asks about, the factory wraps the converter supplied by
 * iConverterFactory together with one shared Gson instance. The response side gets the target
 * Type. The request side gets a Gson TypeAdapter already resolved for the parameter type.
 */
package cn.yw.library.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converter factory whose request and response handling comes from an IConverterFactory.
 */
public class CustomGsonConverterFactory extends Converter.Factory {

    /**
     * One Gson instance is shared by every converter this factory creates.
     */
    private final Gson gson;
    private final IConverterFactory iConverterFactory;

    public static CustomGsonConverterFactory create(IConverterFactory iConverterFactory) {
        // A plain Gson with default settings, with no custom adapters or naming policy.
        return new CustomGsonConverterFactory(iConverterFactory, new Gson());
    }

    private CustomGsonConverterFactory(IConverterFactory iConverterFactory, Gson gson) {
        this.gson = gson;
        this.iConverterFactory = iConverterFactory;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Called by Retrofit for each response type; iConverterFactory is asked again on every
        // call.
        return new CustomGsonResponseBodyConverter<>(iConverterFactory.getResponseBodyConverter(), gson, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Resolving the adapter here means Gson looks up the parameter type once per method, not
        // once per request.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CustomGsonRequestBodyConverter<>(iConverterFactory.getRequestBodyConverter(), gson, adapter);
    }
}
