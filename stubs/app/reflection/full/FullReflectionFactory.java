// Stand-in for kotlin-reflect's full reflection factory under the shrunk build's base class kotlin.jvm.internal.h0_2 (the basic factory): classes, packages and references are reflected through the served kotlin-reflect (kotlin.reflect.jvm.internal.ReflectionFactoryImpl); lambdas are still named by the basic factory.
package app.reflection.full;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.PropertyReference2;
import kotlin.jvm.internal.h0_2;
import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KFunction;
import kotlin.reflect.KMutableProperty0;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KProperty0;
import kotlin.reflect.KProperty1;
import kotlin.reflect.KProperty2;
import kotlin.reflect.jvm.internal.ReflectionFactoryImpl;

public class FullReflectionFactory extends h0_2 {
    private final ReflectionFactoryImpl impl = new ReflectionFactoryImpl();

    @Override
    public KFunction a(FunctionReference reference) {
        return impl.function(reference);
    }

    @Override
    public KClass b(Class cls) {
        return impl.getOrCreateKotlinClass(cls);
    }

    @Override
    public KDeclarationContainer c(Class cls, String name) {
        return impl.getOrCreateKotlinPackage(cls, name);
    }

    @Override
    public KProperty0 d(PropertyReference0 reference) {
        return impl.property0(reference);
    }

    @Override
    public KProperty1 e(PropertyReference1 reference) {
        return impl.property1(reference);
    }

    @Override
    public KProperty2 f(PropertyReference2 reference) {
        return impl.property2(reference);
    }

    @Override
    public KMutableProperty0 g(MutablePropertyReference0 reference) {
        return impl.mutableProperty0(reference);
    }

    @Override
    public KMutableProperty1 h(MutablePropertyReference1 reference) {
        return impl.mutableProperty1(reference);
    }
}
