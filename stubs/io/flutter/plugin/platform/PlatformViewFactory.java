// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_release), which the registry doesn't serve: the factory of platform views with the codec for their creation arguments.
package io.flutter.plugin.platform;

import android.content.Context;

public abstract class PlatformViewFactory {
    /** The codec of the creation arguments, which the engine would decode them with. */
    protected final Object createArgsCodec;

    protected PlatformViewFactory(Object createArgsCodec) {
        this.createArgsCodec = createArgsCodec;
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
