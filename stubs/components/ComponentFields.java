// Stand-in for com.google.firebase.components.Component's private fields and constructor (firebase-components, served), which the vendored registrar processor (app/components) reads and calls directly.
package components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Dependency;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Set;

public final class ComponentFields {
    private ComponentFields() {
    }

    public static int type(Component<?> component) {
        return intField(component, "type");
    }

    public static int instantiation(Component<?> component) {
        return intField(component, "instantiation");
    }

    /** A component built from all its parts, as the private constructor builds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> Component<T> create(String name, Set providedInterfaces, Set<Dependency> dependencies, int instantiation, int type, ComponentFactory<T> factory, Set publishedEvents) {
        try {
            Constructor<Component> constructor = Component.class.getDeclaredConstructor(String.class, Set.class, Set.class, int.class, int.class, ComponentFactory.class, Set.class);
            constructor.setAccessible(true);
            return constructor.newInstance(name, providedInterfaces, dependencies, instantiation, type, factory, publishedEvents);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Component can't be rebuilt", e);
        }
    }

    private static int intField(Component<?> component, String name) {
        try {
            Field field = Component.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(component);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Component field " + name + " can't be read", e);
        }
    }
}
