package com.applovin.impl;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries; the kind picks the order.
 */
public final class EntryComparator implements Comparator<Map.Entry<String, String>> {
    public final int kind;

    public EntryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Map.Entry<String, String> first, Map.Entry<String, String> second) {
        // 4: the service chooser lists services by display name, ignoring case; a missing name
        // sorts first.
        String a = first.getValue();
        String b = second.getValue();
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareToIgnoreCase(b);
    }
}
