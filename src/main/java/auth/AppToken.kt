package auth

/**
 * A token that identifies the signed-in reader to the publisher's web pages.
 */
interface AppToken {
    /** What the token is handed out for. */
    enum class Usage { BUY, WEBVIEW }

    fun getToken(usage: Usage): String
}
