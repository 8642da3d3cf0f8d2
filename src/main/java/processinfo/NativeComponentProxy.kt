package processinfo

import java.util.concurrent.atomic.AtomicReference

/** Stands for the native crash component until it is available; then holds it. */
class NativeComponentProxy {
    val component = AtomicReference<NativeComponent?>()
}
