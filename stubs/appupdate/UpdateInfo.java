// Stand-in for Google Play Core in-app updates (AppUpdateInfo): what the store says about an update.
package appupdate;

import android.app.PendingIntent;

public final class UpdateInfo {
    /** 1 = no update available, 2 = update available, 3 = in progress. */
    private final int availability;
    private final int priority;
    private final Integer stalenessDays;

    private UpdateInfo(int availability, int priority, Integer stalenessDays) {
        this.availability = availability;
        this.priority = priority;
        this.stalenessDays = stalenessDays;
    }

    static UpdateInfo noUpdate() {
        return new UpdateInfo(1, 0, null);
    }

    public int getAvailability() {
        return availability;
    }

    public int getPriority() {
        return priority;
    }

    public Integer getStalenessDays() {
        return stalenessDays;
    }

    /** The intent that starts an update of this type; none when no update is available. */
    public PendingIntent intentFor(UpdateOptions options) {
        return null;
    }
}
