// Stand-in for the Open Measurement SDK's last known output-device status (com.iab.omid.library, not served); nothing detects a device here, so it stays UNKNOWN unless set.
package omsupport;

import adsession.OutputState;

public final class OutputStateHolder {
    public static OutputState state = OutputState.UNKNOWN;

    private OutputStateHolder() {
    }
}
