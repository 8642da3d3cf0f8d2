package app.rpc

/**
 * Client stub of a remote service: y0 sends a request on a channel and gives the call's result.
 */
interface RpcStub {
    fun y0(request: RpcRequest, channel: io.grpc.CallOptions): Any?
}
