/*
 * Compares objects in one of three ways, chosen by the mode given at construction. Mode 0 orders
 * Category objects by getOrder through EventRegistry.compare, mode 1 orders Rule objects by name
 * and then by their parts, and any other mode orders lists of Selector.Candidate. Callers must
 * pass the type the mode expects, because each branch casts without checking.
 */
package app.catalog2;

import app.events.EventRegistry;
import events.KeyComparator;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import ordering.CompareChain;

import rules.Rule;

import selection.CandidateComparator;
import selection.Selector;

public final class MultiComparator implements Comparator {
    public final int mode;

    public MultiComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object o1, Object o2) {
        switch (mode) {
            case 0:
                Category category1 = (Category) o1;
                Category category2 = (Category) o2;
                return EventRegistry.compare(category1.getOrder(), category2.getOrder());
            case 1:
                // by name, then part by part on key and value; a shorter part list sorts first
                Rule config = (Rule) o1;
                Rule configOther = (Rule) o2;
                // Example: two rules with the same name and parts [k=a] and [k=b] tie on name and
                // key, so the value comparison decides and the first sorts before the second. With
                // [k=a] on both, both iterators run out together and Boolean.compare(false, false)
                // returns 0.
                int domainCompare = config.getName().compareTo(configOther.getName());
                if (domainCompare == 0) {
                    Iterator<Rule.Part> iterator = config.getParts().iterator();
                    Iterator<Rule.Part> iteratorOther = configOther.getParts().iterator();
                    do {
                        if (!iterator.hasNext() || !iteratorOther.hasNext()) {
                            return Boolean.compare(iterator.hasNext(), iteratorOther.hasNext());
                        }
                        Rule.Part rule = iterator.next();
                        Rule.Part ruleOther = iteratorOther.next();
                        domainCompare = rule.getKey().compareTo(ruleOther.getKey());
                        if (domainCompare == 0) {
                            domainCompare = rule.getValue().compareTo(ruleOther.getValue());
                        }
                    } while (domainCompare == 0);
                }
                return domainCompare;
            default:
                // Each list must be non-empty, because Collections.max throws
                // NoSuchElementException on an empty collection. Keys go into CompareChain in this
                // order: the max candidate under CandidateComparator(0) via
                // Selector.Candidate.compare, then list size, then the max candidate under
                // KeyComparator(2), compared with that same comparator.
                List parts1 = (List) o1;
                List parts2 = (List) o2;
                Selector.Candidate maxOpcode1 = (Selector.Candidate) Collections.max(parts1, new CandidateComparator(0));
                Selector.Candidate maxOpcode2 = (Selector.Candidate) Collections.max(parts2, new CandidateComparator(0));
                Selector.Candidate lastOpcode1 = (Selector.Candidate) Collections.max(parts1, new KeyComparator(2));
                Selector.Candidate lastOpcode2 = (Selector.Candidate) Collections.max(parts2, new KeyComparator(2));
                return CompareChain.start(Selector.Candidate.compare(maxOpcode1, maxOpcode2)).compare(parts1.size(), parts2.size()).compareWith(lastOpcode1, lastOpcode2, new KeyComparator(2)).result();
        }
    }
}
