/*
 * Strategy that reads a ResponseBody into an object of the given Type with Gson.
 */
package cn.yw.library.http.converter;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public interface IResponseBodyConverter {
    Object handBody(ResponseBody value, Gson gson, Type type) throws IOException;
}
