/*
 * Creates threads named flutter-worker-0, flutter-worker-1 and so on, taking the number from
 * threadCount, which rises by one for each thread.
 */
package flutter.threading;

import java.util.concurrent.ThreadFactory;

public final class FlutterThreadFactory implements ThreadFactory {
    public int threadCount;

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setName("flutter-worker-" + this.threadCount);
        this.threadCount++;
        return thread;
    }
}
