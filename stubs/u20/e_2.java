// Stand-in for kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor (kotlin-reflect internals, shrunk in the app; the served kotlin-reflect has them under their own names and types).
package u20;

public interface e_2 extends i_2 {
}
