// Stand-in for androidx.arch.core.util.Function (androidx.arch.core) under its shrunk name: apply(input). It does not extend the served interface, whose non-null input the tree's merged callbacks (which take nullable values) can't implement.
package p;

public interface a_2<I, O> {
    O apply(I input);
}
