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
    public final io.grpc.i_2.e_2 helper;

    public HealthCheckingLoadBalancer(io.grpc.i_2.e_2 helper) {
        x0_2.k(helper, "helper");
        this.helper = helper;
    }

    @Override
    public final io.grpc.i_2.i_3 a(io.grpc.i_2.b_2 args) {
        io.grpc.a_2.b_2 optionKey = io.grpc.i_2.b_5;
        // The listener is read before the subchannel is created and decides whether wrapping
        // happens.
        io.grpc.i_2.k_2 healthListener = (io.grpc.i_2.k_2) args.a();
        io.grpc.i_2.i_3 subchannel = super.a(args);
        if (healthListener != null) {
            io.grpc.a_2 attributes = subchannel.c();
            io.grpc.a_2.b_2<Boolean> healthKey = io.grpc.i_2.d;
            // Subchannels without a health listener, or whose attributes already hold the health
            // key, are returned unwrapped. A key stored with a null value counts as absent.
            if (attributes.a.get(healthKey) == null) {
                return new HealthCheckingPicker(subchannel, healthListener);
            }
        }
        return subchannel;
    }

    @Override
    public final io.grpc.i_2.e_2 getDelegate() {
        return this.helper;
    }

    /**
     * Wraps a delegate so that its attributes carry the health entry set to true, and so that
     * state updates reach both the given listener and the health listener.
     */
    public static final class HealthCheckingPicker extends ForwardingSubchannelPicker {
        public final io.grpc.i_2.i_3 delegate;
        public final io.grpc.i_2.k_2 healthListener;

        public HealthCheckingPicker(io.grpc.i_2.i_3 delegate, io.grpc.i_2.k_2 healthListener) {
            x0_2.k(delegate, "delegate");
            this.delegate = delegate;
            x0_2.k(healthListener, "healthListener");
            this.healthListener = healthListener;
        }

        @Override
        public final io.grpc.i_2.i_3 getDelegate() {
            return delegate;
        }

        @Override
        public final io.grpc.a_2 c() {
            io.grpc.a_2 originAttrs = delegate.c();
            io.grpc.a_2.b_2<Boolean> healthKey = io.grpc.i_2.d;
            Boolean trueVal = Boolean.TRUE;
            // The health key goes in first and copied entries never overwrite it, so it stays TRUE
            // even if the delegate had another value. Keys compare by identity.
            IdentityHashMap newMap = new IdentityHashMap(1);
            newMap.put(healthKey, trueVal);
            for (Map.Entry entry : originAttrs.a.entrySet()) {
                if (!newMap.containsKey(entry.getKey())) {
                    newMap.put(entry.getKey(), entry.getValue());
                }
            }
            // A new attributes object is built on every call; the delegate's attributes are left
            // unchanged.
            return new io.grpc.a_2(newMap);
        }

        @Override
        public final void h(io.grpc.i_2.k_2 listener) {
            final HealthCheckingPicker picker = HealthCheckingPicker.this;
            io.grpc.i_2.k_2 wrappedListener = new io.grpc.i_2.k_2() {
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
