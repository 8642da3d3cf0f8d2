// Stands in for Cloud Firestore's internal query result (Firestore is not served; no query runs here).
package firestorecore;

public final class QueryResult {
}
