package app.animation;

/**
 * A {@link VectorSpec} of an animation that ends.
 */
public interface FiniteVectorSpec extends VectorSpec {
}
