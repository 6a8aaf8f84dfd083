/*
 * Empty app-level subclass of the library list activity, keeping both type parameters.
 */
package cn.com.garrivik.app.common.base.activity;

import cn.yw.library.base.list.BaseListActivity;

public abstract class BaseAppListActivity<O, T> extends BaseListActivity<O, T> {
}
