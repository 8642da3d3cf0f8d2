package observers;

import app.hotspot.HotspotManager;

/**
 * A source of status updates; its listeners are the observers of the hotspot status.
 */
public interface Notifier {

    /** Told each new status; registered with HotspotManager.observeStatus. */
    interface Listener extends HotspotManager.HotspotObserver {
    }
}
