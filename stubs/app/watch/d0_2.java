// Stands in for a Firestore protocol message under its shrunk name (app.watch.d0_2: a field value of an aggregation result); Firestore is not served. No Firestore client runs here, so no value is made from the tree.
package app.watch;

/** One aggregated value of an aggregation query result. */
public final class d0_2 {
}
