/*
 * Declaration container that also exposes a Java Class through c().
 */
package kotlin.jvm.internal;

import kotlin.reflect.KDeclarationContainer;

public interface c_2 extends KDeclarationContainer {
    Class<?> c();
}
