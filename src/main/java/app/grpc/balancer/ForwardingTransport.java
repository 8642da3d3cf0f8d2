package app.grpc.balancer;

import helpers.ToStringHelper;

import json.Metadata;

/**
 * Forwards all operations to a delegate.
 */
public abstract class ForwardingTransport extends io.grpc.ClientStreamTracer {
    /**
     * Called again on every forwarded call and in toString, never cached; returning null throws
     * NullPointerException.
     */
    public abstract io.grpc.ClientStreamTracer delegate();

    /**
     * Every method is final, so subclasses change behaviour only through the delegate they return.
     * Arguments pass through unchanged.
     */
    @Override
    public final void s0(int i) {
        delegate().s0(i);
    }

    @Override
    public final void t0(int i, long size) {
        delegate().t0(i, size);
    }

    @Override
    public final void u0(long size) {
        delegate().u0(size);
    }

    @Override
    public final void v0(long size) {
        delegate().v0(size);
    }

    @Override
    public final void B0(int i) {
        delegate().B0(i);
    }

    @Override
    public final void C0(int i, long size, long otherSize) {
        delegate().C0(i, size, otherSize);
    }

    @Override
    public final void D0(long size) {
        delegate().D0(size);
    }

    @Override
    public final void E0(long size) {
        delegate().E0(size);
    }

    @Override
    public final void V0() {
        delegate().V0();
    }

    @Override
    public final void W0() {
        delegate().W0();
    }

    @Override
    public final void X0(Metadata metadata) {
        delegate().X0(metadata);
    }

    @Override
    public final void Y0() {
        delegate().Y0();
    }

    @Override
    public final void Z0(io.grpc.Attributes attributes, Metadata metadata) {
        delegate().Z0(attributes, metadata);
    }

    @Override
    public final String toString() {
        ToStringHelper.Builder helper = ToStringHelper.of(this);
        // Only the delegate appears in the output, so the string reveals which object receives the
        // calls.
        helper.add(delegate(), "delegate");
        return helper.toString();
    }
}
