package app.grpc.balancer;

import androidx.lifecycle.x0_2;

import json.ConnectivityStateInfo;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Helper that wraps subchannels created with a health listener in a {@link HealthCheckingPicker},
 * unless their attributes already carry the health entry.
 */
public final class HealthCheckingLoadBalancer extends ForwardingLoadBalancerHelper {
    public final io.grpc.LoadBalancer.Helper helper;

    public HealthCheckingLoadBalancer(io.grpc.LoadBalancer.Helper helper) {
        x0_2.k(helper, "helper");
        this.helper = helper;
    }

    @Override
    public final io.grpc.LoadBalancer.Subchannel a(io.grpc.LoadBalancer.CreateSubchannelArgs args) {
        io.grpc.LoadBalancer.CreateSubchannelArgs.Key<io.grpc.LoadBalancer.SubchannelStateListener> optionKey = io.grpc.LoadBalancer.HEALTH_CONSUMER_LISTENER_ARG_KEY;
        // The listener is read before the subchannel is created and decides whether wrapping
        // happens.
        io.grpc.LoadBalancer.SubchannelStateListener healthListener = args.getOption(optionKey);
        io.grpc.LoadBalancer.Subchannel subchannel = super.a(args);
        if (healthListener != null) {
            io.grpc.Attributes attributes = subchannel.getAttributes();
            io.grpc.Attributes.Key<Boolean> healthKey = io.grpc.LoadBalancer.HAS_HEALTH_PRODUCER_LISTENER_KEY;
            // Subchannels without a health listener, or whose attributes already hold the health
            // key, are returned unwrapped. A key stored with a null value counts as absent.
            if (attributes.get(healthKey) == null) {
                return new HealthCheckingPicker(subchannel, healthListener);
            }
        }
        return subchannel;
    }

    @Override
    public final io.grpc.LoadBalancer.Helper getDelegate() {
        return this.helper;
    }

    /**
     * Wraps a delegate so that its attributes carry the health entry set to true, and so that
     * state updates reach both the given listener and the health listener.
     */
    public static final class HealthCheckingPicker extends ForwardingSubchannelPicker {
        public final io.grpc.LoadBalancer.Subchannel delegate;
        public final io.grpc.LoadBalancer.SubchannelStateListener healthListener;

        public HealthCheckingPicker(io.grpc.LoadBalancer.Subchannel delegate, io.grpc.LoadBalancer.SubchannelStateListener healthListener) {
            x0_2.k(delegate, "delegate");
            this.delegate = delegate;
            x0_2.k(healthListener, "healthListener");
            this.healthListener = healthListener;
        }

        @Override
        public final io.grpc.LoadBalancer.Subchannel getDelegate() {
            return delegate;
        }

        @Override
        public final io.grpc.Attributes getAttributes() {
            io.grpc.Attributes originAttrs = delegate.getAttributes();
            io.grpc.Attributes.Key<Boolean> healthKey = io.grpc.LoadBalancer.HAS_HEALTH_PRODUCER_LISTENER_KEY;
            Boolean trueVal = Boolean.TRUE;
            // The delegate's entries are copied and the health key is then set, so it is TRUE
            // even if the delegate had another value. Keys compare by identity.
            // A new attributes object is built on every call; the delegate's attributes are left
            // unchanged.
            return originAttrs.toBuilder().set(healthKey, trueVal).build();
        }

        @Override
        public final void h(io.grpc.LoadBalancer.SubchannelStateListener listener) {
            final HealthCheckingPicker picker = HealthCheckingPicker.this;
            io.grpc.LoadBalancer.SubchannelStateListener wrappedListener = new io.grpc.LoadBalancer.SubchannelStateListener() {
                @Override
                public final void a(ConnectivityStateInfo newState) {
                    // The caller's listener runs first; if it throws, the health listener misses
                    // that update.
                    listener.a(newState);
                    picker.healthListener.a(newState);
                }
            };
            // The delegate only ever sees the wrapper, never the caller's listener directly.
            delegate.h(wrappedListener);
        }
    }
}
