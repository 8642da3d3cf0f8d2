// Stand-in for a measurement flag supplier interface (shrunk Play-services name, read through getValue()).
package r50;

public interface CrashReporter {
    Object getValue();
}
