package app.hotspot;

import tasks.Task2;

/**
 * The flag is always false, so this always calls refreshStatus(false).
 */
public final class FlagApplyRunnable implements Task2 {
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
