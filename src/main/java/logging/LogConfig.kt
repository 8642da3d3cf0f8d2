package logging

/**
 * The logging set-up the app starts with: the defaults handed over at start-up are kept for the loggers that read
 * them later.
 */
object LogConfig {
    /** The defaults given to [init]; null before the app started. */
    @Volatile
    @JvmStatic
    var defaults: Any? = null
        private set

    @JvmStatic
    fun init(defaults: Any?) {
        this.defaults = defaults
    }
}
