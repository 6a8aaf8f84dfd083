/*
 * Supplies the request and response delegates for the custom Gson converters.
 */
package cn.yw.library.http.converter;

public interface IConverterFactory {
    IRequestBodyConverter getRequestBodyConverter();
    IResponseBodyConverter getResponseBodyConverter();
}
