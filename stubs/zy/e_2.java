// Stand-in for dagger.internal.Factory (com.google.dagger:dagger 2.52): the shrunk build's name for it. It extends the shrunk javax.inject.Provider (q10.a_2) only, since dagger's own Provider needs jakarta.inject, which isn't on the class path.
package zy;

public interface e_2<T> extends q10.a_2<T> {
}
