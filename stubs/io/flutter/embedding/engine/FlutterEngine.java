// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_release), which the registry doesn't serve: the engine type plugins are registered with; it runs no Dart.
package io.flutter.embedding.engine;

public class FlutterEngine {
}
