// Stand-in for the direct executor a shrunk profile installer call passes (androidx.profileinstaller) under its shrunk name: runs each task at once.
package k7;

import java.util.concurrent.Executor;

public final class l_2 implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
