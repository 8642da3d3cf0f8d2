/*
 * Uncaught-exception handler. On each call it reinstates the handler it was built with as the
 * process default, logs the throwable, then forwards it to the thread's thread group.
 */
package app;

import java.util.Objects;

import logging.Logger;

public final class ExceptionLogger implements Thread.UncaughtExceptionHandler {

    public final Thread.UncaughtExceptionHandler defaultHandler;

    public ExceptionLogger(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        // Restore the previous default handler
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        Logger.instance.e(e, "UncaughtException", new Object[0]);
        // getThreadGroup() returns null once a thread has terminated; requireNonNull then throws,
        // and the catch logs that. Errors are not caught here.
        try {
            // Pass the exception on to the thread's group
            Objects.requireNonNull(t.getThreadGroup())
                    .uncaughtException(t, e);
        } catch (Exception ex) {
            Logger.instance.e(ex, "UncaughtException", new Object[0]);
        }
    }
}
