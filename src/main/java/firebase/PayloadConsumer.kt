package firebase

import stream.StreamPayload

/** Takes the payloads of a stream one by one. */
fun interface PayloadConsumer {
    fun accept(payload: StreamPayload)
}
