// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the outcome of the SDK's initialisation.
package org.prebid.mobile.api.data;

public enum InitializationStatus {
    SUCCEEDED,
    FAILED
}
