package files

import java.io.InputStream

/**
 * The rest of the stream as UTF-8 text (e.g. a raw JSON resource); the stream is read to its end
 * but left open.
 */
fun InputStream.readAll(): String = String(readBytes(), Charsets.UTF_8)
