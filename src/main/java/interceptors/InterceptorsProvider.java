package interceptors;

/** Gives the interceptors a request runs through. */
public interface InterceptorsProvider {
    Interceptor[] getInterceptors();
}
