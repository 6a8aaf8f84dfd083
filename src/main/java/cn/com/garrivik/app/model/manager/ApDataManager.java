/*
 * Holds no state or behaviour, and its private constructor prevents instances from being created.
 */
package cn.com.garrivik.app.model.manager;

/**
 * AP相关数据管理类。
 */
public class ApDataManager {

    private ApDataManager() {
    }
}
