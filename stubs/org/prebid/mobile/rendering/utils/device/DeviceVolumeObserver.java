// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the listener type for device volume changes; nothing observes the volume here.
package org.prebid.mobile.rendering.utils.device;

public class DeviceVolumeObserver {
    public interface DeviceVolumeListener {
    }
}
