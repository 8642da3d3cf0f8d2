// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_release), which the registry doesn't serve: the native view a Flutter platform-view factory hands out.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();

    void onInputConnectionLocked();

    void onInputConnectionUnlocked();

    void onFlutterViewAttached(View flutterView);

    void onFlutterViewDetached();
}
