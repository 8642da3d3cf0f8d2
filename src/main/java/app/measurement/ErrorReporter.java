package app.measurement;

import android.os.Bundle;

/**
 * Reports an error event with its parameters; source and label tell where it came from.
 */
public interface ErrorReporter {
    void report(Bundle bundle, String source, String label);
}
