package app.rpc

/**
 * A request message sent to a remote service over a gRPC channel.
 */
interface RpcRequest
