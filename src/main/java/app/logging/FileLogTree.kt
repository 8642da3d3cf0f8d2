/*
 * Writes log entries to rotating files in the app's internal data directory. g maps each Android
 * priority to a java.util.logging Level and passes a LogRecord with the text "tag: message" to
 * logSubject. The subscription made in init creates the FileHandler when it subscribes, then
 * publishes each record to that handler. If creating the handler fails, fileHandler stays null and
 * records are dropped.
 */
package app.logging

import android.content.Context
import android.util.Log
import util.StringUtils
import app.media.WebViewCallbackConsumer as ErrorHandlerConsumer
import app.media.WebViewCallbackConsumer as FunctionConsumer
import app.core.StorageUtils
import java.io.File
import java.util.logging.FileHandler
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.SimpleFormatter

class FileLogTree(context: Context) : t80.a_2.b_2() {
    /**
     * Set only by the initializer in init, and null until then or if setup threw.
     */
    var fileHandler: FileHandler? = null

    val logSubject: o10.b_2<LogRecord> = o10.b_2()

    init {
        val scheduler = n10.a_2.c
        val observable = logSubject.j(scheduler)
        val initializer: (io.reactivex.disposables.Disposable) -> Unit = {
            try {
                val logDirectory = File(StorageUtils.getInternalDataDir(context), "logs")
                logDirectory.mkdir()
                // The pattern log%g with a limit of 5 * 1024 * 1024 = 5242880 bytes and a count of
                // 3 rotates through log0, log1 and log2. The value true appends to existing files
                // instead of truncating them.
                val handler = FileHandler(File(logDirectory, "log%g").absolutePath, 5 * 1024 * 1024, 3, true)
                fileHandler = handler
                handler.formatter = SimpleFormatter()
            } catch (e: Throwable) {
                // Setup errors are handed to t80.a_2.a.d rather than thrown out of init.
                t80.a_2.a.d(e)
            }
        }
        val onSubscribe = FunctionConsumer(14, initializer)
        val onComplete = w00.a_2.c
        val lifecycleObservable = observable.doOnSubscribe(onSubscribe)
        val writer: (LogRecord) -> Unit = { record -> fileHandler?.publish(record) }
        val onNext = app.callbacks.LambdaAdapter(writer, 19)
        val onError = ErrorHandlerConsumer(21, { e: Throwable -> t80.a_2.a.d(e) })
        lifecycleObservable.subscribe(y00.k_2(onNext, onError, onComplete))
    }

    // Records come from any thread; the subject takes them one at a time (its observeOn queue has one producer).
    @Synchronized
    override fun g(priority: Int, tag: String?, message: String) {
        when (priority) {
            Log.INFO -> logSubject.b(LogRecord(Level.INFO, StringUtils.concat(tag, ": ", message)))
            Log.WARN -> logSubject.b(LogRecord(Level.WARNING, StringUtils.concat(tag, ": ", message)))
            Log.ERROR -> logSubject.b(LogRecord(Level.SEVERE, StringUtils.concat(tag, ": ", message)))
            else -> logSubject.b(LogRecord(Level.ALL, StringUtils.concat(tag, ": ", message)))
        }
    }
}
