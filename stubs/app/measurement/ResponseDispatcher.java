// Stand-in for the measurement SDK's network response hand-off (play-services-measurement internal, merged in the vendored app/measurement code): the callback an upload's outcome goes to.
package app.measurement;

public class ResponseDispatcher {
    public final ResponseCallback callback;

    public ResponseDispatcher(ResponseCallback callback) {
        this.callback = callback;
    }
}
