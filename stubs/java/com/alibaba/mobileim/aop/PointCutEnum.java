// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim.aop;

/**
 * The places of the SDK an advice can be bound to.
 */
public enum PointCutEnum {
    /**
     * Far fewer pointcuts than the SDK's enum.
     */
    CHATTING_FRAGMENT_UI_POINTCUT,
    CHATTING_FRAGMENT_OPERATION_POINTCUT,
    YWSDK_GLOBAL_CONFIG_POINTCUT
}
