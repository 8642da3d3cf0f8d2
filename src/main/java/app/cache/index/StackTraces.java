package app.cache.index;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Text forms of failures for the billing log. */
public final class StackTraces {
    private StackTraces() {
    }

    /** The failure with its stack trace, as printStackTrace writes it; null for no failure. */
    public static String describe(Throwable failure) {
        if (failure == null) {
            return null;
        }
        StringWriter writer = new StringWriter();
        failure.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
