/*
 * Contract for fetching update info asynchronously, with results delivered through a DataCallBack.
 */
package cn.com.garrivik.app.model.old.model;

import cn.com.garrivik.app.common.http.DataCallBack;

/**
 * @Description 获取app最新版本信息
 */
public interface IAppUpdateModel {
    void getAppUpdateInfo(DataCallBack dataCallBack);
}
