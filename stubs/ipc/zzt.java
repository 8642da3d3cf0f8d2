// Stand-in for Play services cloud messaging's IPC failure (com.google.android.gms.cloudmessaging.zzt, play-services-cloud-messaging), whose served constructor is package-private: a failed or timed-out messenger request.
package ipc;

public final class zzt extends Exception {
    public zzt(String message, Throwable cause) {
        super(message, cause);
    }
}
