// Stand-in for a library-internal converter interface under the shrunk build's name; its conversions run through the implementing class's other interfaces.
package transform;

public interface Converter<A, B> {
}
