/*
 * Basic reflection factory. The property and function methods return the reference they receive
 * unchanged, b and c wrap a Class in a ClassReference or a PackageReference, and i names a lambda
 * by its first generic interface.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KFunction;
import kotlin.reflect.KMutableProperty0;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KProperty0;
import kotlin.reflect.KProperty1;
import kotlin.reflect.KProperty2;

public class h0_2 {
    public KFunction a(FunctionReference reference) {
        return reference;
    }

    public KClass b(Class cls) {
        return new ClassReference(cls);
    }

    public KDeclarationContainer c(Class cls, String name) {
        return new PackageReference(cls, name);
    }

    public KProperty0 d(PropertyReference0 reference) {
        return reference;
    }

    public KProperty1 e(PropertyReference1 reference) {
        return reference;
    }

    public KProperty2 f(PropertyReference2 reference) {
        return reference;
    }

    public KMutableProperty0 g(MutablePropertyReference0 reference) {
        return reference;
    }

    public KMutableProperty1 h(MutablePropertyReference1 reference) {
        return reference;
    }

    public String i(h function) {
        String obj = function.getClass().getGenericInterfaces()[0].toString();
        // The prefix is 21 characters, so "kotlin.jvm.functions.Function1<java.lang.String,
        // kotlin.Unit>" becomes "Function1<java.lang.String, kotlin.Unit>"; other names are kept
        // whole.
        return obj.startsWith("kotlin.jvm.functions.") ? obj.substring(21) : obj;
    }

    public String j(n_2 lambda) {
        return i(lambda);
    }
}
