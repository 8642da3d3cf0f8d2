package injection;

import app.inject.InstanceProvider;

/**
 * A provider of the components' factories: each get() builds the object from the providers it
 * was made with (components memoize it where one shared instance is wanted).
 */
public interface InstanceFactory<T> extends InstanceProvider<T> {
}
