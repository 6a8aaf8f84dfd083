/*
 * Response shape wrapping the wireless encryption entries in lists.
 */
package cn.com.garrivik.app.model.api.bean.netcloud;

import java.util.List;

/**
 * 无线加密项获取列表
 */
public class SecurityListOutput {
    public List<SecurityListInfoOutput> lists;
}
