// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the device information of the ad SDK; no permission is granted to it here, so it stores no picture.
package org.prebid.mobile.rendering.sdk.deviceData.managers;

import org.prebid.mobile.LogUtil;

public class DeviceInfoImpl {
    /** The log tag. */
    public final String b = "DeviceInfoImpl";

    /** Whether the SDK holds the permission: never in this build. */
    public boolean c(String permission) {
        return false;
    }

    /** Stores the picture at the URL. */
    public void d(String url) {
        LogUtil.b(b, "Picture not stored; the ad SDK isn't part of this build: " + url);
    }
}
