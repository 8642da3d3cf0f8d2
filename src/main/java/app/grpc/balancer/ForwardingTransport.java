/*
 * An abstract io.grpc.ClientStreamTracer that relays each stream event it overrides to the tracer
 * returned by delegate(). This covers stream creation, headers, trailers, and per-message counts
 * and sizes in both directions. Every override here is final, so a subclass supplies only the
 * delegate and cannot alter or drop an event. Arguments reach the delegate unchanged and in the
 * same order, and delegate() is called afresh for each event.
 */
package app.grpc.balancer;

import helpers.ToStringHelper;

import io.grpc.Metadata;

/**
 * Forwards all operations to a delegate.
 */
public abstract class ForwardingTransport extends io.grpc.ClientStreamTracer {
    /**
     * Queried once per event, so swapping what it returns redirects later events without affecting
     * earlier ones.
     */
    public abstract io.grpc.ClientStreamTracer delegate();

    @Override
    public final void outboundMessage(int i) {
        delegate().outboundMessage(i);
    }

    @Override
    public final void outboundMessageSent(int i, long size, long otherSize) {
        // In the gRPC tracer contract the arguments are the message sequence number, then the wire
        // size, then the uncompressed size, with -1 meaning a size is unknown; they pass through
        // as given.
        delegate().outboundMessageSent(i, size, otherSize);
    }

    @Override
    public final void outboundWireSize(long size) {
        delegate().outboundWireSize(size);
    }

    @Override
    public final void outboundUncompressedSize(long size) {
        delegate().outboundUncompressedSize(size);
    }

    @Override
    public final void inboundMessage(int i) {
        delegate().inboundMessage(i);
    }

    @Override
    public final void inboundMessageRead(int i, long size, long otherSize) {
        // Same argument order as the outbound case: sequence number, wire size, then uncompressed
        // size.
        delegate().inboundMessageRead(i, size, otherSize);
    }

    @Override
    public final void inboundWireSize(long size) {
        delegate().inboundWireSize(size);
    }

    @Override
    public final void inboundUncompressedSize(long size) {
        delegate().inboundUncompressedSize(size);
    }

    @Override
    public final void createPendingStream() {
        delegate().createPendingStream();
    }

    @Override
    public final void outboundHeaders() {
        delegate().outboundHeaders();
    }

    @Override
    public final void inboundTrailers(Metadata metadata) {
        // Trailers are passed as the same Metadata object, so any change the delegate makes to it
        // is visible to the caller.
        delegate().inboundTrailers(metadata);
    }

    @Override
    public final void inboundHeaders() {
        delegate().inboundHeaders();
    }

    @Override
    public final void streamCreated(io.grpc.Attributes attributes, Metadata metadata) {
        // Transport attributes and request headers go to the delegate exactly as received when the
        // stream is created.
        delegate().streamCreated(attributes, metadata);
    }

    @Override
    public final String toString() {
        ToStringHelper.Builder helper = ToStringHelper.of(this);
        helper.add(delegate(), "delegate");
        return helper.toString();
    }
}
