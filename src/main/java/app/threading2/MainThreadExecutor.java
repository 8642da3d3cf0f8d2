package app.threading2;

import java.util.concurrent.Executor;

/**
 * MainThreadExecutor - Forwards commands to the executor held by the shared ArchExecutor's helper.
 */
public final class MainThreadExecutor implements Executor {


    /**
     * Hand a command to the shared ArchExecutor's helper executor.
     *
     * @param command the runnable to execute
     */
    @Override
    public final void execute(Runnable command) {
        // Looks up the singleton on every call, so the first command also creates ArchExecutor.
        ArchExecutor.getInstance().defaultHelper.diskIO.execute(command);
    }
}
