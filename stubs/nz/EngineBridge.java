// Stand-in for io.flutter.embedding.engine.loader.FlutterLoader (Flutter embedding, not served by the registry): holds the JNI bridge and the executor the loader would use; no Flutter engine loads in this build.
package nz;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.concurrent.ExecutorService;

public final class EngineBridge {
    public final FlutterJNI flutterJNI;
    public final ExecutorService executor;

    public EngineBridge(FlutterJNI flutterJNI, ExecutorService executor) {
        this.flutterJNI = flutterJNI;
        this.executor = executor;
    }
}
