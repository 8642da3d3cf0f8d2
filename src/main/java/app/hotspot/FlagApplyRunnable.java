/*
 * Deferred action that calls the owner's refreshStatus with a flag that is always false, because
 * the only constructor sets it so.
 */
package app.hotspot;

import functions.CheckedAction;

public final class FlagApplyRunnable implements CheckedAction {
    public final HotspotManager owner;
    public final boolean flag;

    public FlagApplyRunnable(HotspotManager hotspotManager) {
        this.owner = hotspotManager;
        this.flag = false;
    }

    @Override
    public final void run() {
        this.owner.refreshStatus(this.flag);
    }
}
