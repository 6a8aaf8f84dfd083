/*
 * States of a VSM, from checking through connection, deletion and upgrade results.
 */
package cn.com.garrivik.app.config;

public enum VSM_STATUS {
    INITIAL,
    CHECKING,
    MISTAKE,

    CONNECTED,
    DELETING,
    UPGRADING,
    UPGRADE_CANCELLED,
    UPGRADE_FAILED,
    UPGRADE_SUCCESSFUL
}
