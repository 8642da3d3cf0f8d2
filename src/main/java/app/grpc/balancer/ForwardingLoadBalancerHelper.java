/*
 * An abstract LoadBalancer.Helper that routes each overridden call to the helper returned by
 * getDelegate. The scheduler, synchronization context, channel logger and name-resolution refresh
 * are final and are always forwarded. createSubchannel, updateBalancingState, createOobChannel and
 * getAuthority stay open. Subclasses such as the health-wrapping and pending-aware helpers can
 * therefore intercept subchannel creation or state updates, and still reach the delegate through
 * super.
 */
package app.grpc.balancer;

import helpers.ToStringHelper;

import io.grpc.ChannelLogger;
import io.grpc.ConnectivityState;
import io.grpc.SynchronizationContext;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Load balancer helper that forwards all operations to a delegate.
 */
public abstract class ForwardingLoadBalancerHelper extends io.grpc.LoadBalancer.Helper {

    /**
     * Looked up on each call; the subclasses here return either a stored helper or one read from
     * shared balancer state.
     */
    public abstract io.grpc.LoadBalancer.Helper getDelegate();

    @Override
    public final void refreshNameResolution() {
        getDelegate().refreshNameResolution();
    }

    @Override
    public final ScheduledExecutorService getScheduledExecutorService() {
        return getDelegate().getScheduledExecutorService();
    }

    @Override
    public final SynchronizationContext getSynchronizationContext() {
        return getDelegate().getSynchronizationContext();
    }

    @Override
    public final ChannelLogger getChannelLogger() {
        return getDelegate().getChannelLogger();
    }

    /**
     * Not final, so a subclass can wrap the returned subchannel; calling super still creates it
     * through the delegate.
     */
    @Override
    public io.grpc.LoadBalancer.Subchannel createSubchannel(io.grpc.LoadBalancer.CreateSubchannelArgs args) {
        return getDelegate().createSubchannel(args);
    }

    @Override
    public void updateBalancingState(ConnectivityState connectivityState, io.grpc.LoadBalancer.SubchannelPicker picker) {
        // Left open so a subclass can filter, record or reroute state and picker updates before
        // they reach the delegate.
        getDelegate().updateBalancingState(connectivityState, picker);
    }

    // The served Helper declares these abstract; they are forwarded like the rest.
    @Override
    public io.grpc.ManagedChannel createOobChannel(io.grpc.EquivalentAddressGroup eag, String authority) {
        return getDelegate().createOobChannel(eag, authority);
    }

    @Override
    public String getAuthority() {
        return getDelegate().getAuthority();
    }

    @Override
    public final String toString() {
        ToStringHelper.Builder helper = ToStringHelper.of(this);
        helper.add(getDelegate(), "delegate");
        return helper.toString();
    }
}
