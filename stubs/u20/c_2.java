// Stand-in for the captured type parameter descriptor of kotlin-reflect (kotlin-reflect internals, shrunk in the app; the served kotlin-reflect has them under their own names and types): an outer type parameter seen from an inner declaration, at its index there.
package u20;

public final class c_2 {
    public final y0_2 original;
    public final Object declaration;
    public final int declaredIndex;

    public c_2(y0_2 original, Object declaration, int declaredIndex) {
        this.original = original;
        this.declaration = declaration;
        this.declaredIndex = declaredIndex;
    }
}
