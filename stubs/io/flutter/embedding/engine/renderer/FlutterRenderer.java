// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_release), which the registry doesn't serve: the renderer type with its nested callback type; nothing is rendered by Flutter here.
package io.flutter.embedding.engine.renderer;

public class FlutterRenderer {
    /** A renderer callback type. */
    public interface f_2 {
    }
}
