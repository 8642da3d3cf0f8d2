/*
 * Lazily creates one shared holder built from an EngineBridge over a new FlutterJNI, a
 * FlutterJNI.c_2, and a cached thread pool whose threads are named by FlutterThreadFactory.
 * Callers reach these through the public fields of the instance that getInstance returns.
 */
package flutter.threading;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nz.EngineBridge;

public final class FlutterEngineHolder {
    public static FlutterEngineHolder instance;
    public EngineBridge engine;
    public FlutterJNI.c_2 jniLoader;
    public ExecutorService executor;

    public static FlutterEngineHolder getInstance() {
        if (instance == null) {
            FlutterJNI.c_2 jniLoader = new FlutterJNI.c_2();
            FlutterThreadFactory threadFactory = new FlutterThreadFactory();
            threadFactory.threadCount = 0;
            // A cached pool creates threads on demand and reuses idle ones, so the factory's
            // counter grows only when a new thread is needed.
            ExecutorService executor = Executors.newCachedThreadPool(threadFactory);
            EngineBridge engineBridge = new EngineBridge(new FlutterJNI(), executor);
            FlutterEngineHolder holder = new FlutterEngineHolder();
            holder.engine = engineBridge;
            holder.jniLoader = jniLoader;
            holder.executor = executor;
            instance = holder;
        }
        return instance;
    }
}
