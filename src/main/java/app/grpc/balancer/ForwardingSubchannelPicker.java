package app.grpc.balancer;

import helpers.ToStringHelper;

import json.SynchronizationContext;

import java.util.List;

/**
 * Forwards all operations to a delegate.
 */
public abstract class ForwardingSubchannelPicker extends io.grpc.LoadBalancer.Subchannel {

    public abstract io.grpc.LoadBalancer.Subchannel getDelegate();

    @Override
    public final List<io.grpc.EquivalentAddressGroup> b() {
        return getDelegate().b();
    }

    @Override
    public void i(List<io.grpc.EquivalentAddressGroup> list) {
        getDelegate().i(list);
    }

    @Override
    public final SynchronizationContext d() {
        return getDelegate().d();
    }

    @Override
    public final void f() {
        getDelegate().f();
    }

    @Override
    public void g() {
        getDelegate().g();
    }

    @Override
    public final Object e() {
        return getDelegate().e();
    }

    @Override
    public String toString() {
        ToStringHelper.Builder helper = ToStringHelper.of(this);
        helper.add(getDelegate(), "delegate");
        return helper.toString();
    }
}
