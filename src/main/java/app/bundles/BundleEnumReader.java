package app.bundles;

import android.os.Bundle;

import app.core.Period;

public final class BundleEnumReader {
    // Reads an enum stored by its ordinal; null when the key is missing or the ordinal is out of range.
    public static final Period readEnum(Bundle bundle, String str) {
        // getInt returns 0 for a missing key, so containsKey is what keeps an absent entry from
        // reading as the first constant.
        Integer valueOf = bundle.containsKey(str) ? Integer.valueOf(bundle.getInt(str)) : null;
        if (valueOf != null) {
            int intValue = valueOf.intValue();
            Period.Companion.getClass();
            Period[] values = Period.values();
            // Negative or too-large ordinals map to null rather than throwing, e.g. 7 with five
            // constants.
            return (intValue < 0 || intValue >= values.length) ? null : values[intValue];
        }
        return null;
    }
}
