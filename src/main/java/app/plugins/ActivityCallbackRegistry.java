/*
 * Fans out Android activity callbacks to one listener list per kind: permission results, activity
 * results, new intents and user-leave hints. The three result-style callbacks ask their listeners
 * in list order, stop at the first that returns true and report whether any did. User-leave hints
 * always reach every listener. The lists start empty, are public, and this class itself never adds
 * to them.
 */
package app.plugins;

import android.content.Intent;

import io.flutter.plugin.platform.o_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import listeners.ActivityResultListener;
import listeners.NewIntentListener;
import listeners.PermissionsListener;
import listeners.UserLeaveHintListener;

@Deprecated
public final class ActivityCallbackRegistry
        implements PermissionsListener, ActivityResultListener,
        NewIntentListener, UserLeaveHintListener {

    public final ArrayList permissionsListeners;
    public final ArrayList activityResultListeners;
    public final ArrayList newIntentListeners;
    public final ArrayList userLeaveHintListeners;
    public final o_2 platformViewsController;

    public ActivityCallbackRegistry() {
        new LinkedHashMap(0);
        this.permissionsListeners = new ArrayList(0);
        this.activityResultListeners = new ArrayList(0);
        this.newIntentListeners = new ArrayList(0);
        this.userLeaveHintListeners = new ArrayList(0);
        new ArrayList(0);
        new ArrayList(0);
        this.platformViewsController = new o_2();
    }

    @Override
    public final void onUserLeaveHint() {
        // Uses the list's iterator, so a listener that adds to or removes from this list during
        // the call makes ArrayList throw ConcurrentModificationException.
        Iterator iterator = this.userLeaveHintListeners.iterator();
        while (iterator.hasNext()) {
            ((UserLeaveHintListener) iterator.next()).onUserLeaveHint();
        }
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Iterator iterator = this.activityResultListeners.iterator();
        while (iterator.hasNext()) {
            // The first listener returning true ends the loop, so later listeners never see the
            // result; an empty list yields false.
            if (((ActivityResultListener) iterator.next())
                    .onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onNewIntent(Intent intent) {
        Iterator iterator = this.newIntentListeners.iterator();
        while (iterator.hasNext()) {
            // Same first-true-wins rule: later listeners miss the intent once one claims it.
            if (((NewIntentListener) iterator.next()).onNewIntent(intent)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        Iterator iterator = this.permissionsListeners.iterator();
        while (iterator.hasNext()) {
            // The permission arrays are passed as the same objects to each listener in turn, so a
            // change made by one is seen by the next.
            if (((PermissionsListener) iterator.next())
                    .onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                return true;
            }
        }
        return false;
    }
}
