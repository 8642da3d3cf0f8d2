package matching;

import java.util.List;

/**
 * Matches the newspapers (cids) a product covers with those asked about.
 */
public final class CidMatcher {
    private CidMatcher() {
    }

    /**
     * Whether [covered] holds the cids asked about: all of them when [strict], else any of them.
     */
    public static boolean matches(List<String> asked, List<?> covered, boolean strict) {
        if (asked.isEmpty()) {
            return false;
        }
        for (String cid : asked) {
            boolean found = covered.contains(cid);
            if (strict && !found) {
                return false;
            }
            if (!strict && found) {
                return true;
            }
        }
        return strict;
    }
}
