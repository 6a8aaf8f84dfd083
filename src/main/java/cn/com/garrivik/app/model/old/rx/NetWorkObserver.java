package cn.com.garrivik.app.model.old.rx;

import cn.com.garrivik.app.common.http.DataCallBack;
import cn.com.garrivik.app.common.http.bean.ParseBean;
import cn.yw.library.utils.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import rx.Observer;

/**
 * Adapts an Rx stream of ParseBean to DataCallBack; completion alone notifies nothing.
 */
public class NetWorkObserver implements Observer<ParseBean> {

    private DataCallBack dataCallBack;

    public NetWorkObserver(DataCallBack dataCallBack) {
        this.dataCallBack = dataCallBack;
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Notifies the Observer that the {@link Observable} has experienced an error condition.
     * <p>
     * If the {@link Observable} calls this method, it will not thereafter call {@code onNext} or
     * {@code onCompleted}.
     *
     * @param e the exception encountered by the Observable
     */
    @Override
    public void onError(Throwable e) {
        // With a null callback the error is neither logged nor reported.
        if (dataCallBack != null) {
            // Captures the full stack trace as text so it can be passed to LogUtil.
            Writer result = new StringWriter();
            PrintWriter printWriter = new PrintWriter(result);
            e.printStackTrace(printWriter);
            String errorReport = result.toString();//打印日志
            LogUtil.e(errorReport);
            dataCallBack.onDataNotAvailable();
        }
    }

    /**
     * Provides the Observer with a new item to observe.
     * <p>
     * The {@link Observable} may call this method 0 or more times.
     * <p>
     * The {@code Observable} will not call this method again after it calls either {@link #onCompleted} or
     * {@link #onError}.
     *
     * @param response the item emitted by the Observable
     */
    @Override
    public void onNext(ParseBean response) {
        if (dataCallBack != null) {
            dataCallBack.onDataLoaded(response);
        }
    }
}
