/*
 * An abstract io.grpc.LoadBalancer that hands each call it overrides to the balancer returned by
 * getDelegate. Because all these overrides are final, a subclass only supplies the delegate and
 * cannot change name resolution, address handling, shutdown or the empty-address answer.
 */
package app.grpc.balancer;

import helpers.ToStringHelper;

import io.grpc.Status;

public abstract class ForwardingLoadBalancer extends io.grpc.LoadBalancer {
    /**
     * Called again on each forwarded call instead of being cached, so whichever balancer it
     * returns at that moment receives the call.
     */
    public abstract io.grpc.LoadBalancer getDelegate();

    @Override
    public final void handleNameResolutionError(Status resolvedAddresses) {
        getDelegate().handleNameResolutionError(resolvedAddresses);
    }

    @Override
    public final void handleResolvedAddresses(io.grpc.LoadBalancer.ResolvedAddresses update) {
        getDelegate().handleResolvedAddresses(update);
    }

    @Override
    public final void shutdown() {
        getDelegate().shutdown();
    }

    @Override
    public final boolean canHandleEmptyAddressListFromNameResolution() {
        return getDelegate().canHandleEmptyAddressListFromNameResolution();
    }

    @Override
    public final String toString() {
        ToStringHelper.Builder helper = ToStringHelper.of(this);
        helper.add(getDelegate(), "delegate");
        return helper.toString();
    }
}
