// Stands in for the function type the AppLovin SDK's ad-object lookups take (androidx.arch.core.util.Function), under the name the tree gives it; the merged listeners implement it with their apply(value).
package callback;

public interface ResultHandler extends androidx.arch.core.util.Function<Object, Object> {
}
