// Stand-in for a lambda of kotlin-reflect's type-parameter utilities (kotlin-reflect internals, shrunk in the app; the served kotlin-reflect has them under their own names and types): b keeps the declarations that aren't constructors.
package u20;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor;

public final class a1_2 {
    public static final Function1<Object, Boolean> b = declaration -> !(declaration instanceof ConstructorDescriptor);

    private a1_2() {
    }
}
