package app.grpc.balancer;

import helpers.ToStringHelper;

import json.ChannelLogger;
import json.ConnectivityState;
import json.SynchronizationContext;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Load balancer helper that forwards all operations to a delegate.
 */
public abstract class ForwardingLoadBalancerHelper extends io.grpc.LoadBalancer.Helper {

    /**
     * Queried on every call; null throws NullPointerException.
     */
    public abstract io.grpc.LoadBalancer.Helper getDelegate();

    @Override
    public final void e() {
        getDelegate().e();
    }

    @Override
    public final ScheduledExecutorService c() {
        return getDelegate().c();
    }

    @Override
    public final SynchronizationContext b() {
        return getDelegate().b();
    }

    @Override
    public final ChannelLogger d() {
        return getDelegate().d();
    }

    @Override
    public io.grpc.LoadBalancer.Subchannel a(io.grpc.LoadBalancer.CreateSubchannelArgs args) {
        return getDelegate().a(args);
    }

    @Override
    public void f(ConnectivityState connectivityState, io.grpc.LoadBalancer.SubchannelPicker picker) {
        getDelegate().f(connectivityState, picker);
    }

    @Override
    public final String toString() {
        ToStringHelper.Builder helper = ToStringHelper.of(this);
        helper.add(getDelegate(), "delegate");
        return helper.toString();
    }
}
