// Stand-in for io.flutter.plugin.common.BasicMessageChannel.Reply (Flutter embedding, not served by the registry): the shrunk build's name; it is the Reply stand-in of io.flutter.plugin.common, adding nothing.
package vz;

public interface a_2<T> extends io.flutter.plugin.common.BasicMessageChannel.Reply<T> {
}
