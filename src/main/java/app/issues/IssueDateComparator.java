/*
 * Compares issues by issue date with the arguments swapped, reversing whatever order
 * EventRegistry.compare gives.
 */
package app.issues;

import app.download.Issue;
import app.events.EventRegistry;

import java.util.Comparator;

public final class IssueDateComparator<T> implements Comparator<Issue> {
	@Override
	public int compare(Issue o1, Issue o2) {
		return EventRegistry.compare(o2.getIssueDate(), o1.getIssueDate());
	}
}
