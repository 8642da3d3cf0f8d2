/*
 * Wraps Timber in a Channel class whose methods each map a log level, with null-tolerant
 * arguments, to one Timber call, and a companion whose static methods forward to the Default
 * object. The Channel subclasses and objects add no behaviour, so all handles write alike. Most
 * companion fields alias Default; ROOT, logger and tree are separate instances. Null messages
 * become empty text, and the one-argument throwable forms log nothing for a null throwable.
 */
package logging

import timber.log.Timber

/**
 * The app's logging front. Every call is handed on to Timber, whose planted trees (logcat, the
 * rotating log files) write it out. A tag set with [Channel.tag] applies to the next message only,
 * as Timber's tags do.
 */
class Logger {

    /** A handle on the log; all handles write to the same planted trees. */
    open class Channel {
        /**
         * Sets Timber's one-shot tag and returns this handle so that a message call can follow. A
         * null tag changes nothing, so a tag set earlier stays pending.
         */
        open fun tag(tag: String?): Channel {
            if (tag != null) {
                Timber.tag(tag)
            }
            return this
        }

        /**
         * Same as tag() with the result dropped; the tag still covers only the next message.
         */
        fun setTag(tag: String?) {
            tag(tag)
        }

        /**
         * Planting is process-wide, so every handle writes to the new tree from then on.
         */
        fun plant(tree: Timber.Tree) = Timber.plant(tree)

        /**
         * Returns Unit for a null throwable; otherwise Timber logs it at debug level.
         */
        fun d(throwable: Throwable?) = throwable?.let { Timber.d(it) } ?: Unit

        fun d(message: String?, vararg args: Any?) = Timber.d(message.orEmpty(), *args)

        fun e(throwable: Throwable?) = throwable?.let { Timber.e(it) } ?: Unit

        /**
         * Unlike e(throwable), a null throwable here still logs the message.
         */
        fun e(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.e(throwable, message.orEmpty(), *args)

        fun e(message: String?, vararg args: Any?) = Timber.e(message.orEmpty(), *args)

        /**
         * This alias and the ones down to reportError all end in e(throwable), so they share its
         * error level and its null handling.
         */
        fun error(throwable: Throwable?) = e(throwable)

        fun error(throwable: Throwable?, message: String?) = Timber.e(throwable, message.orEmpty())

        fun error(message: String?, vararg args: Any?) = Timber.e(message.orEmpty(), *args)

        fun log(throwable: Throwable?) = e(throwable)

        /**
         * Debug level, unlike log(throwable), which writes at error level.
         */
        fun log(message: String?) = Timber.d(message.orEmpty())

        fun logError(throwable: Throwable?) = e(throwable)

        fun logError(message: String?) = Timber.e(message.orEmpty())

        fun logException(throwable: Throwable?) = e(throwable)

        fun logThrowable(throwable: Throwable?) = e(throwable)

        fun report(throwable: Throwable?) = e(throwable)

        fun reportError(throwable: Throwable?) = e(throwable)

        /**
         * Info level, while the two-argument logMessage below writes at error level.
         */
        fun logMessage(message: String?) = Timber.i(message.orEmpty())

        /** Logs [throwable] with [prefix] followed by the throwable's own message. */
        fun logMessage(throwable: Throwable?, prefix: String?) = Timber.e(throwable, prefix.orEmpty() + throwable?.message.orEmpty())

        fun debug(message: String?) = Timber.d(message.orEmpty())

        fun debug(throwable: Throwable?) = d(throwable)

        fun info(message: String?) = Timber.i(message.orEmpty())

        fun logInfo(message: String?) = Timber.i(message.orEmpty())

        fun warn(message: String?) = Timber.w(message.orEmpty())

        fun warning(message: String?) = Timber.w(message.orEmpty())

        /**
         * A null throwable logs nothing, as in d and e.
         */
        fun warning(throwable: Throwable?) = throwable?.let { Timber.w(it) } ?: Unit

        fun logWarning(message: String?) = Timber.w(message.orEmpty())
    }

    /**
     * LogChannel and the classes below add nothing; they only give the companion fields distinct
     * types.
     */
    open class LogChannel : Channel()

    open class Sink : LogChannel()

    open class Root : LogChannel()

    open class TagLogger : LogChannel()

    open class Tree : LogChannel()

    object Default : Sink()

    /**
     * Inside Logger this name means the nested object, not the package's ErrorLogger class.
     */
    object ErrorLogger : LogChannel()

    companion object Companion {
        @JvmField
        val DEFAULT: Default = Default

        /**
         * ROOT and root are one Root instance, separate from Default but reaching Timber the same
         * way.
         */
        @JvmField
        val ROOT: Root = Root()

        @JvmField
        val root: Root = ROOT

        @JvmField
        val channel: LogChannel = Default

        @JvmField
        val instance: LogChannel = Default

        @JvmField
        val log: LogChannel = Default

        @JvmField
        val errorLogger: LogChannel = ErrorLogger

        @JvmField
        val forest: LogChannel = Default

        @JvmField
        val delegate: LogChannel = Default

        @JvmField
        val defaultChannel: LogChannel = Default

        @JvmField
        val logger: TagLogger = TagLogger()

        @JvmField
        val tree: Tree = Tree()

        /**
         * Returns DEFAULT, so tag(t) followed by a message call on the result writes that message
         * under t.
         */
        @JvmStatic
        fun tag(tag: String?): Channel = DEFAULT.tag(tag)

        @JvmStatic
        fun setTag(tag: String?) = DEFAULT.setTag(tag)

        /**
         * The name is only applied as a one-shot tag. No named logger is kept, so the tag covers
         * just the next message.
         */
        @JvmStatic
        fun getLogger(name: String?): Channel = DEFAULT.tag(name)

        @JvmStatic
        fun plant(tree: Timber.Tree) = Timber.plant(tree)

        @JvmStatic
        fun d(throwable: Throwable?) = DEFAULT.d(throwable)

        @JvmStatic
        fun e(throwable: Throwable?) = DEFAULT.e(throwable)

        @JvmStatic
        fun log(throwable: Throwable?) = DEFAULT.log(throwable)

        @JvmStatic
        fun log(message: String?) = DEFAULT.log(message)

        /** Writes [message] under [tag]. */
        @JvmStatic
        fun log(tag: String?, message: String?) = DEFAULT.tag(tag).log(message)

        @JvmStatic
        fun logError(throwable: Throwable?) = DEFAULT.logError(throwable)

        @JvmStatic
        fun logException(throwable: Throwable?) = DEFAULT.logException(throwable)

        @JvmStatic
        fun error(throwable: Throwable?) = DEFAULT.error(throwable)

        @JvmStatic
        fun error(throwable: Throwable?, message: String?) = DEFAULT.error(throwable, message)

        /**
         * Resolves to Channel.error(message, vararg) with no arguments.
         */
        @JvmStatic
        fun error(message: String?) = DEFAULT.error(message)

        @JvmStatic
        fun errorMessage(message: String?) = DEFAULT.error(message)

        @JvmStatic
        fun report(throwable: Throwable?) = DEFAULT.report(throwable)

        @JvmStatic
        fun reportError(throwable: Throwable?) = DEFAULT.reportError(throwable)

        /**
         * The prefix is joined to the throwable's message with no separator; prefix "Load: " and
         * message "timeout" give "Load: timeout".
         */
        @JvmStatic
        fun logMessage(throwable: Throwable?, prefix: String?) = DEFAULT.logMessage(throwable, prefix)

        @JvmStatic
        fun info(message: String?) = DEFAULT.info(message)

        @JvmStatic
        fun debug(message: String?) = DEFAULT.debug(message)

        @JvmStatic
        fun warn(message: String?) = DEFAULT.warn(message)

        /**
         * Writes at debug level through debug(message).
         */
        @JvmStatic
        fun write(message: String?) = DEFAULT.debug(message)

        /** Writes [message] under [tag]. */
        @JvmStatic
        fun writeTagged(tag: String?, message: String?) = DEFAULT.tag(tag).debug(message)
    }
}
