/*
 * Contract with two state queries, availability and running, and a string-to-string translate
 * call.
 */
package app.runtime;

public interface ProcessHelper {
    boolean isAvailable();

    boolean isRunning();

    String translate(String str);
}
