// Stand-in for javax.inject.Provider (javax.inject:javax.inject 1): the shrunk build's name for it; adds nothing.
package q10;

public interface a_2<T> extends javax.inject.Provider<T> {
}
