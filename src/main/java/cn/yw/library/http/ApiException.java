/*
 * Runtime exception that carries a server result code and an optional JSON payload. A process-wide
 * IApiException, registered through init, maps codes to messages.
 */
package cn.yw.library.http;

import cn.yw.library.http.inter.IApiException;

import org.json.JSONObject;

public class ApiException extends RuntimeException {
    private int code = -1;

    private final JSONObject dataObj;

    public JSONObject getDataObj() {
        return dataObj;
    }

    private static IApiException iApiException;

    public static void init(IApiException handApiException) {
        iApiException = handApiException;
        handApiException.init();
    }


    public ApiException(int code, String msg, JSONObject dataObj) {
        super(msg);
        this.code = code;
        this.dataObj = dataObj;
    }

    public int getCode() {
        return code;
    }

    public static String getMsg(int code) {
        // Returns null until init has been called.
        return iApiException != null ? iApiException.getMsgByCode(code) : null;
    }
}
