/*
 * Builds and starts an RxJava request in three chained steps on one helper instance. First
 * observable stores the request. Then bindActivityLife optionally wraps it so it stops at a
 * lifecycle event. Finally subscriber subscribes with io and main-thread schedulers. Each step
 * reads or replaces the same observable field, so the calls must come in that order.
 */
package cn.yw.library.http;

import cn.yw.library.config.ActivityLifeCycleEvent;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 描述：http请求帮助类，请求在io线程执行，结果在主线程回调，可绑定Activity生命周期自动取消
 */
public class HttpHelper {

    /**
     * Raw type. bindActivityLife replaces it with a wrapped copy, so subscriber always starts the
     * latest wrapping.
     */
    private Observable observable;

    /**
     * Sets the request to run; must be called before bindActivityLife and subscriber.
     */
    public HttpHelper observable(Observable observable) {
        this.observable = observable;
        return this;
    }

    /**
     * The request stops (unsubscribes without further callbacks) once the subject emits the given
     * event.
     */
    public HttpHelper bindActivityLife(final ActivityLifeCycleEvent event, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        // takeFirst emits only the first event equal to the requested one and then completes, so
        // earlier, different events are ignored.
        Observable<ActivityLifeCycleEvent> untilEvent = lifecycleSubject.takeFirst(new Func1<ActivityLifeCycleEvent, Boolean>() {
            @Override
            public Boolean call(ActivityLifeCycleEvent lifeCycleEvent) {
                return lifeCycleEvent == event;
            }
        });
        // takeUntil unsubscribes the request when untilEvent emits. Calling bindActivityLife
        // before observable would dereference a null field.
        observable = observable.takeUntil(untilEvent);
        return this;
    }

    /**
     * Subscribes on the io thread, delivers on the main thread, and returns the given subscriber
     * so the caller can unsubscribe it.
     */
    @SuppressWarnings("unchecked")
    public <T> Subscriber<T> subscriber(Subscriber<T> subscriber) {
        // subscribeOn puts the request on the io scheduler, and observeOn moves every callback to
        // the main thread. Unsubscription also runs on io, so cancelling does not block the
        // caller.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        // The same object that was passed in; unsubscribing it cancels the running chain.
        return subscriber;
    }
}
