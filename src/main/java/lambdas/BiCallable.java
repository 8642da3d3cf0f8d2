package lambdas;

/** A call with two arguments and a result. */
public interface BiCallable {
    Object invoke(Object first, Object second);
}
