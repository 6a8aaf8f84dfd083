package cn.yw.library.base.config;

/**
 * Tells loadObservable and getResponseList which request is being built or parsed.
 */
public enum LoadDataType {
    // 第一次加载整个列表
    FIRST,
    // 加载更多
    MORE,
    // 刷新列表
    REFRESH
}
