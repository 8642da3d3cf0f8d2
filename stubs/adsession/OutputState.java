// Stand-in for the output-device status of the IAB Open Measurement SDK (com.iab.omid.library, not served) under the name the vendored view tracker (view/tracking) gives it.
package adsession;

public enum OutputState {
    UNKNOWN,
    NOT_DETECTED
}
