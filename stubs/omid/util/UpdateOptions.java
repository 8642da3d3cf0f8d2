// Stand-in for com.google.android.play.core.appupdate.AppUpdateOptions (Play Core in-app updates, not served): the abstract options value whose AutoValue implementation is omid.util.AppUpdateOptions.
package omid.util;

public abstract class UpdateOptions {
    /** 0 flexible, 1 immediate. */
    public abstract int appUpdateType();

    public abstract boolean allowAssetPackDeletion();
}
