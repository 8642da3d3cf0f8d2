/*
 * Extends codec q_2 with two message types: ToggleMessage under type byte 129 and IsEnabledMessage
 * under 130. Writing emits the type byte, then the message's single Boolean wrapped in a
 * one-element list. Reading reverses this and yields null when the payload isn't a list. Any other
 * value or type goes to q_2.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import vz.q_2

class FlagMessageCodec : q_2() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            129.toByte() -> (readValue(buffer) as? List<*>)?.let { ToggleMessage(it[0] as Boolean?) }
            130.toByte() -> (readValue(buffer) as? List<*>)?.let { IsEnabledMessage(it[0] as Boolean?) }
            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is ToggleMessage -> {
                stream.write(129)
                writeValue(stream, listOf(value.enable))
            }
            is IsEnabledMessage -> {
                stream.write(130)
                writeValue(stream, listOf(value.enabled))
            }
            else -> super.writeValue(stream, value)
        }
    }
}
