/*
 * Pulls an HTTP code, a return code and a message out of a Throwable.
 */
package cn.yw.library.http.inter;

public interface IProgressSubscriber {
    int getHttpCode(Throwable e);

    int getRetCode(Throwable e);

    String getMessage(Throwable e);
}
