// Stand-in for com.pellerix.pellerix_sdk_flutter.PellerixSdkWrapper (the Pellerix SDK's Flutter plugin, not served): hands a result to the Flutter call.
package com.pellerix.pellerix_sdk_flutter;

public final class PellerixSdkWrapper {
    private PellerixSdkWrapper() {
    }

    /** Answers the Flutter method call with the SDK's result. */
    public static void a(vz.k_2.d_2 result, Object value) {
        result.success(value);
    }
}
