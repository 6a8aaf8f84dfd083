/*
 * Holds one HTTP response together with the server fields parsed from it.
 */
package cn.com.garrivik.app.common.http.bean;

import okhttp3.Response;

/**
 * http请求返回数据的封装类
 */

public class ParseBean {
    /** 响应转换后的信息 */
    public Object obj;
    /** http请求返回数据 */
    public Response response;
    /** http请求返回码 */
    public int code;
    /** http请求返回信息 */
    public String msg;
    /** 服务器返回码 */
    public int retCode;
    /** 服务器返回信息 */
    public String retMsg;
    /** 服务器返回数据 */
    public String data;

    public boolean isSuccessful() {
        // Requires response to be set first, because it is dereferenced with no null check.
        return response.isSuccessful();
    }

    public boolean retCodeSuccessful() {
        // 10000 is the same success ret_code that IResponseBodyConverterImpl accepts.
        return retCode == 10000;
    }

    @Override
    public String toString() {
        return "ParseBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", retCode=" + retCode +
                ", retMsg='" + retMsg + '\'' +
                ", data='" + data + '\'' +
                ", obj='" + obj + '\'' +
                '}';
    }
}
