/*
 * Fetches the latest app version. A JSON request naming the app UA is sent through OkHttpUtil on
 * an io thread. The first element of the returned data array is parsed into an AppUpdateEntity,
 * which is stored on the ParseBean's obj field. The bean is then delivered on the Android main
 * thread. NetWorkObserver passes an emitted bean to the DataCallBack's onDataLoaded and an error
 * to onDataNotAvailable.
 */
package cn.com.garrivik.app.model.old.model;

import android.text.TextUtils;

import cn.com.garrivik.app.common.http.DataCallBack;
import cn.com.garrivik.app.common.http.bean.ParseBean;
import cn.com.garrivik.app.common.http.helper.OkHttpUtil;
import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.model.old.entity.AppUpdateEntity;
import cn.com.garrivik.app.model.old.rx.NetWorkObserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IAppUpdateModelImpl implements IAppUpdateModel {
    @Override
    public void getAppUpdateInfo(final DataCallBack dataCallBack) {
        Observable.create(new Observable.OnSubscribe<ParseBean>() {
            @Override
            public void call(Subscriber<? super ParseBean> subscriber) {
                String sendStr = getAppUpdateJson();
                // This is a blocking network call, which is why the observable subscribes on
                // Schedulers.io(); a null result means no usable response came back.
                ParseBean parseBean = OkHttpUtil.requestHttps(UrlUtil.getAppUpdateUrl(), sendStr, null, 1, "app更新");
                if (parseBean != null) {
                    try {
                        // With empty data the bean is still emitted, but obj stays unset, so
                        // callers must check it before use.
                        if (!TextUtils.isEmpty(parseBean.data)) {
                            // Expects data to be a JSON array whose first element holds an app
                            // object with description, url and version; a missing key or an empty
                            // array throws JSONException.
                            JSONObject appJsonObj = new JSONArray(parseBean.data).getJSONObject(0).getJSONObject("app");
                            AppUpdateEntity appUpdateBean = new AppUpdateEntity();
                            appUpdateBean.content = appJsonObj.getString("description");
                            appUpdateBean.downloadLink = appJsonObj.getString("url");
                            appUpdateBean.version = appJsonObj.getInt("version");
                            parseBean.obj = appUpdateBean;
                        }
                        subscriber.onNext(parseBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    subscriber.onError(new Throwable("服务器连接异常"));
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetWorkObserver(dataCallBack));

    }

    /**
     * @Description 组装请求app更新信息json
     */
    private String getAppUpdateJson() {
        JSONObject object = new JSONObject();
        String s = null;
        try {
            JSONObject appObj = new JSONObject();
            // Produces the body {"app":{"appUA":"app.android.001"}}.
            appObj.put("appUA", "app.android.001");
            object.put("app", appObj);
            s = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

}
