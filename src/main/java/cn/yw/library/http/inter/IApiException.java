/*
 * Contract to set up, then look up, an error message for a numeric code.
 */
package cn.yw.library.http.inter;

public interface IApiException {
    void init();

    String getMsgByCode(int code);
}
