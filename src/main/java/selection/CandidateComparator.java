/*
 * Sorts candidates by ascending score, so the best one ends up last. A non-Candidate argument
 * throws ClassCastException.
 */
package selection;

import java.util.Comparator;

/**
 * Orders selection candidates by their score (kind 0).
 */
public final class CandidateComparator implements Comparator<Object> {
    public final int kind;

    public CandidateComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        return Selector.Candidate.compare((Selector.Candidate) first, (Selector.Candidate) second);
    }
}
