// Stand-in for the shrunk shape of ExoPlayer's SphericalGLSurfaceView (com.google.android.exoplayer2 and androidx.media3 exoplayer, video.spherical): the library keeps the fields its detach task reads private, so the code's release task (app.homefeed.ActionRunnable kinds 5 and else) names them by their shrunk names: i the video surface, h its texture, b the listeners told when the surface goes. Nothing in this build creates one.
package spherical;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

public class SphericalGLSurfaceView extends GLSurfaceView {
    /** Told when the video surface is released. */
    public interface VideoSurfaceListener {
        /** The surface the video was drawn on has gone. */
        void y();
    }

    public final CopyOnWriteArrayList<VideoSurfaceListener> b = new CopyOnWriteArrayList<>();
    public SurfaceTexture h;
    public Surface i;

    public SphericalGLSurfaceView(Context context) {
        super(context);
    }
}
