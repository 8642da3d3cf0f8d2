package app.rpc

/**
 * Client stub of a remote service: call sends a request on a channel and gives the call's result.
 */
interface RpcStub {
    fun call(request: RpcRequest, channel: io.grpc.CallOptions): Any?
}
