package app.grpc.balancer;

import helpers.ToStringHelper;

import json.SynchronizationContext;

import java.util.List;

/**
 * Forwards all operations to a delegate.
 */
public abstract class ForwardingSubchannelPicker extends io.grpc.i_2.i_3 {

    public abstract io.grpc.i_2.i_3 getDelegate();

    @Override
    public final List<io.grpc.d_2> b() {
        return getDelegate().b();
    }

    @Override
    public void i(List<io.grpc.d_2> list) {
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
