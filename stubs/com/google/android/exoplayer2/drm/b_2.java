// Stand-in for an ExoPlayer DRM class (exoplayer-core 2.19.1 is served, but no served class has this public shape): a two-argument response callback and the request/response pair it is handed, reached only from TaggedRunnable kind 8, which no caller passes.
package com.google.android.exoplayer2.drm;

public abstract class b_2 {
    /** Handles a response to the given request. */
    public abstract void K(Object request, Object response);

    /** A request and the response it received. */
    public static final class a_2 {
        public Object a;
        public Object b;
    }
}
