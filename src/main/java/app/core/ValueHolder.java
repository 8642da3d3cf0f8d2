/*
 * Mutable box so that listeners and their creator share one changeable value.
 */
package app.core;

public final class ValueHolder<T> {
	public T value;

	public ValueHolder(T value) {
		this.value = value;
	}

	public ValueHolder() {
	}
}
