// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the holder of the SDK's device information.
package org.prebid.mobile.rendering.sdk;

import org.prebid.mobile.rendering.sdk.deviceData.managers.DeviceInfoImpl;

public class ManagersResolver {
    private static ManagersResolver instance;
    /** The device information. */
    public final DeviceInfoImpl a = new DeviceInfoImpl();

    /** The shared resolver. */
    public static synchronized ManagersResolver a() {
        if (instance == null) {
            instance = new ManagersResolver();
        }
        return instance;
    }
}
