// Stand-in for kotlin-reflect's KotlinType (kotlin.reflect.jvm.internal.impl.types, shrunk): a type's constructor and arguments.
package k40;

import java.util.Collections;
import java.util.List;

public class a0_2 {
    public final y0_2 constructor;
    public final List<Object> arguments;

    public a0_2(y0_2 constructor, List<Object> arguments) {
        this.constructor = constructor;
        this.arguments = arguments;
    }

    /** A star projection (*) of the given parameter's type. */
    public static a0_2 star(y0_2 parameter) {
        return new a0_2(parameter, Collections.emptyList());
    }
}
