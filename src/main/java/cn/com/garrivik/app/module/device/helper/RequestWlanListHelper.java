/*
 * Fetches every page of the cloud WLAN list and hands the combined result to one callback.
 * requestAllList resets the page counter and the collected list, then requestList asks for the
 * current page. A full page (at least pageSize entries) is appended, the page number goes up and
 * requestList calls itself for the next page, while a shorter page ends the sweep. pageNum and
 * lists are instance state shared across these chained calls, so calling requestAllList again
 * mid-sweep resets them under the running requests. Each request is unsubscribed when the bound
 * lifecycle subject emits DESTROY.
 */
package cn.com.garrivik.app.module.device.helper;

import cn.com.garrivik.app.common.http.RequestCallBack;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanListOutput;
import cn.com.garrivik.app.model.api.service.NetCloudService;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RequestWlanListHelper {

    private int defaultPageNum = 1;
    /**
     * Default of 100 entries per page; any page returning fewer than this is treated as the last
     * one.
     */
    private int pageSize = 0x64;

    private int pageNum;
    private List<WlanListInfoOutput> lists = new ArrayList<>();

    public void setDefaultPageNum(int defaultPageNum) {
        this.defaultPageNum = defaultPageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void requestAllList(
            final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,
            final RequestCallBack<List<WlanListInfoOutput>> callBack) {

        // Both resets are needed, or a second sweep would start mid-list and append to the
        // previous results.
        this.pageNum = this.defaultPageNum;
        lists.clear();
        requestList(lifecycleSubject, callBack);
    }

    private void requestList(
            final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,
            final RequestCallBack<List<WlanListInfoOutput>> callBack) {

        Observable<WlanListOutput> observable;
        NetCloudService netCloudService = RetrofitHelper.tokenCreate(NetCloudService.class);
        observable = netCloudService.queryCloudWlan(this.pageNum, this.pageSize, new HashMap<>());

        new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<WlanListOutput>() {
                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        if (callBack != null) {
                            // A failure on any page stops the sweep, and entries gathered from
                            // earlier pages are not delivered.
                            callBack.onFailed(httpCode, retCode, errorMsg, e);
                        }
                    }

                    @Override
                    protected void onSucceed(WlanListOutput response) {
                        // With pageSize 100, pages of 100, 100 and 37 entries give three requests
                        // and 237 entries. If the total is an exact multiple such as 200, a third
                        // request returns an empty page, which ends the loop.
                        if (response != null && response.lists != null && response.lists.size() >= RequestWlanListHelper.this.pageSize) {
                            lists.addAll(response.lists);

                            //没有到达最大值 继续往下请求
                            RequestWlanListHelper.this.pageNum = RequestWlanListHelper.this.pageNum + 1;

                            requestList(lifecycleSubject, callBack);
                        } else {
                            if (callBack != null) {
                                if (response != null && response.lists != null && response.lists.size() > 0) {
                                    lists.addAll(response.lists);
                                }
                                // The callback receives the helper's own list instance, which a
                                // later requestAllList clears.
                                callBack.onSucceed(lists);
                            }
                        }
                    }
                });

    }
}
