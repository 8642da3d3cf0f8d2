// Stand-in for io.grpc.android.AndroidChannelBuilder (grpc-android, not served): a channel builder that knows the
// Android context; the channel it builds is the wrapped builder's channel.
package channels;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import io.grpc.CallOptions;
import io.grpc.ClientCall;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.MethodDescriptor;

public final class ContextChannelBuilder {
    private final ManagedChannelBuilder<?> delegate;
    /** The context the channel watches the network through. */
    public Context context;

    public ContextChannelBuilder(ManagedChannelBuilder<?> delegate) {
        this.delegate = delegate;
    }

    public ManagedChannel build() {
        return new ContextChannel(delegate.build(), context);
    }

    /** The built channel: every call goes to the wrapped builder's channel. */
    public static final class ContextChannel extends ManagedChannel {
        private final ManagedChannel delegate;
        public final Context context;

        ContextChannel(ManagedChannel delegate, Context context) {
            this.delegate = delegate;
            this.context = context;
        }

        @Override
        public ManagedChannel shutdown() {
            delegate.shutdown();
            return this;
        }

        @Override
        public boolean isShutdown() {
            return delegate.isShutdown();
        }

        @Override
        public boolean isTerminated() {
            return delegate.isTerminated();
        }

        @Override
        public ManagedChannel shutdownNow() {
            delegate.shutdownNow();
            return this;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
            return delegate.awaitTermination(timeout, unit);
        }

        @Override
        public <RequestT, ResponseT> ClientCall<RequestT, ResponseT> newCall(
                MethodDescriptor<RequestT, ResponseT> methodDescriptor, CallOptions callOptions) {
            return delegate.newCall(methodDescriptor, callOptions);
        }

        @Override
        public String authority() {
            return delegate.authority();
        }
    }
}
