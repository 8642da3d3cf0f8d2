/*
 * Re-lays out the NewspaperView when the display rotation changes while the flow router shows
 * child screens. The rate 3 passed to the superclass is SensorManager.SENSOR_DELAY_NORMAL.
 */
package app.article3;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.core.RouterFragment;

public final class OrientationWatcher extends OrientationEventListener {
    public final NewspaperView view;

    public OrientationWatcher(NewspaperView newspaperView, Context context) {
        super(context, 3);
        this.view = newspaperView;
    }

    @Override // android.view.OrientationEventListener
    public final void onOrientationChanged(int i) {
        NewspaperView newspaperView = this.view;
        // The sensor angle i is ignored, and the rotation is read from the default display.
        int orientation = ((WindowManager) newspaperView.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
        RouterFragment flowRouter = newspaperView.flowRouter;
        // This compares against the stored screenOrientation, so repeated sensor events at the
        // same rotation do nothing. The stored value is updated only when a re-layout fires.
        if (flowRouter != null && flowRouter.hasChildren() && orientation != newspaperView.screenOrientation) {
            newspaperView.screenOrientation = orientation;
            NewspaperView.onLayoutChanged(newspaperView);
        }
    }
}
