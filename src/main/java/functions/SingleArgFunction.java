package functions;

/**
 * A function of one argument that Kotlin code can call directly (a Kotlin Function1), for the
 * Java callbacks handed to Kotlin helpers.
 */
public interface SingleArgFunction extends kotlin.jvm.functions.Function1<Object, Object> {
}
