/*
 * Runs a list of RxJava requests at the same time and reports through MultiRequestCallBack when
 * the batch is settled. Every request shares this object's counters and response list, and each
 * completion goes through markOneReqFinished, which picks success or failure according to the mode
 * chosen at start. In the default mode a failure cancels the remaining requests and reports an
 * error. In the error-tolerant mode it waits for all requests and succeeds if at least one did.
 * Observables must be set through the constructor or setObservables before starting.
 */
package cn.com.garrivik.app.helper;

import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

public class MultiRequestHelper {
    private List<Observable> observables;
    private ArrayList<Subscriber> subscribers = new ArrayList<>();
    private int reqAllNum;//请求总数
    private int successNum;//成功数
    private int errorNum;//错误数
    /**
     * Collects successful results in the order they complete, which need not match the order of
     * the observables.
     */
    private ArrayList<Object> responseList = new ArrayList<>();
    /**
     * This field and the three below hold the details of the most recent failure only; each
     * failure overwrites them. Callers read them through the getters from onError.
     */
    private int httpCode;
    private int retCode;
    private String errorMsg;
    private Throwable e;

    /**
     * Chosen per run: true waits for every request to finish, false reports as soon as a failure
     * arrives.
     */
    private boolean errorCallBack = false;

    public MultiRequestHelper() {

    }

    public MultiRequestHelper(List<Observable> observables) {
        this.observables = observables;

    }

    public void setObservables(List<Observable> observables) {
        this.observables = observables;

    }

    public void startRequest(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, MultiRequestCallBack multiRequestCallBack) {
        startRequest(lifecycleSubject, multiRequestCallBack, false);
    }

    public void startRequestErrorCallBack(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, MultiRequestCallBack multiRequestCallBack) {
        startRequest(lifecycleSubject, multiRequestCallBack, true);
    }

    private void startRequest(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, MultiRequestCallBack multiRequestCallBack, boolean errorCallBack) {
        // A null or empty list returns at once, and no callback is made.
        if (observables == null || observables.size() == 0) {
            return;
        }
        this.errorCallBack = errorCallBack;
        reqAllNum = observables.size();
        successNum = 0;
        errorNum = 0;
        // Resetting the counters and clearing old subscribers and responses lets one helper be
        // started again. For example, a second run of three requests counts three fresh
        // completions.
        subscribers.clear();
        responseList.clear();

        for (Observable observable : observables) {
            Subscriber subscriber = requestOne(lifecycleSubject, observable, multiRequestCallBack);
            subscribers.add(subscriber);
        }

    }

    public int getHttpCode() {
        return httpCode;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Throwable getException() {
        return e;
    }

    /**
     * 发起单个请求
     *
     * @param lifecycleSubject 绑定的生命周期
     */
    private Subscriber requestOne(final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, final Observable observable, final MultiRequestCallBack multiRequestCallBack) {
        return new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber() {
                    @Override
                    protected void onSucceed(Object result) {
                        successNum++;
                        responseList.add(result);
                        markOneReqFinished(multiRequestCallBack);
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        MultiRequestHelper.this.httpCode = httpCode;
                        MultiRequestHelper.this.retCode = retCode;
                        MultiRequestHelper.this.errorMsg = errorMsg;
                        MultiRequestHelper.this.e = e;
                        errorNum++;
                        markOneReqFinished(multiRequestCallBack);
                    }
                });
    }

    private void markOneReqFinished(MultiRequestCallBack multiRequestCallBack) {
        if (errorCallBack) {
            //全部结束后回调，有一个成功即回调成功
            if (errorNum + successNum == reqAllNum) {
                if (successNum > 0) {
                    if (multiRequestCallBack != null) {
                        multiRequestCallBack.onSuccess(responseList, this);
                    }
                } else {
                    if (multiRequestCallBack != null) {
                        multiRequestCallBack.onError(this);
                    }
                }
            }
        } else {
            //全部成功才回调成功
            if (errorNum > 0) {
                //取消所有请求
                cancelAllRequest();
                // Cancellation runs before onError so that requests still in flight are
                // unsubscribed first. The failure is reported right away, without waiting for the
                // rest.
                if (multiRequestCallBack != null) {
                    multiRequestCallBack.onError(this);
                }
            } else if (errorNum + successNum == reqAllNum) {
                if (multiRequestCallBack != null) {
                    multiRequestCallBack.onSuccess(responseList, this);
                }
            }
        }
    }

    public void cancelAllRequest() {
        for (Subscriber subscriber : subscribers) {
            if (subscriber != null && !subscriber.isUnsubscribed()) {
                subscriber.unsubscribe();
            }
        }
        // The list is emptied after unsubscribing, so a second call does nothing until a new
        // start.
        subscribers.clear();
    }

    public interface MultiRequestCallBack {
        void onSuccess(ArrayList<Object> responseList, MultiRequestHelper multiRequestHelper);

        void onError(MultiRequestHelper multiRequestHelper);
    }
}
