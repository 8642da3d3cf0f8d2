// Stand-in for the OM SDK's Owner type (com.iab.omid.library, not served here): who reports an ad session's events.
package jl;

public enum OwnerType {
    NATIVE,
    JAVASCRIPT,
    NONE
}
