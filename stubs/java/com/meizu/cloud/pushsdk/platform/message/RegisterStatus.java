// Stand-in for the Meizu push SDK's registration result
// (com.meizu.cloud.pushsdk.platform.message.RegisterStatus); not the vendor SDK.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {

    private final String pushId;

    public RegisterStatus(String pushId) {
        this.pushId = pushId;
    }

    /** Id of this device at the push service; null when registering failed. */
    public String getPushId() {
        return pushId;
    }
}
