package app.grpc.balancer;

import helpers.ToStringHelper;

import json.ResolvedAddresses;

public abstract class ForwardingLoadBalancer extends io.grpc.LoadBalancer {
    /**
     * Looked up on every call, never cached; must not return null.
     */
    public abstract io.grpc.LoadBalancer getDelegate();

    @Override
    public final void c(ResolvedAddresses resolvedAddresses) {
        getDelegate().c(resolvedAddresses);
    }

    @Override
    public final void d(io.grpc.LoadBalancer.ResolvedAddresses update) {
        getDelegate().d(update);
    }

    @Override
    public final void e() {
        getDelegate().e();
    }

    /**
     * The delegate's result is returned unchanged.
     */
    @Override
    public final boolean b() {
        return getDelegate().b();
    }

    @Override
    public final String toString() {
        ToStringHelper.Builder helper = ToStringHelper.of(this);
        helper.add(getDelegate(), "delegate");
        return helper.toString();
    }
}
