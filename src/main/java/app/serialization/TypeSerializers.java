package app.serialization;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.modules.SerializersModule;

/**
 * Finds the serializer for a Java type, in a given serializers module when there is one.
 */
public final class TypeSerializers {

    private TypeSerializers() {
    }

    /**
     * The serializer of the type, or null when none is known; a module that is not a
     * SerializersModule means the default serializers only.
     */
    public static KSerializer<Object> lookup(Object module, Type type, boolean failOnMissing) {
        if (module instanceof SerializersModule) {
            return failOnMissing
                    ? SerializersKt.serializerOrNull((SerializersModule) module, type)
                    : SerializersKt.serializerOrNull((SerializersModule) module, type);
        }
        return SerializersKt.serializerOrNull(type);
    }

    /** The class a type stands for: its raw class, the array class, or a wildcard's bound. */
    public static Class<?> rawClassOf(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClassOf(((ParameterizedType) type).getRawType());
        }
        if (type instanceof WildcardType) {
            return rawClassOf(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof GenericArrayType) {
            Class<?> component = rawClassOf(((GenericArrayType) type).getGenericComponentType());
            return java.lang.reflect.Array.newInstance(component, 0).getClass();
        }
        throw new IllegalArgumentException("type should be an instance of Class<?>, GenericArrayType, ParametrizedType or WildcardType, but actual argument " + type + " has type " + type.getClass());
    }
}
