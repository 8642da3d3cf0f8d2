// Stand-in for com.google.firebase.firestore.core.FirestoreClient (Cloud Firestore, not served by the registry; shrunk name t_2): h its remote store, f its local store, l and k its streams.
package nj;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.ExecutorService;

public abstract class t_2 {
    public RemoteStore h;
    public LocalStore f;
    public pj.m1_2 l;
    public pj.e_2.a_2 k;

    public interface LocalStore {
        void M0();
    }

    /** RemoteStore: e its executor, h whether the network is enabled, a() disables it, d its datastore, g its online state tracker. */
    public abstract static class RemoteStore {
        public ExecutorService e;
        public boolean h;
        public Datastore d;
        public OnlineStateTracker g;

        public abstract void a();
    }

    /** Datastore: c its gRPC call provider, whose d holds the channel task (a). */
    public static final class Datastore {
        public CallProvider c;
    }

    public static final class CallProvider {
        public ChannelTask d;
    }

    public static final class ChannelTask {
        public Task<io.grpc.ManagedChannel> a;
    }

    public interface OnlineStateTracker {
        void c(c0_2 state);
    }
}
