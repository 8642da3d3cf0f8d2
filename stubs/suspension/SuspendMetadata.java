// Stands in for kotlin's DebugMetadata annotation of compiled suspend lambdas (internal in the stdlib): where the lambda came from.
package suspension;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SuspendMetadata {
    /** The class the lambda was compiled from. */
    String c() default "";

    /** The source file. */
    String f() default "";

    /** The line numbers of its suspension points. */
    int[] l() default {};

    /** The method name. */
    String m() default "";
}
