package callbacks;

import kotlin.jvm.functions.Function0;

/**
 * Supplies a value when asked, such as the lazily created part of an object; usable wherever a
 * Kotlin function without arguments is expected.
 */
public interface Callback extends Function0<Object> {
    @Override
    Object invoke();
}
