// Stand-in for the component factory of firebase-datatransport's TransportRegistrar (a private lambda, reached in the shrunk build as TransportRegistrar.a): transport-runtime, which builds the real TransportFactory, isn't served, so the component is a factory for the app's context whose transports send nothing.
package transport;

import android.content.Context;
import com.google.firebase.components.ComponentContainer;

public final class TransportComponents {

    private TransportComponents() {
    }

    /** The transport factory component: made for the container's application context. */
    public static Object a(ComponentContainer container) {
        return new SilentTransportFactory(container.get(Context.class));
    }

    /** A transport factory whose events are dropped (nothing is sent without transport-runtime). */
    public static final class SilentTransportFactory {
        public final Context context;

        SilentTransportFactory(Context context) {
            this.context = context;
        }
    }
}
