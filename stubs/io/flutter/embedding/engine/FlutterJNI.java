// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_release), which the registry doesn't serve: the handle to the native engine library, which isn't present; nothing is loaded.
package io.flutter.embedding.engine;

public class FlutterJNI {
    public FlutterJNI() {
    }

    /** The loader of the native engine library; there is no library to load here. */
    public static class c_2 {
        public c_2() {
        }
    }
}
