/*
 * Callback that receives a parsed response, or learns none came.
 */
package cn.com.garrivik.app.common.http;

import cn.com.garrivik.app.common.http.bean.ParseBean;

public interface DataCallBack {
    void onDataLoaded(ParseBean parseBean);

    void onDataNotAvailable();
}
