/*
 * Gives the library this app's request and response body converters.
 */
package cn.com.garrivik.app.common.http.convert;

import cn.yw.library.http.converter.IConverterFactory;
import cn.yw.library.http.converter.IRequestBodyConverter;
import cn.yw.library.http.converter.IResponseBodyConverter;

public class IConverterFactoryImpl implements IConverterFactory {
    @Override
    public IResponseBodyConverter getResponseBodyConverter() {
        // Returns a new converter on every call, so converters share no state.
        return new IResponseBodyConverterImpl();
    }

    @Override
    public IRequestBodyConverter getRequestBodyConverter() {
        return new IRequestBodyConverterImpl();
    }
}
