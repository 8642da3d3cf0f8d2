/*
 * A Helper that adds health reporting to subchannels created through a parent helper.
 * createSubchannel reads the health-consumer listener option from the creation args and creates
 * the subchannel through the delegate. If a listener was given and the subchannel's attributes
 * lack the has-health-producer key, it returns the subchannel wrapped in HealthCheckingPicker.
 * That wrapper reports the key as true in its attributes, and once started it sends each state
 * change to both the caller's listener and the health listener. All other helper calls go to the
 * wrapped helper through getDelegate.
 */
package app.grpc.balancer;

import androidx.lifecycle.x0_2;

import io.grpc.ConnectivityStateInfo;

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
    public final io.grpc.LoadBalancer.Subchannel createSubchannel(io.grpc.LoadBalancer.CreateSubchannelArgs args) {
        io.grpc.LoadBalancer.CreateSubchannelArgs.Key<io.grpc.LoadBalancer.SubchannelStateListener> optionKey = io.grpc.LoadBalancer.HEALTH_CONSUMER_LISTENER_ARG_KEY;
        io.grpc.LoadBalancer.SubchannelStateListener healthListener = args.getOption(optionKey);
        // The subchannel must exist before the check, because only its attributes show whether a
        // health producer is already attached.
        io.grpc.LoadBalancer.Subchannel subchannel = super.createSubchannel(args);
        if (healthListener != null) {
            io.grpc.Attributes attributes = subchannel.getAttributes();
            io.grpc.Attributes.Key<Boolean> healthKey = io.grpc.LoadBalancer.HAS_HEALTH_PRODUCER_LISTENER_KEY;
            // Only a missing entry (null) causes wrapping; a subchannel whose key is present, even
            // as false, is returned unwrapped, as is any subchannel created without a health
            // listener.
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
            // Builds a new attribute map on each call; the delegate's attributes are only read.
            io.grpc.Attributes originAttrs = delegate.getAttributes();
            io.grpc.Attributes.Key<Boolean> healthKey = io.grpc.LoadBalancer.HAS_HEALTH_PRODUCER_LISTENER_KEY;
            Boolean trueVal = Boolean.TRUE;
            // The health key goes in first as TRUE and delegate entries are copied only for absent
            // keys, so a delegate value for that key never replaces TRUE; IdentityHashMap matches
            // keys by reference.
            IdentityHashMap newMap = new IdentityHashMap(1);
            newMap.put(healthKey, trueVal);
            for (Map.Entry entry : GrpcAttributes.data(originAttrs).entrySet()) {
                if (!newMap.containsKey(entry.getKey())) {
                    newMap.put(entry.getKey(), entry.getValue());
                }
            }
            return GrpcAttributes.of(newMap);
        }

        @Override
        public final void start(io.grpc.LoadBalancer.SubchannelStateListener listener) {
            // Captures the outer wrapper so the anonymous listener can reach its healthListener
            // field.
            final HealthCheckingPicker picker = HealthCheckingPicker.this;
            io.grpc.LoadBalancer.SubchannelStateListener wrappedListener = new io.grpc.LoadBalancer.SubchannelStateListener() {
                @Override
                public final void onSubchannelState(ConnectivityStateInfo newState) {
                    // The caller's listener runs before the health listener for each state change;
                    // if the first throws, the second is not reached.
                    listener.onSubchannelState(newState);
                    picker.healthListener.onSubchannelState(newState);
                }
            };
            // The delegate is started with the combined listener, so state changes reach the
            // caller only through it.
            delegate.start(wrappedListener);
        }
    }
}
