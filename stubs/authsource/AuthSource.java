// Stands in for Firebase Auth's internal token source (firebase-auth-interop, not served): the delegate a token provider starts.
package authsource;

public interface AuthSource {
    void initialize();
}
