// Stand-in for Firestore's internal Assert (Firestore is not served): builds the error thrown when an internal invariant fails.
package checks;

public final class Invariants {
    private Invariants() {
    }

    public static AssertionError fail(String message) {
        return new AssertionError("INTERNAL ASSERTION FAILED: " + message);
    }
}
