package com.google.android.gms.internal.measurement;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.load.kotlin.DescriptorBasedTypeSignatureMappingKt;
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingConfiguration;

/**
 * A dependency module handed to the core component (kind 11 is the measurement module; it holds
 * nothing of its own), and the JVM name helper of reflection.
 */
public final class p6_2 {
    public final int kind;

    public p6_2(int kind) {
        this.kind = kind;
    }

    /** The JVM internal name of the class, e.g. "java/lang/String". */
    public static String c(Object classDescriptor, Object configuration) {
        return DescriptorBasedTypeSignatureMappingKt.computeInternalName(
                (ClassDescriptor) classDescriptor, (TypeMappingConfiguration<?>) configuration);
    }
}
