package app.logging

class HttpLogger : g60.a_2.b_2 {
    override fun a(message: String) {
        // Tags the next log line "HTTP" before writing the message.
        t80.a_2.a.n("HTTP")
        t80.a_2.a.i(message)
    }
}
