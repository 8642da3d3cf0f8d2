// Stands in for profileinstaller's shrunk entry point (androidx.profileinstaller.c); hands on to the served androidx.profileinstaller.ProfileInstaller.
package androidx.profileinstaller;

import android.content.Context;

import java.util.concurrent.Executor;

public final class c_2 {
    /** Diagnostics that write to the log. */
    public static final ProfileInstaller.DiagnosticsCallback a = ProfileInstaller.LOG_DIAGNOSTICS;

    private c_2() {
    }

    /** Writes the app's baseline profile, reporting to the diagnostics on the executor. */
    public static void b(Context context, Executor executor, ProfileInstaller.DiagnosticsCallback diagnostics, boolean force) {
        ProfileInstaller.writeProfile(context, executor, diagnostics, force);
    }
}
