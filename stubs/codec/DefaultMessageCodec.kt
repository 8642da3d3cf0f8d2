// Stand-in for the Pellerix Flutter plugin's message codec (Flutter's StandardMessageCodec subclass; Flutter is not served): the codec a platform view factory is registered with; no Dart side decodes anything here.
package codec

object DefaultMessageCodec
