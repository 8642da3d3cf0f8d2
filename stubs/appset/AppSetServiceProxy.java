// Stand-in for the App Set service's binder proxy (play-services-appset, shrunk internals) under its shrunk name: the remote binder and its interface descriptor.
package appset;

import android.os.IBinder;

public final class AppSetServiceProxy {
    public final IBinder remote;
    public final String descriptor;

    public AppSetServiceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }
}
