/*
 * Interface that DependencyGraph implements; its nested holder has a static INSTANCE that stays
 * null until something assigns it.
 */
package app.di2;

public interface ComponentRegistry {
	static final int DEFAULT_VALUE = 0;
	final class RegistryHolder {
		public static ComponentRegistry INSTANCE;
	}
}
