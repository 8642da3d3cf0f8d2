package kotlin.jvm.internal;

import app.reflection.ReflectedContainer;

/**
 * Adds a plain Java Class accessor to ReflectedContainer.
 */
public interface c_2 extends ReflectedContainer {
    Class<?> c();
}
