package interceptors;

/** A step a request passes through (see InterceptorsProvider). */
public interface Interceptor {
}
