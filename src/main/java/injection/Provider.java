package injection;

import provision.ValueProvider;

/**
 * Adds nothing, so any Provider can be used where a ValueProvider is expected.
 */
public interface Provider<T> extends ValueProvider<T>, zy.e_2<T> {

}
