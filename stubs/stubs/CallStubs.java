// Stand-in for grpc-stub's call option that marks how a stub calls (io.grpc.stub.ClientCalls.STUB_TYPE_OPTION and StubType, package-private in the served grpc-stub).
package stubs;

import io.grpc.CallOptions;

public final class CallStubs {
    private CallStubs() {
    }

    public enum StubType {
        BLOCKING,
        FUTURE,
        ASYNC
    }

    public static final CallOptions.Key<StubType> STUB_TYPE_KEY = CallOptions.Key.create("internal-stub-type");
}
