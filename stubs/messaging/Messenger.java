// Stand-in for the Flutter embedding's BinaryMessenger (io.flutter.plugin.common, not served by the registry): what a platform channel is opened on; no Flutter engine runs in this build, so it carries no messages itself.
package messaging;

public interface Messenger {
}
