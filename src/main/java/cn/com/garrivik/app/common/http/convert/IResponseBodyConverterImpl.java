/*
 * Unwraps the server's JSON envelope into the requested type, or throws ApiException. A ret_code
 * other than 10000 or 200 becomes an ApiException carrying the code, a message and any "data"
 * object. A successful reply returns only its "data" member, deserialized by Gson.
 */
package cn.com.garrivik.app.common.http.convert;

import android.text.TextUtils;

import cn.yw.library.http.ApiException;
import cn.yw.library.http.converter.IResponseBodyConverter;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>数据解析
 */

public class IResponseBodyConverterImpl implements IResponseBodyConverter {

    private static final int RET_CODE_SUCCESS = 10000;
    @Override
    public Object handBody(ResponseBody value, Gson gson, Type type) throws IOException {
        try {
            // This reads the whole body, so the ResponseBody can't be read again afterwards.
            String json = value.string();
            Object obj = null;
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);

                int retCode;
                if (jsonObject.has("ret_code")) {
                    retCode = jsonObject.getInt("ret_code");
                } else {
                    // With no ret_code the value is -1, which fails the success test, so an
                    // envelope without one is always thrown as an error.
                    retCode = -1;
                }

                if (retCode != RET_CODE_SUCCESS && retCode != 200) {
                    String strMsg = ApiException.getMsg(retCode);
                    if (strMsg == null) {
                        if (jsonObject.has("ret_msg")) {
                            strMsg = jsonObject.getString("ret_msg");
                        } else {
                            // Used only when the code is unknown to ApiException and there is no
                            // ret_msg, for example "请求错误:500".
                            strMsg = "请求错误:" + retCode;
                        }
                        // Covers a ret_msg that is present but empty. This lookup already returned
                        // null above, so strMsg ends up null.
                        if (TextUtils.isEmpty(strMsg)) {
                            strMsg = ApiException.getMsg(retCode);
                        }
                    }
                    JSONObject dataObj = null;
                    boolean hasData = jsonObject.has("data");
                    if (hasData) {
                        // optJSONObject gives null when "data" is an array or a primitive, so only
                        // object payloads reach the exception.
                        dataObj = jsonObject.optJSONObject("data");
                    }
                    throw new ApiException(retCode,strMsg,dataObj);
                } else {
                    boolean hasData = jsonObject.has("data");
                    if (hasData) {
                        Object dataObj = jsonObject.get("data");
                        String str = dataObj.toString();
                        // For a String target the raw JSON text is returned;
                        // {"ret_code":10000,"data":{"id":1}} gives the string {"id":1}.
                        if (type.toString().equals(String.class.toString())) {
                            obj = str;
                        } else {
                            obj = gson.fromJson(str, type);
                        }
                    }
                }
            }
            // This is null for an empty body or a successful envelope without "data".
            return obj;
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON or a non-integer ret_code is reported as ApiException code -88.
            throw new ApiException(-88,"返回数据解析异常",null);
        }
    }
}
