/*
 * Immutable value object holding an app update type and whether asset pack deletion is allowed.
 * Equality and hashing use only these two values.
 */
package omid.util;

public final class AppUpdateOptions extends UpdateOptions {
    public final int updateType;
    public final boolean allowAssetPackDeletion;

    @Override
    public final boolean allowAssetPackDeletion() {
        return this.allowAssetPackDeletion;
    }

    @Override
    public final int appUpdateType() {
        return this.updateType;
    }

    @Override
    public final String toString() {
        boolean z = this.allowAssetPackDeletion;
        return "AppUpdateOptions{appUpdateType=" + this.updateType + ", allowAssetPackDeletion=" + z + "}";
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equality accepts any UpdateOptions and compares through its accessors, not only
        // instances of this class.
        if (obj instanceof UpdateOptions) {
            UpdateOptions other = (UpdateOptions) obj;
            int i = this.updateType;
            int otherType = other.appUpdateType();
            if (i == otherType && this.allowAssetPackDeletion == other.allowAssetPackDeletion()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the type with the prime 1000003 and hashes the flag as 1231 for true and 1237
        // for false, the same values Boolean.hashCode uses; int overflow simply wraps.
        return ((this.updateType ^ 1000003) * 1000003) ^ (true != this.allowAssetPackDeletion ? 1237 : 1231);
    }

    public AppUpdateOptions(int updateType, boolean allowAssetPackDeletion) {
        this.updateType = updateType;
        this.allowAssetPackDeletion = allowAssetPackDeletion;
    }
}
