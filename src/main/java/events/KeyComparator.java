package events;

import java.util.Comparator;

import selection.Selector;

/**
 * Orders values picked by kind: 2 - track selection candidates, by the candidates' own order.
 */
public final class KeyComparator implements Comparator<Object> {
    public final int kind;

    public KeyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        return Selector.Candidate.compare((Selector.Candidate) first, (Selector.Candidate) second);
    }
}
