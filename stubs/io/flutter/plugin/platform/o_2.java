// Stand-in for Flutter's PlatformViewsController (io.flutter.plugin.platform, Flutter embedding not served), which the activity callback registry creates and holds.
package io.flutter.plugin.platform;

public final class o_2 {
    public o_2() {
    }
}
