// Stand-in for io.flutter.plugin.common.MethodChannel (Flutter embedding, not served by the registry): the shrunk build's name for its handler (c_2) and result (d_2) types; no Flutter engine runs in this build.
package vz;

public final class k_2 {
    private k_2() {
    }

    /** MethodChannel.MethodCallHandler */
    public interface c_2 {
        void onMethodCall(i_2 call, d_2 result);
    }

    /** MethodChannel.Result */
    public interface d_2 {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
