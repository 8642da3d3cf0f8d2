/*
 * Ties shadowed sessions and controllers together through two static registries that match by
 * session token. A session joins the session registry when it gets a non-null callback and leaves
 * on a null callback or release. A controller joins the controller registry when it is
 * constructed. Controller commands look up matching sessions and post the callback call on the
 * session's handler. Session setters first run the framework method, then push the new state to
 * every registered controller whose token equals the session's.
 */
package testsupport;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * What the system's media session service does between a media session and its controllers, which Robolectric leaves
 * out (its controllers reach no session): a controller's transport controls and commands reach the session's callback
 * on the session's handler, and the session's playback state, metadata and events reach its controllers. Tests of the
 * radio name these shadows in their {@code @Config}.
 */
public final class ShadowMediaSessionLink {

    /**
     * Copy-on-write lists let dispatch and forControllers iterate a snapshot, so registering or
     * unregistering while a call is in flight raises no ConcurrentModificationException.
     */
    private static final List<LinkedSession> sessions = new CopyOnWriteArrayList<>();
    private static final List<LinkedController> controllers = new CopyOnWriteArrayList<>();

    private ShadowMediaSessionLink() {
    }

    /** Runs {@code call} on the callback of the session of {@code token}, on the session's handler, as the service does. */
    static void dispatch(MediaSession.Token token, Consumer<MediaSession.Callback> call) {
        // Every registered session whose token matches gets the call; if none matches, the call is
        // dropped without error.
        for (LinkedSession session : sessions) {
            if (session.callback != null && session.real.getSessionToken().equals(token)) {
                // Captured now, so the posted call uses the callback registered at dispatch time
                // even if setCallback replaces it before the handler runs.
                MediaSession.Callback callback = session.callback;
                // Posted, not called, so the callback may not have run when dispatch returns; it
                // runs when the handler's looper processes the message.
                session.handler.post(() -> call.accept(callback));
            }
        }
    }

    /** The session side: remembers its callback and hands its state to its controllers. */
    @Implements(MediaSession.class)
    public static class LinkedSession extends ShadowMediaSession {
        @RealObject MediaSession real;
        MediaSession.Callback callback;
        Handler handler;

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            // The Direct reflector runs MediaSession's own setCallback instead of this shadow, so
            // the real session keeps its callback too.
            reflector(SessionReflector.class, real).setCallback(callback, handler);
            this.callback = callback;
            // A null handler becomes a Handler on the calling thread's looper, so dispatch always
            // has something to post to.
            this.handler = handler == null ? new Handler() : handler;
            // Removing before adding keeps one entry per session when the callback is set again,
            // and a null callback leaves the session unregistered.
            sessions.remove(this);
            if (callback != null) {
                sessions.add(this);
            }
        }

        @Implementation
        protected void setPlaybackState(PlaybackState state) {
            reflector(SessionReflector.class, real).setPlaybackState(state);
            // The real state is stored first, so a controller that reads it back inside its own
            // callback sees the new value.
            forControllers(controller -> controller.executeOnPlaybackStateChanged(state));
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            reflector(SessionReflector.class, real).setMetadata(metadata);
            forControllers(controller -> controller.executeOnMetadataChanged(metadata));
        }

        @Implementation
        protected void sendSessionEvent(String event, Bundle extras) {
            reflector(SessionReflector.class, real).sendSessionEvent(event, extras);
            // Goes through MediaController's private postMessage with its MSG_EVENT code, so the
            // event reaches controller callbacks by the controller's own message path.
            forControllers(controller -> ReflectionHelpers.callInstanceMethod(MediaController.class, controller.real, "postMessage",
                    ClassParameter.from(int.class, ReflectionHelpers.getStaticField(MediaController.class, "MSG_EVENT")),
                    ClassParameter.from(Object.class, event), ClassParameter.from(Bundle.class, extras)));
        }

        @Implementation
        protected void release() {
            // Unregistered before the framework release, so no dispatch reaches a released
            // session.
            sessions.remove(this);
            reflector(SessionReflector.class, real).release();
        }

        private void forControllers(Consumer<LinkedController> update) {
            for (LinkedController controller : controllers) {
                // Matching uses Token.equals, so a controller built from this session's token
                // receives updates.
                if (controller.token.equals(real.getSessionToken())) {
                    update.accept(controller);
                }
            }
        }
    }

    /** The controller side: its commands reach the session. */
    @Implements(MediaController.class)
    public static class LinkedController extends ShadowMediaController {
        @RealObject MediaController real;
        MediaSession.Token token;

        @Override
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            // Keeps ShadowMediaController's own setup before this shadow records the token.
            super.__constructor__(context, token);
            this.token = token;
            // Registration at construction lets a controller created before its session still
            // receive that session's later state.
            controllers.add(this);
        }

        @Implementation
        protected void sendCommand(String command, Bundle args, ResultReceiver cb) {
            // The ResultReceiver is handed to onCommand unchanged; with no matching session
            // nothing replies to it.
            dispatch(token, callback -> callback.onCommand(command, args, cb));
        }
    }

    /** The transport controls of a controller: each reaches the session's callback. */
    @Implements(MediaController.TransportControls.class)
    public static class LinkedTransportControls {
        @RealObject MediaController.TransportControls real;

        private void send(Consumer<MediaSession.Callback> call) {
            // TransportControls is a non-static inner class of MediaController, so its enclosing
            // controller sits in the synthetic field this$0.
            MediaController controller = ReflectionHelpers.getField(real, "this$0");
            dispatch(controller.getSessionToken(), call);
        }

        /**
         * Each control below maps to the callback method of the same action, with its arguments
         * passed through.
         */
        @Implementation protected void play() { send(MediaSession.Callback::onPlay); }
        @Implementation protected void pause() { send(MediaSession.Callback::onPause); }
        @Implementation protected void stop() { send(MediaSession.Callback::onStop); }
        @Implementation protected void skipToNext() { send(MediaSession.Callback::onSkipToNext); }
        @Implementation protected void skipToPrevious() { send(MediaSession.Callback::onSkipToPrevious); }
        @Implementation protected void fastForward() { send(MediaSession.Callback::onFastForward); }
        @Implementation protected void rewind() { send(MediaSession.Callback::onRewind); }
        @Implementation protected void seekTo(long position) { send(callback -> callback.onSeekTo(position)); }
        @Implementation protected void setPlaybackSpeed(float speed) { send(callback -> callback.onSetPlaybackSpeed(speed)); }
        @Implementation protected void playFromMediaId(String mediaId, Bundle extras) { send(callback -> callback.onPlayFromMediaId(mediaId, extras)); }
        @Implementation protected void sendCustomAction(String action, Bundle args) { send(callback -> callback.onCustomAction(action, args)); }
    }

    /**
     * Direct methods call the framework's MediaSession implementation, bypassing LinkedSession, so
     * the shadow avoids calling itself.
     */
    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct void setCallback(MediaSession.Callback callback, Handler handler);
        @Direct void setPlaybackState(PlaybackState state);
        @Direct void setMetadata(MediaMetadata metadata);
        @Direct void sendSessionEvent(String event, Bundle extras);
        @Direct void release();
    }
}
