/*
 * Repeats the "mac" key also defined as Constant.EXTRA.MAC.
 */
package cn.com.garrivik.app.config;

public interface ExtraConfig {
    String MAC = "mac";

}
