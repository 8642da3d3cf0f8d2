package kotlin.jvm.internal;

import app.reflection.ReflectedClass;
import app.reflection.ReflectedContainer;
import app.reflection.ReflectedFunction;
import app.reflection.ReflectedMutableProperty0;
import app.reflection.ReflectedMutableProperty1;
import app.reflection.ReflectedProperty0;
import app.reflection.ReflectedProperty1;
import app.reflection.ReflectedProperty2;

/**
 * Basic factory. The reference methods return their argument unchanged, because each reference
 * type already implements the matching reflected interface.
 */
public class h0_2 {
    public ReflectedFunction a(i_2 reference) {
        return reference;
    }

    public ReflectedClass b(Class cls) {
        return new d_2(cls);
    }

    public ReflectedContainer c(Class cls, String name) {
        return new t_2(cls, name);
    }

    public ReflectedProperty0 d(o_2 reference) {
        return reference;
    }

    public ReflectedProperty1 e(q_2 reference) {
        return reference;
    }

    public ReflectedProperty2 f(u_2 reference) {
        return reference;
    }

    public ReflectedMutableProperty0 g(w_2 reference) {
        return reference;
    }

    public ReflectedMutableProperty1 h(y_2 reference) {
        return reference;
    }

    public String i(h function) {
        // Uses the first generic interface and throws if there is none. The substring(21) drops
        // the 21-character "kotlin.jvm.functions." prefix, so
        // "kotlin.jvm.functions.Function1<...>" becomes "Function1<...>".
        String obj = function.getClass().getGenericInterfaces()[0].toString();
        return obj.startsWith("kotlin.jvm.functions.") ? obj.substring(21) : obj;
    }

    public String j(n_2 lambda) {
        // n_2 is an h, so lambdas are named the same way as other functions.
        return i(lambda);
    }
}
