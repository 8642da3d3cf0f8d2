/*
 * An abstract io.grpc.LoadBalancer.Subchannel that forwards address, logging, connection, shutdown
 * and internal-subchannel calls to the subchannel returned by getDelegate. updateAddresses,
 * shutdown and toString may be overridden. getAttributes and start are not overridden here, so a
 * subclass such as the health-checking wrapper defines them itself.
 */
package app.grpc.balancer;

import helpers.ToStringHelper;

import io.grpc.ChannelLogger;

import java.util.List;

/**
 * Forwards all operations to a delegate.
 */
public abstract class ForwardingSubchannelPicker extends io.grpc.LoadBalancer.Subchannel {

    public abstract io.grpc.LoadBalancer.Subchannel getDelegate();

    @Override
    public final List<io.grpc.EquivalentAddressGroup> getAllAddresses() {
        return getDelegate().getAllAddresses();
    }

    @Override
    public void updateAddresses(List<io.grpc.EquivalentAddressGroup> list) {
        // Non-final, so a wrapper can react to address changes before or after passing them on.
        getDelegate().updateAddresses(list);
    }

    @Override
    public final ChannelLogger getChannelLogger() {
        return getDelegate().getChannelLogger();
    }

    @Override
    public final void requestConnection() {
        getDelegate().requestConnection();
    }

    @Override
    public void shutdown() {
        getDelegate().shutdown();
    }

    @Override
    public final Object getInternalSubchannel() {
        // Returns the delegate's internal subchannel, so code that unwraps this object reaches the
        // real one.
        return getDelegate().getInternalSubchannel();
    }

    @Override
    public String toString() {
        ToStringHelper.Builder helper = ToStringHelper.of(this);
        helper.add(getDelegate(), "delegate");
        return helper.toString();
    }
}
