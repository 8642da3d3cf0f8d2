// Stand-in for the device kinds of the IAB Open Measurement SDK (com.iab.omid.library, not served) under the name the vendored view tracker (view/tracking) gives them.
package adsession;

public enum DeviceType {
    MOBILE,
    CTV,
    OTHER
}
