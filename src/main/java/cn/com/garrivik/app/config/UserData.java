/*
 * Groups string keys for network data: guest network enabled, and both ESSIDs.
 */
package cn.com.garrivik.app.config;

public interface UserData {

    interface NET_DATA{
        String GUEST_ENABLE = "GUEST_ENABLE";
        String GUEST_ESSID = "GUEST_ESSID";
        String OFFIC_ESSID = "OFFIC_ESSID";
    }

}
